/*
 * Checks what the application does at start and how its share-receiving activities feed the HEIF
 * converter. One test writes saved places in an old preference format and reruns onCreate to see
 * them moved into a string set. The others build a receiver activity from a share intent, take the
 * intent it starts and build HeifActivity from that, then find its add-files dialog. In the JPEG
 * case the dialog's conversion is started, awaited, and each output read back and decoded.
 */
package net.garnovan.android.photoexifeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.convert.ConversionQueue;
import app.exif.MetadataSet;
import app.exif.TagNames;
import app.util3.PrefStore;
import net.garnovan.android.heifconverter.HeifActivity;
import net.garnovan.android.heifconverter.HeifAvifToImageReceiverActivity;
import net.garnovan.android.heifconverter.ImageToHeifAvifReceiverActivity;
import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;
import net.garnovan.android.libheif.HeifNative;
import net.garnovan.android.libheif.HeifSize;
import model.ConvertFunction;
import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * Robolectric creates the application before each test; this field is that instance, cast to
     * MainApplication.
     */
    private final MainApplication app = ApplicationProvider.getApplicationContext();

    @Test
    public void startsWithTagLabelsAndMovesSavedPlacesOfTheOldFormat() {
        // Start-up has already filled TagNames before a test runs, so the model tag's label comes
        // from the app's own string.
        assertEquals(app.getString(R.string.tag_model), TagNames.getInstance().getLabel(
                org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants.TIFF_TAG_MODEL));

        // Places saved by an older version: "####" between places, "###" between their fields.
        PrefStore.putString(app, "Pref.SavedGps", "48.8584###2.2945###Eiffel Tower####40.6892###-74.0445");
        // Start-up ran before this preference existed, so onCreate is called again to make it
        // migrate the stored string.
        app.onCreate();

        List<String> places = new ArrayList<>();
        // Each place becomes "latitude,longitude,name". The second place has no third field, so
        // its name is empty and its string ends in a comma.
        for (MetadataSet place : app.getSavedGpsList()) {
            places.add(place.getLatitude() + "," + place.getLongitude() + "," + place.getName());
        }
        // Sorted so the comparison does not depend on the order the list comes back in.
        places.sort(null);
        assertEquals(List.of("40.6892,-74.0445,", "48.8584,2.2945,Eiffel Tower"), places);
        // Migration deletes the old key and writes one set entry per place, two here.
        assertFalse(PrefStore.contains(app, "Pref.SavedGps"));
        assertEquals(2, PrefStore.getStringSet(app, "Pref.SavedGpsNew").size());
    }

    @Test
    public void sharedHeifFilesOpenTheConverterWithThemPicked() {
        // Granted before the activities start, so they run as if media and notification access
        // were already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        Uri shared = Uri.parse("content://media/external/images/media/7");
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/heic").putExtra(Intent.EXTRA_STREAM, shared);
        HeifAvifToImageReceiverActivity receiver = Robolectric.buildActivity(HeifAvifToImageReceiverActivity.class, share).setup().get();
        // The receiver hands the shared stream on to the converter and finishes itself straight
        // away.
        Intent next = shadowOf(receiver).getNextStartedActivity();
        assertTrue(receiver.isFinishing());
        assertEquals(HeifActivity.class.getName(), next.getComponent().getClassName());

        HeifActivity converter = Robolectric.buildActivity(HeifActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Started with the forwarded intent, the converter opens the add-files dialog for the
        // shared file.
        AddFilesDialog dialog = (AddFilesDialog) converter.getSupportFragmentManager().findFragmentByTag(AddFilesDialog.class.getName());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void sharedJpegsAreConvertedToHeifOfTheirSizes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        ArrayList<Uri> shared = new ArrayList<>();
        // Two black JPEGs, 64×30 and 40×30, shared by file URI; the different widths tie each
        // output to its source.
        for (int width : new int[] {64, 40}) {
            File jpeg = new File(app.getCacheDir(), width + ".jpg");
            ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            shared.add(Uri.fromFile(jpeg));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        ImageToHeifAvifReceiverActivity receiver = Robolectric.buildActivity(ImageToHeifAvifReceiverActivity.class, share).setup().get();
        Intent next = shadowOf(receiver).getNextStartedActivity();
        // The forwarded intent names the JPEG-to-HEIF function by its code under
        // "Key.FunctionInt".
        assertEquals(ConvertFunction.IMAGE_HEIF.getCode(), next.getIntExtra("Key.FunctionInt", 0));

        HeifActivity converter = Robolectric.buildActivity(HeifActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddFilesDialog dialog = (AddFilesDialog) converter.getSupportFragmentManager().findFragmentByTag(AddFilesDialog.class.getName());
        // Items load off the main thread, so the test waits for both and presses Start. It then
        // waits for the dialog to close and joins the queue's current conversion for up to 60,000
        // ms.
        ViewerTests.waitFor(() -> dialog.getItems().size() == 2);
        ((Toolbar) dialog.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionStart, 0);
        ViewerTests.waitFor(() -> !dialog.isAdded());
        ConversionQueue.INSTANCE.getCurrent().join(60_000);

        for (MediaItem item : dialog.getItems()) {
            byte[] out;
            try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(item.getDstUriString()))) {
                out = in.readAllBytes();
            }
            // Bytes 4 to 11 of a HEIF file hold the "ftyp" box type and the "heic" brand, so this
            // confirms the output is HEIF before decoding it.
            assertEquals("ftypheic", new String(out, 4, 8));
            HeifSize size = new HeifSize();
            HeifNative.decodeHeifBytes2RGBA(app, size, out);
            BufferedImage input = ImageIO.read(new File(app.getCacheDir(), item.getSrcName()));
            // The decoded size must equal the source's, for example "64x30" for the first file.
            assertEquals(input.getWidth() + "x" + input.getHeight(), size.width + "x" + size.height);
        }
    }
}
