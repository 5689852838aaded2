/*
 * Tests ExifViewerActivity end to end on JPEGs built by ViewerTests.jpeg with a given model and
 * date-time. It covers opening one or several photos, editing rows, the date, place, remove,
 * save-as and copy dialogs, and saving. Tag rows are found with ViewerTests.row by TIFF or EXIF
 * tag constant, and after a save the files are read back with ViewerTests.read to check what was
 * written. Dialogs are found by their class name as fragment tag through dialog(). The main looper
 * is idled after each click that posts work, and waitFor covers results that arrive later.
 */
package net.garnovan.android.photoexifeditor;

import static net.garnovan.android.photoexifeditor.ViewerTests.jpeg;
import static net.garnovan.android.photoexifeditor.ViewerTests.menu;
import static net.garnovan.android.photoexifeditor.ViewerTests.open;
import static net.garnovan.android.photoexifeditor.ViewerTests.read;
import static net.garnovan.android.photoexifeditor.ViewerTests.row;
import static net.garnovan.android.photoexifeditor.ViewerTests.toolbar;
import static net.garnovan.android.photoexifeditor.ViewerTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.exif.Photo;
import app.exif.PhotoUpdate;
import app.exif.map.CapturedTimeDialog;
import app.exif.map.LocationPickerDialog;
import app.exif.map.RemoveExifDialog;
import app.exif.map.SaveAsDialog;
import app.util3.PrefStore;
import net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog;
import net.garnovan.android.photoexifeditor.ui.saving.SavingFragment;
import net.garnovan.android.photoexifeditor.views.TagEditViews.StringEditView;

@RunWith(RobolectricTestRunner.class)
public class ExifViewerActivityTest {

    @Before
    public void grantPermissions() {
        ViewerTests.grantPermissions();
    }

    /**
     * Returns null when no fragment carries that tag, and the cast throws if the tagged fragment
     * is not a DialogFragment.
     */
    private static DialogFragment dialog(ExifViewerActivity activity, Class<?> type) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * Acts out a user's tap, typing and confirm on a text row; the confirm goes through the row's
     * own ok button.
     */
    private static void typeInto(StringEditView row, String text) {
        row.performClick();
        row.setEditText(text);
        row.findViewById(R.id.exif_viewer_edit_ok_button).performClick();
    }

    @Test
    public void showsTheTagsOfOnePhoto() throws Exception {
        ExifViewerActivity activity = open(jpeg("one.jpg", "Camera X", "2021:03:04 05:06:07"));

        assertEquals("one.jpg", ((TextView) activity.findViewById(R.id.exif_viewer_photo_name)).getText().toString());
        assertEquals("Camera X", row(activity, TiffTagConstants.TIFF_TAG_MODEL).getValue());
        assertEquals("2021:03:04 05:06:07", row(activity, TiffTagConstants.TIFF_TAG_DATE_TIME).getValue());
        // A tag the file lacks shows the unknown placeholder instead of an empty value.
        assertEquals(activity.getString(R.string.exif_value_unknown), row(activity, TiffTagConstants.TIFF_TAG_ARTIST).getValue());
        // Nothing has been edited yet, so Save stays hidden.
        assertFalse(toolbar(activity).getMenu().findItem(R.id.action_save).isVisible());
    }

    @Test
    public void mergesSeveralPhotosAndMarksTheValuesThatDiffer() throws Exception {
        ExifViewerActivity activity = open(jpeg("a.jpg", "Camera A", "2021:03:04 05:06:07"),
                jpeg("b.jpg", "Camera B", "2021:03:04 05:06:07"));

        assertEquals(activity.getString(R.string.exif_viewer_multiple_photo_name),
                ((TextView) activity.findViewById(R.id.exif_viewer_photo_name)).getText().toString());
        // The models differ, so the merged row shows the multiple-values marker, while the shared
        // date is shown as it is.
        assertEquals(activity.getString(R.string.exif_viewer_multiple_value), row(activity, TiffTagConstants.TIFF_TAG_MODEL).getValue());
        assertEquals("2021:03:04 05:06:07", row(activity, TiffTagConstants.TIFF_TAG_DATE_TIME).getValue());
    }

    @Test
    public void editsTextDateAndPlaceThenSavesAndHandsBackTheStoreUpdate() throws Exception {
        File file = jpeg("edit.jpg", "Camera X", "2021:03:04 05:06:07");
        ExifViewerActivity activity = open(file);

        typeInto((StringEditView) row(activity, TiffTagConstants.TIFF_TAG_ARTIST), "Jane");

        row(activity, TiffTagConstants.TIFF_TAG_DATE_TIME).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment time = dialog(activity, CapturedTimeDialog.class);
        ((DatePicker) time.requireView().findViewById(R.id.captured_time_date)).updateDate(2022, 2, 4);
        ((Toolbar) time.requireView().findViewById(R.id.fragment_dialog_captured_time_toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // DatePicker months are zero-based, so month 2 is written as 03. The time of day is
        // carried over from the original value.
        assertEquals("2022:03:04 05:06:07", row(activity, TiffTagConstants.TIFF_TAG_DATE_TIME).getValue());

        row(activity, ExifTagConstants.EXIF_TAG_GPSINFO).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment place = dialog(activity, LocationPickerDialog.class);
        Toolbar placeBar = place.requireView().findViewById(R.id.exif_viewer_map_dialog_toolbar);
        ((SearchView) placeBar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("48.8584, 2.2945", false);
        // Advances the looper by 700 ms so that any search delayed after the query change gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ListView results = place.requireView().findViewById(R.id.exif_viewer_map_search_result);
        // A coordinate query is expected to produce exactly one result.
        waitFor(() -> results.getAdapter().getCount() == 1);
        // Long-pressing the only result picks it as the photo's location.
        results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
        placeBar.getMenu().performIdentifierAction(R.id.action_save, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(toolbar(activity).getMenu().findItem(R.id.action_save).isVisible());
        toolbar(activity).getMenu().performIdentifierAction(R.id.action_save, 0);
        // Runs the pending fragment transaction so that the saving dialog can be found straight
        // away.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(dialog(activity, SavingFragment.class));
        // The activity finishes on its own once the save completes.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Parcelable[] updates = shadowOf(activity).getResultIntent().getParcelableArrayExtra("Extra.PhotoStoreUpdate");
        assertEquals(1, updates.length);
        PhotoUpdate update = (PhotoUpdate) updates[0];
        assertEquals(Uri.fromFile(file).toString(), update.uriString);
        // The update's dateTime is the new date's epoch milliseconds as a decimal string, parsed
        // with Photo's own date format.
        assertEquals(String.valueOf(Photo.getDateFormat().parse("2022:03:04 05:06:07").getTime()), update.dateTime);
        Photo saved = read(file);
        assertEquals("Jane", saved.getStringValue(TiffTagConstants.TIFF_TAG_ARTIST));
        assertEquals("2022:03:04 05:06:07", saved.getDateTime());
        // The 1e-4 degree tolerance allows for rounding in EXIF's rational encoding of GPS
        // coordinates.
        assertEquals(48.8584, saved.getLatitude(), 1e-4);
        assertEquals(2.2945, saved.getLongitude(), 1e-4);
    }

    @Test
    public void removesTheTickedTagsOnSave() throws Exception {
        File file = jpeg("remove.jpg", "Camera X", "2021:03:04 05:06:07");
        ExifViewerActivity activity = open(file);

        menu(activity, R.id.action_remove_exif);
        AlertDialog remove = (AlertDialog) dialog(activity, RemoveExifDialog.class).requireDialog();
        ListView rows = remove.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Items are matched by prefix because each item's text starts with the tag label, and
            // every matching item is toggled.
            if (rows.getAdapter().getItem(i).toString().startsWith(activity.getString(R.string.tag_model))) {
                rows.performItemClick(rows, i, i);
            }
        }
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removal takes effect in the file only when the photo is saved.
        menu(activity, R.id.action_save);
        waitFor(activity::isFinishing);

        // Model is gone from the file, while the untouched date survives.
        assertNull(read(file).getStringValue(TiffTagConstants.TIFF_TAG_MODEL));
        assertEquals("2021:03:04 05:06:07", read(file).getDateTime());
    }

    @Test
    public void saveAsWritesTheEditsIntoACopy() throws Exception {
        File file = jpeg("keep.jpg", "Camera X", "2021:03:04 05:06:07");
        ExifViewerActivity activity = open(file);
        typeInto((StringEditView) row(activity, TiffTagConstants.TIFF_TAG_ARTIST), "Jane");

        menu(activity, R.id.action_save_as);
        ((AlertDialog) dialog(activity, SaveAsDialog.class).requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The copy sits next to the original, named with _copy before the extension, and carries
        // the edit; the original keeps no artist.
        assertEquals("Jane", read(new File(file.getParentFile(), "keep_copy.jpg")).getStringValue(TiffTagConstants.TIFF_TAG_ARTIST));
        assertNull(read(file).getStringValue(TiffTagConstants.TIFF_TAG_ARTIST));
    }

    @Test
    public void aNumberRowRefusesTextAndTakesANumber() throws Exception {
        ExifViewerActivity activity = open(jpeg("iso.jpg", "Camera X", "2021:03:04 05:06:07"));
        StringEditView iso = (StringEditView) row(activity, ExifTagConstants.EXIF_TAG_ISO);

        // Text cannot go into the number row, so an error dialog appears instead.
        typeInto(iso, "fast");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.exif_input_value_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The rejected input leaves the value and the save state unchanged.
        assertEquals(activity.getString(R.string.exif_value_unknown), iso.getValue());
        assertFalse(toolbar(activity).getMenu().findItem(R.id.action_save).isVisible());

        iso.findViewById(R.id.exif_viewer_edit_ok_button).performClick();
        iso.setEditText("400");
        iso.findViewById(R.id.exif_viewer_edit_ok_button).performClick();
        // A numeric value is accepted and marks the photo as edited.
        assertEquals("400", iso.getValue());
        assertTrue(toolbar(activity).getMenu().findItem(R.id.action_save).isVisible());
    }

    @Test
    public void aSinglePhotoThatIsNotAJpegIsRefused() throws Exception {
        // A PNG shared alone through ACTION_SEND has to be refused before any tags are shown.
        File png = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "drawing.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png));
        ExifViewerActivity activity = Robolectric.buildActivity(ExifViewerActivity.class, share).setup().get();
        // The error dialog appears later, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.not_jpeg_file),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the error closes the viewer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithUnsavedEditsAsksBeforeLeaving() throws Exception {
        ExifViewerActivity activity = open(jpeg("back.jpg", "Camera X", "2021:03:04 05:06:07"));
        typeInto((StringEditView) row(activity, TiffTagConstants.TIFF_TAG_ARTIST), "Jane");

        // Back does not leave straight away while there are unsaved edits.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leaves and drops the edits.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rawDataIsOfferedOnlyToProForOnePhoto() throws Exception {
        File file = jpeg("raw.jpg", "Camera X", "2021:03:04 05:06:07");
        assertFalse(toolbar(open(file)).getMenu().findItem(R.id.action_raw_data).isVisible());

        // The pref stays set for the rest of this test, so both later opens see it.
        PrefStore.putBoolean(ApplicationProvider.getApplicationContext(), "Pref.SkuProBought", true);
        assertTrue(toolbar(open(file)).getMenu().findItem(R.id.action_raw_data).isVisible());
        // With two photos the item stays hidden even though the pref is set.
        assertFalse(toolbar(open(file, jpeg("other.jpg", "Camera Y", "2021:03:04 05:06:07"))).getMenu()
                .findItem(R.id.action_raw_data).isVisible());
    }

    @Test
    public void copyExifStartsFromTheShownPhoto() throws Exception {
        File file = jpeg("source.jpg", "Camera X", "2021:03:04 05:06:07");
        ExifViewerActivity activity = open(file);

        menu(activity, R.id.action_copy_exif);
        DialogFragment copy = dialog(activity, CopyExifDialog.class);
        // The dialog receives the shown file's URI under Key.CopyExifSourceUri as its source.
        assertEquals(Uri.fromFile(file), copy.requireArguments().getParcelable("Key.CopyExifSourceUri"));
    }
}
