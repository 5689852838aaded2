/*
 * Each constant pairs a stored value with a label string and an Environment folder name. fromValue
 * maps a stored value back: 1 gives DCIM and 5 gives PICTURES, so values must stay fixed.
 */
package model

import android.os.Environment
import net.garnovan.android.photoexifeditor.R

/** The public folder that converted images are saved under, stored in the prefs by [value]. */
enum class DirectoryType(val value: Int, val labelRes: Int, val dirName: String) {
    PICTURES(0, R.string.directory_pictures, Environment.DIRECTORY_PICTURES),
    DCIM(1, R.string.directory_dcim, Environment.DIRECTORY_DCIM);

    companion object {
        /** An unknown value gives PICTURES. */
        fun fromValue(value: Int): DirectoryType = values().firstOrNull { it.value == value } ?: PICTURES
    }
}
