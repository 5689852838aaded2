/*
 * Shared helpers for the Robolectric tests in this package. They grant media permissions, write
 * small JPEGs with EXIF into the app's files directory, read them back through Photo, and open
 * ExifViewerActivity with share intents. They also drive its toolbar menu and find a value row by
 * tag. open depends on waitFor and row: it blocks until the Model row exists, so every photo
 * opened must carry a Model tag, as jpeg's always do. Everything runs on the one main looper that
 * the helpers idle by hand.
 */
package net.garnovan.android.photoexifeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.exif.Photo;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;

/** Photos made in the test, and the viewer opened on them as another app's share would. */
final class ViewerTests {
    private ViewerTests() {
    }

    /**
     * The permissions are granted on the shadowed application, so they hold for every activity
     * opened later in the same test.
     */
    static void grantPermissions() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION,
                Manifest.permission.MANAGE_MEDIA);
    }

    /** A small JPEG with a camera model and a capture time. */
    static File jpeg(String name, String model, String dateTime) throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // ImageIO writes a black 32 by 24 JPEG without EXIF; the rewriter then inserts Model and
        // DateTime into IFD0 without re-encoding the image.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", plain);
        TiffOutputSet exif = new TiffOutputSet();
        exif.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_MODEL, model);
        exif.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_DATE_TIME, dateTime);
        // A name reused within a test overwrites the earlier file.
        File file = new File(ApplicationProvider.getApplicationContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            new ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), out, exif);
        }
        return file;
    }

    static Photo read(File file) {
        // Loads the EXIF eagerly, so the getters on the returned Photo work at once.
        Photo photo = new Photo(ApplicationProvider.getApplicationContext().getContentResolver(), Uri.fromFile(file), file);
        photo.loadExif();
        return photo;
    }

    /**
     * Polls at most 500 times, idling the looper and sleeping 10 ms each round, about five seconds
     * in all. A final idle and assertion fail the test if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the viewer on the files and waits until its rows are built. */
    static ExifViewerActivity open(File... files) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ExifViewerActivity.class).setType("image/jpeg");
        // One file goes as ACTION_SEND with a single stream. Any other count, zero included, goes
        // as ACTION_SEND_MULTIPLE with a URI list.
        if (files.length == 1) {
            intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[0]));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) uris.add(Uri.fromFile(file));
            intent.setAction(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // setup drives the activity through create, start and resume. The rows appear later, hence
        // the wait on the Model row.
        ActivityController<ExifViewerActivity> controller = Robolectric.buildActivity(ExifViewerActivity.class, intent).setup();
        waitFor(() -> row(controller.get(), TiffTagConstants.TIFF_TAG_MODEL) != null);
        return controller.get();
    }

    static Toolbar toolbar(ExifViewerActivity activity) {
        return activity.findViewById(R.id.exif_viewer_toolbar);
    }

    static void menu(ExifViewerActivity activity, int id) {
        toolbar(activity).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditableExifValueView row(ExifViewerActivity activity, TagInfo tag) {
        return find(activity.findViewById(android.R.id.content), tag);
    }

    private static EditableExifValueView find(View view, TagInfo tag) {
        // Tags are matched by identity of the TagInfo constant, not by equals, so callers must
        // pass the same constant the row holds.
        if (view instanceof EditableExifValueView && ((EditableExifValueView) view).getTagInfo() == tag) {
            return (EditableExifValueView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditableExifValueView found = find(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }
}
