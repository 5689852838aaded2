/*
 * Shows a dialog where the user picks which photos from a full list an action applies to. The
 * selection lives in a mutable list owned by the caller, which this fragment edits in place, so
 * the caller reads the result straight from its own list. The adapter's checkbox events and the
 * toolbar toggle both add or remove entries and never add duplicates. When the dialog is
 * dismissed, the caller's callback runs. If the system recreates the fragment without the fields
 * that newInstance sets, it closes itself at once and the callback does not run.
 */
package net.garnovan.android.photoexifeditor.ui.objectsapplied

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObjectsAppliedDialogBinding
import app.exif.Photo
import app.purchase.BaseDialogFragment
import net.garnovan.android.photoexifeditor.R

class ObjectsAppliedFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView; getBinding throws if it is read before then.
     */
    private var binding: ObjectsAppliedDialogBinding? = null
    private val getBinding: ObjectsAppliedDialogBinding
        get() = binding!!

    private lateinit var allPhotos: List<Photo>
    private lateinit var toApplyPhotos: MutableList<Photo>
    /**
     * -1 means no title, and then the toolbar keeps its layout title; createDefault passes this
     * value.
     */
    private var titleResId = -1
    private lateinit var onDismissed: () -> Unit

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = ObjectsAppliedDialogBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // These lateinit fields are only set by newInstance, so a fragment the system rebuilt has
        // none of them, and calling onDismissed would throw UninitializedPropertyAccessException.
        if (this::allPhotos.isInitialized) {
            onDismissed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A rebuilt fragment has no photo lists to show, so it closes; allowing state loss lets
        // the dismiss happen even during state restore.
        if (this::allPhotos.isInitialized) {
            initComponents()
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun initComponents() {
        if (titleResId != -1) {
            getBinding.toolbar.setTitle(titleResId)
        }
        getBinding.toolbar.setNavigationOnClickListener { closeFragment() }
        getBinding.toolbar.setOnMenuItemClickListener { toggleSelection(it) }

        // Gives rows full width and wrapped height when an item view comes without its own layout
        // params.
        getBinding.recyclerView.layoutManager =
                object : androidx.recyclerview.widget.LinearLayoutManager(requireContext()) {
                    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
                            androidx.recyclerview.widget.RecyclerView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                }
        // 1 is the vertical orientation, so dividers fall between rows.
        getBinding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), 1))
        // The adapter reports row positions, and handleAction treats them as indexes into
        // allPhotos.
        getBinding.recyclerView.adapter = ObjectsAppliedAdapter(
                requireContext(),
                toApplyPhotos,
                allPhotos,
                this::handleAction
        )
    }

    private fun closeFragment() {
        dismiss()
    }

    private fun toggleSelection(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_toggle_selection) {
            // Select everything while some photo is still unselected, otherwise clear the selection
            val shouldSelectAll = allPhotos.any { !toApplyPhotos.contains(it) }
            if (shouldSelectAll) {
                addAllToApply(allPhotos)
            } else {
                removeFiles(allPhotos)
            }
            // Any row may have changed, so all of them are redrawn; with 5 photos this is
            // positions 0 to 4.
            getBinding.recyclerView.adapter?.notifyItemRangeChanged(0, allPhotos.size)
        }
        // Returns true for every menu item, not just the toggle, so none reach other handlers.
        return true
    }

    /**
     * index is the row's position in allPhotos; data is the checkbox's new state, where true adds
     * the photo and false removes it.
     */
    private fun handleAction(action: ObjectsAppliedAdapter.Action, index: Int, data: Boolean): Unit = when (action) {
        ObjectsAppliedAdapter.Action.CHECKBOX_CLICKED -> {
            val photo = allPhotos[index]
            if (!data) {
                removeFile(photo)
            } else {
                addToApply(photo)
            }
        }
    }

    private fun removeFiles(files: List<Photo>) {
        // Removes every entry equal to any listed photo; the set makes each membership check a
        // hash lookup.
        toApplyPhotos.removeAll(files.toSet())
    }

    private fun removeFile(file: Photo) {
        toApplyPhotos.remove(file)
    }

    /**
     * The contains check keeps the selection free of duplicates, even when files repeats a photo
     * or it is already selected.
     */
    fun addAllToApply(files: List<Photo>) {
        for (file in files) {
            if (!toApplyPhotos.contains(file)) {
                toApplyPhotos.add(file)
            }
        }
    }

    fun addToApply(photo: Photo) {
        if (!toApplyPhotos.contains(photo)) {
            toApplyPhotos.add(photo)
        }
    }

    companion object {
        /**
         * Values go into plain fields rather than arguments, so they last only as long as this
         * instance.
         */
        fun newInstance(
                titleResId: Int,
                allPhotos: List<Photo>,
                toApplyPhotos: MutableList<Photo>,
                onDismissed: () -> Unit
        ): ObjectsAppliedFragment {
            val fragment = ObjectsAppliedFragment()
            fragment.titleResId = titleResId
            fragment.allPhotos = allPhotos
            fragment.toApplyPhotos = toApplyPhotos
            fragment.onDismissed = onDismissed
            return fragment
        }

        fun createDefault(
                allPhotos: List<Photo>,
                toApplyPhotos: MutableList<Photo>,
                onDismissed: () -> Unit
        ): ObjectsAppliedFragment {
            return newInstance(-1, allPhotos, toApplyPhotos, onDismissed)
        }
    }

}
