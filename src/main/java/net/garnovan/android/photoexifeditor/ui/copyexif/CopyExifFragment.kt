package net.garnovan.android.photoexifeditor.ui.copyexif

import android.os.Handler
import callback.Callback
import app.exif.Photo
import geocode.SavingManager
import java.io.File
import net.garnovan.android.photoexifeditor.ui.saving.SavingChangesFragment
import net.garnovan.android.photoexifeditor.ui.saving.SavingResult
import tags.TagGroup

class CopyExifFragment: SavingChangesFragment() {
    private lateinit var srcPhoto: Photo
    private lateinit var targetPhotos: Map<Photo, List<TagGroup>>

    override fun createSavingManager(handler: Handler, tmpFiles: Map<Photo, File>): SavingManager {
        return CopyExifSavingManager(
            requireContext().applicationContext,
            handler,
            srcPhoto,
            tmpFiles
        )
    }

    override fun onPhotoSaved(photo: Photo) {
        // Do nothing
    }

    override fun startSaving(savingListener: SavingManager.SavingListener) {
        // Does nothing unless the manager is the one built by createSavingManager.
        savingManager.also { manager ->
            if (manager !is CopyExifSavingManager) return@also
            manager.saveTo(targetPhotos, savingListener)
        }
    }

    companion object {
        /**
         * srcPhoto and targetPhotos are lateinit, so the fragment must be created here; built any
         * other way, saving fails on first access.
         */
        fun newInstance(savingResults: List<SavingResult>,
                        srcphoto: Photo,
                        targetPhotos: Map<Photo, List<TagGroup>>,
                        okCallback: Callback,
                        cancelCallback: Callback) =
            CopyExifFragment().apply {
                setSavingResults(savingResults)
                srcPhoto = srcphoto
                this.targetPhotos = targetPhotos
                setOkCallback(okCallback)
                setCancelCallback(cancelCallback)
            }
    }
}
