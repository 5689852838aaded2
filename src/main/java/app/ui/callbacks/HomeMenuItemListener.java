/*
 * A PopupMenu item listener that returns HomeActivity.forwardToolsMenuItem's boolean for the
 * clicked item. That value decides whether PopupMenu treats the click as handled.
 */
package app.ui.callbacks;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final HomeActivity activity;

    public HomeMenuItemListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return HomeActivity.forwardToolsMenuItem(this.activity, menuItem);
    }
}
