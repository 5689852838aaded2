/*
 * Saving screen for copying EXIF data: it builds a CopyExifWorker from the source photo and temp
 * files, then passes it the target photos and the listener. Its lateinit fields are set only by
 * newInstance, so creating it any other way makes these overrides throw.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import android.os.Handler
import app.exif.Photo
import geocode.SavingManager
import java.io.File
import net.garnovan.android.photoexifeditor.ui.saving.SavingChangesFragment
import net.garnovan.android.photoexifeditor.ui.saving.SavingResult

class CopyExifFragment: SavingChangesFragment() {
    private lateinit var srcPhoto: Photo
    private lateinit var targetPhotos: Map<SavingResult, List<TagItem>?>

    override fun createSavingManager(handler: Handler, tmpFiles: MutableMap<String, File>): SavingManager {
        return CopyExifWorker(
            requireContext().applicationContext,
            handler,
            srcPhoto,
            tmpFiles
        )
    }

    override fun onPhotoSaved(photo: Photo) {
        // Do nothing
    }

    override fun setSavingListener(savingListener: SavingManager.SavingListener?) {
        // Does nothing unless the manager is a CopyExifWorker; a null listener throws at the !!
        // below.
        savingManager.also { manager ->
            if (manager !is CopyExifWorker) return@also
            manager.prepare(targetPhotos, savingListener!!)
        }
    }

    companion object {
        fun newInstance(savingResults: List<SavingResult>,
                        srcphoto: Photo,
                        targetPhotos: Map<SavingResult, List<TagItem>?>,
                        okCallback: (Boolean?) -> Unit,
                        cancelCallback: (Boolean?) -> Unit) =
            CopyExifFragment().apply {
                // Parameters share these names, so this selects the fragment's properties.
                this.savingResults = savingResults
                srcPhoto = srcphoto
                this.targetPhotos = targetPhotos
                this.okCallback = okCallback
                this.cancelCallback = cancelCallback
            }
    }
}
