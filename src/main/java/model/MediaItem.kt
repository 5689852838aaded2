package model

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * One image to convert: a row of the `item` table (columns in AppDatabase_Impl, constructor order
 * in ItemDaoImpl, which reads the columns through the JVM names below). [type] is the status
 * (0 pending, 1 running, 2 done) and [finishedCode] how a done item ended (1 saved,
 * 2 cancelled, 3 interrupted, 4 failed). The properties after the constructor are the other names
 * the callers give these columns.
 */
data class MediaItem(
    val function: ConvertFunction,
    @get:JvmName("getSrcName") val fileName: String? = null,
    val filePath: String? = null,
    val contentUri: String? = null,
    @get:JvmName("getSrcSize") val fileSize: String = "",
    @get:JvmName("getDstName") var displayName: String? = null,
    @get:JvmName("getDstUriString") var uri: String? = null,
    @get:JvmName("getDstRelateDir") var relativePath: String? = null,
    @get:JvmName("getDstAbsoluteDirPath") var outputDir: String? = null,
    val dstDirUri: String? = null,
    var dstSize: String = "",
    @get:JvmName("getDstFormat") var fileFormat: String = "",
    @get:JvmName("isDstLossless") var lossless: Boolean = false,
    @get:JvmName("getDstQuality") var quality: Int = 100,
    @get:JvmName("getStatus") var type: Int = 0,
    var finishedCode: Int = 0,
    val createTime: String = "",
    val startTime: Long = 0,
    val endTime: Long = 0,
) {
    var id: Long = 0

    /** Work files of the conversion, not stored. */
    var inputTmpFile: File? = null
    var outputFile: File? = null
    var outputTmpFile: File? = null

    val convertFunction get() = function
    val name get() = displayName
    val title get() = displayName
    val subtitle get() = fileName ?: ""
    val detail get() = fileSize
    val srcPath get() = filePath
    val path get() = filePath
    val srcUri get() = contentUri
    val uriString get() = contentUri
    val key get() = filePath ?: contentUri
    val format get() = fileFormat
    val extension get() = fileFormat
    val isFree get() = lossless
    val rating get() = quality
    val size get() = dstSize
    // setDirectory and setAbsoluteDirectory fill the relative and the absolute output folder;
    // directory is read as the absolute one (a file path with the name), label as the relative.
    val directory get() = outputDir
    val label get() = relativePath
    val state get() = finishedCode
    var priority
        get() = finishedCode
        set(value) { finishedCode = value }

    fun setStatus(value: Int) { type = value }
    fun setConvertStatus(value: Int) { type = value }
    fun setState(value: Int) { finishedCode = value }
    fun setQueueStatus(value: Int) { finishedCode = value }
    fun setDstName(value: String) { displayName = value }
    fun setOutputName(value: String) { displayName = value }
    fun setDstUri(value: String?) { uri = value }
    fun setDirectory(value: String) { relativePath = value }
    fun setAbsoluteDirectory(value: String) { outputDir = value }
    fun setFormat(value: String) { fileFormat = value }
    fun setSize(value: String) { dstSize = value }
    fun getTargetName() = displayName
    fun getSavingLocationPath() = outputDir
    fun getAlbumDirectory() = relativePath

    /**
     * The converted image: its MediaStore record, else the file in the output folder, through the
     * app's FileProvider, since another app may not be handed a file Uri.
     */
    private fun outputUri(context: Context): Uri? =
        uri?.let { Uri.parse(it) } ?: outputDir?.let { dir -> displayName?.let {
            FileProvider.getUriForFile(context, "net.garnovan.android.photoexifeditor.provider", File(dir, it)) } }

    /** Shares the converted image. */
    fun intent(context: Context): Intent = Intent(Intent.ACTION_SEND).setType("image/*")
        .putExtra(Intent.EXTRA_STREAM, outputUri(context))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** Opens the converted image in a viewer. */
    fun viewIntent(context: Context): Intent = Intent(Intent.ACTION_VIEW).setDataAndType(outputUri(context), "image/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    companion object {
        /** Output formats of IMAGE_HEIF and of HEIF_IMAGE. */
        val imageHeifFormats = listOf("HEIF", "AVIF")
        val heifImageFormats = listOf("JPG", "PNG")

        /** Formats the worker encodes to; every other format is decoded from HEIF. */
        fun encodableFormats() = imageHeifFormats
    }
}
