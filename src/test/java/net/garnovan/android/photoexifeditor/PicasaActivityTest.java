/*
 * Runs PicasaActivity under Robolectric against an AlbumServer serving a temporary folder with two
 * albums, Garden and Holiday, each holding one.jpg and two.jpg. Before each test the images are
 * written, the server started and its base URL stored in the Pref.PicasaApiUrl preference, and
 * only then is the activity built. Tests read titles from the RecyclerView after laying it out by
 * hand, click rows to go from albums to photos to the viewer, and check back navigation, the
 * open-in intent, the network error dialog for a missing file, and that a download ending after
 * the user has left shows nothing.
 */
package net.garnovan.android.photoexifeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.squareup.picasso.PicassoProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import app.picasa.AlbumServer;
import app.util3.PrefStore;

/** The Picasa screens against the local album server: two albums of two photos each. */
@RunWith(RobolectricTestRunner.class)
public class PicasaActivityTest {
    /**
     * The folder and every image in it are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AlbumServer server;
    private PicasaActivity activity;

    @Before
    public void start() throws Exception {
        for (String album : new String[] {"Garden", "Holiday"}) {
            for (String photo : new String[] {"one.jpg", "two.jpg"}) {
                File dir = new File(folder.getRoot(), album);
                dir.mkdirs();
                // Small 8x6 images, only enough for the server to list and send.
                ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, photo));
            }
        }
        server = new AlbumServer(folder.getRoot(), 0);
        // Android installs the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Written before the activity is built, so the screen talks to this test's server.
        PrefStore.putString(ApplicationProvider.getApplicationContext(), "Pref.PicasaApiUrl", server.getBaseUrl());
        activity = Robolectric.buildActivity(PicasaActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stopped after each test so the next start serves a fresh folder.
        server.stop();
    }

    private List<String> shownTitles() {
        RecyclerView list = activity.findViewById(R.id.rv_picasa);
        list.measure(0, 0);
        // RecyclerView adds child views only during layout; a 2000-pixel-high layout fits every
        // row, so the child count matches what the adapter shows.
        list.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.adapter_picasa_title)).getText().toString());
        }
        return titles;
    }

    private void click(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_picasa);
        // Uses the children placed by the last shownTitles call, so a list has to be read before
        // clicking it.
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheAlbumsThenAnAlbumsPhotosAndBackReturnsToTheAlbums() throws Exception {
        ViewerTests.waitFor(() -> shownTitles().size() == 2);
        assertEquals(List.of("Garden", "Holiday"), shownTitles());
        RecyclerView list = activity.findViewById(R.id.rv_picasa);
        // Garden's photo count, two files in its folder.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_picasa_num_photos)).getText().toString());

        // Position 1 is Holiday; its photos carry the same names as Garden's.
        click(1);
        ViewerTests.waitFor(() -> shownTitles().equals(List.of("one.jpg", "two.jpg")));

        // The album list is asserted right after the first back without waiting; the second back
        // finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(List.of("Garden", "Holiday"), shownTitles());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Opens the second photo of the first album; a true "gone" deletes its file on the server first. */
    private Toolbar openPhoto(boolean gone) throws Exception {
        ViewerTests.waitFor(() -> shownTitles().size() == 2);
        click(0);
        ViewerTests.waitFor(() -> shownTitles().equals(List.of("one.jpg", "two.jpg")));
        // Deleted after the photo list is shown, so the row exists but its download fails.
        if (gone) new File(folder.getRoot(), "Garden/two.jpg").delete();
        click(1);
        Toolbar viewer = activity.findViewById(R.id.picasa_toolbar_photo_viewer);
        assertEquals("two.jpg", viewer.getTitle().toString());
        return viewer;
    }

    @Test
    public void openInHandsTheDownloadedPhotoOnAsAContentUri() throws Exception {
        ComponentName viewerApp = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewerApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewerApp, filter);

        Toolbar viewer = openPhoto(false);
        // The menu action is retried until a start is recorded, since the photo may still be
        // downloading; peek leaves the intent for getNextStartedActivity below.
        ViewerTests.waitFor(() -> {
            viewer.getMenu().performIdentifierAction(R.id.action_open_in_new, 0);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // The activity's own toolbar stays hidden while the viewer is open.
        assertEquals(View.GONE, activity.findViewById(R.id.picasa_toolbar).getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("content", started.getData().getScheme());
        // The app's FileProvider authority, the same one MediaItem shares through.
        assertEquals("net.garnovan.android.photoexifeditor.provider", started.getData().getAuthority());
        assertNotNull(activity.getContentResolver().openInputStream(started.getData()));
    }

    @Test
    public void aFailedDownloadShowsTheNetworkError() throws Exception {
        // Opens a photo whose file is already gone from the server.
        openPhoto(true);
        ViewerTests.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.network_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // OK leaves the viewer for the album's photos, with the activity's toolbar back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.picasa_toolbar_photo_viewer));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picasa_toolbar).getVisibility());
    }

    @Test
    public void leavingTheViewerBeforeItsDownloadEndsShowsNoErrorLater() throws Exception {
        ViewerTests.waitFor(() -> shownTitles().size() == 2);
        click(0);
        ViewerTests.waitFor(() -> shownTitles().equals(List.of("one.jpg", "two.jpg")));
        new File(folder.getRoot(), "Garden/two.jpg").delete();
        // The download waits until the test runs it, after the user has gone back.
        List<Runnable> downloads = new ArrayList<>();
        // The io scheduler only collects tasks, so no download runs until the test runs them
        // itself.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(downloads::add));
        List<Throwable> faults = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list instead of the thread's uncaught exception
        // handler.
        RxJavaPlugins.setErrorHandler(faults::add);
        try {
            click(1);
            // The user leaves the viewer before its download has started.
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // The collected downloads run on a thread of their own, as io work would, and the join
            // waits for them.
            Thread io = new Thread(() -> downloads.forEach(Runnable::run));
            io.start();
            io.join();
            // Delivers to the main thread whatever the finished downloads posted.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of(), faults);
            assertNull(ShadowDialog.getLatestDialog());
            // The photo list is still shown, not the viewer and not an error.
            assertEquals(List.of("one.jpg", "two.jpg"), shownTitles());
        } finally {
            // Restores the default schedulers and error handler for the other tests.
            RxJavaPlugins.reset();
        }
    }
}
