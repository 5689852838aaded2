/*
 * Inflates list_item and keeps its six child views, each found once by id, so callers need no
 * further lookups; getRoot returns the inflated view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import net.garnovan.android.photoexifeditor.R;

/**
 * Binds one permission row: its texts, the granted and missing icons and the hint marker.
 */
public final class ListItemBinding {
    private final View rootView;
    public final TextView title;
    public final TextView description;
    public final TextView dependencies;
    public final View selectedIcon;
    public final View unselectedIcon;
    public final View hint;

    private ListItemBinding(View rootView) {
        this.rootView = rootView;
        // findChildViewById returns null for an id the layout lacks, and nothing here checks, so
        // any field may be null.
        this.title = ViewBindings.findChildViewById(rootView, R.id.title);
        this.description = ViewBindings.findChildViewById(rootView, R.id.description);
        this.dependencies = ViewBindings.findChildViewById(rootView, R.id.dependencies);
        this.selectedIcon = ViewBindings.findChildViewById(rootView, R.id.selected_icon);
        this.unselectedIcon = ViewBindings.findChildViewById(rootView, R.id.unselected_icon);
        this.hint = ViewBindings.findChildViewById(rootView, R.id.hint);
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent still supplies the layout parameters, then added only when
        // attachToParent is set, which needs a non-null parent.
        View view = inflater.inflate(R.layout.list_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ListItemBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
