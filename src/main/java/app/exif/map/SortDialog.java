/*
 * The stored index is both the checked row and the value the callback receives, so the order of
 * the sort_orders array defines the stored numbers.
 */
package app.exif.map;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.util3.PrefStore;
import net.garnovan.android.photoexifeditor.R;

/**
 * Lists the sort orders with the one stored under the preference key checked. A choice is stored
 * under the key and handed to the callback, which dismisses the dialog. The callback is held in a
 * field, so after the fragment is recreated a choice is only stored.
 */
public class SortDialog extends DialogFragment {
    /**
     * Bundle key under which the preference key survives recreation, unlike the callback.
     */
    private static final String ARG_KEY = "SortDialog.Key";

    private SortCallback callback;

    public interface SortCallback {
        void onSortSelected(SortDialog dialog, int which);
    }

    public static SortDialog newInstance(String key, SortCallback callback) {
        SortDialog dialog = new SortDialog();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String key = requireArguments().getString(ARG_KEY);
        // With nothing stored, the first order, index 0, is checked.
        int checked = PrefStore.getInt(requireContext(), key, 0);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sort_title)
                .setSingleChoiceItems(R.array.sort_orders, checked, (dialog, which) -> {
                    // The choice is stored before anything else, so it persists even when no
                    // callback remains.
                    PrefStore.putInt(requireContext(), key, which);
                    if (callback != null) {
                        // Without a callback the dialog dismisses itself, so the list never stays
                        // open after a pick.
                        callback.onSortSelected(this, which);
                    } else {
                        dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
