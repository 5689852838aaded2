/*
 * Robolectric tests for LocationPickerDialog over a bare AppCompatActivity, using a generated JPEG
 * with no GPS position. showPicker builds the photo and dialog afresh and routes every callback
 * value into changed. Each test drives either the toolbar's search box or touches on the map, then
 * invokes the save item last, because the assertions read the result back from the same Photo and
 * from changed. twist and twoFingers build the raw two-pointer MotionEvents.
 */
package app.exif.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import net.garnovan.android.photoexifeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.exif.Photo;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerDialogTest {
    private Photo photo;
    private LocationPickerDialog dialog;
    /**
     * Holds each value the dialog reports, in call order; tests compare the whole list, so an
     * extra report fails them.
     */
    private final List<String> changed = new ArrayList<>();

    @Before
    public void showPicker() throws Exception {
        photo = TestPhotos.jpeg("place.jpg", "2021:01:01 01:02:03", null, null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = LocationPickerDialog.newInstance(photo);
        dialog.setCallback(changed::add);
        dialog.show(activity.getSupportFragmentManager(), "picker");
        // show only queues a fragment transaction; idling the main looper commits it, so
        // requireView works.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text and waits until the result list holds the given number of results. */
    private ListView search(String text, int expectedResults) throws Exception {
        Toolbar toolbar = dialog.requireView().findViewById(R.id.exif_viewer_map_dialog_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        ListView results = dialog.requireView().findViewById(R.id.exif_viewer_map_search_result);
        // The search starts 700 ms after the last keystroke, on its own thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Up to 250 × 20 ms, about 5 s: the sleep lets the search thread finish and the idle
        // delivers its posted results to the adapter; the loop stops early once the count matches.
        for (int i = 0; i < 250 && results.getAdapter().getCount() != expectedResults; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expectedResults, results.getAdapter().getCount());
        return results;
    }

    private void save() {
        Toolbar toolbar = dialog.requireView().findViewById(R.id.exif_viewer_map_dialog_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLongPressedCoordinateResultIsSavedAsThePhotosPosition() throws Exception {
        ListView results = search("48.8584, 2.2945", 1);
        // Called directly with no row view and id 0, so only position 0 reaches the dialog.
        results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        save();

        assertTrue(photo.hasLocation());
        assertEquals(48.8584, photo.getLatitude(), 1e-9);
        assertEquals(2.2945, photo.getLongitude(), 1e-9);
        // Both coordinates changed, yet the callback received a single entry.
        assertEquals(List.of("GPSLatitude"), changed);
    }

    @Test
    public void aTapPlacesTheMarkerAndTurningTheMapSetsTheDirection() {
        // The stand-in map's own view, so that the touches reach it unsplit.
        View map = dialog.getChildFragmentManager().findFragmentById(R.id.map).requireView();
        float x = map.getWidth() / 2f + 40;
        float y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at one point 50 ms apart, with no move between them, make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Two fingers, the second one circling a quarter turn clockwise around the first.
        twist(map, 50, 0, 0, 50);
        save();

        assertTrue(photo.hasLocation());
        // At zoom 0 the world is 256 pixels wide, so 40 pixels east of 0,0 is 56.25 degrees east.
        assertEquals(0, photo.getLatitude(), 1e-6);
        // 40 / 256 × 360 = 56.25; latitude stays 0 because the tap lay on the vertical centre
        // line.
        assertEquals(56.25, photo.getLongitude(), 1e-6);
        assertEquals(270, photo.getDirection(), 1e-3);
    }

    @Test
    public void aSearchThatFindsNothingLeavesTheResultListEmpty() throws Exception {
        // Leaves one result in the list, so the next search must empty it rather than merely never
        // fill it.
        search("10,20", 1);
        ListView results = search("nowhere at all", 0);
        assertEquals(View.VISIBLE, results.getVisibility());
    }

    /** A two-finger turn around the view's centre, the second finger moving from x1, y1 to x2, y2. */
    public static void twist(View view, float x1, float y1, float x2, float y2) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // Pointer index 1 is shifted into the action's index bits, marking the second finger as
        // the one going down.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, x1, y1));
        // This move repeats the starting point, so the only change between moves is the second
        // finger going from x1, y1 to x2, y2.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, cx, cy, x1, y1));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, cx, cy, x2, y2));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, x2, y2));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx, cy, 0));
    }

    /** The first finger at cx, cy and the second dx, dy from it. */
    private static MotionEvent twoFingers(long t, int action, float cx, float cy, float dx, float dy) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = cx;
        at[0].y = cy;
        at[1].x = cx + dx;
        at[1].y = cy + dy;
        // Pointer count 2, no meta or button state, precision 1 on both axes, and device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
