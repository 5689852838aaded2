/*
 * Forwards toolbar menu clicks to the dialog's onMenuItemSelected and returns its boolean, which
 * the Toolbar reads as whether the click was handled.
 */
package app.addfiles;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    public final AddFilesDialog callback;

    public ToolbarMenuListener(AddFilesDialog callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return callback.onMenuItemSelected(menuItem);
    }
}
