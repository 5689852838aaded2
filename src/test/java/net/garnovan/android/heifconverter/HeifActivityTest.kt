/*
 * Drives HeifActivity end to end under Robolectric: picking files into AddFilesDialog and
 * converting them, then using the history page to view, share, delete and clear finished rows.
 * Tests either produce rows through a real conversion or insert them through the DAO off the main
 * thread, then launch the activity, switch to the history tab and poll with until, which runs the
 * main looper between checks. Outputs are read back through the row's MediaStore uri, or through
 * the FileProvider when the row keeps only a folder. The last test holds a database transaction
 * open so the clear is still running when the activity is recreated.
 */
package net.garnovan.android.heifconverter

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.convert.ConversionQueue
import com.google.android.material.bottomnavigation.BottomNavigationView
import database.DatabaseProvider
import model.ConvertFunction
import model.MediaItem
import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog
import net.garnovan.android.libheif.HeifNative
import net.garnovan.android.photoexifeditor.MainApplication
import net.garnovan.android.photoexifeditor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wf.MediaViewerDialog
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class HeifActivityTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val dao get() = DatabaseProvider.getDatabase()!!.getItemDao()!!
    private val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    private fun launch(): HeifActivity = start().get()

    private fun start(): ActivityController<HeifActivity> {
        // Granted before the activity is built, so the permissions hold from its first lifecycle
        // step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
        // setup takes the activity through create, start and resume; idle then runs what those
        // steps posted to the main looper.
        return Robolectric.buildActivity(HeifActivity::class.java).setup().also { idle() }
    }

    /** Switches the bottom navigation to the history page and returns it. */
    private fun openHistory(activity: HeifActivity): Fragment {
        // Setting the selected id acts as a tap on the history tab.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_history
        idle()
        return page(activity)
    }

    @Test
    fun addedHeifFilesAreQueuedWithTheChosenFormatQualityAndFolderAndConverted() {
        // Each HEIF source is encoded from the 64x48 test JPEG, so the size of the final JPEG can
        // be compared with it.
        val heifs = listOf("a", "b").map { name ->
            File(app.cacheDir, "$name.heic").also { HeifNative.encodeFileToHeif(app, false, 90, false, jpeg("$name.jpg").path, it.path) }
        }
        val activity = launch()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.add, 0)
        idle()
        // The dialog opens the system picker at once; the user picks two HEIF files.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // Two items in one ClipData, as a multi-select picker returns them: the first goes in
        // through the constructor, the second through addItem.
        val picked = ClipData.newRawUri(null, Uri.fromFile(heifs[0])).apply { addItem(ClipData.Item(Uri.fromFile(heifs[1]))) }
        // The result is matched to the picker by its intent, as the system would return it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = picked })
        // The dialog lives in the current page's child fragment manager, tagged with its class
        // name.
        val dialog = page(activity).childFragmentManager.findFragmentByTag(AddFilesDialog::class.java.name) as AddFilesDialog
        // The picked files are read in the background, so the test polls until both are listed.
        until { dialog.items.size == 2 }

        val view = dialog.requireView()
        val formats = view.findViewById<Spinner>(R.id.sort_spinner)
        // Spinner positions follow MediaItem.heifImageFormats, so the index in that list is the
        // position to select.
        formats.setSelection(MediaItem.heifImageFormats.indexOf("PNG"))   // changes mind: JPG, to set a quality
        idle()
        formats.setSelection(MediaItem.heifImageFormats.indexOf("JPG"))
        // Position 80 of the quality spinner is stored as quality 80, the value asserted below.
        view.findViewById<Spinner>(R.id.category_spinner).setSelection(80)
        // Opens a folder choice dialog; its entry at position 1 ends as relative path DCIM/HEIF
        // Converter on every row.
        view.findViewById<View>(R.id.today_button).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)   // DCIM
        idle()
        view.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionStart, 0)
        // The dialog removes itself once the items are queued.
        until { !dialog.isAdded }
        // The safe call skips the wait when no worker is current.
        ConversionQueue.getCurrent()?.join(60_000)

        // Sorted by source name so the check does not depend on the newest-first order of the
        // history.
        val rows = finished().sortedBy { it.fileName }
        assertEquals(listOf("a.heic", "b.heic"), rows.map { it.fileName })
        assertEquals(listOf(1, 1), rows.map { it.state })
        for (row in rows) {
            assertEquals(listOf("JPG", 80, "DCIM/HEIF Converter"), listOf(row.format, row.quality, row.relativePath))
            // The row's uri is the MediaStore record the output was written to.
            val out = app.contentResolver.openInputStream(Uri.parse(row.uri))!!.use { it.readBytes() }
            // A JPEG starts with 0xFF 0xD8; masking with 0xFF turns the signed bytes, such as -1,
            // back into 0 to 255.
            assertEquals(listOf(0xFF, 0xD8), out.take(2).map { it.toInt() and 0xFF })
            assertEquals(64 to 48, ImageIO.read(out.inputStream()).let { it.width to it.height })
        }
    }

    @Test
    fun historyShowsFinishedItemsToViewShareDeleteAndClear() {
        val photo = jpeg("photo.jpg")
        // Two MediaStore records, p0.jpg and p1.jpg, each filled with the test JPEG.
        val uris = (0..1).map { i ->
            app.contentResolver.insert(media, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "p$i.jpg") })!!
                .also { uri -> app.contentResolver.openOutputStream(uri)!!.use { photo.inputStream().copyTo(it) } }
        }
        offMain {
            // Finished rows that point at those records: status 2, finishedCode 1, with p0
            // inserted before p1.
            dao.insertItems(uris.mapIndexed { i, uri ->
                MediaItem(ConvertFunction.HEIF_IMAGE, "p$i.heic", displayName = "p$i.jpg", uri = uri.toString(), fileFormat = "JPG", type = 2, finishedCode = 1)
            })
        }
        val activity = launch()
        val history = openHistory(activity)
        val list = history.requireView().findViewById<RecyclerView>(R.id.history_list)
        // Newest first, so child 0 is p1 and child 1 is p0.
        until { list.childCount == 2 }

        list.getChildAt(1).performClick()   // the older item: p0
        idle()
        // The viewer opens in the history page's child fragment manager under its class name.
        val viewer = history.childFragmentManager.findFragmentByTag(MediaViewerDialog::class.java.name) as MediaViewerDialog
        assertTrue(viewer.isAdded)
        viewer.dismiss()

        list.getChildAt(1).findViewById<View>(R.id.share_button).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // With a stored uri, MediaItem.outputUri parses and shares it as is, so it equals the
        // record's uri.
        assertEquals(uris[0], share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        // Closing removes the row; finished then confirms the database holds only p1.
        list.getChildAt(1).findViewById<View>(R.id.close_button).performClick()
        until { list.childCount == 1 }
        assertEquals(listOf("p1.jpg"), finished().map { it.displayName })

        // Clear all asks first; the positive button of the latest dialog confirms it.
        history.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.clear_all, 0)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { list.childCount == 0 }
        assertEquals(0, finished().size)
    }

    @Test
    fun historyReopensOnTheLastPageThatExistsAndSharesAnOutputKeptOnlyAsAFile() {
        // FileProvider keeps the folders it resolved first in a static cache; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // An item converted where output went to a folder (below Android 10): no MediaStore record.
        val dir = File(Environment.getExternalStorageDirectory(), "Pictures/HEIF Converter")
        // copyTo refuses to overwrite, so the folder must not already hold old.jpg.
        val out = jpeg("old.jpg").copyTo(File(dir, "old.jpg"))
        offMain {
            // No uri, only a folder and a name, so sharing goes through FileProvider with
            // File(dir, name).
            dao.insertItems(listOf(MediaItem(ConvertFunction.HEIF_IMAGE, "old.heic", displayName = "old.jpg", outputDir = dir.path,
                fileFormat = "JPG", type = 2, finishedCode = 1)))
        }
        // The list was left on page 2, which no longer exists.
        app.getSharedPreferences("avico", Context.MODE_PRIVATE).edit().putInt("Key.HistoryLastPage", 2).commit()
        val activity = launch()
        val list = openHistory(activity).requireView().findViewById<RecyclerView>(R.id.history_list)
        // The share button lives in the view holder, so the test waits until position 0 is bound
        // as well as laid out.
        until { list.childCount == 1 && list.findViewHolderForAdapterPosition(0) != null }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.share_button).performClick()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", shared.scheme)
        // The content uri resolves back to the same bytes as the file in the folder.
        assertEquals(out.readBytes().toList(), app.contentResolver.openInputStream(shared)!!.use { it.readBytes() }.toList())
    }

    @Test
    fun rotatingWhileTheHistoryIsClearedLeavesItClearedWithoutAFault() {
        offMain { dao.insertItems(listOf(MediaItem(ConvertFunction.HEIF_IMAGE, "a.heic", displayName = "a.jpg", fileFormat = "JPG", type = 2, finishedCode = 1))) }
        val controller = start()
        val history = openHistory(controller.get())
        until { history.requireView().findViewById<RecyclerView>(R.id.history_list).childCount == 1 }
        // Robolectric runs main-looper work on the test thread, so a fault in a late callback
        // reaches this handler and is collected instead of being lost.
        val faults = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, e -> faults.add(e) }
        // Another write holds the database, so the clear is still running when the screen turns.
        val holding = CountDownLatch(1)
        val release = CountDownLatch(1)
        // The writer counts down only inside its transaction, then blocks there until released,
        // keeping other writes waiting.
        val writer = thread { DatabaseProvider.getDatabase()!!.runInTransaction { holding.countDown(); release.await() } }
        // Clearing before the transaction is held would let the clear finish before the recreate.
        holding.await()
        try {
            history.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.clear_all, 0)
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // The screen is rebuilt while the clear is still blocked, so its result arrives after
            // the old views are gone.
            controller.recreate()
            // Release the lock so the clear can complete against the rebuilt screen.
            release.countDown()
            writer.join()
            until { finished().isEmpty() }
            // Sleeping and idling once more lets any callback posted after the clear run while
            // faults are still collected.
            Thread.sleep(200)
            idle()
        } finally {
            main.uncaughtExceptionHandler = handler
        }
        assertEquals(listOf<Throwable>(), faults)
    }

    /** The page the bottom navigation shows. */
    private fun page(activity: HeifActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    private fun jpeg(name: String): File {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        // The same gradient as in ConversionTest, without blue.
        for (x in 0 until 64) for (y in 0 until 48) image.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8))
        return File(app.cacheDir, name).also { ImageIO.write(image, "jpg", it) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Fails the test with an IllegalStateException after ten seconds without success.
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    private fun finished(): List<MediaItem> {
        var page: List<MediaItem>? = null
        // Page 0 of 30 rows, so it returns at most 30 rows, newest first.
        dao.observeFinishedPage(30, 0).observeForever { page = it }
        until { page != null }
        return page!!
    }

    /** Room refuses the main thread, where Robolectric runs the test. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
}
