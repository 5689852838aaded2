/*
 * Drives the template feature through the viewer's UI. The manager dialog is opened from the
 * viewer menu, add and edit dialogs are opened as its children, the rows' edit, apply and delete
 * buttons are clicked, and the apply dialog confirms. Each test then checks the static list on
 * Template.Companion, the stored name set in shared preferences, or the photo written back. Every
 * UI step idles the main looper, because dialog and fragment transactions are posted rather than
 * run at once. Photos come from ViewerTests.jpeg, optionally extended by exposed, and are opened
 * with ViewerTests.open.
 */
package net.garnovan.android.photoexifeditor;

import static net.garnovan.android.photoexifeditor.ViewerTests.jpeg;
import static net.garnovan.android.photoexifeditor.ViewerTests.menu;
import static net.garnovan.android.photoexifeditor.ViewerTests.open;
import static net.garnovan.android.photoexifeditor.ViewerTests.read;
import static net.garnovan.android.photoexifeditor.ViewerTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.RationalNumber;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.exif.Photo;
import net.garnovan.android.photoexifeditor.model.Template;
import net.garnovan.android.photoexifeditor.model.TemplateTag;
import net.garnovan.android.photoexifeditor.ui.templates.TemplateApplyDialog;
import net.garnovan.android.photoexifeditor.ui.templates.TemplateManagerDialog;
import net.garnovan.android.photoexifeditor.ui.templates.TemplateUpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    /**
     * The application context cast to MainApplication, giving direct access to saveTemplate and
     * onCreate.
     */
    private final MainApplication app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        ViewerTests.grantPermissions();
        // The list is static: a new process starts with none.
        Template.Companion.getTemplates().clear();
        // The key list is cleared along with the templates, so no entry from an earlier test
        // survives.
        Template.Companion.getKeys().clear();
    }

    /**
     * Fetches the manager by the tag equal to its class name, so the dialog must be shown under
     * that tag; otherwise this returns null.
     */
    private static TemplateManagerDialog manager(ExifViewerActivity activity) {
        menu(activity, R.id.action_template_manager);
        return (TemplateManagerDialog) activity.getSupportFragmentManager().findFragmentByTag(TemplateManagerDialog.class.getName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) found.add(fragment);
        }
        return (T) found.get(found.size() - 1);
    }

    /**
     * Triggers the dialog's toolbar Done item as a tap would, then idles the looper so the save
     * and any dismissal take effect.
     */
    private static void done(Fragment dialog) {
        ((Toolbar) dialog.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of a row of the manager's list. */
    private static void clickRow(TemplateManagerDialog manager, int position, int button) {
        // The RecyclerView gets no layout pass by itself here, so it is measured and laid out at
        // 1000 by 1000 pixels to bind its rows. Without this, findViewHolderForAdapterPosition
        // returns null. A height spec of 0 means UNSPECIFIED.
        RecyclerView list = manager.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a template holding one IFD0 Model tag straight through the application, without any
     * dialog.
     */
    private void save(String name, String model) {
        Template template = new Template(name, "", new ArrayList<>());
        template.getTags().add(new TemplateTag("IFD0", TiffTagConstants.TIFF_TAG_MODEL.name, "Model", model));
        app.saveTemplate(template);
    }

    /** Adds an aperture, an exposure time of 1/denominator s and an artist to the photo. */
    private static File exposed(File file, double fNumber, int denominator, String artist) throws Exception {
        // Starts from the photo's existing EXIF, so the model and date written by jpeg are kept.
        TiffOutputSet exif = ((JpegImageMetadata) Imaging.getMetadata(file)).getExif().getOutputSet();
        // valueOf turns the double into a nearby fraction, for example 2.8 into a rational equal
        // to 2.8.
        exif.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_FNUMBER, RationalNumber.valueOf(fNumber));
        exif.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_EXPOSURE_TIME, new RationalNumber(1, denominator));
        exif.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_ARTIST, artist);
        // The whole file is read into memory first, because opening the output stream truncates
        // the same path.
        byte[] plain = Files.readAllBytes(file.toPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            new ExifRewriter().updateExifMetadataLossless(plain, out, exif);
        }
        return file;
    }

    @Test
    public void aTemplateOfOnePhotosValuesIsRenamedAndAppliedToAnother() throws Exception {
        // a.jpg carries model Camera A, f/2.8, 1/250 s and artist Ann.
        TemplateManagerDialog manager = manager(open(exposed(jpeg("a.jpg", "Camera A", "2021:03:04 05:06:07"), 2.8, 250, "Ann")));
        // The summary lists only the values a template would capture, in the order model, artist,
        // aperture, separated by "; ". The exposure time is absent.
        assertEquals(app.getString(R.string.tag_model) + ": Camera A; " + app.getString(R.string.tag_artist) + ": Ann; "
                        + app.getString(R.string.tag_aperture) + ": f/2.8",
                ((TextView) manager.requireView().findViewById(R.id.text_view)).getText().toString());
        // The plain button opens the add dialog as a child of the manager.
        manager.requireView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TemplateUpdateDialog add = child(manager, TemplateUpdateDialog.class);
        ((EditText) add.requireView().findViewById(R.id.text_input_edit_text_name)).setText("Studio");
        done(add);
        assertEquals(1, Template.Companion.getTemplates().size());

        // Renaming through row 0's edit button must replace the template in place, so the count
        // stays 1.
        clickRow(manager, 0, R.id.button_edit);
        TemplateUpdateDialog edit = child(manager, TemplateUpdateDialog.class);
        ((EditText) edit.requireView().findViewById(R.id.text_input_edit_text_name)).setText("Studio 2");
        done(edit);
        assertEquals(1, Template.Companion.getTemplates().size());
        assertEquals("Studio 2", Template.Companion.getTemplates().get(0).getName());

        // b.jpg differs from a.jpg in every captured value: Camera B, f/4, 1/60 s and Bob.
        File other = exposed(jpeg("b.jpg", "Camera B", "2021:03:04 05:06:07"), 4, 60, "Bob");
        ExifViewerActivity viewer = open(other);
        TemplateManagerDialog second = manager(viewer);
        clickRow(second, 0, R.id.button_apply);
        done(child(second, TemplateApplyDialog.class));
        // Applying saves the photo and finishes the viewer; waitFor polls for up to about five
        // seconds.
        waitFor(viewer::isFinishing);

        Photo saved = read(other);
        assertEquals("Camera A", saved.getStringValue(TiffTagConstants.TIFF_TAG_MODEL));
        assertEquals("Ann", saved.getStringValue(TiffTagConstants.TIFF_TAG_ARTIST));
        assertEquals("2.8", saved.getDecimalValue(ExifTagConstants.EXIF_TAG_FNUMBER));
        // The exposure time row is no StringEditView, so the template does not hold it.
        assertEquals("0.016667", saved.getDecimalValue(ExifTagConstants.EXIF_TAG_EXPOSURE_TIME));
        // Both photos share this capture time, so the date is unchanged either way.
        assertEquals("2021:03:04 05:06:07", saved.getDateTime());
    }

    @Test
    public void aTemplateWithoutANameIsRefused() throws Exception {
        // The add dialog is reached here through the toolbar's add item instead of the plain
        // button, and is confirmed with the name left empty.
        TemplateManagerDialog manager = manager(open(jpeg("c.jpg", "Camera C", "2021:03:04 05:06:07")));
        ((Toolbar) manager.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TemplateUpdateDialog add = child(manager, TemplateUpdateDialog.class);
        done(add);

        // The refusal is the latest AlertDialog. The add dialog stays open and nothing is saved.
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_error_template_name_invalid),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertTrue(add.isAdded());
        assertTrue(Template.Companion.getTemplates().isEmpty());
    }

    @Test
    public void templatesAreDeletedOneByOneOrAll() throws Exception {
        save("Alpha", "Camera 1");
        save("Beta", "Camera 2");
        save("Gamma", "Camera 3");
        TemplateManagerDialog manager = manager(open(jpeg("d.jpg", "Camera D", "2021:03:04 05:06:07")));

        // Row 0 holds Alpha. The delete button only asks for confirmation, and the positive button
        // performs the deletion, after which Beta is first.
        clickRow(manager, 0, R.id.button_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", Template.Companion.getTemplates().get(0).getName());
        // The stored name set shrinks with the list, from 3 names to 2.
        assertEquals(2, app.getSharedPreferences("avico", 0).getStringSet("Pref.TemplatePrefNames", null).size());

        ((Toolbar) manager.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Template.Companion.getTemplates().isEmpty());
        // Deleting all leaves an empty stored set rather than removing the key; a removed key
        // would return null here.
        assertTrue(app.getSharedPreferences("avico", 0).getStringSet("Pref.TemplatePrefNames", null).isEmpty());
    }

    @Test
    public void templatesComeBackAfterARestart() {
        save("Studio", "Camera A");
        save("Beach", "Camera B");
        // Only the memory is cleared and the preferences stay, as after a process restart.
        Template.Companion.getTemplates().clear();

        // Running onCreate again reloads the templates from preferences into the static list.
        app.onCreate();

        List<Template> loaded = Template.Companion.getTemplates();
        assertEquals(2, loaded.size());
        // Beach comes first although it was saved second, so the loaded order is not the save
        // order.
        assertEquals("Beach", loaded.get(0).getName());
        assertEquals("Camera A", loaded.get(1).getTags().get(0).getValue());
    }
}
