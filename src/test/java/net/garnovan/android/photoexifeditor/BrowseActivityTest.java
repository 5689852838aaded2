/*
 * Drives BrowseActivity under Robolectric against real JPEG files written to the shadowed primary
 * storage. A test first writes the photos, then launches the activity, then measures and lays out
 * its list by hand so the rows exist as child views. It then clicks rows, toolbar items or back,
 * and reads titles, checkboxes and toolbar state. AsyncTask work runs inline on the calling
 * thread, so settle() only has to advance the main looper for posted UI updates. makePhotos() must
 * run before launch(), because the browser lists what is on disk when it loads; restoreExecutor()
 * undoes the executor override afterwards.
 */
package net.garnovan.android.photoexifeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.appbar.MaterialToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.exif.PhotoUpdate;
import app.exif.map.SortDialog;
import app.util3.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {
    /**
     * The primary external storage directory. Every test folder and photo is created under it, and
     * it is set once per test in makePhotos().
     */
    private File root;
    /**
     * Both are set only by launch() and stay null until then, so every view helper below needs
     * launch() to have run first.
     */
    private ActivityController<BrowseActivity> controller;
    private BrowseActivity activity;

    /** Photos in two folders of the primary storage volume, which is what the browser lists. */
    @Before
    public void makePhotos() throws Exception {
        // Marks the volume as mounted before its directory is fetched and written to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs AsyncTask work directly on the calling thread, so folder and photo loading
        // completes during the same looper idle that settle() performs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = Environment.getExternalStorageDirectory();
        // Written out of name order (b, a, c), so a listing in write order would not match the
        // sorted a, b, c that the tests expect.
        jpeg("Camera/b.jpg");
        jpeg("Camera/a.jpg");
        jpeg("Camera/c.jpg");
        jpeg("Trips/beach.jpg");
        // Grants the media permissions before launch, so the activity starts with them already
        // held.
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.MANAGE_MEDIA);
    }

    @After
    public void restoreExecutor() {
        // Clears the inline executor so the override does not carry over into later tests in the
        // same process.
        ShadowPausedAsyncTask.reset();
    }

    private void jpeg(String path) throws Exception {
        File file = new File(root, path);
        // Creates the folder first, because ImageIO.write cannot create missing parent
        // directories.
        file.getParentFile().mkdirs();
        // The pixel content does not matter to these tests; the file only has to be a readable 8×8
        // JPEG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private void launch() {
        // setup() takes the activity through create, start and resume, so its first load has
        // already begun before settle() runs.
        controller = Robolectric.buildActivity(BrowseActivity.class).setup();
        activity = controller.get();
        settle();
    }

    private void settle() {
        // Runs the main-looper tasks due within the next 100 ms. This covers posted adapter
        // updates, but anything delayed longer would still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.list_image_item);
        // Robolectric performs no real layout pass, so the list is measured and laid out by hand
        // at 480×4000 px. The tall height lets all rows of these small folders be bound as
        // children, which rows(), open() and checks() depend on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The titles of the rows the list shows. */
    private List<String> rows() {
        RecyclerView list = list();
        List<String> titles = new ArrayList<>();
        // Child order equals on-screen order, because the list was just laid out from the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.adapter_photo_title)).getText().toString());
        }
        return titles;
    }

    private void open(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches the exact title text. The first match is clicked, so with duplicate titles
            // the upper row would open.
            if (title.equals(((TextView) row.findViewById(R.id.adapter_photo_title)).getText().toString())) {
                row.performClick();
                settle();
                return;
            }
        }
        // Fails loudly instead of doing nothing when no row has that title.
        throw new AssertionError(title + " not listed");
    }

    private List<Boolean> checks() {
        RecyclerView list = list();
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            checked.add(((CompoundButton) list.getChildAt(i).findViewById(R.id.adapter_photo_checkbox)).isChecked());
        }
        return checked;
    }

    private MaterialToolbar toolbar() {
        return activity.findViewById(R.id.browse_toolbar);
    }

    private void menu(int id) {
        // Invokes the item's action directly through the menu, without opening an overflow popup;
        // flag 0 requests no extra behaviour.
        toolbar().getMenu().performIdentifierAction(id, 0);
        settle();
    }

    @Test
    public void listsTheFoldersAndOpensOneToListItsPhotos() {
        launch();
        // The root level lists folders rather than photos, in name order.
        assertEquals(List.of("Camera", "Trips"), rows());

        open("Trips");

        assertEquals(List.of("beach.jpg"), rows());
        assertEquals("Trips", toolbar().getSubtitle().toString());
        // Select becomes available once a folder that holds photos is open.
        assertTrue(toolbar().getMenu().findItem(R.id.action_select).isVisible());
    }

    @Test
    public void sortingByNameDescendingReversesThePhotosAndIsKept() {
        launch();
        open("Camera");
        assertEquals(List.of("a.jpg", "b.jpg", "c.jpg"), rows());

        menu(R.id.action_sort);
        // The dialog is looked up by its class name as the fragment tag.
        SortDialog sort = (SortDialog) activity.getSupportFragmentManager().findFragmentByTag(SortDialog.class.getName());
        AlertDialog dialog = (AlertDialog) sort.getDialog();
        // Position 1 is the second choice in the sort list; the test expects it to reverse the
        // name order and to close the dialog.
        dialog.getListView().performItemClick(null, 1, 1);
        settle();

        assertEquals(List.of("c.jpg", "b.jpg", "a.jpg"), rows());
        assertFalse(dialog.isShowing());
        // The picked position is stored under Pref.Sort; the 0 is only the fallback when the key
        // is absent.
        assertEquals(1, PrefStore.getInt(activity, "Pref.Sort", 0));
    }

    @Test
    public void editingTwoSelectedPhotosOpensTheViewerWithBoth() {
        launch();
        open("Camera");
        RecyclerView list = list();
        // In ascending order rows 0 and 2 are a.jpg and c.jpg. The click goes to the checkbox
        // wrapper rather than to the checkbox itself.
        list.getChildAt(0).findViewById(R.id.adapter_photo_checkbox_wrapper).performClick();
        list.getChildAt(2).findViewById(R.id.adapter_photo_checkbox_wrapper).performClick();
        assertTrue(toolbar().getMenu().findItem(R.id.action_edit).isVisible());

        menu(R.id.action_edit);

        // getNextStartedActivity consumes the recorded intent, so a second call would return a
        // later one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExifViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        List<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        // The URIs arrive in list order, a before c, as file URIs under the storage root.
        assertEquals(List.of(Uri.fromFile(new File(root, "Camera/a.jpg")), Uri.fromFile(new File(root, "Camera/c.jpg"))), uris);
    }

    @Test
    public void anEmptyFolderShowsNoRowsAndHidesSelectAndEdit() {
        // Created before launch, so it appears among the folders on the first load.
        new File(root, "Empty").mkdirs();
        launch();
        assertEquals(List.of("Camera", "Empty", "Trips"), rows());

        open("Empty");

        // No rows means there is nothing to select or edit, so both menu items stay hidden.
        assertEquals(List.of(), rows());
        assertEquals("Empty", toolbar().getSubtitle().toString());
        assertFalse(toolbar().getMenu().findItem(R.id.action_select).isVisible());
        assertFalse(toolbar().getMenu().findItem(R.id.action_edit).isVisible());
    }

    @Test
    public void aNameChangedInTheViewerIsShownInItsSortedPlace() {
        launch();
        open("Camera");
        open("a.jpg");
        // Opening a single photo starts the viewer for a result, which lets the test feed a result
        // back below.
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(root, "Camera/a.jpg")), viewer.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // The viewer renamed the file and returns the store update.
        File renamed = new File(root, "Camera/z.jpg");
        // The file is renamed on disk first, so it matches the update that the viewer would send
        // back.
        assertTrue(new File(root, "Camera/a.jpg").renameTo(renamed));
        // The update array goes under Extra.PhotoStoreUpdate. Its one entry carries the new URI
        // string, path and display name, with the other fields null or false.
        Intent result = new Intent().putExtra("Extra.PhotoStoreUpdate", new PhotoUpdate[]{
                new PhotoUpdate(Uri.fromFile(renamed).toString(), renamed.getPath(), "z.jpg", null, null, false, null, null)});
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, result);
        settle();

        // z.jpg now sorts last, which shows the list was re-sorted rather than patched in place.
        assertEquals(List.of("b.jpg", "c.jpg", "z.jpg"), rows());
        // Nothing is selected after returning from the viewer, so Edit stays hidden.
        assertFalse(toolbar().getMenu().findItem(R.id.action_edit).isVisible());
    }

    @Test
    public void selectAllSelectsEveryPhotoAndASecondPressClearsThem() {
        launch();
        open("Camera");

        // The first press ticks every row, and the second press further down clears them all.
        menu(R.id.action_select);
        assertEquals(List.of(true, true, true), checks());
        assertTrue(toolbar().getMenu().findItem(R.id.action_edit).isVisible());

        menu(R.id.action_select);
        assertEquals(List.of(false, false, false), checks());
        assertFalse(toolbar().getMenu().findItem(R.id.action_edit).isVisible());
    }

    @Test
    public void backLeavesTheFolderFirstAndThenTheScreen() {
        launch();
        open("Trips");

        // The first back returns to the folder list and leaves the screen open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(List.of("Camera", "Trips"), rows());
        assertFalse(activity.isFinishing());

        // A second back at the root finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
