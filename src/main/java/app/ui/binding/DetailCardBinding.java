/*
 * Binds the detail_card layout. It finds twelve required children (two image buttons, two images,
 * seven text views and a divider) and exposes them as final fields on a ConstraintLayout root.
 * bind checks the children in a fixed order and stops at the first absent one. inflate only
 * creates the tree and delegates to bind, so any layout edit that removes or renames one of these
 * ids makes both entry points throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

public final class DetailCardBinding {
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.close_button, not a back-named id.
     */
    public final ImageButton backButton;
    public final ImageButton shareButton;
    /**
     * Filled from R.id.image and typed as plain ImageView, so any ImageView subclass in the layout
     * passes the cast.
     */
    public final ImageView heroImage;
    public final AppCompatImageView badgeImage;
    public final MaterialTextView nameView;
    public final MaterialTextView priceView;
    public final MaterialTextView descriptionView;
    /**
     * ratingView, categoryView and dateView come from info_text, value_text and status_text in
     * that order, the same ids the row bindings use. If the layout changes which text goes where,
     * these pairings in bind must change with it.
     */
    public final MaterialTextView ratingView;
    public final MaterialTextView categoryView;
    public final MaterialTextView dateView;
    public final MaterialTextView countView;
    /**
     * Typed as plain View, so the divider lookup needs no cast and accepts whatever widget the
     * layout uses.
     */
    public final View dividerView;

    private DetailCardBinding(ConstraintLayout rootView,
                              ImageButton backButton,
                              ImageButton shareButton,
                              ImageView heroImage,
                              AppCompatImageView badgeImage,
                              MaterialTextView nameView,
                              MaterialTextView priceView,
                              MaterialTextView descriptionView,
                              MaterialTextView ratingView,
                              MaterialTextView categoryView,
                              MaterialTextView dateView,
                              MaterialTextView countView,
                              View dividerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.shareButton = shareButton;
        this.heroImage = heroImage;
        this.badgeImage = badgeImage;
        this.nameView = nameView;
        this.priceView = priceView;
        this.descriptionView = descriptionView;
        this.ratingView = ratingView;
        this.categoryView = categoryView;
        this.dateView = dateView;
        this.countView = countView;
        this.dividerView = dividerView;
    }

    public static DetailCardBinding bind(View view) {
        // id is reassigned before each lookup, so at the throw it names the first child found
        // missing. For example, if title and everything before it exist but price_text does not,
        // id ends as price_text.
        int id = R.id.close_button;
        ImageButton back = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (back != null) {
            id = R.id.share_button;
            ImageButton share = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (share != null) {
                id = R.id.image;
                ImageView hero = (ImageView) ViewBindings.findChildViewById(view, id);
                if (hero != null) {
                    id = R.id.badge_image;
                    // Unlike hero, badge must be an AppCompatImageView or a subclass. Any other
                    // widget under badge_image throws ClassCastException here instead of the
                    // missing-view error.
                    AppCompatImageView badge = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (badge != null) {
                        id = R.id.title;
                        MaterialTextView name = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                        if (name != null) {
                            id = R.id.price_text;
                            MaterialTextView price = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                            if (price != null) {
                                id = R.id.subtitle;
                                MaterialTextView description = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                if (description != null) {
                                    id = R.id.info_text;
                                    MaterialTextView rating = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                    if (rating != null) {
                                        id = R.id.value_text;
                                        MaterialTextView category = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                        if (category != null) {
                                            id = R.id.status_text;
                                            MaterialTextView date = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                            if (date != null) {
                                                id = R.id.count_text;
                                                MaterialTextView count = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                                if (count != null) {
                                                    id = R.id.divider;
                                                    View divider = ViewBindings.findChildViewById(view, id);
                                                    if (divider != null) {
                                                        // Arguments must follow the constructor's declared
                                                        // order. Seven of them share the type
                                                        // MaterialTextView, so swapping two still compiles
                                                        // but binds the wrong text views.
                                                        return new DetailCardBinding((ConstraintLayout) view,
                                                                back,
                                                                share,
                                                                hero,
                                                                badge,
                                                                name,
                                                                price,
                                                                description,
                                                                rating,
                                                                category,
                                                                date,
                                                                count,
                                                                divider);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; every full success returns above.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static DetailCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false defers attaching to the explicit addView, while parent still supplies layout
        // params. A null parent works only with attachToParent false.
        View view = inflater.inflate(R.layout.detail_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same root passed to bind, cast to ConstraintLayout. A different root type fails
     * in bind, never here.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
