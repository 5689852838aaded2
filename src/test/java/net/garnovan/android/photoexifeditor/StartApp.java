/*
 * Starts an album server and a geocode server on the ports that the app's configured URLs carry.
 * It then launches the activity that the launcher intent names and prints the application class,
 * screen class, title, visible buttons, visible menu items and open dialog fragments. Both servers
 * must be running before the launch, so that requests made by the first screen reach them. The
 * finally block stops them however the launch ends. findToolbar and listButtons both walk the
 * decor view depth first, and the first toolbar found supplies both the title and the menu.
 */
package net.garnovan.android.photoexifeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.File;
import java.nio.file.Files;

import app.picasa.AlbumServer;
import app.util3.PrefStore;
import geocode.GeocodeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (surefire's default patterns skip it): boots the application the manifest
 * names, opens the screen the launcher intent resolves to, as a tap on the app's icon does, and
 * prints what that screen shows. Before that it starts the replacement servers the app calls, at the
 * addresses its settings name: the Picasa album server (serving the folder named by the system
 * property picasa.albums, else an empty folder) and the web geocoder; and it runs the host as a
 * device without a system geocoder backend, so place search and address lookup take the app's web
 * geocoder path. Both servers stop when the start ends.
 * Run with: mvn -q test -Dtest=StartApp [-Dpicasa.albums=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        String albums = System.getProperty("picasa.albums");
        // Without the property, a fresh empty temporary folder is served. Only that folder is
        // removed at the end, never a folder the caller named.
        File folder = albums != null ? new File(albums) : Files.createTempDirectory("albums").toFile();
        // The stored preference wins over the resource default, so the server listens where the
        // app will actually send album requests. A URL with no explicit port gives -1 from
        // getPort.
        Uri picasa = Uri.parse(PrefStore.getStringWithDefault(context, "Pref.PicasaApiUrl", context.getString(R.string.picasa_api_url)));
        AlbumServer albumServer = new AlbumServer(folder, picasa.getPort());
        // Only the resource URL is read here, not a preference, so the geocode port always follows
        // the built-in setting.
        GeocodeServer geocodeServer = GeocodeServer.start(Uri.parse(context.getString(R.string.geocode_base_url)).getPort());
        ShadowGeocoder.setIsPresent(false);
        System.out.println("Picasa:      " + albumServer.getBaseUrl() + " serving " + folder);
        System.out.println("Geocoder:    " + context.getString(R.string.geocode_base_url));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // try-with-resources closes the scenario, destroying the activity, before the finally
        // block stops the servers.
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launcher)) {
            // Runs the posted main-looper work so that fragments, menus and deferred view updates
            // exist before anything is read.
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(activity -> {
                System.out.println("Application: " + activity.getApplication().getClass().getName());
                System.out.println("Screen:      " + activity.getClass().getName());
                Toolbar toolbar = findToolbar(activity.getWindow().getDecorView());
                // Falls back to the activity's own title when no Toolbar is in the view tree.
                System.out.println("Title:       " + (toolbar != null ? toolbar.getTitle() : activity.getTitle()));
                StringBuilder buttons = new StringBuilder();
                listButtons(activity.getWindow().getDecorView(), buttons);
                System.out.println("Buttons:     " + buttons);
                if (toolbar != null) {
                    Menu menu = toolbar.getMenu();
                    StringBuilder items = new StringBuilder();
                    for (int i = 0; i < menu.size(); i++) {
                        if (menu.getItem(i).isVisible()) {
                            // Hidden items are skipped and the rest are joined with " | ", so
                            // visible items Edit and Share print as "Edit | Share".
                            items.append(items.length() > 0 ? " | " : "").append(menu.getItem(i).getTitle());
                        }
                    }
                    System.out.println("Menu:        " + items);
                }
                // The cast requires the launched screen to be a FragmentActivity; any other
                // activity class throws ClassCastException inside onActivity.
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof DialogFragment) {
                        System.out.println("Dialog:      " + fragment.getClass().getSimpleName());
                    }
                }
            });
        } finally {
            albumServer.stop();
            geocodeServer.stop();
            if (albums == null) {
                // delete on a directory succeeds only when it is empty.
                folder.delete();
            }
        }
    }

    /**
     * Pre-order search in child order that returns the first Toolbar, or null when there is none.
     * Unlike listButtons, it does not look at visibility.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void listButtons(View view, StringBuilder out) {
        // A view that is invisible or gone prunes its whole subtree, so buttons inside a hidden
        // container are never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of Button, such as check boxes, match too and are treated as leaves. Their
        // texts are appended with " | " between them.
        if (view instanceof Button) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
