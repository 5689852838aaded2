package app.convert

import android.content.Context
import model.MediaItem

object ConversionQueue {
    private val queue = ArrayList<ConversionWorker>()
    private var current: ConversionWorker? = null

    /** One worker at a time: drop the finished head and start the next queued worker. */
    private fun startNext() {
        // Removes the finished head; after this the new head, if any, is the next worker to run,
        // so an empty list means nothing runs until enqueue is called again.
        if (queue.isNotEmpty()) queue.removeAt(0)
        queue.firstOrNull()?.let { next ->
            current = next
            next.start()
        }
    }


    fun enqueue(context: Context, items: List<MediaItem>) {
        val worker = ConversionWorker(context, items) { startNext() }
        queue.add(worker)
        // Only a worker that became the head starts here; otherwise startNext starts it when the
        // workers ahead of it finish.
        if (queue.first() == worker) {        // list was empty: run immediately
            current = worker
            worker.start()
        }
    }

    /** The most recently started worker, or null. */
    fun getCurrent(): ConversionWorker? = current
}
