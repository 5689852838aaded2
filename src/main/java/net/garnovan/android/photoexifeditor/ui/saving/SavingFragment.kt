/*
 * Saves the photos by giving them to a GeneralSavingManager set up with the options passed to
 * newInstance. createSavingManager builds the manager from a handler and a map of temporary files.
 * setSavingListener casts the inherited savingManager back to GeneralSavingManager and calls
 * prepare with the results, options and listener, so it depends on the manager having come from
 * createSavingManager. Every option sits in a plain field that only newInstance fills.
 */
package net.garnovan.android.photoexifeditor.ui.saving

import android.os.Handler
import app.exif.Photo
import app.exif.ValueHolder
import app.saving.callbacks.GeneralSavingManager
import geocode.SavingManager
import java.io.File
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo
import net.garnovan.android.photoexifeditor.views.EditableExifValueView

/**
 * Hands the photos being saved to GeneralSavingManager. The callers have already copied the edited
 * values of dataPhoto onto each of them.
 */
class SavingFragment : SavingChangesFragment() {

    private lateinit var dataPhoto: Photo
    private var keepOriginal = false
    private lateinit var excludedTags: MutableList<TagInfo>
    private var applyToAll = false
    /**
     * createDefault leaves this null; newInstance lets a caller pass a filter list.
     */
    private var tagFilter: List<ValueHolder?>? = null
    private lateinit var editGroupViewList: List<EditableExifValueView>

    override fun createSavingManager(handler: Handler, tmpFiles: MutableMap<String, File>): SavingManager {
        // The application context keeps the manager from holding a reference to the fragment's
        // activity.
        val context = requireContext().applicationContext
        return GeneralSavingManager(context, handler, tmpFiles)
    }

    override fun setSavingListener(savingListener: SavingManager.SavingListener?) {
        (savingManager as GeneralSavingManager).prepare(
                savingResults,
                keepOriginal,
                excludedTags,
                applyToAll,
                tagFilter,
                savingListener!!
        )
    }

    companion object {
        /**
         * Fills fields directly instead of arguments, so a fragment the system recreates has none
         * of these values.
         */
        fun newInstance(
                savingResults: List<SavingResult>,
                photo: Photo,
                keepOriginal: Boolean,
                excludedTags: MutableList<TagInfo>,
                applyToAll: Boolean,
                tagFilter: List<ValueHolder?>?,
                editGroupViewList: List<EditableExifValueView>,
                okCallback: (Boolean?) -> Unit,
                cancelCallback: (Boolean?) -> Unit
        ): SavingFragment {
            val fragment = SavingFragment()
            fragment.savingResults = savingResults
            fragment.dataPhoto = photo
            fragment.keepOriginal = keepOriginal
            fragment.excludedTags = excludedTags
            fragment.applyToAll = applyToAll
            fragment.tagFilter = tagFilter
            fragment.editGroupViewList = editGroupViewList
            fragment.okCallback = okCallback
            fragment.cancelCallback = cancelCallback
            return fragment
        }

        /**
         * Same as newInstance, but with no tag filter.
         */
        fun createDefault(
                savingResults: List<SavingResult>,
                photo: Photo,
                keepOriginal: Boolean,
                excludedTags: MutableList<TagInfo>,
                applyToAll: Boolean,
                editGroupViewList: List<EditableExifValueView>,
                okCallback: (Boolean?) -> Unit,
                cancelCallback: (Boolean?) -> Unit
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
