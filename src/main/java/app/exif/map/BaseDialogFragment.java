/*
 * Base fragment that caches its host activity, application and fragment manager in onCreate, and
 * offers helpers for OK-only dialogs and single toasts. Subclasses override handleBackPress to
 * take part in back handling.
 */
package app.exif.map;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.garnovan.android.photoexifeditor.BaseActivity;
import net.garnovan.android.photoexifeditor.MainApplication;

public class BaseDialogFragment extends Fragment {
    protected BaseDialogFragment rootFragment;
    protected BaseActivity activity;
    protected MainApplication app;
    protected FragmentManager fragmentManager;
    /**
     * The toast currently shown, kept so the next one can cancel it.
     */
    private Toast toast;

    /**
     * Returning false means the back press was not consumed, so the caller goes on handling it.
     */
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Resolves the message resource to a string, then builds the dialog through buildDialog.
     */
    public AlertDialog buildDialogWithTitleRes(int titleResId, int messageResId, DialogInterface.OnClickListener positiveButtonListener) {
        return buildDialog(titleResId, getString(messageResId), positiveButtonListener);
    }

    /**
     * Uses the activity cached in onCreate, so this must not be called before onCreate. The dialog
     * is shown before it is returned.
     */
    public AlertDialog buildDialog(int titleResId, String message, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.setTitle(titleResId).setMessage(message).setPositiveButton(android.R.string.ok, positiveButtonListener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootFragment = this;
        // The host must be a BaseActivity and its application a MainApplication; any other host
        // fails here with a ClassCastException.
        this.activity = (BaseActivity) this.getActivity();
        this.app = (MainApplication) activity.getApplication();
        this.fragmentManager = activity.getSupportFragmentManager();
        // Asks the activity to rebuild its options menu for the newly created fragment.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles no menu items, so selection falls through to other handlers.
        return false;
    }

    protected void showToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    /**
     * Cancels any earlier toast first, so rapid calls replace the message instead of queueing it.
     */
    protected void showToastWithDuration(String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(activity, message, duration);
        toast.show();
    }
}
