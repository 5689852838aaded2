/*
 * Binds the settings_screen layout. It exposes ten required children of a ConstraintLayout root as
 * final fields: a back button, a Constraints section, a header, a list, title and summary texts, a
 * toolbar, two LinearLayouts and a nested ConstraintLayout. bind checks the ids one by one in a
 * fixed nesting, builds the binding only when every one is found, and otherwise throws, naming the
 * first missing id. inflate produces the tree and always goes through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

public final class SettingsScreenBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageButton backButton;
    /**
     * Typed as androidx Constraints, so section_layout must be that class or a subclass; a plain
     * ConstraintLayout fails the cast.
     */
    public final Constraints sectionLayout;
    public final MaterialTextView headerView;
    public final RecyclerView itemList;
    /**
     * titleView and summaryView are plain TextView, so a MaterialTextView or any other TextView
     * subclass passes. headerView, by contrast, must be a MaterialTextView.
     */
    public final TextView titleView;
    public final TextView summaryView;
    public final MaterialToolbar toolbar;
    public final LinearLayout footerLayout;
    /**
     * A nested ConstraintLayout found under R.id.content_layout, separate from rootView, unlike
     * MainScreenBinding where contentLayout is the root.
     */
    public final ConstraintLayout contentLayout;
    public final LinearLayout actionLayout;

    private SettingsScreenBinding(ConstraintLayout rootView,
                                  AppCompatImageButton backButton,
                                  Constraints sectionLayout,
                                  MaterialTextView headerView,
                                  RecyclerView itemList,
                                  TextView titleView,
                                  TextView summaryView,
                                  MaterialToolbar toolbar,
                                  LinearLayout footerLayout,
                                  ConstraintLayout contentLayout,
                                  LinearLayout actionLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.sectionLayout = sectionLayout;
        this.headerView = headerView;
        this.itemList = itemList;
        this.titleView = titleView;
        this.summaryView = summaryView;
        this.toolbar = toolbar;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
    }

    public static SettingsScreenBinding bind(View view) {
        // id is updated before each search, so the thrown message names the earliest missing child
        // in the order back, section, header, list, title, summary, toolbar, footer, content,
        // action.
        int id = R.id.back_button;
        AppCompatImageButton back = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
        if (back != null) {
            id = R.id.section_layout;
            Constraints section = (Constraints) ViewBindings.findChildViewById(view, id);
            if (section != null) {
                id = R.id.header_text;
                MaterialTextView header = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                if (header != null) {
                    id = R.id.recycler_view;
                    // R.id.recycler_view is also used by FilterScreenBinding. The search covers
                    // only this view's children, so the two screens do not conflict.
                    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (list != null) {
                        id = R.id.screen_title;
                        TextView title = (TextView) ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            id = R.id.screen_summary;
                            TextView summary = (TextView) ViewBindings.findChildViewById(view, id);
                            if (summary != null) {
                                id = R.id.toolbar;
                                MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, id);
                                if (toolbar != null) {
                                    id = R.id.footer_layout;
                                    LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (footer != null) {
                                        id = R.id.content_layout;
                                        ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                        if (content != null) {
                                            id = R.id.action_layout;
                                            LinearLayout action = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (action != null) {
                                                // The root cast happens only after all ten children
                                                // are found. The ten arguments must follow the
                                                // constructor's order, since several types repeat.
                                                return new SettingsScreenBinding((ConstraintLayout) view,
                                                        back,
                                                        section,
                                                        header,
                                                        list,
                                                        title,
                                                        summary,
                                                        toolbar,
                                                        footer,
                                                        content,
                                                        action);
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
        // Reached only on a null lookup; each type mismatch throws ClassCastException at its own
        // cast first.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static SettingsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attachment is left to addView, so the caller's
        // flag alone decides whether the screen joins the parent.
        View view = inflater.inflate(R.layout.settings_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
