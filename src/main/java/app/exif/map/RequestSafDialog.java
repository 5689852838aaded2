/*
 * Shows an explaining dialog whose positive button opens the system folder-tree picker without
 * closing the dialog. onFolderPicked takes a persistable read and write grant on the chosen tree,
 * stores it, reports the outcome and then dismisses. onDismiss reports false. deliver clears the
 * callback before calling it, so whichever of these paths runs first decides the single result.
 */
package app.exif.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.util3.PrefStore;

import net.garnovan.android.photoexifeditor.R;

/**
 * Asks for write access to the storage that holds a folder the app cannot write to (an SD card):
 * the user picks the storage's top folder in the system's folder picker, and the grant is kept as
 * "Pref.SAFUri", where StorageHelper looks for it. The callback hears true once a folder was
 * granted, false when the user cancels.
 */
public class RequestSafDialog extends DialogFragment {

    private String path;
    private ActivityResultCallback<Boolean> callback;
    private ActivityResultLauncher<Uri> folderPicker;

    public static RequestSafDialog newInstance(String path, ActivityResultCallback<Boolean> callback) {
        // Like the other dialogs, path and callback are held in fields and are lost on recreation.
        RequestSafDialog fragment = new RequestSafDialog();
        fragment.path = path;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before the fragment is started, which is why it is done in
        // onCreate rather than in the click handler.
        folderPicker = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), this::onFolderPicked);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.request_saf_title)
                .setMessage(getString(R.string.request_saf_message, path))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.request_saf_choose, null)
                .create();
        // The dialog stays open while the picker is up, so the result reaches this fragment.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> folderPicker.launch(null)));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancel, Back or a tap outside: no grant.
        deliver(false);
    }

    private void onFolderPicked(Uri treeUri) {
        if (treeUri != null) {
            // Taking a persistable grant keeps access after the app restarts; without it the grant
            // ends with the process.
            requireContext().getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            PrefStore.putUri(requireContext(), "Pref.SAFUri", treeUri);
        }
        // A null uri means the picker was backed out of, which reports false. The later dismiss
        // then finds no callback and reports nothing more.
        deliver(treeUri != null);
        // The result may arrive after the state has been saved, and a plain dismiss would throw
        // then.
        dismissAllowingStateLoss();
    }

    private void deliver(boolean granted) {
        // Only the first outcome is delivered.
        if (callback != null) {
            ActivityResultCallback<Boolean> target = callback;
            // Cleared before the call, so a dismiss triggered from inside the callback cannot
            // deliver a second outcome.
            callback = null;
            target.onActivityResult(granted);
        }
    }
}
