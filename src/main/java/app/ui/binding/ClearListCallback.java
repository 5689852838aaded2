/*
 * bind looks up nine required children by id in a fixed order, throws when any is absent, and
 * casts them into public final fields. inflate builds the history_screen layout and then binds it.
 * The root is kept privately and returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import net.garnovan.android.photoexifeditor.R;

/**
 * Binds the history screen: its toolbar, the list, the paging buttons and the hints.
 */
public final class ClearListCallback {
    /**
     * Must be a LinearLayout, because bind casts the passed view to it.
     */
    private final LinearLayout rootView;

    public final MaterialToolbar toolbar;
    public final RecyclerView historyList;
    public final Button firstPageButton;
    public final Button previousPageButton;
    public final Button nextPageButton;
    public final Button lastPageButton;
    public final Button pageNumberButton;
    public final TextView emptyView;
    public final TextView previousPagesHint;

    private ClearListCallback(LinearLayout rootView, MaterialToolbar toolbar, RecyclerView historyList,
                              Button firstPageButton, Button previousPageButton, Button nextPageButton,
                              Button lastPageButton, Button pageNumberButton, TextView emptyView,
                              TextView previousPagesHint) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.historyList = historyList;
        this.firstPageButton = firstPageButton;
        this.previousPageButton = previousPageButton;
        this.nextPageButton = nextPageButton;
        this.lastPageButton = lastPageButton;
        this.pageNumberButton = pageNumberButton;
        this.emptyView = emptyView;
        this.previousPagesHint = previousPagesHint;
    }

    /**
     * The ids array and the casts share one order: index 0 is the toolbar, 1 the list, 2 to 6 the
     * five buttons, 7 the empty view and 8 the hint. Changing one without the other casts a view
     * to the wrong type.
     */
    public static ClearListCallback bind(View view) {
        int[] ids = {R.id.toolbar, R.id.history_list, R.id.first_page_button, R.id.previous_page_button,
                R.id.next_page_button, R.id.last_page_button, R.id.page_number_button, R.id.empty_view,
                R.id.previous_pages_hint};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // A missing view fails at once with its resource name instead of leaving a null field.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(ids[i])));
            }
        }
        return new ClearListCallback((LinearLayout) view, (MaterialToolbar) views[0], (RecyclerView) views[1],
                (Button) views[2], (Button) views[3], (Button) views[4], (Button) views[5], (Button) views[6],
                (TextView) views[7], (TextView) views[8]);
    }

    public static ClearListCallback inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand, because inflating with attach set
        // to true returns the parent rather than the layout root that bind needs. parent may be
        // null only when attachToParent is false.
        View view = inflater.inflate(R.layout.history_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
