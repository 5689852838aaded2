/*
 * Builds the tag edit rows directly in a bare AppCompatActivity and checks how they display and
 * edit values. The rows covered are a generic row created from XML-style attributes, the
 * capture-time row that rewrites a date inside the file name, and the exposure-time row that shows
 * fractions. Each check reads child views by ID, so it depends on the layouts those rows inflate.
 */
package net.garnovan.android.photoexifeditor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.TagEditViews.CapturedTimeEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.ExposureTimeEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.TagCustomEditGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagEditViewsTest {
    /**
     * The activity serves only as the context and theme the rows are inflated with.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void aRowFromXmlTakesItsTitleAndValueAndReportsEditing() {
        TagCustomEditGroupView row = new TagCustomEditGroupView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Warning")
                .addAttribute(R.attr.defaultValue, " none ")
                .build());
        assertEquals("Warning", ((TextView) row.findViewById(R.id.exif_viewer_title_text_view)).getText().toString());
        assertEquals("none", row.getValue());

        List<String> events = new ArrayList<>();
        row.setEditingEventListener(new EditingEventListener() {
            public void onEditCancelled(EditableExifValueView view) { events.add("cancelled"); }
            public void onEditConfirmed(EditableExifValueView view) { events.add("confirmed"); }
            // The listener itself switches the row into edit mode, so the OK and cancel buttons
            // then act on a row that is editing.
            public void onEditStarted(EditableExifValueView view) { events.add("started"); view.setEditMode(true); }
        });
        row.performClick();
        row.findViewById(R.id.exif_viewer_edit_ok_button).performClick();
        // After setEditable(false) the cancel click reports nothing, so only started and confirmed
        // are recorded.
        row.setEditable(false);
        row.findViewById(R.id.exif_viewer_edit_cancel_button).performClick();
        assertEquals(List.of("started", "confirmed"), events);
        row.setValueText("other");
        // A value that differs from the default counts as changed.
        assertTrue(row.isChanged());
    }

    @Test
    public void aNewCaptureTimeRenamesTheDateInTheFileName() {
        // The name's 20200101_120000 matches the default capture time, so the new time maps field
        // by field: 2021:02:03 04:05:06 becomes 20210203_040506.
        CapturedTimeEditView row = new CapturedTimeEditView(activity, "IMG_20200101_120000.jpg");
        row.setDefaultValueText("2020:01:01 12:00:00");
        row.setValueText("2021:02:03 04:05:06");
        assertEquals("IMG_20210203_040506.jpg", row.getNewDatetimeFilename());
        assertEquals(View.VISIBLE, row.findViewById(R.id.exif_viewer_edit_captured_time_change_filename_group).getVisibility());

        // A name without that date pattern yields null and hides the rename option.
        CapturedTimeEditView plain = new CapturedTimeEditView(activity, "holiday.jpg");
        plain.setValueText("2021:02:03 04:05:06");
        assertNull(plain.getNewDatetimeFilename());
        assertEquals(View.GONE, plain.findViewById(R.id.exif_viewer_edit_captured_time_change_filename_group).getVisibility());
    }

    @Test
    public void anExposureTimeShowsAsAReducedFractionOrInSeconds() {
        ExposureTimeEditView row = new ExposureTimeEditView(activity);
        // 0.004 s equals 1/250, shown as the fraction followed by four decimals in brackets.
        // Setting the default does not mark the row changed.
        row.setDefaultValue("0.004");
        assertEquals("1/250 s (0.0040 s)", ((TextView) row.findViewById(R.id.exif_viewer_value_text_view)).getText().toString());
        assertEquals("250", ((EditText) row.findViewById(R.id.exif_viewer_edit_exposure_time_denominator_field)).getText().toString());
        assertFalse(row.isChanged());

        // 4/2 is 2 s, shown in seconds alone as "2.0 s", with value "2.0". That differs from the
        // 0.004 default, so the row is now changed.
        row.setFractionSafely(4, 2);
        assertEquals("2.0 s", ((TextView) row.findViewById(R.id.exif_viewer_value_text_view)).getText().toString());
        assertEquals("2.0", row.getValue());
        assertTrue(row.isChanged());
    }
}
