/*
 * A single Robolectric test runs RequestSafDialog's grant path end to end. It presses the positive
 * button, checks that a document-tree picker was launched, and returns an OK result carrying a
 * tree URI. It then checks the callback, the stored preference and that the dialog is gone.
 */
package app.exif.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.util3.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class RequestSafDialogTest {

    @Test
    public void theChosenStorageFolderIsKeptForSavingAndReportedGranted() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> granted = new ArrayList<>();
        RequestSafDialog dialog = RequestSafDialog.newInstance("/storage/1234-5678/DCIM", granted::add);
        dialog.show(activity.getSupportFragmentManager(), "saf");
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent the dialog launched for a result; receiveResult below answers that same
        // intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // Idling runs the result handling, including the dismissal checked last.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true), granted);
        assertEquals(tree, PrefStore.getUri(activity, "Pref.SAFUri"));
        // No fragment under the tag means the dialog dismissed itself after the grant.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("saf"));
    }
}
