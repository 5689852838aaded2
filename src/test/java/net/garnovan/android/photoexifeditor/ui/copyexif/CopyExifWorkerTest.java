/*
 * Checks that EXIF tags are copied from one photo into others. CopyExifManager builds the tag list
 * from the source photo and the tf.json asset table, and takes the target photos. Each target is
 * wrapped in a SavingItem, and CopyExifWorker writes the checked tags into it, reporting each
 * item's state to a SavingListener through a main-looper handler. The tests cover which tags are
 * written and which are never offered. They also check that a target that cannot be opened for
 * writing is reported failed while the others still succeed. Results are read back from the files
 * with fresh Photo objects.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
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
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.exif.Photo;
import geocode.SavingManager.SavingItem;
import geocode.SavingManager.SavingListener;
import geocode.SavingManager.SavingState;

@RunWith(RobolectricTestRunner.class)
public class CopyExifWorkerTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /** A small JPEG made with ImageIO; Artist and Copyright in IFD0, and the given EXIF-directory extras. */
    private File jpeg(String name, String artist, String copyright, boolean extras) throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", image);
        TiffOutputSet set = new TiffOutputSet();
        set.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_ARTIST, artist);
        set.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_COPYRIGHT, copyright);
        if (extras) {
            set.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, (short) 16);
            set.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_MAKER_NOTE, new byte[]{1, 2, 3, 4});
            set.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_LENS_MODEL, "Lens 50");
        }
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            new ExifRewriter().updateExifMetadataLossless(image.toByteArray(), out, set);
        }
        return file;
    }

    private Photo photo(Uri uri, File file) {
        Photo photo = new Photo(context.getContentResolver(), uri, file);
        photo.loadExif();
        return photo;
    }

    private Photo photo(File file) {
        return photo(Uri.fromFile(file), file);
    }

    /** The tag table the dialog loads from its asset. */
    private List<TagDirectory> tagDirectories() throws Exception {
        // Gson fills TagDirectory objects from the asset, and the reader is closed by
        // try-with-resources.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("tf.json"))) {
            return new Gson().fromJson(reader, new TypeToken<List<TagDirectory>>() {}.getType());
        }
    }

    private static List<String> labels(CopyExifManager model) {
        List<String> labels = new ArrayList<>();
        for (TagItem item : model.getTagItems()) labels.add(item.getLabel());
        return labels;
    }

    /**
     * Keeps the last state reported per index and the successful list. successful stays null until
     * onSavingFinished, which the loop in copy waits for.
     */
    private static class Reports implements SavingListener {
        final Map<Integer, SavingState> updates = new HashMap<>();
        List<SavingItem> successful;

        @Override public void onSavingStarted() {}
        @Override public void onItemStarted(int index, SavingItem item) {}
        @Override public void onItemUpdated(int index, SavingItem item) { updates.put(index, item.getState()); }
        @Override public void onItemRecoverable(int index, SavingItem item) {}
        @Override public void onSavingFinished(List<SavingItem> s, List<SavingItem> f, List<SavingItem> r) { successful = s; }
        @Override public Boolean onWriteRequested(Uri uri) { return null; }
    }

    /** Copies the model's tags from the source into the targets, as the dialog's Done does, and waits for the end. */
    private Reports copy(Photo source, CopyExifManager model, List<SavingItem> targets) throws Exception {
        Map<SavingItem, List<TagItem>> targetPhotos = new LinkedHashMap<>();
        // Every target gets the same item list from the model, so the checks set on those items
        // apply to all targets alike.
        for (SavingItem target : targets) targetPhotos.put(target, model.getTagItems());
        // The worker posts its callbacks through a main-looper handler, so the loop below must
        // idle the looper or onSavingFinished would never arrive.
        CopyExifWorker worker = new CopyExifWorker(context, new Handler(Looper.getMainLooper()), source, new HashMap<>());
        Reports reports = new Reports();
        worker.prepare(targetPhotos, reports);
        // Waits up to 1000 rounds of 10 ms, about ten seconds. On timeout successful stays null
        // and the caller's assertions fail instead of hanging.
        for (int i = 0; i < 1000 && reports.successful == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reports;
    }

    /**
     * Reopens the file so the value shows what the worker wrote, not what a Photo loaded earlier
     * holds.
     */
    private static String tag(File file, org.apache.commons.imaging.formats.tiff.taginfos.TagInfo tag) {
        Photo photo = new Photo(ApplicationProvider.getApplicationContext().getContentResolver(), Uri.fromFile(file), file);
        photo.loadExif();
        return photo.getStringValue(tag);
    }

    @Test
    public void copiesTheCheckedTagsIntoTwoTargetsAndLeavesTheUncheckedOnes() throws Exception {
        Photo source = photo(jpeg("src.jpg", "Source artist", "Source copyright", false));
        File a = jpeg("a.jpg", "A artist", "A copyright", false), b = jpeg("b.jpg", "B artist", "B copyright", false);
        CopyExifManager model = new CopyExifManager();
        model.loadPhoto(source, tagDirectories());
        model.addPhotos(List.of(photo(a), photo(b)));
        for (TagItem item : model.getTagItems()) item.setChecked(!item.getLabel().equals("Copyright"));
        List<SavingItem> targets = new ArrayList<>();
        // Relies on addPhotos leaving both added photos selected.
        for (Photo target : model.getSelectedPhotos()) targets.add(new SavingItem(target, SavingState.PENDING));

        Reports reports = copy(source, model, targets);

        // Both items are reported successful, in the order they were given.
        assertEquals(targets, reports.successful);
        assertEquals("Source artist", tag(a, TiffTagConstants.TIFF_TAG_ARTIST));
        assertEquals("Source artist", tag(b, TiffTagConstants.TIFF_TAG_ARTIST));
        assertEquals("A copyright", tag(a, TiffTagConstants.TIFF_TAG_COPYRIGHT));
        assertEquals("B copyright", tag(b, TiffTagConstants.TIFF_TAG_COPYRIGHT));
    }

    @Test
    public void tagsFlaggedUnsafeOrProtectedAreNotOffered() throws Exception {
        CopyExifManager model = new CopyExifManager();
        model.loadPhoto(photo(jpeg("src.jpg", "Source artist", "Source copyright", true)), tagDirectories());

        List<String> labels = labels(model);
        // Directory headers such as IFD0 and Exif IFD appear among the labels next to tag names.
        // The full list becomes the failure message.
        assertTrue(labels.toString(), labels.containsAll(List.of("IFD0", "Artist", "Copyright", "Exif IFD", "LensModel")));
        // ExifImageWidth and MakerNote are in the source photo but flagged in the table, so they
        // are left out.
        assertFalse(labels.contains("ExifImageWidth"));
        assertFalse(labels.contains("MakerNote"));
        // The pointer to the EXIF directory is not in the table, so it is not offered either.
        assertFalse(labels.contains("ExifOffset"));
    }

    @Test
    public void aTargetThatCannotBeWrittenIsReportedFailed() throws Exception {
        Photo source = photo(jpeg("src.jpg", "Source artist", "Source copyright", false));
        File a = jpeg("a.jpg", "A artist", "A copyright", false), b = jpeg("b.jpg", "B artist", "B copyright", false);
        // Readable through the resolver, but no provider can open it for writing.
        Uri readOnlyUri = Uri.parse("content://test.readonly/b.jpg");
        // The shadow resolver serves b.jpg's bytes for reads of this URI; nothing is registered
        // for writing to it.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(readOnlyUri, () -> {
            try {
                return new FileInputStream(b);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        CopyExifManager model = new CopyExifManager();
        model.loadPhoto(source, tagDirectories());
        // This photo has no file and is reached only through its URI. It comes first, so the
        // failure can be seen not to stop the writable target after it.
        model.addPhotos(List.of(photo(readOnlyUri, null), photo(a)));
        SavingItem readOnly = new SavingItem(model.getSelectedPhotos().get(0), SavingState.PENDING);
        SavingItem writable = new SavingItem(model.getSelectedPhotos().get(1), SavingState.PENDING);

        Reports reports = copy(source, model, List.of(readOnly, writable));

        // Index 0 is the read-only item; it is reported FAILED and left out of successful.
        assertEquals(SavingState.FAILED, reports.updates.get(0));
        assertEquals(List.of(writable), reports.successful);
        // b.jpg keeps its own artist, while a.jpg receives the source's.
        assertEquals("B artist", tag(b, TiffTagConstants.TIFF_TAG_ARTIST));
        assertEquals("Source artist", tag(a, TiffTagConstants.TIFF_TAG_ARTIST));
    }
}
