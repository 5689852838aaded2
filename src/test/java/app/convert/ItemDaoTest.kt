package app.convert

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import database.DatabaseProvider
import model.ConvertFunction
import model.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ItemDaoTest {
    private val dao get() = DatabaseProvider.getDatabase()!!.getItemDao()!!

    @Before
    fun openDatabase() {
        DatabaseProvider.init(ApplicationProvider.getApplicationContext(), "avico")
    }

    @Test
    fun historyComesInPagesOfThirtyNewestFirstWithoutPendingRows() {
        val items = (1..65).map { n ->
            MediaItem(ConvertFunction.IMAGE_HEIF, fileName = "p$n.jpg", fileFormat = "HEIF").apply { setStatus(if (n == 40) 1 else 2) }
        }
        offMain { dao.insertItems(items) }

        val first = await(dao.observeFinishedPage(30, 0))
        assertEquals(30, first.size)
        assertEquals("p65.jpg", first.first().fileName)
        assertEquals("p35.jpg", first.last().fileName)   // p40 is still running
        val third = await(dao.observeFinishedPage(30, 2))
        assertEquals(listOf("p4.jpg", "p3.jpg", "p2.jpg", "p1.jpg"), third.map { it.fileName })
        assertEquals(64, await(dao.observeFinishedCount()))
        assertEquals(listOf("p40.jpg"), offMain { dao.getPendingItems() }.map { it.fileName })
    }

    /** Room refuses the main thread, where Robolectric runs the test. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun <T> await(data: LiveData<T>): T {
        data.observeForever { }
        val end = System.currentTimeMillis() + 5000
        while (data.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value!!
    }
}
