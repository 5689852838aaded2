/*
 * Tests the photo map screen against a fake media store that lists the test's JPEG files as one
 * album. jpeg writes a small image, with GPS if given, into the cache folder and registers it with
 * Store. choosePhoto opens the map, opens the album in the preview strip and taps its first photo.
 * Map gestures, a search result or settings then change the pending edit. save presses the
 * floating button and waits for the saved toast, and read reloads the file's EXIF so assertions
 * see what reached disk. The strip and saving run on other threads, so idleUntil alternates real
 * sleeps with main-looper time.
 */
package net.garnovan.android.photoexifeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.slider.Slider;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.junit.Before;
import app.exif.map.LocationPickerDialogTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.exif.Photo;
import app.util3.PrefStore;
import net.garnovan.android.photoexifeditor.ui.saving.SavingFragment;
import settings.SettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoMapActivityTest {
    /**
     * Set by choosePhoto or directly by a test; the helpers reach views and fragments through it.
     */
    private PhotoMapActivity activity;
    private RecyclerView strip;

    /** The device's photo store: one album, "Camera", holding the test's photos. */
    public static class Store extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns all files, whatever projection, selection or order was asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE});
            for (int i = 0; i < files.size(); i++) {
                // Ids start at 1. Every row shares bucket id "1" and name "Camera", which makes
                // the map show exactly one album.
                cursor.addRow(new Object[]{i + 1, files.get(i).getPath(), "1", "Camera", "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report one row changed, so writes back to the store count as done.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void grantStorage() {
        Store.files.clear();
        // Registering Store under MediaStore.AUTHORITY routes the screen's media queries to it.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.MANAGE_MEDIA);
    }

    /** A small JPEG in the store; with a GPS position when latitude is given. */
    private static File jpeg(String name, Double latitude, Double longitude) throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // A black 16×12 image written without EXIF, so the tags added below are the only ones.
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", plain);
        TiffOutputSet exif = new TiffOutputSet();
        exif.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_DATE_TIME, "2021:01:01 01:02:03");
        if (latitude != null) {
            // commons-imaging takes longitude first, so the arguments are swapped relative to this
            // method's own order.
            exif.setGPSInDegrees(longitude, latitude);
        }
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Inserts the EXIF block into the JPEG bytes without re-encoding the image.
            new ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), out, exif);
        }
        Store.files.add(file);
        return file;
    }

    private static Photo read(File file) {
        Photo photo = new Photo(ApplicationProvider.getApplicationContext().getContentResolver(),
                Uri.fromFile(file), file);
        // Reads the tags from the file as it is now, after any save.
        photo.loadExif();
        return photo;
    }

    /** Runs the main looper until the condition holds; the strip and the saving work on threads. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 20 ms of looper time, about 5 seconds of wall
        // time, before the assert fails. The sleep lets worker threads progress; idleFor runs the
        // main-thread work they post.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the map, then the album, then taps the album's first photo. */
    private void choosePhoto() throws Exception {
        activity = Robolectric.buildActivity(PhotoMapActivity.class).setup().get();
        strip = activity.findViewById(R.id.photo_map_grid_view);
        Toolbar toolbar = activity.findViewById(R.id.photo_map_toolbar);
        // The first tap opens the album. Its name appearing in the toolbar subtitle shows the
        // strip now lists photos, and the second tap picks the first one.
        tapStrip();
        idleUntil(() -> "Camera".equals(String.valueOf(toolbar.getSubtitle())));
        tapStrip();
    }

    private void tapStrip() throws InterruptedException {
        // Waits until the strip has bound an item at position 0, since its contents load on a
        // thread.
        idleUntil(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View map() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.map).requireView();
    }

    /**
     * dx and dy place the press relative to the map's centre; moveX and moveY drag it before
     * release.
     */
    private void longPressMap(float dx, float dy, float moveX, float moveY) {
        View map = map();
        float x = map.getWidth() / 2f + dx;
        float y = map.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for 600 ms of looper time lets the long press fire before any move or
        // lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (moveX != 0 || moveY != 0) {
            // The move is sent only for a drag, so a plain long press lifts where it went down.
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, x + moveX, y + moveY, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x + moveX, y + moveY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save() throws InterruptedException {
        View fab = activity.findViewById(R.id.fab_photo_map_save);
        // The save button must be showing here; the tests reach save only after changing the
        // photo's position.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Finishes only once the latest toast reads exif_data_saved.
        idleUntil(() -> activity.getString(R.string.exif_data_saved).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLongPressOnTheMapGeotagsAPhotoThatHadNoPosition() throws Exception {
        File file = jpeg("untagged.jpg", null, null);
        choosePhoto();
        // The camera starts at 0,0, zoom 0: the world is 256 pixels wide, so 40 pixels east is
        // 56.25 degrees east.
        longPressMap(40, 0, 0, 0);
        save();

        Photo saved = read(file);
        assertTrue(saved.hasLocation());
        // The press was level with the map's centre at 0,0, so latitude stays 0.
        assertEquals(0, saved.getLatitude(), 1e-6);
        assertEquals(56.25, saved.getLongitude(), 1e-6);
    }

    @Test
    public void draggingTheMarkerAndTurningTheMapSavesTheNewPositionAndDirection() throws Exception {
        File file = jpeg("tagged.jpg", 10.0, 20.0);
        choosePhoto();
        // The camera centres on the photo at zoom 17; drag its marker 40 pixels east.
        longPressMap(0, 0, 40, 0);
        // A two-finger gesture with points 50,0 and 0,50, run by the shared helper; the test
        // expects it to leave a direction of 270 degrees.
        twist(map(), 50, 0, 0, 50);
        save();

        Photo saved = read(file);
        assertEquals(10, saved.getLatitude(), 1e-6);
        // 40 pixels at zoom 17 span 40 × 360 / (256 × 131072) = 14400 / 33554432 ≈ 0.000429
        // degrees. So longitude becomes about 20.000429, while a purely eastward drag leaves
        // latitude at 10.
        assertEquals(20 + 40 * 360 / (256 * Math.pow(2, 17)), saved.getLongitude(), 1e-6);
        assertEquals(270, saved.getDirection(), 1e-3);
    }

    @Test
    public void aLongPressedCoordinateSearchResultPlacesTheMarker() throws Exception {
        File file = jpeg("found.jpg", null, null);
        choosePhoto();
        // The query is a pair of coordinates submitted as text; the test expects exactly that
        // point as the single result.
        Toolbar toolbar = activity.findViewById(R.id.photo_map_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView())
                .setQuery("48.8584, 2.2945", true);
        ListView results = activity.findViewById(R.id.photo_map_search_result);
        // Lets 700 ms of looper time pass so search work scheduled with a delay is due, then waits
        // for the one result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        idleUntil(() -> results.getAdapter().getCount() == 1);
        // Calls the long-click listener directly with a null view; long-pressing a result is what
        // places the marker.
        results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        save();

        Photo saved = read(file);
        assertEquals(48.8584, saved.getLatitude(), 1e-6);
        assertEquals(2.2945, saved.getLongitude(), 1e-6);
    }

    @Test
    public void aPhotoDeletedWhileChosenIsNotSavedAndTheUserIsTold() throws Exception {
        File file = jpeg("deleted.jpg", null, null);
        choosePhoto();
        longPressMap(40, 0, 0, 0);
        // The file disappears after the edit but before saving, so the write cannot succeed.
        assertTrue(file.delete());
        activity.findViewById(R.id.fab_photo_map_save).performClick();
        // The saving dialog lists the failure and waits for OK.
        idleUntil(() -> {
            SavingFragment saving = (SavingFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(SavingFragment.class.getName());
            // On early polls the fragment may not exist or may have no view yet, so both are
            // checked before reading the button.
            return saving != null && saving.getView() != null
                    && saving.requireView().findViewById(R.id.button_ok).getVisibility() == View.VISIBLE;
        });
        ((SavingFragment) activity.getSupportFragmentManager().findFragmentByTag(SavingFragment.class.getName()))
                .requireView().findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // After OK, an alert carrying save_exif_error tells the user, and the deleted file is not
        // recreated.
        assertEquals(activity.getString(R.string.save_exif_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(file.exists());
    }

    @Test
    public void leavingWithAnUnsavedPositionAsksFirst() throws Exception {
        jpeg("unsaved.jpg", null, null);
        choosePhoto();
        longPressMap(40, 0, 0, 0);
        Toolbar toolbar = activity.findViewById(R.id.photo_map_toolbar);
        // Home with an unsaved position asks first: Negative keeps the screen open, while Positive
        // on the second try finishes it.
        toolbar.getMenu().performIdentifierAction(R.id.action_home, 0);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        toolbar.getMenu().performIdentifierAction(R.id.action_home, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsChangeThePreviewSize() throws Exception {
        // Built without choosing a photo, since only the preview size matters here.
        activity = Robolectric.buildActivity(PhotoMapActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.photo_map_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SettingsDialog settings = (SettingsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SettingsDialog.class.getName());
        Slider height = settings.requireView().findViewById(R.id.slider_preview_thumbnail_height);
        // Setting the slider and then dismissing the dialog is what stores the value; the looper
        // is drained afterwards so the strip takes the new height.
        height.setValue(150);
        settings.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(150, PrefStore.getInt(activity, "Pref.PreviewSizeHeight", 0));
        // The strip runs along the bottom in portrait, one preview high.
        assertEquals(150, activity.findViewById(R.id.photo_map_grid_view).getLayoutParams().height);
    }

    /**
     * Runs the two-finger gesture through the map-picker test's helper, then drains the looper so
     * the map handles it.
     */
    private static void twist(View view, float x1, float y1, float x2, float y2) {
        LocationPickerDialogTest.twist(view, x1, y1, x2, y2);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
