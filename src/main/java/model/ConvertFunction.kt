/*
 * Each constant pairs a stored code with the extensions and MIME types of its source files and a
 * subtitle string. fromCode reverses code, so codes must stay unique and unchanged once rows are
 * stored. For example, 2 gives IMAGE_HEIF and 9 gives HEIF_IMAGE.
 */
package model

import net.garnovan.android.photoexifeditor.R

/**
 * The two conversions of the HEIF converter, stored in the `function` column by [code]:
 * HEIF/AVIF images to JPG/PNG, and JPG/PNG images to HEIF/AVIF. [extensions] and [mimeTypes]
 * are the source files each one accepts.
 */
enum class ConvertFunction(
    val code: Int,
    val extensions: List<String>,
    val mimeTypes: Array<String>,
    val subtitleRes: Int
) {
    HEIF_IMAGE(1, listOf("heic", "heif", "hif", "avif"), arrayOf("image/heic", "image/heif", "image/avif"), R.string.function_heif_image),
    IMAGE_HEIF(2, listOf("jpg", "jpeg", "png"), arrayOf("image/jpeg", "image/png"), R.string.function_image_heif);

    fun toInt(): Int = code

    companion object {
        /** An unknown code gives HEIF_IMAGE. */
        @JvmStatic
        fun fromCode(code: Int): ConvertFunction = values().firstOrNull { it.code == code } ?: HEIF_IMAGE
    }
}
