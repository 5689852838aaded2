/*
 * The list is chosen by the running API level.
 */
package app.resources2

import android.Manifest
import android.os.Build

/**
 * The runtime permissions the HEIF converter needs to read the images it converts.
 */
object RequiredPermissions {
    /**
     * API 33 and up needs only READ_MEDIA_IMAGES, and 29 to 32 only READ_EXTERNAL_STORAGE. Below
     * 29, write access is added.
     */
    fun list(): List<String> = when {
        Build.VERSION.SDK_INT >= 33 -> listOf(Manifest.permission.READ_MEDIA_IMAGES)
        Build.VERSION.SDK_INT >= 29 -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
