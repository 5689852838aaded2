/*
 * Wraps an inflated permission_setup view and exposes its list and two buttons as fields looked up
 * once by id. Callers get an instance only through inflate and reach the top view through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import net.garnovan.android.photoexifeditor.R;

/**
 * Binds the permission setup layout: the list of permissions and its two buttons.
 */
public final class PermissionSetupBinding {
    private final View rootView;
    public final RecyclerView recyclerView;
    public final Button requestAllButton;
    public final Button closeButton;

    private PermissionSetupBinding(View rootView) {
        this.rootView = rootView;
        // The lookups run once here, so each field keeps pointing at the same view for the whole
        // life of the binding.
        this.recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        this.requestAllButton = ViewBindings.findChildViewById(rootView, R.id.request_all_button);
        this.closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
    }

    public static PermissionSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the new view instead of the parent, so it can be
        // wrapped. It is then added by hand, which means parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.permission_setup, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new PermissionSetupBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
