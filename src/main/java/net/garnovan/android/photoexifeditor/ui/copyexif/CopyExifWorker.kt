/*
 * Copies selected tags into destination photos and writes the results back, reporting progress to
 * a listener through a Handler. prepare stores a map from each destination SavingItem to its tag
 * list and then calls start. run walks that map in order. For each photo it builds a
 * TiffOutputSet, writes a temp file and caches it in tmpFiles, then copies the file into the
 * stream that openOutputStream supplies. Item states move from PENDING through SAVING to SUCCESS,
 * FAILED or RECOVERABLE. Once the loop ends, unless the work was cancelled, the final states are
 * grouped into a single summary.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import android.content.Context
import android.os.Handler
import android.util.Log
import app.exif.Photo
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType
import geocode.SavingManager
import app.storage.StorageHelper
import org.apache.commons.imaging.formats.tiff.write.TiffOutputField
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet

class CopyExifWorker(
    context: Context, handler: Handler, private val srcPhoto: Photo,
    tmpFiles: MutableMap<String, File>
) : SavingManager(context, handler, tmpFiles) {
    /**
     * Set by prepare; run reads it, so prepare must be called first.
     */
    private lateinit var targetPhotos: Map<SavingItem, List<TagItem>?>

    // Starts from the photo's current output set and adds every checked tag that applies to it
    private fun buildEdits(photo: Photo, editedTagItems: List<TagItem>?): TiffOutputSet {
        // If the metadata is neither JPEG nor TIFF, or reading it throws, the build starts from an
        // empty output set.
        var edits: TiffOutputSet? = null
        val rootNode = photo.rootNode()
        try {
            edits = when (rootNode) {
                is JpegImageMetadata -> {
                    val group = rootNode.exif
                    group.outputSet
                }
                is TiffImageMetadata -> {
                    rootNode.outputSet
                }
                else -> {
                    null
                }
            }
        } catch (_: Exception) {
        }
        if (edits == null) {
            edits = TiffOutputSet()
        }
        if (editedTagItems != null) {
            for (item in editedTagItems) {
                // Skips items that are unchecked or whose photo list doesn't include this photo.
                if (!item.isChecked || !item.photos.contains(photo)) {
                    continue
                }
                val node = item.source
                if (node !is TiffImageMetadata.TiffMetadataItem) {
                    continue
                }
                val tagInfo = node.tiffField
                val tag = tagInfo.tagInfo
                val tagDir = tag.directoryType
                // Only IFD0, Exif IFD and GPS tags are copied; tags from any other directory are
                // skipped.
                val directory = if (tagDir == TiffDirectoryType.TIFF_DIRECTORY_IFD0) {
                    edits.getOrCreateRootDirectory()!!
                } else if (tagDir == TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD) {
                    edits.getOrCreateExifDirectory()!!
                } else if (tagDir == TiffDirectoryType.EXIF_DIRECTORY_GPS) {
                    edits.getOrCreateGPSDirectory()!!
                } else {
                    continue
                }
                // The old field is removed before the new one is added, so each tag ends up with a
                // single value, taken from the source field's type, count and bytes.
                edits.removeField(tag)
                val outcomeEntry =
                    TiffOutputField(tag, tagInfo.fieldType, tagInfo.count.toInt(), tagInfo.byteArrayValue)
                directory.add(outcomeEntry)
                Log.d(
                    "SavingMgr",
                    "+++ Copy to [${photo.name}] with the new value: ${item.value}"
                )
            }
        }
        return edits
    }

    fun prepare(
        targetPhotos: Map<SavingItem, List<TagItem>?>,
        savingListener: SavingListener
    ) {
        Log.d("SavingMgr", "+++ setup")
        setContentResolver(context.contentResolver)

        this.targetPhotos = targetPhotos
        start(savingListener)
    }

    override fun run() {
        var key: SavingItem
        var list: List<TagItem>?
        var photo: Photo
        var file: File?
        var outputStream: Ref.ObjectRef<OutputStream?>
        // The index is the entry's position in the map's iteration order, and it is what every
        // listener call reports.
        for ((index, entry) in targetPhotos.entries.withIndex()) {
            if (isCancelled) {
                break
            }
            key = entry.key
            // Items that are not PENDING are left as they are, but they still count in the final
            // summary.
            if (key.state !== SavingState.PENDING) {
                continue
            }
            photo = key.photo
            list = entry.value
            key.state = SavingState.SAVING
            val item = key
            // Start events are posted to the handler instead of being called here, so the listener
            // runs on the handler's thread.
            handler.post { listener.onItemStarted(index, item) }
            handler.post(CopyExifItemStartTask(this, index, key))

            // A cached temp file from an earlier run is reused, which skips rebuilding the edits.
            file = tmpFiles[photo.key()]
            if (file == null) {
                // A photo with no tag list counts as a success without anything being written.
                if (list == null) {
                    Log.d("SavingMgr", "+++ No item selected for this dst photo")
                    key.state = SavingState.SUCCESS
                    handler.post(CopyExifItemProgressTask(this, index, key))
                    continue
                }

                val edits = buildEdits(photo, list)
                val writeResult = photo.writeTempFile(context, edits)
                if (writeResult.first.first != Photo.WriteResult.EXIF_WRITTEN_TO_TEMP) {
                    key.state = SavingState.FAILED
                    handler.post(CopyExifItemResultTask(this, index, key))
                    continue
                } else {
                    Log.d("SavingMgr", "Created temp file: ${writeResult.second.name}")
                    file = writeResult.second
                    // Caching the file here lets a later run reuse it if this one stops before the
                    // cleanup below.
                    tmpFiles[photo.key()] = file
                }
            }
            if (isCancelled) {
                onCancelled()
                break
            }

            outputStream = Ref.ObjectRef<OutputStream?>()
            // The callback stores the opened stream in outputStream. If openOutputStream returns
            // false, the whole run stops, not just this item.
            if (!openOutputStream(
                    index,
                    key,
                    photo,
                    OutputStreamCallback(outputStream)
                )
            ) {
                break
            }

            val success = Ref.BooleanRef()
            val outStream = outputStream.element

            // A null stream leaves success false, and the item is then marked FAILED.
            outStream?.let { outStream1 ->
                try {
                    // copyStream reports a failure by returning an exception rather than throwing
                    // it, so any result that isn't null is thrown to reach the catch.
                    StorageHelper.copyStream(FileInputStream(file), outStream1)
                        ?.let { throw it }
                    success.element = true
                    key.state = SavingState.SUCCESS
                } catch (e: Exception) {
                    Log.e("SavingMgr", "+++ Cannot copy from is to os: ${e.message}")
                }
            }
            // Only a SAVING state becomes FAILED here; a state already changed by openOutputStream
            // stays as it is.
            if (!success.element && key.state == SavingState.SAVING) {
                key.state = SavingState.FAILED
            }
            // A recoverable item keeps its temp file so it can be retried
            if (key.state == SavingState.RECOVERABLE) {
                handler.post(CopyExifItemProgressTask(this, index, key))
                continue
            }

            try {
                Log.d(
                    "SavingMgr",
                    "+++ delete output tmp file: ${file!!.delete()}, ${file.absoluteFile}"
                )
            } catch (_: Exception) {
            }
            // The temp file is dropped from the cache whether or not the copy succeeded.
            tmpFiles.remove(photo.key())
            val origFile = photo.originalFile
            if (success.element && origFile != null) {
                photo.restoreFile(origFile)
            }
            if (isCancelled) {
                onCancelled()
                break
            }
            // The runnable sets the final SUCCESS or FAILED state again from the success flag and
            // then notifies the listener.
            handler.post(SaveCompletionRunnable(success, key, this, index))
        }

        // Because a handler runs posted work in order, the summary reaches the listener after
        // every per-item update posted in the loop.
        if (!isCancelled) {
            val failed = ArrayList<SavingItem>()
            for (item in targetPhotos.keys) {
                if (item.state == SavingState.FAILED) {
                    failed.add(item)
                }
            }
            val success = ArrayList<SavingItem>()
            for (item in targetPhotos.keys) {
                if (item.state == SavingState.SUCCESS) {
                    success.add(item)
                }
            }
            val recoverable = ArrayList<SavingItem>()
            for (item in targetPhotos.keys) {
                if (item.state == SavingState.RECOVERABLE) {
                    recoverable.add(item)
                }
            }
            handler.post { reportResults(success, failed, recoverable) }
        }
    }

    /**
     * Resets the row at this index and then sends it the item's current state.
     */
    fun finishItem(index: Int, key: SavingItem) {
        listener.onItemReset(index)
        listener.onItemUpdated(index, key)
    }

    fun reportItemStatusNow(index: Int, key: SavingItem) {
        listener.onItemUpdated(index, key)
    }

    fun reportResults(
        success: List<SavingItem>,
        failed: List<SavingItem>,
        recoverableSavingItems: List<SavingItem>
    ) {
        listener.onSavingFinished(success, failed, recoverableSavingItems)
    }

    fun reportItemResult(index: Int, item: SavingItem) {
        listener.onItemUpdated(index, item)
    }
}
