/*
 * Shows CapturedTimeDialog for a dated JPEG without GPS in a plain AppCompatActivity and changes
 * its pickers. It then checks the toolbar subtitle, the photo's date after Save, and the names of
 * the changed tags passed to the listener.
 */
package app.exif.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.garnovan.android.photoexifeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.exif.Photo;

@RunWith(RobolectricTestRunner.class)
public class CapturedTimeDialogTest {

    @Test
    public void theChosenDateAndTimeBecomeThePhotosCaptureTime() throws Exception {
        Photo photo = TestPhotos.jpeg("time.jpg", "2021:01:01 01:02:03", null, null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CapturedTimeDialog dialog = CapturedTimeDialog.newInstance(photo);
        List<String> changed = new ArrayList<>();
        dialog.setListener(changed::add);
        dialog.show(activity.getSupportFragmentManager(), "time");
        shadowOf(Looper.getMainLooper()).idle();

        ((DatePicker) dialog.requireView().findViewById(R.id.captured_time_date)).updateDate(2022, 2, 4);
        // DatePicker months start at 0, so the month 2 set above shows as 03. Setting a
        // NumberPicker in code does not call its listener, so changes below go through the
        // listener the shadow exposes; 1 and 3 are the old hour and second.
        NumberPicker hour = dialog.requireView().findViewById(R.id.captured_time_hour);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 1, 15);
        NumberPicker second = dialog.requireView().findViewById(R.id.captured_time_second);
        shadowOf(second).getOnValueChangeListener().onValueChange(second, 3, 59);
        Toolbar toolbar = dialog.requireView().findViewById(R.id.fragment_dialog_captured_time_toolbar);
        // The minute 02 was not touched and keeps its old value.
        assertEquals("2022:03:04 15:02:59", toolbar.getSubtitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2022:03:04 15:02:59", photo.getDateTime());
        // Only DateTime changed, and it is reported once.
        assertEquals(List.of("DateTime"), changed);
    }
}
