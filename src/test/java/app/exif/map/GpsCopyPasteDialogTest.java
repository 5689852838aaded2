/*
 * Walks GpsCopyPasteDialog through one saved place. Copying the photo's position asks for a name,
 * stores a MetadataSet in MainApplication's saved GPS list and on the clipboard, and shows the
 * paste group. A row click passes that set to the dialog's callback, rename and remove edit the
 * list, and the paste group hides again once the list is empty. enterName answers each name prompt
 * the dialog opens.
 */
package app.exif.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.garnovan.android.photoexifeditor.MainApplication;
import net.garnovan.android.photoexifeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.exif.MetadataSet;
import app.exif.Photo;

@RunWith(RobolectricTestRunner.class)
public class GpsCopyPasteDialogTest {

    /** Types the name into the name dialog that is up and confirms it. */
    private static void enterName(String name) {
        // The prompt is whichever dialog was shown last.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEditText(prompt.getWindow().getDecorView());
        field.setText(name);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click before the test checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aCopiedPlaceIsSavedPickedRenamedAndRemoved() throws Exception {
        Photo photo = TestPhotos.jpeg("gps.jpg", "2021:01:01 01:02:03", 48.8584, 2.2945);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // There is no @Config here, so Robolectric uses the application class from the manifest,
        // which this cast expects to be MainApplication.
        MainApplication app = (MainApplication) activity.getApplication();
        List<MetadataSet> picked = new ArrayList<>();
        GpsCopyPasteDialog dialog = GpsCopyPasteDialog.newInstance(photo, (d, location) -> picked.add(location));
        dialog.show(activity.getSupportFragmentManager(), "gps");
        shadowOf(Looper.getMainLooper()).idle();
        View pasteGroup = dialog.requireView().findViewById(R.id.fragment_dialog_paste_group);
        // Hidden while nothing is saved to paste.
        assertEquals(View.GONE, pasteGroup.getVisibility());

        dialog.requireView().findViewById(R.id.fragment_dialog_copy).performClick();
        enterName("Tower");
        assertEquals(1, app.getSavedGpsList().size());
        MetadataSet saved = app.getSavedGpsList().get(0);
        assertEquals("Tower", saved.getName());
        assertEquals(View.VISIBLE, pasteGroup.getVisibility());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the saved set's title text.
        assertEquals(saved.getTitle(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        RecyclerView rows = dialog.requireView().findViewById(R.id.fragment_dialog_paste_items);
        // Measuring and laying out create the rows; without them getChildAt returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 400);
        View row = rows.getChildAt(0);
        row.performClick();
        // The click hands the saved set itself to the callback given to newInstance.
        assertEquals(List.of(saved), picked);

        row.findViewById(R.id.adapter_paste_item_rename).performClick();
        enterName("Eiffel Tower");
        assertEquals("Eiffel Tower", app.getSavedGpsList().get(0).getName());
        // Laid out again so the row is rebound with the new name.
        rows.layout(0, 0, 400, 400);
        // The title starts with the name and may carry more text after it.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.adapter_paste_item_title)).getText().toString().startsWith("Eiffel Tower"));

        rows.getChildAt(0).findViewById(R.id.adapter_paste_item_remove).performClick();
        assertTrue(app.getSavedGpsList().isEmpty());
        // Removing the last place empties the list and hides the paste group.
        assertEquals(View.GONE, pasteGroup.getVisibility());
    }
}
