/*
 * Shows a dialog that copies Exif tags from one source image to chosen destination images. On
 * creation it inflates the binding, registers three document pickers, and reads tag directory data
 * from an asset JSON on the IO dispatcher. Only after that does it build the UI and load an
 * optional source URI from its arguments. A picked source is parsed into a Photo, and
 * model.loadPhoto turns it into tagItems shown in a checklist. Picked files or a folder become
 * Photos added to model.selectedPhotos. The done action filters the targets and hands them to
 * CopyExifFragment for writing. The model and tagDirectories hold the state shared by these steps.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.purchase.BaseDialogFragment
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.dialog.CopyExifDialogBinding
import app.exif.Photo
import java.io.BufferedReader
import java.io.File
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.ui.objectsapplied.ObjectsAppliedFragment
import app.util3.PrefStore
import app.util3.SdkCheck
import geocode.SavingManager

class CopyExifDialog : BaseDialogFragment() {

    /**
     * Null until onCreateView inflates it, so the binding getter throws if it is read before then.
     */
    private var _binding: CopyExifDialogBinding? = null
    private val binding: CopyExifDialogBinding
        get() {
            return _binding!!
        }

    /**
     * The launchers are registered in onCreateView, before the fragment starts, as the Activity
     * Result API requires. The click handlers reach them with safe calls.
     */
    private var pickSourceLauncher: ActivityResultLauncher<Array<String>>? = null
    private var pickFilesLauncher: ActivityResultLauncher<Array<String>>? = null
    private var pickTreeLauncher: ActivityResultLauncher<Uri?>? = null

    /**
     * Holds the source photo (lastPhoto), its tagItems and the destination list selectedPhotos.
     * Every coroutine below updates the UI from it on the main dispatcher.
     */
    private val model = CopyExifManager()

    /**
     * Filled once by loadTagFlags and passed to model.loadPhoto for every source. It must be
     * populated before a source loads, which is why onInit runs only from loadTagFlags' callback.
     */
    private val tagDirectories = ArrayList<TagDirectory>()

    // UI

    private fun updateFileCountLabel() {
        // The count button is hidden while there are no destinations.
        binding.buttonDstFiles.visibility =
            if (model.selectedPhotos.isNotEmpty()) View.VISIBLE else View.GONE
        val size = model.selectedPhotos.size
        // The size is both the plural selector and the format argument, so 3 photos pick the
        // plural form for 3 and insert "3".
        binding.buttonDstFiles.text = resources.getQuantityString(R.plurals.num_files, size, size)
    }

    private fun setupUI() {
        binding.toolbar.setNavigationOnClickListener(this::onCloseClick)
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemClick)
        binding.buttonSelectSrcFile.setOnClickListener(this::onPickSourceClick)
        binding.buttonSelectDstFiles.setOnClickListener(this::onPickFilesClick)
        binding.buttonSelectDstFolder.setOnClickListener(this::onPickTreeClick)
        binding.buttonDstFiles.setOnClickListener(this::onObjectsAppliedClick)

        // Overridden so rows created without explicit params fill the list width and wrap their
        // height.
        binding.recyclerView.layoutManager =
            object : LinearLayoutManager(requireContext()) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }

        val dividerItemDecoration = MaterialDividerItemDecoration(
            requireContext(),
            LinearLayoutManager.VERTICAL
        )
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // The presenter gets the list object model.selectedPhotos returns at this moment. It calls
        // back to showUnsafeTags for a tag's flag info and to showObjects with a row position.
        binding.recyclerView.adapter =
            CopyExifPresenter(
                requireContext(),
                model.selectedPhotos,
                this::showUnsafeTags,
                this::showObjects
            )

        binding.buttonToggleSelectAll.setOnClickListener(this::onToggleAll)
        binding.buttonWriteOptionInfo.setOnClickListener(this::onReplaceClick)
        binding.checkboxWriteOption.setOnCheckedChangeListener(this::onReplaceToggled)
        // Set after the listener is attached, so a stored true fires onReplaceToggled and writes
        // the same value back.
        binding.checkboxWriteOption.isChecked = isReplaceOptionEnabled()

        // List, header, done action and count stay hidden until a source with at least one tag is
        // loaded.
        binding.viewGroupListHeader.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.toolbar.menu.findItem(R.id.action_done)?.isVisible = false
        binding.buttonDstFiles.visibility = View.GONE

        // Write options sit in the header in landscape, in the footer otherwise
        (binding.viewGroupWriteOptions.parent as ViewGroup).removeView(binding.viewGroupWriteOptions)
        if (binding.viewGroupWriteOptions.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE) {
            binding.viewGroupWriteOptions.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.viewGroupListHeader.addView(binding.viewGroupWriteOptions)
        }
        else {
            binding.viewGroupWriteOptions.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.viewGroupListFooter.addView(binding.viewGroupWriteOptions)
        }
    }

    /**
     * The preference defaults to false when it has never been stored.
     */
    private fun isReplaceOptionEnabled(): Boolean {
        return PrefStore.getBooleanWithDefault(
            requireContext(),
            "CopyExif.WriteOptionReplace",
            false
        )
    }

    /**
     * Runs only as the loadTagFlags callback, so the views are visible and tagDirectories is
     * filled before any source from the arguments is parsed.
     */
    fun onInit() {
        setupUI()

        // API 33 added the typed getParcelable; older releases need the deprecated untyped form.
        val sourceUri =
            if (SdkCheck.isSdkAtLeast(33)) {
                arguments?.getParcelable(
                    "Key.CopyExifSourceUri",
                    Uri::class.java
                )
            }
            else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable<Uri>("Key.CopyExifSourceUri")
            }

        if (sourceUri != null) {
            onSourceUri(sourceUri)
        }
    }

    // Load source file

    fun onSourceUri(uri: Uri?) {
        // A cancelled picker delivers null, which leaves the current source unchanged.
        if (uri == null) return
        try {
            // file URIs take their name from the path and skip the MIME check. Other URIs go
            // through DocumentFile and must have one of the image MIME types.
            if (uri.scheme == "file" && uri.path != null) {
                val file = File(uri.path!!)
                Log.d("CopyExifDialog", "Pick file: ${file.name}")
                setSourceFile(uri, file.name)
            }
            else {
                val file = DocumentFile.fromSingleUri(requireContext(), uri)
                if (file != null) {
                    Log.d("CopyExifDialog", "Pick file: ${file.name}")
                    if (file.type in Photo.PICK_IMAGE_MIME_TYPES) {
                        setSourceFile(uri, file.name)
                    }
                }
            }
        }
        catch (e: Exception) {}
    }

    private fun setSourceFile(uri: Uri, sourceName: String?) {
        // The name is shown even if parsing the photo fails below.
        binding.textViewSrcFile.text = sourceName

        val photo = model.lastPhoto
        // Picking the same URI as the loaded source again does nothing, so the checklist and its
        // checks are kept.
        if (uri != photo?.uri) {
            try {
                val targetPhoto =
                    Photo(requireContext().contentResolver, uri, null)
                loadParsedSource(targetPhoto)
            } catch (e: ExceptionInInitializerError) {
                // そのファイルは解析できません
                createOkDialogById(R.string.error, R.string.msg_error_could_not_parse_items, null)
            }
        }
    }

    /**
     * Shows a non-cancellable loading dialog on the main thread and runs model.loadPhoto on IO. It
     * then posts the list update back to the main thread. An empty tag list keeps the list and
     * done action hidden and shows an error dialog.
     */
    private fun loadParsedSource(photo: Photo) {
        CoroutineScope(Dispatchers.Main).launch {
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.copy_exif)
                .setMessage(getString(R.string.loading))
                .setCancelable(false)
                .show()
            withContext(Dispatchers.IO) {
                model.loadPhoto(photo, tagDirectories)
                CoroutineScope(Dispatchers.Main).launch {
                    dialog.dismiss()

                    (binding.recyclerView.adapter as CopyExifPresenter?)?.let { adapter ->
                        adapter.setItems(ArrayList(model.tagItems))
                        val visibility =
                            if (model.tagItems.isEmpty()) View.GONE else View.VISIBLE
                        binding.viewGroupListHeader.visibility = visibility
                        binding.recyclerView.visibility = visibility
                        binding.toolbar.menu.findItem(R.id.action_done)?.isVisible =
                            model.tagItems.isNotEmpty()
                        if (model.tagItems.isEmpty()) {
                            createOkDialogById(R.string.copy_exif, R.string.msg_error_empty_exif_data, null)
                        }
                    }
                }
            }
        }
    }

    // Target items to paste Exif

    private fun startCopyFromUri(uri: Uri?, result: List<Uri>?) {
        CoroutineScope(Dispatchers.Main).launch {
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.copy_exif)
                .setMessage(getString(R.string.loading))
                .setCancelable(false)
                .show()

            withContext(Dispatchers.IO) {
                val errFiles = ArrayList<String>()
                val photos = ArrayList<Photo>()

                val files =
                    if (uri != null) collectTreeFiles(uri)
                    else collectFiles(result)
                for (file in files) {
                    try {
                        val photo =
                            Photo(requireContext().contentResolver, file.uri, null)
                        photos.add(photo)
                    } catch (e: ExceptionInInitializerError) {
                        // そのファイルは解析できません
                        val name = file.name ?: file.uri.path ?: file.toString()
                        errFiles.add(name)
                    }
                }

                CoroutineScope(Dispatchers.Main).launch {
                    dialog.dismiss()

                    // Unparsable files are listed, but the photos that parsed are still added
                    // below.
                    if (errFiles.isNotEmpty()) {
                        // エラーしたファイル一覧を表示
                        AlertDialog.Builder(requireContext())
                            .setTitle(R.string.msg_error_could_not_be_parse_some_items)
                            .setItems(errFiles.toTypedArray(), null)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    }

                    // Runs on the main thread, after all parsing, just before the adapter is
                    // refreshed.
                    model.addPhotos(photos)

                    binding.recyclerView
                        .let { it.adapter as CopyExifPresenter? }
                        ?.let {
                            it.refreshAll()
                            updateFileCountLabel()
                        }
                }
            }
        }
    }

    /**
     * URIs that DocumentFile cannot resolve, that throw, or whose type is not an image MIME type
     * are skipped. An unknown type is null and never matches.
     */
    private fun collectFiles(uris: List<Uri>?): List<DocumentFile> {
        val selectedFiles = ArrayList<DocumentFile>()
        if (uris != null) {
            for (uri in uris) {
                try {
                    val file = DocumentFile.fromSingleUri(requireContext(), uri) ?: continue
                    Log.d("CopyExifDialog", "Pick file: ${file.name}")
                    if (file.type in Photo.PICK_IMAGE_MIME_TYPES) {
                        selectedFiles.add(file)
                    }
                } catch (e: Exception) {
                }
            }
        }
        return selectedFiles
    }

    /**
     * Only the folder's direct children are listed; subfolders are not entered. Any failure yields
     * the files gathered so far, or none.
     */
    private fun collectTreeFiles(treeUri: Uri?): List<DocumentFile> {
        val selectedFiles = ArrayList<DocumentFile>()
        if (treeUri != null) {
            try {
                val dir = DocumentFile.fromTreeUri(requireContext(), treeUri) ?: return selectedFiles
                Log.d("CopyExifDialog", "Pick folder: ${dir.name}")
                for (file in dir.listFiles()) {
                    Log.d("CopyExifDialog", "+ Pick file: ${file.name}")
                    if (file.type in Photo.PICK_IMAGE_MIME_TYPES) {
                        selectedFiles.add(file)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return selectedFiles
    }

    // Objects

    fun showObjects(position: Int, item: TagItem) {
        if (model.selectedPhotos.isEmpty()) return
        val fragment =
            ObjectsAppliedFragment.createDefault(
                model.selectedPhotos,
                item.photos
            ) { notifyItemChanged(position) }
        fragment.show(
            childFragmentManager,
            ObjectsAppliedFragment::class.java.name
        )
    }

    // Start copy writes

    private fun runCopy() {
        CoroutineScope(Dispatchers.Main).launch {
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.copy_exif)
                .setMessage(getString(R.string.loading))
                .setCancelable(false)
                .show()

            withContext(Dispatchers.IO) {
                // Selected photos that a checked tag applies to, other than the source photo
                val overwriteTargets =
                    model.selectedPhotos.filter { x ->
                        model.tagItems.any { tagItem ->
                            tagItem.isChecked && tagItem.photos.any { y ->
                                y.uri != model.lastPhoto?.uri && y.uri == x.uri
                            }
                        }
                    }

                val targets =
                    overwriteTargets
                        .map {
                            // Every target starts in the PENDING state.
                            SavingManager.SavingItem(it, SavingManager.SavingState.PENDING)
                        }

                val fullOptionKeys =
                    HashMap<SavingManager.SavingItem, List<TagItem>>()

                // Each target maps to the whole tagItems list, checked and unchecked alike.
                for (target in targets) {
                    fullOptionKeys[target] = model.tagItems
                }

                CoroutineScope(Dispatchers.Main).launch {
                    showSaving(
                        dialog,
                        targets,
                        fullOptionKeys
                    )
                }
            }
        }
    }

    private fun showSaving(
        dialog: AlertDialog,
        targets: List<SavingManager.SavingItem>,
        fullOptionKeys: HashMap<SavingManager.SavingItem, List<TagItem>>
    ) {
        // The loading dialog from runCopy is closed first, whatever happens next.
        dialog.dismiss()

        // File was not successfully selected
        if (targets.isEmpty()) {
            // Reached when no selected photo is covered by a checked tag. If targets exist but
            // lastPhoto is null, nothing is shown.
            createOkDialogById(R.string.copy_exif, R.string.msg_error_no_items_or_files_selected, null)
        }
        else if (model.lastPhoto != null) {
            isReplaceOptionEnabled()
            val copyExifFragment = CopyExifFragment.newInstance(
                targets,
                model.lastPhoto!!,
                fullOptionKeys,
                { result: Boolean? ->
                    Log.d("CopyExifDialog", "+++ okCallback: $result")
                    // A null result shows a toast and closes, true closes silently, and false
                    // shows an error while this dialog stays open.
                    if (result == null) {
                        showToastById(R.string.exif_data_copied)
                        dismiss()
                    }
                    else if (result) {
                        dismiss()
                    }
                    else {
                        createOkDialogById(R.string.error, R.string.save_exif_error, null)
                    }
                },
                { cancelled: Boolean? ->
                    Log.d("CopyExifDialog", "+++ cancelCallback: $cancelled")
                }
            )
            // Made non-cancellable so the writing dialog cannot be dismissed by back press or an
            // outside tap.
            copyExifFragment.isCancelable = false
            copyExifFragment.show(
                childFragmentManager,
                CopyExifFragment::class.java.name
            )
        }
    }

    fun removeSelectedItems(removedPhotos: ArrayList<Photo>) {
        // Builds the remaining list by Photo equality and hands that list to removePhotos.
        // Example: selected [A, B, C] with removedPhotos [B] passes [A, C].
        val newItems =
            ArrayList(model.selectedPhotos).apply {
                removeAll(removedPhotos.toSet())
            }
        model.removePhotos(newItems)
        (binding.recyclerView.adapter as CopyExifPresenter).let {
            it.refreshAll()
            updateFileCountLabel()
        }
    }

    // Dialogs

    fun showUnsafeTags(item: TagItem) {
        // flagLabels holds string resource ids, and -1 marks an entry with no label, which is
        // dropped. Example: [x, -1, y] gives the strings of x and y joined as "X, Y".
        val items = Array(item.flagLabels.size) { i ->
            if (item.flagLabels[i] != -1) {
                getString(item.flagLabels[i])
            }
            else null
        }.filterNotNull()
        val tags = items.joinToString(", ")
        val message = getString(
            R.string.msg_copy_exif_tag_is_unsafe,
            item.label,
            tags
        )
        createOkDialog(
            R.string.copy_exif,
            message,
            null
        )
    }

    // Click events

    private fun onPickSourceClick(view: View) {
        // The picker filters by the same image MIME types that onSourceUri checks.
        pickSourceLauncher?.launch(Photo.PICK_IMAGE_MIME_TYPES)
    }

    fun onPickFilesClick(view: View) {
        pickFilesLauncher?.launch(Photo.PICK_IMAGE_MIME_TYPES)
    }

    fun onPickTreeClick(view: View) {
        // null gives the folder picker no starting location.
        pickTreeLauncher?.launch(null)
    }

    fun notifyItemChanged(position: Int) {
        binding.recyclerView.adapter?.notifyItemChanged(position)
    }

    /**
     * If every row is checked this unchecks them all; otherwise it checks them all.
     */
    fun onToggleAll(view: View) {
        (binding.recyclerView.adapter as CopyExifPresenter)
            .setAllChecked(
                !(binding.recyclerView.adapter as CopyExifPresenter)
                    .isAllSelected
            )
    }

    fun onReplaceClick(view: View) {
        createOkDialogById(
            R.string.write_option_replace_whole_data,
            R.string.msg_write_option_replace_whole_data,
            null
        )
    }

    fun onReplaceToggled(button: CompoundButton, checked: Boolean) {
        // Only stored here; the dialog reads it back through isReplaceOptionEnabled.
        PrefStore.putBoolean(
            requireContext(),
            "CopyExif.WriteOptionReplace",
            checked
        )
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            runCopy()
        }
        // Returns true for every item, so all menu clicks count as handled.
        return true
    }

    fun onObjectsAppliedClick(v: View) {
        // The copy handed to the fragment is the same list later given to removeSelectedItems, so
        // whatever it holds at callback time is removed.
        val selectedPhotos = ArrayList(model.selectedPhotos)
        val fragment =
            ObjectsAppliedFragment.createDefault(
                model.selectedPhotos,
                selectedPhotos
            ) { removeSelectedItems(selectedPhotos) }
        fragment.show(
            childFragmentManager,
            ObjectsAppliedFragment::class.java.name
        )
    }

    // Internal methods / callbacks blocks

    private fun registerLaunchers() {
        // OpenDocument yields a single Uri, or null if cancelled, straight to onSourceUri.
        pickSourceLauncher =
            registerForActivityResult(ActivityResultContracts.OpenDocument(), this::onSourceUri)

        // OpenDocumentTree and OpenMultipleDocuments both feed startCopyFromUri, each filling one
        // of its two arguments.
        pickTreeLauncher =
            registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { result ->
                startCopyFromUri(result, null)
            }

        pickFilesLauncher =
            registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { result ->
                startCopyFromUri(null, result)
            }
    }

    private fun loadTagFlags(callback: () -> Unit) {
        // Blocks cancelling and shows the progress bar while the asset is read and parsed on IO.
        // It then restores the content on the main thread and runs the callback.
        CoroutineScope(Dispatchers.Main).launch {
            isCancelable = false

            binding.viewGroupContent.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE

            withContext(Dispatchers.IO) {
                val stream = resources.assets.open("tf.json")
                val json =
                    stream.bufferedReader(StandardCharsets.UTF_8).use(BufferedReader::readText)
                try {
                    // An anonymous TypeToken keeps the generic List element type, which erasure
                    // would otherwise lose, so Gson builds TagDirectory objects.
                    val listDirectoryType = object : TypeToken<List<TagDirectory>>() {}.type
                    val flags =
                        Gson().fromJson<List<TagDirectory>>(json, listDirectoryType)
                    // A parse error is only logged, leaving tagDirectories empty, and the callback
                    // still runs.
                    if (flags != null) tagDirectories.addAll(flags)
                } catch (e: Exception) {
                    Log.e("CopyExifDialog", e.toString())
                }

                withContext(Dispatchers.Main) {
                    isCancelable = true

                    binding.viewGroupContent.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE

                    callback.invoke()
                }
            }
        }
    }

    // AndroidX

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Order matters: the binding must exist before the launchers and loadTagFlags touch it,
        // and setupUI runs later through the callback.
        _binding = CopyExifDialogBinding.inflate(inflater, container, false)
        registerLaunchers()
        loadTagFlags(this::onInit)
        return binding.root
    }

    // Inner Classes

    companion object Factory {
        /**
         * file may be null, in which case onInit finds no source and the user picks one.
         */
        fun newInstance (file: Uri?): CopyExifDialog =
            CopyExifDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("Key.CopyExifSourceUri", file)
                }
            }
    }

}
