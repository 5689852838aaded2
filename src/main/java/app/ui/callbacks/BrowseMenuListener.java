/*
 * Holds the activity and passes each clicked item to BrowseActivity's static handleMenuItemClick.
 * The returned boolean goes back to the toolbar, where true marks the click as handled.
 */
package app.ui.callbacks;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import net.garnovan.android.photoexifeditor.BrowseActivity;

/**
 * Toolbar menu click that returns whatever the browse activity's menu handler returns.
 */
public final class BrowseMenuListener implements Toolbar.OnMenuItemClickListener {
    public final BrowseActivity activity;

    public BrowseMenuListener(BrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return BrowseActivity.handleMenuItemClick(this.activity, item);
    }
}
