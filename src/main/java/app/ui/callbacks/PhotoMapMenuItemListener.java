/*
 * A Toolbar menu listener that returns PhotoMapActivity.callHandleMenuItem's boolean for the
 * clicked item. That boolean is what the Toolbar takes as whether the click was handled.
 */
package app.ui.callbacks;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapMenuItemListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return PhotoMapActivity.callHandleMenuItem(this.activity, menuItem);
    }
}
