/*
 * Lists the templates held in the shared Template.templates and ties them to a caller's editable
 * EXIF value views. Tapping a row sends a copy of that template to TemplateApplyDialog. Its
 * callback writes each checked tag's value into the edit view with the same group and tag name,
 * reports those views through onSelected, and closes this dialog. Adding, editing and the
 * summary's button open TemplateUpdateDialog, whose callback refreshes the rows. Deletions go
 * through MainApplication. Rows are always looked up by adapter position in Template.templates, so
 * that list and the adapter notifications have to stay in step.
 */
package net.garnovan.android.photoexifeditor.ui.templates

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TemplateManagerDialogBinding
import app.exif.TagNames
import app.purchase.BaseDialogFragment
import net.garnovan.android.photoexifeditor.ExifViewerActivity
import net.garnovan.android.photoexifeditor.MainApplication
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.model.Template
import net.garnovan.android.photoexifeditor.model.TemplateTag
import net.garnovan.android.photoexifeditor.views.EditableExifValueView
import net.garnovan.android.photoexifeditor.views.TagEditViews.StringEditView
import app.template.TemplateAdapter

class TemplateManagerDialog : BaseDialogFragment() {

    private var _binding: TemplateManagerDialogBinding? = null
    private val binding get() = _binding!!

    /**
     * The caller's edit views. They are read to build the summary and new templates, and written
     * when a template is applied.
     */
    private var editGroupViews: List<EditableExifValueView> = ArrayList()
    /**
     * Whether this is null is passed to TemplateAdapter as its second argument. When it is null,
     * applying a template reports nothing.
     */
    private var onSelected: ((List<EditableExifValueView>) -> Unit)? = null

    /**
     * Placeholder texts that mark a view with no usable value. Values equal to them are skipped
     * when building the summary or a template.
     */
    private lateinit var textUnknown: String
    private lateinit var textMultiple: String

    companion object {
        fun newInstance(
            editGroupViewList: List<EditableExifValueView>, onSelected: ((List<EditableExifValueView>) -> Unit)?
        ) = TemplateManagerDialog().apply {
            this.editGroupViews = editGroupViewList
            this.onSelected = onSelected
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TemplateManagerDialogBinding.inflate(inflater, container, false)
        // These must be resolved before initUI, because updateSummary compares view values against
        // them.
        textUnknown = getString(R.string.exif_value_unknown)
        textMultiple = getString(R.string.exif_viewer_multiple_value)
        initUI()
        return binding.root
    }

    private fun initUI() {
        binding.toolbar.setNavigationOnClickListener(::dismissDialog)
        binding.toolbar.setOnMenuItemClickListener(::handleMenuItem)
        updateSummary()
        binding.recyclerView.apply {
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        // Each row callback passes only a position, which the handlers below resolve against
        // Template.templates.
        binding.recyclerView.adapter = TemplateAdapter(
            requireContext(),
            onSelected != null,
            { pos -> onTemplateClick(pos) },
            { pos -> onTemplateEdit(pos) },
            { pos -> confirmDeleteTemplate(pos) }
        )
    }

    private fun dismissDialog(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        return when {
            id == R.id.action_add -> {
                // A null template tells the update dialog to start a new one.
                showUpdateDialog(null)
                true
            }

            id == R.id.action_delete_all -> {
                // The count is read now and reused after confirmation as the range to remove. With
                // no templates, no dialog appears, but the click is still consumed.
                val size = Template.templates.size
                if (size > 0) {
                    createTwoButtonDialogById(
                        R.string.app_name,
                        R.string.msg_templates_delete_all,
                        android.R.string.ok,
                        { _, _ -> deleteAllTemplates(size) },
                        android.R.string.cancel,
                        null
                    )
                }
                true
            }

            else -> false
        }
    }

    private fun deleteAllTemplates(size: Int) {
        (requireActivity().application as MainApplication).clearTemplates()
        // For example, three templates give notifyItemRangeRemoved(0, 3) once the application has
        // cleared the list.
        binding.recyclerView.adapter?.notifyItemRangeRemoved(0, size)
    }

    private fun onTemplateClick(pos: Int) {
        val template = Template.templates[pos]
        showApplyDialog(template)
    }

    private fun onTemplateEdit(pos: Int) {
        val template = Template.templates[pos]
        showUpdateDialog(template.copy())
    }

    private fun confirmDeleteTemplate(pos: Int) {
        // The template and its position are captured before confirmation. The object is what gets
        // deleted, and the position is what the adapter is told was removed.
        val template = Template.templates[pos]
        createTwoButtonDialogById(
            R.string.app_name,
            R.string.msg_delete_template,
            android.R.string.ok,
            { _, _ -> deleteTemplate(template, pos) },
            android.R.string.cancel,
            null
        )
    }

    private fun deleteTemplate(template: Template, pos: Int) {
        (requireActivity().application as MainApplication).deleteTemplate(template)
        binding.recyclerView.adapter?.notifyItemRemoved(pos)
    }

    /**
     * Builds "label: value" entries, joined by "; ", from string edit views whose value is neither
     * empty nor the unknown text. For example, two such views show "LabelA: 2.8; LabelB: 100".
     * Unlike addTemplate, this check does not skip the multiple-values text.
     */
    private fun updateSummary() {
        val list = ArrayList<String>()
        editGroupViews.forEach {
            if (it is StringEditView) {
                if (it.value != null && (it.value as String).isNotEmpty() && it.value != textUnknown) {
                    list.add("${TagNames.getInstance().getLabel(it.tagInfo)}: ${it.value}")
                }
            }
        }
        // Visibility depends only on whether any edit views exist. If all the values are skipped,
        // the group stays visible with empty text.
        binding.viewGroup.visibility = if (editGroupViews.isEmpty()) View.GONE else View.VISIBLE
        binding.textView.text = list.joinToString("; ")
        binding.button.setOnClickListener(::addTemplate)
    }

    // Builds a new template from the current known, single values of the edit views
    private fun addTemplate(@Suppress("UNUSED_PARAMETER") view: View) {
        val template = Template("", "")
        // Each tag keeps the photo's value (2.8), as the row editors take it, not the row's shown text (f/2.8).
        val photo = ExifViewerActivity.getCurrentPhoto(requireActivity() as ExifViewerActivity)
        editGroupViews.forEach {
            if (it is StringEditView) {
                // Views without a directory type are left out, since their group name is needed to
                // match the tag again on apply.
                if (it.value != null && it.tagInfo.directoryType != null) {
                    if ((it.value as String).isNotEmpty() &&
                        it.value != textUnknown && it.value != textMultiple) {
                        template.tags.add(
                            TemplateTag(
                                it.tagInfo.directoryType.name, it.tagInfo.name,
                                TagNames.getInstance().getLabel(it.tagInfo), photo.getStringValue(it.tagInfo)
                            )
                        )
                    }
                }
            }
        }
        // The current time makes each fragment tag unique, so repeated opens don't share a tag.
        TemplateUpdateDialog.newInstance(template, editGroupViews) { notifyAdapterChanged(it) }.show(
            childFragmentManager, TemplateUpdateDialog::class.java.name + "-" + System.currentTimeMillis()
        )
    }

    private fun onTemplatesUpdated(@Suppress("UNUSED_PARAMETER") template: Template) {
        // Marks every current row as changed rather than one position, because the update may have
        // added or replaced an entry.
        binding.recyclerView.adapter?.notifyItemRangeChanged(0, Template.templates.size)
    }

    private fun showApplyDialog(template: Template) {
        // The apply dialog works on a copy, so the checked flags set there stay out of the stored
        // template. The fragment tag is built from the template name.
        TemplateApplyDialog.newInstance(template.copy()) { applySelectedTags(it) }.show(
            childFragmentManager, TemplateApplyDialog::class.java.name + "-" + template.name
        )
    }

    // Writes the checked template values into the matching edit views and reports those views
    private fun applySelectedTags(newTemplate: Template) {
        // Only the tags left checked in the apply dialog take part.
        val selected = newTemplate.tags.filter { it.checked }
        val tags = ArrayList<String>(selected.size)
        val selectedViews = ArrayList<EditableExifValueView>()
        editGroupViews.forEach {
            // A view matches a tag when its directory type name equals the tag's groupName and its
            // tag name matches. If several tags match, the first one wins.
            val record = selected.firstOrNull { v ->
                (it.tagInfo.directoryType != null) && (it.tagInfo.directoryType.name == v.groupName) &&
                        (it.tagInfo.name == v.tagName)
            }
            if (record != null) {
                it.setValueText(record.value)
                tags.add(record.tagName)
            }
            if (record != null) {
                selectedViews.add(it)
            }
        }
        Log.d("TemplManager", "Selected tags: ${tags.joinToString(", ")}")
        // Receives only the views that got a value, which is an empty list if nothing matched.
        onSelected?.invoke(selectedViews)
        dismissAllowingStateLoss()
    }

    private fun showUpdateDialog(template: Template?) {
        // Serves both adding (null) and editing (a copy). Either way, the list is refreshed once
        // the update dialog reports back.
        TemplateUpdateDialog.newInstance(template, editGroupViews) { onTemplatesUpdated(it) }.show(
            childFragmentManager, TemplateUpdateDialog::class.java.name + "-" + System.currentTimeMillis()
        )
    }

    private fun notifyAdapterChanged(@Suppress("UNUSED_PARAMETER") template: Template) {
        // Refreshes every row after a template built from the edit views has been saved.
        binding.recyclerView.adapter?.notifyItemRangeChanged(0, Template.templates.size)
    }
}
