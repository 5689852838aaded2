/*
 * Binds the filter_screen layout. It exposes four range buttons, a result list, two spinners, a
 * switch, a status text, a toolbar and two nested LinearLayouts as final fields. bind walks twelve
 * required ids one after another, each nested in the previous success. The first null ends the
 * walk with an exception that names that id. inflate creates the tree, optionally attaches it, and
 * always ends in the same bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

public final class FilterScreenBinding {
    private final LinearLayout rootView;

    /**
     * The four range buttons are separate required fields. Removing one from the layout makes
     * every bind of this screen throw.
     */
    public final MaterialButton allButton;
    public final MaterialButton todayButton;
    public final MaterialButton weekButton;
    public final MaterialButton monthButton;
    /**
     * Filled from R.id.recycler_view, the same id SettingsScreenBinding uses for its list. Ids are
     * shared across layouts, and lookups search only this view's children.
     */
    public final RecyclerView resultList;
    public final Spinner sortSpinner;
    public final Spinner categorySpinner;
    /**
     * Filled by the local named alerts, from R.id.enabled_switch.
     */
    public final SwitchMaterial enabledSwitch;
    /**
     * Filled from R.id.status_text, the id DetailCardBinding uses for dateView.
     */
    public final MaterialTextView emptyView;
    public final MaterialToolbar toolbar;
    /**
     * footerLayout and actionLayout come from filter_layout and button_layout, not from ids
     * matching their field names.
     */
    public final LinearLayout footerLayout;
    public final LinearLayout actionLayout;

    private FilterScreenBinding(LinearLayout rootView,
                                MaterialButton allButton,
                                MaterialButton todayButton,
                                MaterialButton weekButton,
                                MaterialButton monthButton,
                                RecyclerView resultList,
                                Spinner sortSpinner,
                                Spinner categorySpinner,
                                SwitchMaterial enabledSwitch,
                                MaterialTextView emptyView,
                                MaterialToolbar toolbar,
                                LinearLayout footerLayout,
                                LinearLayout actionLayout) {
        this.rootView = rootView;
        this.allButton = allButton;
        this.todayButton = todayButton;
        this.weekButton = weekButton;
        this.monthButton = monthButton;
        this.resultList = resultList;
        this.sortSpinner = sortSpinner;
        this.categorySpinner = categorySpinner;
        this.enabledSwitch = enabledSwitch;
        this.emptyView = emptyView;
        this.toolbar = toolbar;
        this.footerLayout = footerLayout;
        this.actionLayout = actionLayout;
    }

    public static FilterScreenBinding bind(View view) {
        // Each branch sets id before searching for it. At the throw, id is the first missing child
        // in this order: all, today, week, month, recycler_view, sort, category, enabled_switch,
        // status_text, toolbar, filter_layout, button_layout. For example, if both spinners are
        // absent, only sort_spinner is reported.
        int id = R.id.all_button;
        MaterialButton all = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (all != null) {
            id = R.id.today_button;
            MaterialButton today = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (today != null) {
                id = R.id.week_button;
                MaterialButton week = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (week != null) {
                    id = R.id.month_button;
                    MaterialButton month = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (month != null) {
                        id = R.id.recycler_view;
                        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, id);
                        if (list != null) {
                            id = R.id.sort_spinner;
                            // Both spinners share the type Spinner, so the compiler cannot catch
                            // crossing sort_spinner and category_spinner here or in the
                            // constructor call.
                            Spinner sort = (Spinner) ViewBindings.findChildViewById(view, id);
                            if (sort != null) {
                                id = R.id.category_spinner;
                                Spinner category = (Spinner) ViewBindings.findChildViewById(view, id);
                                if (category != null) {
                                    id = R.id.enabled_switch;
                                    SwitchMaterial alerts = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
                                    if (alerts != null) {
                                        id = R.id.status_text;
                                        MaterialTextView empty = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                        if (empty != null) {
                                            id = R.id.toolbar;
                                            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, id);
                                            if (toolbar != null) {
                                                id = R.id.filter_layout;
                                                LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (footer != null) {
                                                    id = R.id.button_layout;
                                                    LinearLayout action = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                    if (action != null) {
                                                        // The root cast to LinearLayout runs only after all
                                                        // twelve children are found. A wrong root type
                                                        // therefore shows up as ClassCastException only when
                                                        // the layout is otherwise complete.
                                                        return new FilterScreenBinding((LinearLayout) view,
                                                                all,
                                                                today,
                                                                week,
                                                                month,
                                                                list,
                                                                sort,
                                                                category,
                                                                alerts,
                                                                empty,
                                                                toolbar,
                                                                footer,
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
            }
        }
        // The message comes from getResourceName, so it shows the full resource name of the
        // missing id rather than a number.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static FilterScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params; attaching happens below so that bind sees
        // the same view either way.
        View view = inflater.inflate(R.layout.filter_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * getRoot returns the LinearLayout passed to bind, which callers typically hand to
     * setContentView or a container.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
