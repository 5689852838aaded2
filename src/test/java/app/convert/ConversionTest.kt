/*
 * Runs image conversions and history queries against the real item database under Robolectric.
 * Rows are inserted off the main thread first, so each item carries its row id, then handed to
 * ConversionQueue or to a ConversionWorker, and the test blocks on that worker before reading the
 * history back through LiveData. Every test reopens the database named "avico" and writes outputs
 * into a "HEIF Converter" folder under the app's files dir.
 */
package app.convert

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import database.DatabaseProvider
import model.ConvertFunction
import model.MediaItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import javax.imageio.ImageIO

// The plain Application: MainApplication's start marks pending rows interrupted on a thread of its
// own, which can run after these tests have inserted their rows.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversionTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, not a stored value, so it reads whatever database setUp has just opened; the !!
     * makes a missing database fail the test at once.
     */
    private val dao get() = DatabaseProvider.getDatabase()!!.getItemDao()!!
    private lateinit var outDir: File

    @Before
    fun setUp() {
        DatabaseProvider.init(context, "avico")
        outDir = File(context.filesDir, "HEIF Converter")
    }

    @Test
    fun jpegBecomesHeifAndAvifAndTheHeifBecomesJpegAndPngAllRecordedSaved() {
        val jpeg = testJpeg("photo.jpg")
        // Both items share one source, one per format in MediaItem.imageHeifFormats, and convert
        // returns only after the worker has finished the pair.
        convert(item(ConvertFunction.IMAGE_HEIF, jpeg, "HEIF"), item(ConvertFunction.IMAGE_HEIF, jpeg, "AVIF"))
        val heif = File(outDir, "photo.heif")
        // Bytes 8 to 11 of an ISO base media file hold the major brand of its ftyp box, so the
        // text there tells a HEIF output from an AVIF one.
        assertEquals("heic", String(heif.readBytes(), 8, 4))
        assertEquals("avif", String(File(outDir, "photo.avif").readBytes(), 8, 4))

        // The HEIF output just written becomes the source, so the 64x48 size checked below has
        // survived two conversions.
        convert(item(ConvertFunction.HEIF_IMAGE, heif, "JPG"), item(ConvertFunction.HEIF_IMAGE, heif, "PNG"))
        for (name in listOf("photo.jpg", "photo.png")) {
            val image = ImageIO.read(File(outDir, name))
            assertEquals(64 to 48, image.width to image.height)
        }
        // A PNG file opens with byte 0x89 followed by the letter P.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte()), File(outDir, "photo.png").readBytes().copyOf(2))

        val history = await(dao.observeFinishedPage(30, 0))
        // Newest first: the PNG finished last, the HEIF first.
        assertEquals(listOf("photo.png", "photo.jpg", "photo.avif", "photo.heif"), history.map { it.displayName })
        assertEquals(listOf(1, 1, 1, 1), history.map { it.state })
        // A non-empty size shows that dstSize was recorded for every saved row.
        assertFalse(history.any { it.size.isEmpty() })
    }

    @Test
    fun aFileThatIsNotAnImageIsRecordedFailedAndTheQueueGoesOn() {
        // A text file with a .jpg name, so only its content can make the conversion fail.
        val text = File(context.cacheDir, "notes.jpg").apply { writeText("not an image") }
        // The broken item is queued first, so the photo converting afterwards shows one failure
        // does not stop the queue.
        convert(item(ConvertFunction.IMAGE_HEIF, text, "HEIF"), item(ConvertFunction.IMAGE_HEIF, testJpeg("photo.jpg"), "HEIF"))

        val history = await(dao.observeFinishedPage(30, 0)).associateBy { it.fileName }
        assertEquals(4, history.getValue("notes.jpg").state)
        assertEquals(1, history.getValue("photo.jpg").state)
    }

    @Test
    fun aPendingItemTakenOutOfTheWorkerIsNotConverted() {
        val jpeg = testJpeg("photo.jpg")
        val first = item(ConvertFunction.IMAGE_HEIF, jpeg, "HEIF")
        val second = item(ConvertFunction.IMAGE_HEIF, jpeg, "AVIF")
        insert(first, second)
        val worker = ConversionWorker(context, listOf(first, second)) {}
        // The queue screen cancels with the row it read back from the database.
        worker.removeItem(offMain { dao.getPendingItems() }.single { it.format == "AVIF" })
        worker.start()
        worker.join(60_000)

        assertEquals(listOf("AVIF"), offMain { dao.getPendingItems() }.map { it.format })
        assertFalse(File(outDir, "photo.avif").exists())
    }

    @Test
    fun historyComesInPagesOfThirtyNewestFirstWithoutPendingRows() {
        // 65 rows in insert order, p1 to p65; only p40 gets status 1, every other row status 2.
        val items = (1..65).map { n ->
            MediaItem(ConvertFunction.IMAGE_HEIF, fileName = "p$n.jpg", fileFormat = "HEIF").apply { setStatus(if (n == 40) 1 else 2) }
        }
        insert(*items.toTypedArray())

        // Page 0 runs from p65 down 31 names to p35; leaving out the running p40 gives exactly 30
        // rows.
        val first = await(dao.observeFinishedPage(30, 0))
        assertEquals(30, first.size)
        assertEquals("p65.jpg", first.first().fileName)
        assertEquals("p35.jpg", first.last().fileName)   // p40 is still running
        // The second argument is a page index: page 1 holds p34 to p5, so page 2 holds the last
        // four rows.
        val third = await(dao.observeFinishedPage(30, 2))
        assertEquals(listOf("p4.jpg", "p3.jpg", "p2.jpg", "p1.jpg"), third.map { it.fileName })
        // 65 rows minus the running one.
        assertEquals(64, await(dao.observeFinishedCount()))
        // The row with status 1 is the only one returned, so none of the status 2 rows count as
        // pending.
        assertEquals(listOf("p40.jpg"), offMain { dao.getPendingItems() }.map { it.fileName })
    }

    private fun testJpeg(name: String): File {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        // Red steps by 4 up to 252 and green by 5 up to 235, so no channel passes 255 and spills
        // into its neighbour.
        for (x in 0 until 64) for (y in 0 until 48) image.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8) or 0x40)
        return File(context.cacheDir, name).also { ImageIO.write(image, "jpg", it) }
    }

    /** An item as the add-files dialog makes it, saved by file path into [outDir]. */
    private fun item(function: ConvertFunction, source: File, format: String) =
        MediaItem(function, fileName = source.name, filePath = source.path, fileFormat = format, quality = 90).apply {
            // For example photo.jpg with "HEIF" becomes photo.heif, the name the assertions look
            // for in outDir.
            setOutputName("${source.nameWithoutExtension}.${format.lowercase()}")
            setAbsoluteDirectory(outDir.path)
        }

    private fun insert(vararg items: MediaItem) {
        // insertItems returns ids in list order; copying them back gives each item the id of its
        // row.
        val ids = offMain { dao.insertItems(items.toList()) }
        items.forEachIndexed { i, item -> item.id = ids[i] }
    }

    /** Queues the items as the add-files dialog does and waits for the worker to finish. */
    private fun convert(vararg items: MediaItem) {
        insert(*items)
        ConversionQueue.enqueue(context, items.toList())
        // getCurrent must be the worker enqueue just started; the join waits at most 60 seconds,
        // after which the assertions report what is missing.
        ConversionQueue.getCurrent()!!.join(60_000)
    }

    /** Room refuses the main thread, where Robolectric runs the test. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun <T> await(data: LiveData<T>): T {
        // Room runs the query only while the LiveData has an active observer, so an empty one
        // starts it.
        data.observeForever { }
        val end = System.currentTimeMillis() + 5000
        while (data.value == null && System.currentTimeMillis() < end) {
            // The result is posted to the main looper, which Robolectric runs only when asked;
            // without this the value would stay null until the five seconds are up.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value!!
    }
}
