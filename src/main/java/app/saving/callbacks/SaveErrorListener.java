/*
 * ValueCallback that casts each value to CallbackResult and passes it to
 * SavingChangesFragment.handleErrorResult for the stored fragment. A value of another type throws
 * ClassCastException before the handler runs.
 */
package app.saving.callbacks;

import result.ValueCallback;
import result.CallbackResult;

import net.garnovan.android.photoexifeditor.ui.saving.SavingChangesFragment;

public final class SaveErrorListener implements ValueCallback {
    public final SavingChangesFragment fragment;

    public SaveErrorListener(SavingChangesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object value) {
        SavingChangesFragment.handleErrorResult(this.fragment, (CallbackResult) value);
    }
}
