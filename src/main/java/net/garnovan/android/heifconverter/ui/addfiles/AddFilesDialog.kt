/*
 * A dialog fragment that gathers image files for conversion, shows them in a removable list, lets
 * the user pick output format, quality, lossless mode and a destination folder, and then hands the
 * list to a database and a conversion queue. newInstance sets the conversion function and launch
 * options, and onCreateView either dismisses at once when that function is missing or loads
 * preferences and wires the whole screen through setupToolbar. Picked files and folders are read
 * on the IO dispatcher into new MediaItem objects. These are merged into the shared items list on
 * the main thread, with duplicate keys skipped and the adapter notified of the inserted range.
 * Every settings change is saved to SharedPreferences and rewritten onto each existing item, and
 * startConversion stores the items, copies the returned ids back and enqueues them.
 */
package net.garnovan.android.heifconverter.ui.addfiles

import app.addfiles.AddFilesAdapter as PreviewAdapter
import app.addfiles.SpinnerAdapter as StringSpinnerAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.convert.ConversionQueue
import app.resources2.AlertDialogFragment
import net.garnovan.android.photoexifeditor.R.layout as LayoutIds
import net.garnovan.android.photoexifeditor.R.id as MenuIds
import net.garnovan.android.photoexifeditor.R.string as StringIds
import app.ui.binding.FilterScreenBinding
import app.storage.StorageHelper
import app.util3.FileSizes
import database.DatabaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ConvertFunction
import model.DirectoryType
import model.MediaItem
import java.io.File

class AddFilesDialog : AlertDialogFragment() {
    /**
     * Set only by newInstance and not kept in the arguments bundle, so a fragment rebuilt by the
     * system through its no-arg constructor has this uninitialized and onCreateView dismisses it.
     */
    private lateinit var function: ConvertFunction
    private lateinit var requestOpenDocumentTreeResultLauncher: ActivityResultLauncher<Uri?>
    private lateinit var requestOpenDocumentsResultLauncher: ActivityResultLauncher<String>
    /**
     * When true and no URIs were preselected, setupToolbar clicks weekButton so the multi-file
     * picker opens right away.
     */
    private var autoStart = false
    /**
     * Read once in setupToolbar; when non-null the preview list is built only after these URIs
     * have been turned into items.
     */
    private var preselectedUris: List<Uri>? = null
    private lateinit var sharedPref: SharedPreferences
    /**
     * Must be assigned in setupFormatSpinner before updateOptionVisibility reads it, which is why
     * the format spinner is set up before the quality spinner.
     */
    private lateinit var format: String
    /**
     * Kept in the range 0..100 by the quality spinner, whose options are exactly those numbers.
     */
    private var quality = 100
    /**
     * Backs the preview adapter directly, so every add, remove or change here is followed by the
     * matching notify call on resultList's adapter.
     */
    val items = arrayListOf<MediaItem>()
    /**
     * Staging list that processUri fills on the IO dispatcher; processUris drains it into items on
     * the main thread and clears it.
     */
    private val pendingItems = arrayListOf<MediaItem>()
    private var losslessMode: Boolean = false
    /**
     * Holds a DirectoryType.value, persisted under "Pref.SavedDir" and read by getDefaultDirectory
     * to build output paths.
     */
    private var directoryType: Int = DirectoryType.PICTURES.value

    private var _binding: FilterScreenBinding? = null
    /**
     * Throws through !! if used before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    private fun setupDirectoryPicker() {
        binding.todayButton.setOnClickListener { view -> showDirectoryDialog(view) }

        // Loaded before any URI is processed, because processUris and handleSelectedUri derive
        // item directories from this value.
        directoryType = sharedPref.getInt("Pref.SavedDir", DirectoryType.PICTURES.value)
        refreshDirectoryUi()
    }

    /**
     * Labels are built in DirectoryType.values() order, so the chosen index maps back to the same
     * entry in saveDirectorySelection; if no entry matches the stored value, the first row stays
     * checked.
     */
    fun showDirectoryDialog(view: View) {
        val labels = arrayListOf<String>()
        var selectedIndex = 0

        DirectoryType.values().forEachIndexed { index, type ->
            if (directoryType == type.value) {
                selectedIndex = index
            }
            labels.add(getString(type.labelRes))
        }

        AlertDialog.Builder(requireContext())
            .setTitle(StringIds.chooseDirectory)
            .setSingleChoiceItems(labels.toTypedArray(), selectedIndex) { di, which ->
                saveDirectorySelection(di, which)
            }
            .show()
    }

    /**
     * Persists the choice and reapplies the new directory to every listed item before the chooser
     * closes.
     */
    fun saveDirectorySelection(di: DialogInterface, which: Int) {
        directoryType = DirectoryType.values()[which].value

        sharedPref.edit {
            putInt("Pref.SavedDir", directoryType)
        }
        refreshDirectoryUi()
        di.dismiss()
    }

    /**
     * Uses the file path without its extension when one exists, otherwise the full fileName; for
     * example "/sdcard/IMG_1.heic" with "JPG" gives "IMG_1.jpg", while a content-URI item named
     * "IMG_1.heic" gives "IMG_1.heic.jpg".
     */
    private fun appendFormatExtension(item: MediaItem, format: String) {
        val baseName = item.filePath?.let { File(it).nameWithoutExtension } ?: item.fileName
        val extension = format.lowercase()
        item.setOutputName("$baseName.$extension")
    }

    private fun updateOptionVisibility() {
        // The output-format footer is shown only for image-to-HEIF conversion.
        val showOutputFormats = function == ConvertFunction.IMAGE_HEIF
        // && binds tighter than ||, so quality shows for HEIF-to-JPG, or for image-to-HEIF while
        // lossless is off; HEIF-to-PNG, for example, hides it.
        val showQuality = function == ConvertFunction.HEIF_IMAGE && format == "JPG" ||
            function == ConvertFunction.IMAGE_HEIF && !losslessMode
        binding.actionLayout.visibility = if (showQuality) View.VISIBLE else View.GONE
        binding.footerLayout.visibility = if (showOutputFormats) View.VISIBLE else View.GONE
    }

    /**
     * Recomputes both paths from directoryType, writes them onto every item, shows the folder name
     * (or its label when dirName is null) on the button and the relative path in emptyView.
     */
    private fun refreshDirectoryUi() {
        val selectedDirectory = DirectoryType.fromValue(directoryType)
        val (relativeDirPath, absoluteDirPath) = getDefaultDirectory()
        items.forEach { item ->
            item.setDirectory(relativeDirPath)
            if (absoluteDirPath != null) {
                item.setAbsoluteDirectory(absoluteDirPath)
            }
        }
        binding.todayButton.text = selectedDirectory.dirName ?: getString(selectedDirectory.labelRes)
        binding.emptyView.text = relativeDirPath
        // The ?. skips the notify while no adapter exists yet, as happens when
        // setupDirectoryPicker runs inside setupToolbar before setupPreviewList.
        binding.resultList.adapter?.notifyItemRangeChanged(0, items.size)
    }

    private fun isSupportedExtension(extension: String): Boolean {
        // The extension is lowercased before lookup, so "HEIC" and "heic" are treated the same.
        return function.extensions.contains(extension.lowercase())
    }

    /**
     * Takes Any? so both java.io.File and DocumentFile can be checked; null, directories, other
     * types and DocumentFiles without a name all return false.
     */
    fun isSupportedFile(file: Any?): Boolean {
        return when (file) {
            is File -> {
                val extension = file.extension.lowercase()
                file.isFile && isSupportedExtension(extension)
            }
            is DocumentFile -> {
                if (file.isFile && file.name != null) {
                    val extension = File(file.name!!).extension.lowercase()
                    isSupportedExtension(extension)
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Setup order matters here: launchers are registered while the fragment is still being
     * created, the format is loaded before the quality setup reads it, and the saved directory is
     * loaded before preselected URIs are turned into items.
     */
    private fun setupToolbar() {
        binding.toolbar.apply {
            subtitle = getString(function.subtitleRes)
        }
        binding.toolbar.setNavigationOnClickListener { view -> onCloseClicked(view) }
        binding.toolbar.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }
        // Hidden until items exist; the URI handlers switch it on when the list is non-empty.
        binding.allButton.visibility = View.GONE
        binding.allButton.setOnClickListener { view -> onClearClicked(view) }
        registerLaunchers()
        setupFormatSpinner()
        setupQualitySpinner()
        setupDirectoryPicker()
        // In this branch the list is built in onDone, after the preselected items are merged, and
        // autoStart is not applied.
        preselectedUris?.let { uris ->
            processUris(uris) { setupPreviewList() }
        } ?: run {
            setupPreviewList()
            if (autoStart) {
                binding.weekButton.performClick()
            }
        }
    }

    fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Returns true for every menu item, so all clicks count as handled even though only
     * actionStart acts.
     */
    fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MenuIds.actionStart) {
            startConversion()
        }
        return true
    }

    fun onClearClicked(view: View) {
        clearAllItems()
    }

    /**
     * Linear scan by key; because items grows as each new one is added, duplicates within the same
     * batch are also skipped.
     */
    private fun containsItem(newItem: MediaItem): Boolean {
        for (item in items) {
            if (item.key == newItem.key) {
                return true
            }
        }
        return false
    }

    /**
     * Handles a folder picked through OpenDocumentTree: lists only its direct children on the IO
     * dispatcher, builds one item per supported file, and merges them under a non-cancelable
     * progress dialog.
     */
    private fun handleSelectedUri(uri: Uri) {
        try {
            CoroutineScope(Dispatchers.Main).launch {
                val dialog = AlertDialog.Builder(requireContext())
                    .setView(LayoutIds.progress_msg)
                    .setCancelable(false)
                    .show()

                withContext(Dispatchers.IO) {
                    val (relativeDirPath, absoluteDirPath) = getDefaultDirectory()
                    val newItems = arrayListOf<MediaItem>()
                    // A null path from getPathFromUri throws at !!, which is caught here so the
                    // DocumentFile branch is used instead.
                    val file = try {
                        File(StorageHelper.getPathFromUri(requireActivity().applicationContext, uri)!!)
                    } catch (_: Exception) {
                        null
                    }
                    val df = DocumentFile.fromTreeUri(requireContext(), uri)

                    // Below Android Q a resolved path is listed with java.io.File and items carry
                    // filePath; from Q on, or when no path resolves, the tree DocumentFile is
                    // listed and items carry a contentUri.
                    if (file != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        file.listFiles { dir, name -> isSupportedFile(File(dir, name)) }?.forEach { pathname ->
                            val newItem = MediaItem(
                                function = function,
                                fileName = pathname.name,
                                filePath = pathname.absolutePath,
                                fileSize = FileSizes.formatFileSize(pathname.length()),
                                fileFormat = format,
                                lossless = losslessMode,
                                quality = quality,
                            )
                            newItem.setDirectory(relativeDirPath)
                            if (absoluteDirPath != null) {
                                newItem.setAbsoluteDirectory(absoluteDirPath)
                            }
                            appendFormatExtension(newItem, format)
                            newItems.add(newItem)
                        }
                    } else if (df != null) {
                        df.listFiles()
                            ?.filter(::isSupportedFile)
                            ?.forEach { pathname ->
                                val newItem = MediaItem(
                                    function = function,
                                    fileName = pathname.name,
                                    contentUri = pathname.uri.toString(),
                                    fileSize = FileSizes.formatFileSize(pathname.length()),
                                    fileFormat = format,
                                    lossless = losslessMode,
                                    quality = quality,
                                )
                                newItem.setDirectory(relativeDirPath)
                                if (absoluteDirPath != null) {
                                    newItem.setAbsoluteDirectory(absoluteDirPath)
                                }
                                appendFormatExtension(newItem, format)
                                newItems.add(newItem)
                            }
                    }

                    withContext(Dispatchers.Main) {
                        // Only the appended tail is announced; for example 3 existing items and 2
                        // new unique ones notify an insert at position 3 with count 2.
                        val countBefore = items.size
                        newItems.forEach { newItem ->
                            if (!containsItem(newItem)) {
                                items.add(newItem)
                            }
                        }
                        binding.allButton.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
                        if (items.size > countBefore) {
                            binding.resultList.adapter
                                ?.notifyItemRangeInserted(countBefore, items.size - countBefore)
                        }
                        dialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("HomeFragment", "Exception when selecting directory: $e")
        }
    }

    /**
     * Runs on the IO dispatcher from processUris and collects into pendingItems; processUris moves
     * them into items on the main thread after the loop finishes.
     */
    private fun processUri(uri: Uri, finalRelativeDirPath: String, absoluteDirPath: String?): String? {
        val file = try {
            File(StorageHelper.getPathFromUri(requireActivity().applicationContext, uri)!!)
        } catch (_: Exception) {
            null
        }
        return try {
            val df = DocumentFile.fromSingleUri(requireContext(), uri)
            Log.d("ConfigDialog", "Selected file: f=${file?.absolutePath}, df=${df?.name}")
            // A direct file read is tried first; if the path is unknown or unreadable, the
            // exception falls back to a DocumentFile item addressed by contentUri.
            val append = try {
                // Verifies that the file can be opened directly
                file!!.inputStream().close()
                MediaItem(
                    function = function,
                    fileName = file.name,
                    filePath = file.absolutePath,
                    fileSize = FileSizes.formatFileSize(file.length()),
                    fileFormat = format,
                    lossless = losslessMode,
                    quality = quality
                ).also { appendFormatExtension(it, format) }
            } catch (_: Exception) {
                df?.let {
                    MediaItem(
                        function = function,
                        fileName = df.name,
                        contentUri = df.uri.toString(),
                        fileSize = FileSizes.formatFileSize(df.length()),
                        fileFormat = format,
                        lossless = losslessMode,
                        quality = quality,
                    ).also { item -> appendFormatExtension(item, format) }
                }
            }

            // Accepted when either representation has a supported extension; for example a null
            // file with a DocumentFile named "a.heic" passes if "heic" is one of
            // function.extensions.
            if ((isSupportedFile(file) || isSupportedFile(df)) && append != null) {
                append.setDirectory(finalRelativeDirPath)
                if (absoluteDirPath != null) {
                    append.setAbsoluteDirectory(absoluteDirPath)
                }
                pendingItems.add(append)
                null
            } else {
                Log.d("ConfigDialog", "The selected item is null")
                "Item is not parsed"
            }
        } catch (e: Exception) {
            Log.d("HomeFragment", "Exception when selecting directory: $e")
            e.localizedMessage
        }
    }

    /**
     * Turns picked file URIs into items; a null or empty list calls onDone at once without showing
     * the progress dialog.
     */
    private fun processUris(uris: List<Uri>?, onDone: () -> Unit = {}) {
        Log.d("ConfigDialog", "+++ Result size: ${uris?.size}")
        if (uris.isNullOrEmpty()) {
            onDone()
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val dialog = AlertDialog.Builder(requireContext())
                .setView(LayoutIds.progress_msg)
                .setCancelable(false)
                .show()

            withContext(Dispatchers.IO) {
                val (relativeDirPath, absoluteDirPath) = getDefaultDirectory()
                val errorUris = mutableListOf<String>()

                // Each URI is processed independently, so one failure does not stop the rest of
                // the batch.
                for (uri in uris) {
                    val errorMsg = processUri(uri, relativeDirPath, absoluteDirPath)
                    if (errorMsg != null) {
                        errorUris.add(errorMsg)
                    }
                }

                withContext(Dispatchers.Main) {
                    val countBefore = items.size
                    pendingItems.forEach { item ->
                        if (!containsItem(item)) {
                            items.add(item)
                        }
                    }
                    // Cleared so the next batch does not re-add these items.
                    pendingItems.clear()
                    binding.allButton.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE

                    if (items.size > countBefore) {
                        binding.resultList.adapter
                            ?.notifyItemRangeInserted(countBefore, items.size - countBefore)
                    }

                    // For example, 3 URIs with 3 errors show the no-files dialog, while 3 URIs
                    // with 1 error show only a toast.
                    if (errorUris.size == uris.size) {
                        showDialog(StringIds.noFilesParsed)
                    } else {
                        if (errorUris.isNotEmpty()) {
                            showToast(StringIds.someFilesNotParsed)
                        }
                    }

                    dialog.dismiss()
                    // Runs after the merge, so setupToolbar's onDone builds the preview list with
                    // the preselected items already in place.
                    onDone()
                }
            }
        }
    }

    /**
     * Both contracts add function.mimeTypes as EXTRA_MIME_TYPES to the picker intent; monthButton
     * opens the folder picker and weekButton opens the multi-file picker.
     */
    private fun registerLaunchers() {
        requestOpenDocumentTreeResultLauncher = registerForActivityResult(
            object : ActivityResultContracts.OpenDocumentTree() {
                override fun createIntent(context: Context, input: Uri?): Intent {
                    return super.createIntent(context, input).apply {
                        putExtra(Intent.EXTRA_MIME_TYPES, function.mimeTypes)
                    }
                }
            }
        ) { uri -> handleUriResult(uri) }

        requestOpenDocumentsResultLauncher = registerForActivityResult(
            object : ActivityResultContracts.GetMultipleContents() {
                override fun createIntent(context: Context, input: String): Intent {
                    return super.createIntent(context, input).apply {
                        putExtra(Intent.EXTRA_MIME_TYPES, function.mimeTypes)
                    }
                }
            }
        ) { activityResult -> onFilesPicked(activityResult) }

        binding.monthButton.setOnClickListener { view -> launchOpenDocumentTree(view) }
        binding.weekButton.setOnClickListener { view -> launchOpenDocuments(view) }
    }

    fun launchOpenDocuments(view: View) {
        // GetMultipleContents takes a single string input, so the types are joined with ";" here,
        // while the full list is also passed through the extra.
        val mimeTypes = function.mimeTypes.joinToString(";")
        Log.d("ConfigDialog", "Mime types: $mimeTypes")
        requestOpenDocumentsResultLauncher.launch(mimeTypes)
    }

    fun handleUriResult(uri: Uri?) {
        // A cancelled folder picker yields null, which is ignored.
        uri?.let { handleSelectedUri(it) }
    }

    fun onFilesPicked(activityResult: List<Uri>) {
        processUris(activityResult)
    }

    fun launchOpenDocumentTree(view: View) {
        requestOpenDocumentTreeResultLauncher.launch(null)
    }

    /**
     * Returns the relative path under the chosen public folder, such as "Pictures/HEIF Converter",
     * plus an absolute path only below Android Q; from Q on the second value is null and items
     * keep only the relative one.
     */
    private fun getDefaultDirectory(): Pair<String, String?> {
        val selectedDirectory = DirectoryType.fromValue(directoryType)
        val dirPath = when (selectedDirectory) {
            DirectoryType.PICTURES -> Environment.DIRECTORY_PICTURES
            DirectoryType.DCIM -> Environment.DIRECTORY_DCIM
        }

        val relativeDirPath = StringBuilder().apply {
            append(dirPath)
            append(File.separator)
            append("HEIF Converter")
        }.toString()

        val absoluteDirPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            null
        } else {
            "${Environment.getExternalStoragePublicDirectory(selectedDirectory.dirName)}${File.separator}${"HEIF Converter"}"
        }

        return Pair(relativeDirPath, absoluteDirPath)
    }

    /**
     * The option list depends on function, and the chosen format is saved under a separate key for
     * each conversion direction.
     */
    private fun setupFormatSpinner() {
        val allOptions = if (function == ConvertFunction.IMAGE_HEIF)
            MediaItem.imageHeifFormats
        else
            MediaItem.heifImageFormats
        val adapter = StringSpinnerAdapter(requireContext(), allOptions)
        binding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                format = adapter.getItem(position)
                sharedPref.edit {
                    putString(if (function == ConvertFunction.HEIF_IMAGE) "Pref.LastSavedFormatHeifImage" else
                        "Pref.LastSavedFormatImageHeif", format
                    )
                }
                Log.d("ConfigDialog", "Format changed to: $format")
                // Changing format rewrites each item's format and its output name, so the shown
                // extension follows the selection.
                items.forEach { item ->
                    item.setFormat(format)
                    appendFormatExtension(item, format)
                }
                updateOptionVisibility()
                binding.resultList.adapter?.run { notifyItemRangeChanged(0, items.size) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }
        binding.sortSpinner.adapter = adapter

        // Falls back to "JPG" when nothing is saved; if the saved string is not among the options,
        // no selection is made and format keeps that string until the user picks one.
        format = sharedPref.getString(if (function == ConvertFunction.HEIF_IMAGE) "Pref.LastSavedFormatHeifImage" else
            "Pref.LastSavedFormatImageHeif", null
        ) ?: "JPG"
        for (i in 0 until adapter.count) {
            if (adapter.getItem(i) == format) {
                binding.sortSpinner.setSelection(i)
                break
            }
        }

        updateOptionVisibility()
    }

    private fun setupPreviewList() {
        // Forces each row to full width and wrapped height, whatever layout params the item view
        // carries.
        binding.resultList.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        binding.resultList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.resultList.adapter = PreviewAdapter(
            requireContext(),
            items
        ) { position, mediaItem -> removeItemAt(position, mediaItem) }
    }

    /**
     * Removes by adapter position; the passed MediaItem is not consulted.
     */
    fun removeItemAt(position: Int, mediaItem: MediaItem) {
        items.removeAt(position)
        binding.resultList.adapter?.notifyItemRemoved(position)
    }

    private fun setupQualitySpinner() {
        // Options are "0" through "100" in order, so a list index equals its quality value; for
        // example a saved 85 selects index 85.
        val allOptions = ArrayList<String>().apply {
            for (quality in 0..100) {
                add(quality.toString())
            }
        }
        val adapter = StringSpinnerAdapter(requireContext(), allOptions)
        binding.categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                quality = adapter.getItem(position).toInt()
                sharedPref.edit {
                    putInt("Pref.LastSavedQuality", quality)
                }
                items.forEach { item -> item.quality = quality }
                binding.resultList.adapter?.run { notifyItemRangeChanged(0, items.size) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }
        binding.categorySpinner.adapter = adapter

        val preferredQuality = sharedPref.getInt("Pref.LastSavedQuality", 100)
        quality = preferredQuality
        for (i in 0 until adapter.count) {
            if (adapter.getItem(i).toInt() == preferredQuality) {
                binding.categorySpinner.setSelection(i)
                break
            }
        }

        // The listener is attached before the saved state is applied, so restoring a checked
        // switch runs onLosslessChanged and re-saves the same value.
        binding.enabledSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onLosslessChanged(buttonView, isChecked)
        }
        losslessMode = sharedPref.getBoolean("Pref.LastSavedLosslessMode", false)
        binding.enabledSwitch.isChecked = losslessMode

        updateOptionVisibility()
    }

    /**
     * Saves the flag, applies it to every item and rechecks visibility, since lossless mode hides
     * quality for image-to-HEIF.
     */
    fun onLosslessChanged(buttonView: CompoundButton, isChecked: Boolean) {
        losslessMode = isChecked
        sharedPref.edit {
            putBoolean("Pref.LastSavedLosslessMode", losslessMode)
        }

        items.forEach { item -> item.lossless = losslessMode }

        updateOptionVisibility()
        binding.resultList.adapter?.run {
            notifyItemRangeChanged(0, items.size)
        }
    }

    /**
     * Empty lists are rejected before any database work; otherwise items are inserted on the IO
     * dispatcher and the progress dialog blocks input until the result is known.
     */
    private fun startConversion() {
        if (items.isEmpty()) {
            showErrorDialog(StringIds.noFilesAdded)
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val progressDialog = AlertDialog.Builder(requireContext())
                .setTitle(StringIds.progressTitle)
                .setMessage(getString(StringIds.progressMessage))
                .setCancelable(false)
                .show()

            withContext(Dispatchers.IO) {
                val ids = DatabaseProvider.getDatabase()?.itemDao()?.insertItems(items)
                Log.d("ConfigDialog", "Inserted item ids: ${ids?.joinToString(", ")}")
                withContext(Dispatchers.Main) {
                    progressDialog.dismiss()
                    // A missing database or DAO gives null ids, which is reported like an empty
                    // insert result, and the dialog stays open so the user can try again.
                    if (ids.isNullOrEmpty()) {
                        showErrorDialog(StringIds.addToQueueFailed)
                    } else {
                        // Ids are paired with items by index, which assumes insertItems returns
                        // one id per item in list order.
                        for (index in items.indices) {
                            items[index].id = ids[index]
                        }
                        ConversionQueue.enqueue(
                            context = requireContext().applicationContext,
                            items = items,
                        )
                        // The dialog closes only after the items are queued, so any failure above
                        // leaves the list in place.
                        dismiss()
                    }
                }
            }
        }
    }

    private fun clearAllItems() {
        // The old size is captured before clearing because the removal notify needs the count that
        // was shown.
        val oldSize = items.size
        items.clear()
        binding.resultList.adapter?.notifyItemRangeRemoved(0, oldSize)
        binding.allButton.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Read before the super call and compared with newConfig, so visibility is recomputed only
        // when orientation actually changes.
        val oldOrientation = requireContext().resources.configuration.orientation
        super.onConfigurationChanged(newConfig)
        val newOrientation = newConfig.orientation
        if (oldOrientation != newOrientation) {
            updateOptionVisibility()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FilterScreenBinding.inflate(inflater, container, false)
        // Posting the dismiss lets the view finish being returned first, and
        // dismissAllowingStateLoss permits dismissal even if the state has already been saved.
        if (!this::function.isInitialized) {
            binding.toolbar.post { dismissAllowingStateLoss() }
        } else {
            // All "Pref." keys in this class live in this private preferences file.
            sharedPref = requireContext().getSharedPreferences("avico", Context.MODE_PRIVATE)
            setupToolbar()
        }
        return binding.root
    }

    companion object {
        /**
         * Options are set directly on fields rather than in an arguments bundle;
         * setCancelable(false) means back presses and outside taps do not close the dialog.
         */
        fun newInstance(
            function: ConvertFunction,
            autoStart: Boolean = false,
            preselectedUris: List<Uri>? = null,
        ): AddFilesDialog {
            val dialog = AddFilesDialog()
            dialog.setCancelable(false)
            dialog.function = function
            dialog.autoStart = autoStart
            dialog.preselectedUris = preselectedUris
            return dialog
        }
    }
}
