/*
 * The dialog suggests a name built from the photo's display name, and its positive button runs
 * saveAs with the trimmed text. saveAs writes the edited EXIF to a temporary file through Photo,
 * copies that file through StorageHelper into a document for the target path, deletes the
 * temporary file, and asks the media scanner to index the result. Every failure ends in a toast
 * and an early return. Only a full success reaches the scan, the path toast and the listener.
 */
package app.exif.map;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import app.exif.Photo;
import app.storage.StorageHelper;
import kotlin.Pair;
import listeners.SaveAsCallback;

import net.garnovan.android.photoexifeditor.R;

/**
 * Saves the photo with its current edits as a new file, under a name the user types, in the
 * photo's folder; the original stays as it is.
 */
public class SaveAsDialog extends DialogFragment {

    /**
     * May be null. If so, onCreateDialog leaves the field empty and saveAs stops at the folder
     * check.
     */
    private Photo photo;
    private SaveAsCallback listener;

    public static SaveAsDialog newInstance(Photo photo) {
        // Like the other dialogs, the photo is held in a field and is lost on recreation.
        SaveAsDialog fragment = new SaveAsDialog();
        fragment.photo = photo;
        return fragment;
    }

    /**
     * Optional; saveAs skips the callback when none is set.
     */
    public void setListener(SaveAsCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        EditText nameField = new EditText(requireContext());
        nameField.setSingleLine();
        if (photo != null) {
            String name = photo.getDisplayName();
            // The suffix goes before the last dot: IMG.jpg becomes IMG_copy.jpg and IMG becomes
            // IMG_copy. The name .hidden, whose only dot is at index 0, becomes .hidden_copy.
            int dot = name.lastIndexOf('.');
            nameField.setText(dot > 0 ? name.substring(0, dot) + "_copy" + name.substring(dot) : name + "_copy");
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.action_save_as)
                .setView(nameField)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.action_save, (dialog, which) -> saveAs(nameField.getText().toString().trim()))
                .create();
    }

    private void saveAs(String name) {
        Context context = requireContext().getApplicationContext();
        File folder = photo == null || photo.getFile() == null ? null : photo.getFile().getParentFile();
        // An empty name and a missing folder share one message.
        if (folder == null || name.isEmpty()) {
            Toast.makeText(context, R.string.save_as_no_folder, Toast.LENGTH_LONG).show();
            return;
        }
        File target = new File(folder, name);
        // An existing file is never overwritten, so the user has to pick another name.
        if (target.exists()) {
            Toast.makeText(context, R.string.save_as_file_exists, Toast.LENGTH_LONG).show();
            return;
        }
        // The first part of the outer pair holds the write result and its error; the second part
        // is the temporary file.
        Pair<Pair<Photo.WriteResult, Exception>, File> written = photo.writeExifToTemp(context, false, new ArrayList<>());
        Exception error = written.getFirst().getSecond();
        if (error == null) {
            DocumentFile document = StorageHelper.getOrCreateDocumentFile(context, target, false);
            try {
                // The value copyStream returns becomes the error, so a non-null return counts as a
                // failed copy. A null document yields its own error.
                error = document == null ? new IllegalStateException("Cannot create " + target)
                        : StorageHelper.copyStream(new FileInputStream(written.getSecond()),
                        context.getContentResolver().openOutputStream(document.getUri()));
            } catch (Exception e) {
                error = e;
            }
            // The temporary file is deleted after the copy, whether the copy worked or not.
            written.getSecond().delete();
        }
        if (error != null) {
            Toast.makeText(context, R.string.save_exif_error, Toast.LENGTH_LONG).show();
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        Toast.makeText(context, context.getString(R.string.save_as_saved, target.getPath()), Toast.LENGTH_LONG).show();
        if (listener != null) {
            listener.onSaveAs(target.getPath());
        }
    }
}
