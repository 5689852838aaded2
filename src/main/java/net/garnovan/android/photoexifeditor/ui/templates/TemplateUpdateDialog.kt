/*
 * Lets the user create or edit a template made of a name, a description and a list of tags picked
 * from the string-valued edit views passed in. newInstance sets the template, the views and the
 * callback before the dialog is shown. onCreateView substitutes an empty template when none was
 * given, builds the pickable tag list, then wires up the UI. Text watchers and the pick and clear
 * listeners change the template in place. The adapter shares the same tags list, so every list
 * change is followed by an adapter notification.
 */
package net.garnovan.android.photoexifeditor.ui.templates

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.purchase.BaseDialogFragment
import app.dialog.TemplateUpdateDialogBinding
import app.exif.TagNames
import net.garnovan.android.photoexifeditor.MainApplication
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.model.Template
import net.garnovan.android.photoexifeditor.model.TemplateTag
import net.garnovan.android.photoexifeditor.views.EditableExifValueView
import net.garnovan.android.photoexifeditor.views.TagEditViews.StringEditView
import app.template.TagItem
import app.template.TagListAdapter

class TemplateUpdateDialog : BaseDialogFragment() {

    companion object {

        /**
         * Fields are assigned directly on the new instance rather than through arguments; passing
         * a null template puts the dialog in add mode.
         */
        fun newInstance(
            template: Template?,
            editGroupViewList: List<EditableExifValueView>,
            callback: (Template) -> Unit
        ) = TemplateUpdateDialog().apply {
            this.template = template
            this.editGroupViews = editGroupViewList
            this.callback = callback
        }
    }

    private var _binding: TemplateUpdateDialogBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    private var template: Template? = null
    private var editGroupViews: List<EditableExifValueView>? = null
    private var callback: (Template) -> Unit = { }

    /**
     * Chooses the toolbar title between adding and updating.
     */
    private var isNewTemplate = true

    /**
     * Positions in this list match the rows of the tag picker, so TagPickListener can index it by
     * the clicked position.
     */
    private val tagItems = mutableListOf<TagItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TemplateUpdateDialogBinding.inflate(inflater, container, false)

        // Must run before the empty template is substituted below, or every dialog would be
        // treated as an update.
        isNewTemplate = template == null

        // initUI dereferences the template with !!, so it has to be non-null before initUI runs.
        if (isNewTemplate) {
            template = Template("", "", arrayListOf())
        }

        collectTagItems()

        initUI()

        return binding.root
    }

    private fun collectTagItems() {
        editGroupViews?.forEach { view ->
            if (view is StringEditView) {
                tagItems.add(TagItem(view.tagInfo, TagNames.getInstance().getLabel(view.tagInfo)))
            }
        }
    }

    private fun initUI() {
        binding.toolbar.apply {
            title = getString(if (isNewTemplate) R.string.template_add else R.string.template_update)
            setNavigationOnClickListener(NavigationClickListener(this@TemplateUpdateDialog))
            setOnMenuItemClickListener(MenuItemClickListener(this@TemplateUpdateDialog))
        }

        binding.nameEditText.apply {
            // setText runs before the watcher is attached, so the initial value does not pass
            // through afterTextChanged.
            setText(template!!.name)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // Each edit is written straight into the template, so the object handed to the
                    // callback already holds the typed text.
                    template?.name = editable.toString()
                }
            })
        }

        binding.descEditText.apply {
            setText(template!!.desc)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    template?.desc = editable.toString()
                }
            })
        }

        binding.clearAllButton.setOnClickListener(ClearTagsClickListener(this))
        binding.addTagButton.setOnClickListener(AddTagClickListener(this))

        binding.recyclerView.apply {
            // Rows fill the width and wrap their content height
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            // The adapter receives the template's own tags list, so the adds and clears done by
            // the listeners appear once they notify the adapter.
            adapter = TagListAdapter(requireContext(), template!!.tags)
        }

        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
    }

    private fun validateTemplate(): String? {
        // The name is checked first, so a template with an empty name and no tags reports only the
        // name error; a name of spaces passes.
        if (template?.name.isNullOrEmpty()) return getString(R.string.msg_error_template_name_invalid)
        if (template?.tags.isNullOrEmpty()) return getString(R.string.msg_error_template_tags_empty)
        return null
    }

    private class NavigationClickListener(private val dialog: TemplateUpdateDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }

    private class MenuItemClickListener(private val dialog: TemplateUpdateDialog) : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // The done action returns true even when validation fails, which consumes the click;
            // any other item returns false.
            return when (item?.itemId) {
                R.id.action_done -> {
                    val s = dialog.validateTemplate()
                    if (s == null) {
                        (dialog.requireActivity().application as MainApplication).saveTemplate(dialog.template!!)
                        dialog.callback.invoke(dialog.template!!)
                        dialog.dismissAllowingStateLoss()
                    } else {
                        dialog.createOkDialog(R.string.app_name, s, null)
                    }
                    true
                }
                else -> false
            }
        }
    }

    private class AddTagClickListener(private val dialog: TemplateUpdateDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Titles are added in tagItems order, so picker position i refers to tagItems[i].
            val items = mutableListOf<CharSequence>()
            dialog.tagItems.forEach {
                items.add(it.tagTitle)
            }
            val builder = AlertDialog.Builder(dialog.requireContext())
            builder.setTitle(R.string.add_tag)
            // Passing -1 leaves no item preselected.
            builder.setSingleChoiceItems(items.toTypedArray(), -1, TagPickListener(dialog))
            builder.show()
        }
    }

    private class ClearTagsClickListener(private val dialog: TemplateUpdateDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The size must be read before the clear, or the range would be empty; with 3 tags
            // this call removes positions 0 to 2.
            val size = dialog.template?.tags?.size ?: 0
            dialog.template?.tags?.clear()
            dialog.binding.recyclerView.adapter?.apply {
                notifyItemRangeRemoved(0, size)
            }
        }
    }

    private class TagPickListener(private val dialog: TemplateUpdateDialog) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            val tagItem = dialog.tagItems[i]
            // Only add the tag if the template does not already contain it
            if (null == dialog.template!!.tags.find { it.groupName == tagItem.tagInfo.directoryType.name && it.tagName == tagItem.tagInfo.name }) {
                // Duplicates are matched on directory group name plus tag name. The new tag is
                // appended at the end, so with 2 existing tags the list grows to 3 and position 2
                // is reported as inserted.
                dialog.template!!.tags.add(TemplateTag(tagItem.tagInfo.directoryType.name, tagItem.tagInfo.name, tagItem.tagTitle))
                dialog.binding.recyclerView.adapter?.notifyItemInserted(dialog.template!!.tags.size - 1)
            }
            // The picker closes whether or not a tag was added.
            di.dismiss()
        }
    }

}
