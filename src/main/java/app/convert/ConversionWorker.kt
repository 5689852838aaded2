/*
 * Runs on its own thread and converts a list of media items one at a time with HeifNative. It
 * encodes to an encodable format such as AVIF, and decodes otherwise. For each item, run finds a
 * readable input, either the source file or a cache copy made from the document URI. It then picks
 * a writable output, either the output directory or a cache temp file, converts, and publishes the
 * result. Direct files are published by a media scan or a MediaStore insert; temp output is copied
 * into a uniquely named MediaStore record. Status and state go to the item DAO at each step, and
 * onFinished fires once the queue is drained.
 */
package app.convert

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import app.storage.StorageHelper
import app.util3.FileSizes
import database.DatabaseProvider
import model.MediaItem
import net.garnovan.android.libheif.HeifNative
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.LinkedList

class ConversionWorker(
    private val context: Context, items: List<MediaItem>,
    private val onFinished: () -> Unit
) : Thread() {
    /**
     * Items still waiting; run pops from the front and removeItem can drop entries that have not
     * been popped yet.
     */
    private val queue = LinkedList<MediaItem>()
    init {
        items.forEach { queue.add(it) }
    }



    /**
     * Returns null for a null item or when the insert throws. On success the new URI is saved as
     * the item's destination and the provider's final name, which may differ from the requested
     * one, is read back into the destination name.
     */
    private fun insertMediaStore(item: MediaItem?, name: String? = null): Uri? {
        if (item == null) {
            return null
        }

        Log.d("ConvService", "+++ Insert Media Store with name: ${name ?: item.displayName}")

        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name ?: item.displayName)
            // MediaStore refuses a wildcard type ("Unsupported MIME type image/*"): the name's type.
            put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(name ?: item.displayName ?: "").extension.lowercase()))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, item.relativePath)
            }
        }

        return try {
            val uri = context.contentResolver.insert(collection, values)
            Log.d("ConvService", "+++ After executing insert, uri=$uri")
            item.setDstUri(uri?.toString())
            try {
                // A null URI from insert makes this throw; the empty catch swallows it, so the
                // method still returns that null.
                val name = DocumentFile.fromSingleUri(context, uri!!)?.name
                if (name != null)
                    item.setDstName(name)
                Log.d("ConvService", "+++ New dst name: ${item.displayName}")
            } catch (e: Exception) {}
            return uri
        } catch (e: Exception) {
            Log.d("ConvService", "+++ Exception when inserting: ${e.localizedMessage}")
            null
        }
    }



    /**
     * Keeps inserting until MediaStore keeps the requested name. A name returned blank, unchanged,
     * or not ending in ")" is accepted. Otherwise the renamed record is deleted and the next
     * candidate is tried. It tries the original name, then "(1)" to "(29)", 30 attempts in all,
     * before giving up with null.
     */
    private fun openOutputStream(item: MediaItem): OutputStream? {

        // Needs a non-null display name; otherwise this throws before any insert.
        val file = File(item.displayName!!)
        val filename = file.nameWithoutExtension
        val extension = file.extension
        var finalName = item.displayName

        val resolver = context.contentResolver
        var uri: Uri? = null
        var suffix = 1
        while (true) {
            uri = insertMediaStore(item, finalName)
            if (uri != null) {
                val insertedName = queryDisplayName(uri)
                Log.d("ConvService", "+++ inserted name:$insertedName, provided name: $finalName")
                if (insertedName == null || insertedName.isBlank()
                    || insertedName == finalName || !(insertedName.endsWith(")"))) {

                    if (insertedName == finalName)
                    Log.d("ConvService", "+++ The insert operation is successful, name=$finalName")
                    else
                    Log.d("ConvService", "+++ Either inserted name is empty or it's format is acceptable, break")

                    break
                }
                Log.d("ConvService", "+++ inserted name is not the same with the provided name")
                // we have to delete the item and insert the new with new name
                val deleteCount = resolver.delete(uri, null, null)
                Log.d("ConvService", "+++ Delete the inserted name, delete count: $deleteCount")
                // If the renamed record cannot be deleted, it is kept rather than leaving an
                // orphan behind.
                if (deleteCount == 0) {
                    Log.d("ConvService", "+++ Delete error, use the inserted uri: $insertedName")
                    break
                }
            }
            // For "photo.heic" the first retry is "photo (1).heic", then "photo (2).heic", and so
            // on; a failed insert (null URI) also moves to the next name.
            finalName = "$filename ($suffix).$extension"
            Log.d("ConvService", "+++ Set new name to insert: $finalName")
            suffix++
            if (suffix > 30) {
                // Reached right after "(30)" is generated, so the "(30)" name itself is never
                // tried.
                uri = null
                break   // out of while loop
            }
        }
        return try {
            if (uri == null) {
                Log.d("ConvService", "+++ Failed to create new MediaStore record.")
                null
            } else {
                resolver.openOutputStream(uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("ConvService", "+++ resolver.openOutputStream(uri) with exception: ${e.message}")
            null
        }
    }


    /**
     * Reads DISPLAY_NAME from the first row only; yields null when there is no row or the query
     * throws, and always closes the cursor.
     */
    private fun queryDisplayName(uri: Uri): String? {
        var retCursor: Cursor? = null
        return try {
            retCursor =
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
            Log.d("ConvService", "Cursor length: ${retCursor?.count}")
            if (retCursor?.moveToNext() == true) {
                val name = retCursor.getString(retCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                Log.d("ConvService", "Name: $name")
                name
            } else {
                null
            }
        } catch (e: Exception) {
            null
        } finally {
            retCursor?.close()
        }
    }

    fun removeItem(item: MediaItem) {
        queue.remove(item)
    }


    companion object {}

    override fun run() {

        Log.d("ConvService", "Queue size: ${queue.size}")

        while (queue.isNotEmpty()) {
            val item = queue.pop()
            Log.d("ConvService", "Item converting: ${item.name} path=${item.srcPath}, dst=${item.relativePath}${item.displayName}")
            item.setStatus(1)   // running
            // Saving the running status before the long native call lets the stored row show
            // progress while conversion runs.
            DatabaseProvider.getDatabase()?.itemDao()?.updateItem(item)   // persist running state pre-run

            var f: File? = item.srcPath?.let { File(it) }
            val df: DocumentFile? = item.srcUri?.let { DocumentFile.fromSingleUri(context, Uri.parse(it)) }
            // A non-null file always has an extension, possibly empty, so the document name is
            // consulted only when there is no source path.
            var extension = f?.extension
            if (f == null || extension == null) {
                extension = df?.name?.let { File(it).extension }
            }

            Log.d("ConvService", "Reading input: f=${f?.absolutePath}, df=${df?.name}, extension=$extension")

            try {
                // Probes readability by opening the file; a null f makes this throw too, which
                // sends the item down the copy path.
                val test = FileInputStream(f)
                Log.d("ConvService", "input native file is readable")
            } catch (e: Exception) {

                Log.d("ConvService", "input native file is not readable")

                // The fixed name means every unreadable input reuses, and overwrites, the same
                // cache file.
                val filename = if (extension != null) "input_file.$extension" else "input_file"

                item.inputTmpFile = File(context.cacheDir, filename)
                Log.d("ConvService", "Use input tmp file: ${item.inputTmpFile?.absolutePath}")

                try {
                    // copy df's input stream to tmp's input stream
                    val input = context.contentResolver.openInputStream(df?.uri!!)
                    val output = item.inputTmpFile
                    // copyStream reports failure by returning an exception, which is rethrown here
                    // so the catch marks the item done (2) and failed (4).
                    StorageHelper.copyStream(input!!, FileOutputStream(output!!))?.let { throw it }
                    f = item.inputTmpFile
                    Log.d("ConvService", "Copy input stream from df to tmp file: length=${f?.length()}")
                } catch (e: Exception) {
                    // cannot proceed this item, set status failed
                    item.setStatus(2)   // done
                    item.setState(4)    // failed
                    DatabaseProvider.getDatabase()?.itemDao()?.updateItem(item)
                    Log.d("ConvService", "Cannot copy stream to input tmp file")
                    continue
                }
            }

            try {
                // Probes that the target directory and file can be written; any failure switches
                // output to a cache temp file named after the target format.
                File(item.outputDir!!).mkdirs()
                item.outputFile = File("${item.outputDir}/${item.displayName}")
                Log.d("ConvService", "Output file, check if writable: ${item.outputFile?.absolutePath}")
                val output = FileOutputStream(item.outputFile)
                Log.d("ConvService", "Output file is writable")
            } catch (e: Exception) {
                item.outputTmpFile = File(context.cacheDir, "output_file.${item.format}")
                Log.d("ConvService", "Output file is not writable, use tmp file: ${item.outputTmpFile?.absolutePath}")
            }

            if (f == null) {
                // cannot proceed this item, set status failed
                item.setStatus(2)
                item.setState(4)
                DatabaseProvider.getDatabase()?.itemDao()?.updateItem(item)
                Log.d("ConvService", "either input or tmp input file is null, continue to next item")
                continue
            }

            // The temp path wins when set, so the native code writes where the process is known to
            // have access.
            var pathToSaveOutput = item.outputTmpFile?.absolutePath
            if (item.outputTmpFile == null || pathToSaveOutput == null) {
                pathToSaveOutput = item.outputFile?.absolutePath
            }

            var ret = 0

            // Items whose format is in the encodable list are encoded, with AVIF selected by an
            // exact "AVIF" match; all other formats are decoded.
            val isConverting = MediaItem.encodableFormats().contains(item.format)

            Log.d("ConvService", "Start ${if (isConverting) "encode" else "decode"}: format=${item.format}, lossless=${item.lossless}, quality=${item.quality}, input=${f.absolutePath}, target=${pathToSaveOutput}")

            ret = if (isConverting)
                HeifNative.encodeFileToHeif(
                    context,
                    item.lossless,
                    item.quality,
                    item.format == "AVIF",
                    f.absolutePath,
                    pathToSaveOutput
                )
            else
                HeifNative.decodeHeifToFile(
                    context,
                    item.quality,
                    f.absolutePath,
                    pathToSaveOutput
                )

            Log.d("ConvService", "Result code: $ret")

            // Any non-zero native result counts as failure; no publishing is attempted.
            if (ret != 0) {
                // cannot proceed this item, set status failed
                item.setStatus(2)
                item.setState(4)
                DatabaseProvider.getDatabase()?.itemDao()?.updateItem(item)
                Log.d("ConvService", "Ret not 0, continue")
                continue
            }

            // The output went straight to the output directory. Below Q the media scanner indexes
            // the file; on Q and later a MediaStore record is inserted under the item's display
            // name and relative path.
            if (item.outputTmpFile == null) {
                Log.d("ConvService", "Success! Insert to media store")
                // success, insert with the display name
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    MediaScannerConnection.scanFile(
                        context, arrayOf(item.outputFile?.absolutePath),
                        null
                    ) { _, _ ->
                        Log.d("ConvService", "Success, P-, use MediaScannerConnection")
                    }
                } else {
                    Log.d("ConvService", "Q+, insert media store, uri=${insertMediaStore(item)}")
                }
                item.setSize(FileSizes.formatFileSize(item.outputFile?.length() ?: 0))
                item.setState(1)   // saved
            }
            else {
                Log.d("ConvService", "+++ Write from dst/output tmp file to stream")
                // A null stream makes the copy below throw, so the item ends in failed state (4)
                // rather than crashing the loop.
                val output = openOutputStream(item)
                Log.d("ConvService", "+++ Got output stream: $output")
                try {
                    val input = FileInputStream(item.outputTmpFile)
                    StorageHelper.copyStream(input, output!!)?.let { throw it }
                    item.setSize(FileSizes.formatFileSize(item.outputTmpFile?.length() ?: 0))
                    item.setState(1)
                    Log.d("ConvService", "Write to stream: Success")
                } catch (e: Exception) {
                    item.setState(4)
                    Log.d("ConvService", "Write to stream: Failed. ${e.message}")
                }
            }
            // Status becomes done (2) whether the state is saved (1) or failed (4).
            item.setStatus(2)
            DatabaseProvider.getDatabase()?.itemDao()?.updateItem(item)   // persist terminal state
            Log.d("ConvService", "Item ${item.name} processed")
        }

        Log.d("ConvService", "Queue is empty")
        queue.clear()
        // In ConversionQueue this callback removes this worker from the head and starts the next
        // one.
        onFinished.invoke()
    }
}
