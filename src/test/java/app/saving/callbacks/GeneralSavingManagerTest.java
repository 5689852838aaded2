/*
 * Robolectric tests of GeneralSavingManager writing EXIF edits to real files. Each test makes
 * JPEGs with an Artist tag and wraps Photos with a changed Artist in PENDING SavingItems. It
 * prepares the manager with a Reports listener, and run then starts saving and pumps the main
 * looper until onSavingFinished arrives. Results are checked three ways: the listener's reports,
 * each file's Artist tag read back from disk, and the tmpFiles map the manager was given.
 */
package app.saving.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import kotlin.Pair;

import app.exif.Photo;
import geocode.SavingManager.SavingItem;
import geocode.SavingManager.SavingListener;
import geocode.SavingManager.SavingState;

@RunWith(RobolectricTestRunner.class)
public class GeneralSavingManagerTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /** A small JPEG made with ImageIO, its Artist tag written by commons-imaging. */
    private File jpeg(String name, String artist) throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", image);
        TiffOutputSet set = new TiffOutputSet();
        // Artist goes in the root directory, where artistOf later reads it back.
        set.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_ARTIST, artist);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            new ExifRewriter().updateExifMetadataLossless(image.toByteArray(), out, set);
        }
        return file;
    }

    /**
     * Loads the current EXIF first, so the new Artist is set on top of it and stays in memory
     * until the manager writes it.
     */
    private Photo edited(Uri uri, File file, String artist) {
        Photo photo = new Photo(context.getContentResolver(), uri, file);
        photo.loadExif();
        photo.setStringValue(TiffTagConstants.TIFF_TAG_ARTIST, artist);
        return photo;
    }

    /**
     * A new Photo reads the file afresh, so the answer reflects what is on disk.
     */
    private String artistOf(File file) {
        Photo photo = new Photo(context.getContentResolver(), Uri.fromFile(file), file);
        photo.loadExif();
        return photo.getStringValue(TiffTagConstants.TIFF_TAG_ARTIST);
    }

    /** Keeps what the manager reports on the main looper. */
    private static class Reports implements SavingListener {
        /**
         * A synchronized list, so it can be added to from any thread.
         */
        final List<Integer> started = Collections.synchronizedList(new ArrayList<>());
        /**
         * Keeps only the latest state per index, since each update overwrites the last.
         */
        final Map<Integer, SavingState> updates = new HashMap<>();
        /**
         * successful stays null until onSavingFinished, which is how run tells that the end has
         * arrived.
         */
        List<SavingItem> successful, failed;

        @Override public void onSavingStarted() {}
        @Override public void onItemStarted(int index, SavingItem item) { started.add(index); }
        @Override public void onItemUpdated(int index, SavingItem item) { updates.put(index, item.getState()); }
        @Override public void onItemRecoverable(int index, SavingItem item) {}
        @Override public void onSavingFinished(List<SavingItem> s, List<SavingItem> f, List<SavingItem> r) { successful = s; failed = f; }
        @Override public Boolean onWriteRequested(Uri uri) { return null; }
    }

    private GeneralSavingManager manager(Map<String, File> tmpFiles) {
        // Reports arrive through this main-looper Handler, which is why run has to idle the
        // looper.
        return new GeneralSavingManager(context, new Handler(Looper.getMainLooper()), tmpFiles);
    }

    /** Runs the worker thread and the main looper until the manager reports the end (or 10 s; 0.5 s when no end is expected). */
    private static void run(GeneralSavingManager manager, Reports reports, boolean endExpected) throws Exception {
        manager.startSaving();
        // 1000 × 10 ms is the 10 s limit and 50 × 10 ms the 0.5 s one; when no end is expected,
        // successful stays null, so the loop always runs the full 0.5 s.
        for (int i = 0; i < (endExpected ? 1000 : 50) && reports.successful == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void writesTheChangedTagsOfTwoPhotosAndReportsTwoSuccesses() throws Exception {
        File a = jpeg("a.jpg", "Old A"), b = jpeg("b.jpg", "Old B");
        List<SavingItem> items = List.of(
                new SavingItem(edited(Uri.fromFile(a), a, "New A"), SavingState.PENDING),
                new SavingItem(edited(Uri.fromFile(b), b, "New B"), SavingState.PENDING));
        Map<String, File> tmpFiles = new HashMap<>();
        GeneralSavingManager manager = manager(tmpFiles);
        Reports reports = new Reports();
        // The arguments between the items and the listener are the same in every test.
        manager.prepare(items, false, Collections.emptyList(), false, null, reports);

        run(manager, reports, true);

        // The success list matches the items in their given order.
        assertEquals(items, reports.successful);
        assertEquals(SavingState.SUCCESS, reports.updates.get(1));
        assertEquals("New A", artistOf(a));
        assertEquals("New B", artistOf(b));
        // Nothing is left in the temp-file map after both writes succeed.
        assertTrue(tmpFiles.isEmpty());
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsReportedFailedWhileTheOtherSucceeds() throws Exception {
        File a = jpeg("a.jpg", "Old A"), b = jpeg("b.jpg", "Old B");
        // Readable through the resolver, but no provider can open it for writing.
        Uri readOnlyUri = Uri.parse("content://test.readonly/b.jpg");
        // Only an input stream is registered for this URI, so reads work while opening it for
        // writing fails, as the FileNotFoundException below shows.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(readOnlyUri, () -> {
            try {
                return new FileInputStream(b);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // Given no File, this photo is reached through the content URI.
        SavingItem readOnly = new SavingItem(edited(readOnlyUri, null, "New B"), SavingState.PENDING);
        SavingItem writable = new SavingItem(edited(Uri.fromFile(a), a, "New A"), SavingState.PENDING);
        GeneralSavingManager manager = manager(new HashMap<>());
        Reports reports = new Reports();
        manager.prepare(List.of(readOnly, writable), false, Collections.emptyList(), false, null, reports);

        run(manager, reports, true);

        assertEquals(SavingState.FAILED, reports.updates.get(0));
        assertTrue(readOnly.getError() instanceof FileNotFoundException);
        // The first item's failure does not stop the second from being written.
        assertEquals(List.of(writable), reports.successful);
        assertEquals(List.of(readOnly), reports.failed);
        assertEquals("Old B", artistOf(b));
        assertEquals("New A", artistOf(a));
    }

    @Test
    public void cancellingStopsBeforeTheNextItem() throws Exception {
        File a = jpeg("a.jpg", "Old A"), b = jpeg("b.jpg", "Old B");
        Map<String, File> tmpFiles = new HashMap<>();
        GeneralSavingManager manager = manager(tmpFiles);
        // The first photo's EXIF write on the worker is where the user cancels.
        Photo first = new Photo(context.getContentResolver(), Uri.fromFile(a), a) {
            @Override
            public Pair<Pair<WriteResult, Exception>, File> writeExifToTemp(Context c, boolean excludeProfile, List excludedTags) {
                // Interrupts from inside the first item's write on the worker, then lets the write
                // go on, so the temp file still gets made.
                manager.interrupt();
                return super.writeExifToTemp(c, excludeProfile, excludedTags);
            }
        };
        first.loadExif();
        first.setStringValue(TiffTagConstants.TIFF_TAG_ARTIST, "New A");
        SavingItem second = new SavingItem(edited(Uri.fromFile(b), b, "New B"), SavingState.PENDING);
        List<SavingItem> items = List.of(new SavingItem(first, SavingState.PENDING), second);
        Reports reports = new Reports();
        manager.prepare(items, false, Collections.emptyList(), false, null, reports);

        // false limits the wait to 0.5 s, since no finish report is expected.
        run(manager, reports, false);

        // Only the first item was started; the second was never picked up.
        assertEquals(List.of(0), reports.started);
        assertEquals(SavingState.PENDING, second.getState());
        assertEquals(null, reports.successful);
        // Neither file was changed on disk, including the one whose write was under way.
        assertEquals("Old A", artistOf(a));
        assertEquals("Old B", artistOf(b));
        // The first photo's temp file is kept for a later retry.
        assertEquals(1, tmpFiles.size());
    }
}
