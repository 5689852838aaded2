package net.garnovan.android.photoexifeditor.ui.saving

import android.net.Uri
import android.os.Handler
import app.exif.Photo
import tags.ArrayTag
import tags.BlobTag
import tags.ExcludableTag
import tags.ExifTag
import tagconstants.ExifTags
import tagconstants.ExtendedTagConstants
import tags.IfdTagType
import tags.IntTag
import tags.MakerNoteTagType
import tags.RationalTag
import saving.GeneralSavingManager
import geocode.SavingManager
import net.garnovan.android.photoexifeditor.views.EditableExifValueView

/**
 * Copies the edited values of dataPhoto onto each photo being saved, then hands the results to
 * GeneralSavingManager.
 */
class SavingFragment : SavingChangesFragment() {

    private lateinit var dataPhoto: Photo
    private var keepOriginal = false
    private lateinit var excludedTags: MutableList<ExcludableTag>
    private var applyToAll = false
    private var tagFilter: List<ExifTag>? = null
    private lateinit var editGroupViewList: List<EditableExifValueView>

    override fun createSavingManager(handler: Handler, tmpFiles: Map<Uri, Photo>): SavingManager {
        // The application context is used so the saving manager does not hold on to this
        // fragment's context.
        val context = requireContext().applicationContext
        return GeneralSavingManager(context, handler, tmpFiles)
    }

    /**
     * With keepOriginal set, no tag is copied and photos keep their existing values.
     */
    override fun applyTags(photo: Photo) {
        if (!keepOriginal) {
            var hasChanged2 = false
            for (changeableView in editGroupViewList) {
                val tagInfo = changeableView.getTagInfo() ?: continue
                when {
                    // Orientation is never copied as a tag value; flip and rotation are copied
                    // only where dataPhoto marks them changed, even if the view itself reports no
                    // change.
                    tagInfo == ExifTags.ORIENTATION -> {
                        if (dataPhoto.isFlipChanged()) {
                            photo.setFlipChanged(true)
                            photo.setFlipHorizontal(
                                    dataPhoto.getFlipHorizontal()
                            )
                            photo.setFlipVertical(
                                    dataPhoto.getFlipVertical()
                            )
                        }
                        if (dataPhoto.isRotationChanged()) {
                            photo.setRotation(
                                    dataPhoto.getRotation()
                            )
                        }
                    }
                    // Only views the user changed are copied, so untouched tags keep each photo's
                    // own value.
                    changeableView.isChanged() -> {
                        when {
                            // This tag is matched before the type checks so it always goes through
                            // setTagValue and sets hasChanged2, whatever its type.
                            tagInfo == ExtendedTagConstants.EXCLUDED_AFTER_APPLY -> {
                                photo.setTagValue(
                                        tagInfo,
                                        dataPhoto.getTagValue(tagInfo)
                                )
                                hasChanged2 = true
                            }
                            // Array, IFD and maker note tags carry several values and need the
                            // array setter; a plain value setter would miss them.
                            tagInfo is ArrayTag || tagInfo is IfdTagType<*> || tagInfo is MakerNoteTagType -> {
                                photo.setArrayTagValue(
                                        tagInfo,
                                        dataPhoto.getArrayTagValue(tagInfo)
                                )
                            }
                            tagInfo is IntTag || tagInfo is RationalTag || tagInfo is BlobTag -> {
                                photo.setNumericTagValue(
                                        tagInfo,
                                        dataPhoto.getNumericTagValue(tagInfo)
                                )
                            }
                            else -> {
                                photo.setTagValue(
                                        tagInfo,
                                        dataPhoto.getTagValue(tagInfo)
                                )
                            }
                        }
                    }
                }
            }
            // The tag is added once, after the loop, so one excluded list covers all views; the
            // add happens only when the list is an ArrayList, otherwise it is silently skipped.
            if (hasChanged2 && !excludedTags.contains(ExtendedTagConstants.EXCLUDED_AFTER_APPLY)) {
                if (!excludedTags.contains(ExtendedTagConstants.EXCLUDED_AFTER_APPLY)) {
                    (excludedTags as? ArrayList<ExcludableTag>)?.add(ExtendedTagConstants.EXCLUDED_AFTER_APPLY)
                }
            }
        } else {
            // The result is not used
            excludedTags.contains(ExifTags.ORIENTATION)
        }
    }

    /**
     * Fails with a cast error if createSavingManager is overridden to return another manager type.
     */
    override fun startSaving(savingListener: SavingManager.SavingListener) {
        (getSavingManager() as GeneralSavingManager).save(
                getSavingResults(),
                keepOriginal,
                excludedTags,
                applyToAll,
                tagFilter,
                savingListener
        )
    }

    companion object {
        fun newInstance(
                savingResults: List<SavingResult>,
                photo: Photo,
                keepOriginal: Boolean,
                excludedTags: MutableList<ExcludableTag>,
                applyToAll: Boolean,
                tagFilter: List<ExifTag>?,
                editGroupViewList: List<EditableExifValueView>,
                okCallback: (List<SavingResult>) -> Unit,
                cancelCallback: (List<SavingResult>) -> Unit
        ): SavingFragment {
            val fragment = SavingFragment()
            fragment.setSavingResults(savingResults)
            fragment.dataPhoto = photo
            fragment.keepOriginal = keepOriginal
            fragment.excludedTags = excludedTags
            fragment.applyToAll = applyToAll
            fragment.tagFilter = tagFilter
            fragment.editGroupViewList = editGroupViewList
            fragment.setOkCallback(okCallback)
            fragment.setCancelCallback(cancelCallback)
            return fragment
        }

        /**
         * Passes a null tagFilter, which GeneralSavingManager receives unchanged.
         */
        fun createDefault(
                savingResults: List<SavingResult>,
                photo: Photo,
                keepOriginal: Boolean,
                excludedTags: MutableList<ExcludableTag>,
                applyToAll: Boolean,
                editGroupViewList: List<EditableExifValueView>,
                okCallback: (List<SavingResult>) -> Unit,
                cancelCallback: (List<SavingResult>) -> Unit
        ): SavingFragment {

            return newInstance(
                    savingResults,
                    photo,
                    keepOriginal,
                    excludedTags,
                    applyToAll,
                    null,
                    editGroupViewList,
                    okCallback,
                    cancelCallback
            )
        }
    }

}
