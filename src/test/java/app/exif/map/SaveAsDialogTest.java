/*
 * A Robolectric test of SaveAsDialog. A photo whose capture time was changed only in memory is
 * saved as a copy. Both files are then read back from disk to show that the copy holds the new
 * time while the original keeps the old one.
 */
package app.exif.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.exif.Photo;

@RunWith(RobolectricTestRunner.class)
public class SaveAsDialogTest {

    @Test
    public void theCopyHoldsTheEditsAndTheOriginalStaysAsItWas() throws Exception {
        Photo photo = TestPhotos.jpeg("trip.jpg", "2021:01:01 01:02:03", null, null);
        photo.setDateTime("2022:02:02 02:02:02");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SaveAsDialog dialog = SaveAsDialog.newInstance(photo);
        List<String> saved = new ArrayList<>();
        dialog.setListener(saved::add);
        dialog.show(activity.getSupportFragmentManager(), "saveAs");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) dialog.requireDialog();
        // AlertDialog puts a custom view inside the appcompat custom frame; its first child is the
        // file name field.
        EditText name = (EditText) ((ViewGroup) alert.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The suggested name inserts _copy before the extension.
        assertEquals("trip_copy.jpg", name.getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The copy is written beside the original, in the same folder.
        File copy = new File(photo.getFile().getParentFile(), "trip_copy.jpg");
        assertEquals(List.of(copy.getPath()), saved);
        // A fresh Photo loads from the file, so the check sees what was written rather than the
        // edited object.
        Photo written = new Photo(activity.getContentResolver(), Uri.fromFile(copy), copy);
        written.loadExif();
        assertEquals("2022:02:02 02:02:02", written.getDateTime());
        Photo original = new Photo(activity.getContentResolver(), Uri.fromFile(photo.getFile()), photo.getFile());
        original.loadExif();
        assertEquals("2021:01:01 01:02:03", original.getDateTime());
    }
}
