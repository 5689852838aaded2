/*
 * Binds the image_row layout. It exposes a close button, an icon and five text views as final
 * fields on a LinearLayout root. bind looks up seven required ids in a fixed order. It returns
 * only when all are found and otherwise throws, naming the first one missing. The ids and their
 * order match ListRowBinding; the difference is that iconView here requires an AppCompatImageView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

public final class ImageRowBinding {
    private final LinearLayout rootView;
    /**
     * Filled from R.id.close_button and typed AppCompatImageButton, so an image button of any
     * other class fails the cast.
     */
    public final AppCompatImageButton closeButton;

    /**
     * Must be an AppCompatImageView or a subclass. A plain ImageView under R.id.image throws
     * ClassCastException in bind.
     */
    public final AppCompatImageView iconView;
    public final MaterialTextView titleView;
    public final MaterialTextView subtitleView;
    /**
     * dateView, valueView and statusView are filled from info_text, value_text and status_text.
     */
    public final MaterialTextView dateView;
    public final MaterialTextView valueView;
    public final MaterialTextView statusView;

    private ImageRowBinding(LinearLayout rootView,
                            AppCompatImageButton closeButton,
                            AppCompatImageView iconView,
                            MaterialTextView titleView,
                            MaterialTextView subtitleView,
                            MaterialTextView dateView,
                            MaterialTextView valueView,
                            MaterialTextView priceView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.valueView = valueView;
        // The last constructor parameter ends up in statusView; bind passes the view found under
        // status_text.
        this.statusView = priceView;
    }

    public static ImageRowBinding bind(View view) {
        // id trails the lookups, so a row missing both subtitle and value_text reports subtitle,
        // the earlier of the two.
        int id = R.id.close_button;
        AppCompatImageButton close = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
        if (close != null) {
            id = R.id.image;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.title;
                MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.subtitle;
                    MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                    if (subtitle != null) {
                        id = R.id.info_text;
                        MaterialTextView date = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                        if (date != null) {
                            id = R.id.value_text;
                            MaterialTextView value = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                            if (value != null) {
                                id = R.id.status_text;
                                MaterialTextView status = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                if (status != null) {
                                    // Argument order must match the constructor. Five
                                    // MaterialTextView arguments in a row could be swapped without
                                    // any compile error.
                                    return new ImageRowBinding((LinearLayout) view, close, icon, title, subtitle, date, value, status);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the seven lookups returned null. The last value assigned to id is
        // the missing one.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate never lets the inflater attach. A true attachToParent needs a non-null parent
        // for addView.
        View view = inflater.inflate(R.layout.image_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
