package net.garnovan.android.photoexifeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.exif.MetadataSet;
import app.exif.TagNames;
import app.util3.PrefStore;
import net.garnovan.android.heifconverter.HeifActivity;
import net.garnovan.android.heifconverter.HeifAvifToImageReceiverActivity;
import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private final MainApplication app = ApplicationProvider.getApplicationContext();

    @Test
    public void startsWithTagLabelsAndMovesSavedPlacesOfTheOldFormat() {
        assertEquals(app.getString(R.string.tag_model), TagNames.getInstance().getLabel(
                org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants.TIFF_TAG_MODEL));

        // Places saved by an older version: "####" between places, "###" between their fields.
        PrefStore.putString(app, "Pref.SavedGps", "48.8584###2.2945###Eiffel Tower####40.6892###-74.0445");
        app.onCreate();

        List<String> places = new ArrayList<>();
        for (MetadataSet place : app.getSavedGpsList()) {
            places.add(place.getLatitude() + "," + place.getLongitude() + "," + place.getName());
        }
        places.sort(null);
        assertEquals(List.of("40.6892,-74.0445,", "48.8584,2.2945,Eiffel Tower"), places);
        assertFalse(PrefStore.contains(app, "Pref.SavedGps"));
        assertEquals(2, PrefStore.getStringSet(app, "Pref.SavedGpsNew").size());
    }

    @Test
    public void sharedHeifFilesOpenTheConverterWithThemPicked() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        Uri shared = Uri.parse("content://media/external/images/media/7");
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/heic").putExtra(Intent.EXTRA_STREAM, shared);
        HeifAvifToImageReceiverActivity receiver = Robolectric.buildActivity(HeifAvifToImageReceiverActivity.class, share).setup().get();
        Intent next = shadowOf(receiver).getNextStartedActivity();
        assertTrue(receiver.isFinishing());
        assertEquals(HeifActivity.class.getName(), next.getComponent().getClassName());

        HeifActivity converter = Robolectric.buildActivity(HeifActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddFilesDialog dialog = (AddFilesDialog) converter.getSupportFragmentManager().findFragmentByTag(AddFilesDialog.class.getName());
        assertTrue(dialog.isAdded());
    }
}
