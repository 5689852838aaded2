/*
 * ValueCallback that casts each value to CallbackResult and passes it to
 * SavingChangesFragment.handleSaveResult for the stored fragment. A value of another type throws
 * ClassCastException before the handler runs.
 */
package app.saving.callbacks;

import result.ValueCallback;
import result.CallbackResult;

import net.garnovan.android.photoexifeditor.ui.saving.SavingChangesFragment;

public final class SaveResultListener implements ValueCallback {
    public final SavingChangesFragment fragment;

    public SaveResultListener(SavingChangesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object value) {
        SavingChangesFragment.handleSaveResult(this.fragment, (CallbackResult) value);
    }
}
