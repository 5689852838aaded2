/*
 * Exercises the Copy EXIF dialog reached from HomeActivity's tools popup, with source and target
 * photos returned as content URIs from a fake document provider. Documents answers the metadata
 * queries, and doc() registers stream suppliers on the shadow content resolver so the JPEG files
 * can be read and rewritten. openWithSource() walks the UI into the dialog and answers the source
 * pick. The tests then tick tags, narrow the targets and press done, and check the files through
 * ViewerTests. Waits use ViewerTests.waitFor because the dialog's content only appears after its
 * loading finishes, not within one looper idle.
 */
package net.garnovan.android.photoexifeditor

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog
import net.garnovan.android.photoexifeditor.ui.objectsapplied.ObjectsAppliedFragment
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CopyExifDialogTest {

    /** The system's document provider: describes the app's files by name, as image/jpeg. Their streams are registered in doc(), since file descriptors can't be opened under Robolectric on this JDK. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        /**
         * Resolves a URI to the file with the same last segment in the app's files dir. The size
         * it reports is therefore only right for files stored there.
         */
        private fun file(uri: Uri) = File(context!!.filesDir, uri.lastPathSegment!!)
        /**
         * Returns one row for any URI, with mime type, display name and size filled in and null
         * for every other requested column. A null projection throws at the !!.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(projection).apply {
                addRow(projection!!.map { when (it) { "mime_type" -> "image/jpeg"; "_display_name" -> uri.lastPathSegment; "_size" -> file(uri).length(); else -> null } })
            }
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * The URI keeps only the file name, so two files with the same name would share one URI, and
     * the later registration would win.
     */
    private fun doc(file: File): Uri = Uri.parse("content://test.documents/" + file.name).also {
        val resolver = shadowOf(ApplicationProvider.getApplicationContext<Application>().contentResolver)
        // Each read or write opens a fresh stream on the file, and opening for output truncates
        // the file before the dialog rewrites it.
        resolver.registerInputStreamSupplier(it) { file.inputStream() }
        resolver.registerOutputStreamSupplier(it) { file.outputStream() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Clicks the picker button and then answers the activity it started for a result with
     * RESULT_OK. It throws if the click started nothing.
     */
    private fun HomeActivity.pickResult(button: View, result: Intent) {
        button.performClick()
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    /**
     * Depth-first pre-order search: the view itself is tested before its children, and the first
     * match found under the lowest-index child wins.
     */
    private fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && test(type.cast(view)!!) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type, test) }
        else -> null
    }

    /**
     * Ancestors of a row would also find the keyword text deeper down, and the pre-order search
     * would return them first. Requiring a RecyclerView parent picks out the row itself. Throws if
     * no row matches.
     */
    private fun row(list: View, keyword: String): View = find(list, ViewGroup::class.java) {
        (it.findViewById<TextView>(R.id.text_view_keyword)?.text ?: it.findViewById<TextView>(R.id.text_view_object)?.text) == keyword && it.parent is RecyclerView
    }!!

    @Before
    fun setUp() {
        ViewerTests.grantPermissions()
        // Registers the provider under test.documents, the authority doc() builds URIs with, so
        // queries on those URIs reach Documents.
        Robolectric.setupContentProvider(Documents::class.java, "test.documents")
    }

    /** Opens Copy EXIF from Home's tools popup (second entry) and picks the source there. */
    private fun openWithSource(src: File): Pair<HomeActivity, DialogFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<View>(R.id.home_misc_tools).performClick()
        idle()
        // The popup's list lives in its own window outside the activity's view tree. So the window
        // manager's root views are searched, and the last ListView is taken as the popup shown
        // most recently.
        val list = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").mapNotNull { find(it, ListView::class.java) }.last()
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        idle()
        val dialog = home.supportFragmentManager.findFragmentByTag(CopyExifDialog::class.java.name) as DialogFragment
        // The picker buttons are touched only once the content group has become visible.
        ViewerTests.waitFor { dialog.view?.findViewById<View>(R.id.view_group_content)?.visibility == View.VISIBLE }
        home.pickResult(dialog.requireView().findViewById(R.id.button_select_src_file), Intent().setData(doc(src)))
        // Tag rows appear only after the source has been read, so a non-empty list means the
        // source was loaded.
        ViewerTests.waitFor { dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view).childCount > 0 }
        return home to dialog
    }

    private fun done(dialog: DialogFragment) =
        dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_done, 0)

    @Test
    fun copiesTheTickedTagsFromThePickedSourceIntoThePickedTargetsItAppliesTo() {
        val a = ViewerTests.jpeg("a.jpg", "Camera A", "2021:02:02 02:02:02")
        val b = ViewerTests.jpeg("b.jpg", "Camera B", "2022:03:03 03:03:03")
        val (home, dialog) = openWithSource(ViewerTests.jpeg("src.jpg", "Source camera", "2020:01:01 00:00:00"))
        val view = dialog.requireView()
        val tags = view.findViewById<RecyclerView>(R.id.recycler_view)
        home.pickResult(view.findViewById(R.id.button_select_dst_files),
            Intent().apply { clipData = ClipData.newRawUri(null, doc(a)).apply { addItem(ClipData.Item(doc(b))) } })
        ViewerTests.waitFor { view.findViewById<View>(R.id.button_dst_files).visibility == View.VISIBLE }

        // Untick all, tick Model, and apply Model to target a only.
        view.findViewById<View>(R.id.button_toggle_select_all).performClick()
        idle()
        // Rows are looked up again after every idle, since rebinding can replace the row views.
        row(tags, "Model").findViewById<View>(R.id.checkbox).performClick()
        idle()
        row(tags, "Model").findViewById<View>(R.id.button_objects_applied).performClick()
        idle()
        val applied = dialog.childFragmentManager.findFragmentByTag(ObjectsAppliedFragment::class.java.name) as DialogFragment
        // Unticking b.jpg in the applied-to list leaves a.jpg as the only target for Model.
        row(applied.requireView(), "b.jpg").findViewById<View>(R.id.checkbox).performClick()
        applied.dismiss()
        // Lets the dismissal and the changed target choice reach the parent dialog before done is
        // pressed.
        idle()

        done(dialog)
        // The dialog's fragment disappearing marks the copy as finished.
        ViewerTests.waitFor { home.supportFragmentManager.findFragmentByTag(CopyExifDialog::class.java.name) == null }

        // a takes only Model from the source and keeps its own date, while b keeps both of its own
        // values.
        assertEquals("Source camera", ViewerTests.read(a).getStringValue(TiffTagConstants.TIFF_TAG_MODEL))
        assertEquals("2021:02:02 02:02:02", ViewerTests.read(a).dateTime)
        assertEquals("Camera B", ViewerTests.read(b).getStringValue(TiffTagConstants.TIFF_TAG_MODEL))
        assertEquals("2022:03:03 03:03:03", ViewerTests.read(b).dateTime)
    }

    @Test
    fun doneWithNoTargetsSaysSoAndStaysOpen() {
        val (home, dialog) = openWithSource(ViewerTests.jpeg("src.jpg", "Source camera", "2020:01:01 00:00:00"))
        // No targets have been picked, so done has to refuse and the dialog stays open.
        done(dialog)
        // The error message appears later, so the test waits until its text is set.
        ViewerTests.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text != null }

        assertEquals(home.getString(R.string.msg_error_no_items_or_files_selected),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertNotNull(home.supportFragmentManager.findFragmentByTag(CopyExifDialog::class.java.name))
    }
}
