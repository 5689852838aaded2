/*
 * Binds the list_row layout. It finds seven required children under a LinearLayout root (a close
 * button, an icon and five text views) and holds them in final fields. bind checks them in a fixed
 * order and throws on the first absent id. Ids, order and fields match ImageRowBinding, except
 * that iconView is typed as plain ImageView, so the icon cast accepts any ImageView subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

public final class ListRowBinding {
    private final LinearLayout rootView;
    /**
     * Filled from R.id.close_button; the widget must be an AppCompatImageButton.
     */
    public final AppCompatImageButton closeButton;

    /**
     * Plain ImageView, so AppCompatImageView or other subclasses under R.id.image all pass the
     * cast in bind.
     */
    public final ImageView iconView;
    public final MaterialTextView titleView;
    public final MaterialTextView subtitleView;
    /**
     * The three trailing text fields map to info_text, value_text and status_text in that order.
     */
    public final MaterialTextView dateView;
    public final MaterialTextView valueView;
    public final MaterialTextView statusView;


    private ListRowBinding(LinearLayout rootView,
                           AppCompatImageButton closeButton,
                           ImageView iconView,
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
        // As in ImageRowBinding, the parameter named priceView holds the status_text view that
        // bind finds.
        this.statusView = priceView;
    }

    public static ListRowBinding bind(View view) {
        // Each lookup first stores its id, so the exception below names the first missing child.
        // For example, with title present but subtitle absent, the message names subtitle.
        int id = R.id.close_button;
        AppCompatImageButton close = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
        if (close != null) {
            id = R.id.image;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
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
                                    // The root is cast to LinearLayout only here, after all seven
                                    // children are found.
                                    return new ListRowBinding((LinearLayout) view, close, icon, title, subtitle, date, value, status);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup reaches this line; a wrong widget type throws ClassCastException
        // earlier, at its cast.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static ListRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView means bind gets the inflated root
        // itself rather than the parent.
        View view = inflater.inflate(R.layout.list_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
