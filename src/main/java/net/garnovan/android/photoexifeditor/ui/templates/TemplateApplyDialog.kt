/*
 * Shows one template's tags in a list and hands that template back to the caller when the user
 * taps the done action. The caller passes a template and a callback through newInstance.
 * newInstance sets both directly on the instance rather than in fragment arguments, so a dialog
 * the system re-creates starts with no template and dismisses itself. The tag list is bound to the
 * same Template object that the callback later receives.
 */
package net.garnovan.android.photoexifeditor.ui.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TemplateApplyDialogBinding
import app.purchase.BaseDialogFragment
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.model.Template
import app.template.CopiedTagAdapter

class TemplateApplyDialog : BaseDialogFragment() {

    private var _binding: TemplateApplyDialogBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    /**
     * Defaults to a no-op, so a dialog built without newInstance can still be applied without
     * crashing.
     */
    private var onApply: (Template) -> Unit = {}
    private lateinit var copiedTemplate: Template

    companion object {
        fun newInstance(editTemplate: Template?, callback: (Template) -> Unit) = TemplateApplyDialog().apply {
            editTemplate?.let {
                this.copiedTemplate = it
            }
            this.onApply = callback
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TemplateApplyDialogBinding.inflate(inflater, container, false)
        // Without a template there is nothing to show
        if (!this::copiedTemplate.isInitialized) dismissAllowingStateLoss()
        else initUI()
        return binding.root
    }

    private fun initUI() {
        binding.toolbar.subtitle = copiedTemplate.name
        // The function reference needs the View parameter that dismissDialog declares to fit the
        // click-listener signature.
        binding.toolbar.setNavigationOnClickListener(::dismissDialog)
        binding.toolbar.setOnMenuItemClickListener(::handleMenuItem)
        binding.recyclerView.apply {
            // Item views that arrive without layout params take the full width and their own
            // height, instead of the manager's default of wrapping both.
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
        // The adapter gets copiedTemplate's own tags list, so any change it makes to those tag
        // objects reaches onApply.
        binding.recyclerView.adapter = CopiedTagAdapter(requireContext(), copiedTemplate.tags)
    }

    private fun dismissDialog(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        return when {
            id == R.id.action_done -> {
                onApply(copiedTemplate)
                // The callback runs first; the dismissal still goes through if the fragment's
                // state has already been saved.
                dismissAllowingStateLoss()
                true
            }

            else -> false
        }
    }
}
