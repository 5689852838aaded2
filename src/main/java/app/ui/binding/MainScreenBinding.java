/*
 * Binds the main_screen layout. It exposes the root ConstraintLayout, a bottom navigation view and
 * a bottom LinearLayout container. Only two ids are searched. contentLayout is not looked up but
 * is the root itself, so both fields refer to one object. A one-argument inflate covers the common
 * case of a detached screen, such as one passed to setContentView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.garnovan.android.photoexifeditor.R;

public final class MainScreenBinding {
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, since bind passes root for both.
     */
    public final ConstraintLayout contentLayout;
    public final BottomNavigationView bottomNavigation;
    public final LinearLayout bottomContainer;

    private MainScreenBinding(ConstraintLayout rootView,
                              ConstraintLayout contentLayout,
                              BottomNavigationView bottomNavigation,
                              LinearLayout bottomContainer) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.bottomNavigation = bottomNavigation;
        this.bottomContainer = bottomContainer;
    }

    public static MainScreenBinding bind(View view) {
        int id = R.id.bottom_navigation;
        // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before the child checks run.
        ConstraintLayout root = (ConstraintLayout) view;
        BottomNavigationView nav = (BottomNavigationView) ViewBindings.findChildViewById(view, id);
        if (nav != null) {
            id = R.id.bottom_container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (container != null) {
                // root fills both the root and contentLayout slots.
                return new MainScreenBinding(root, root, nav, container);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static MainScreenBinding inflate(LayoutInflater inflater) {
        // A null parent means no container layout params and no attachment; attachToParent must
        // stay false here.
        return inflate(inflater, null, false);
    }

    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
