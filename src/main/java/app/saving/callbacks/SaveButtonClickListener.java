/*
 * Click listener that forwards each click, together with the clicked view, to the static
 * SavingChangesFragment.handleSaveClick for the fragment captured at construction.
 */
package app.saving.callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.ui.saving.SavingChangesFragment;

public final class SaveButtonClickListener implements View.OnClickListener {
    public final SavingChangesFragment fragment;

    public SaveButtonClickListener(SavingChangesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SavingChangesFragment.handleSaveClick(this.fragment, view);
    }
}
