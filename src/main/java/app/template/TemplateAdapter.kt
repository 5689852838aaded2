/*
 * Lists the shared Template.templates as rows that show a name and description, with apply, edit
 * and delete buttons. The adapter keeps no copy: the item count and each binding read that list
 * live, so code that changes it must notify the adapter. Each button passes the row's current
 * bindingAdapterPosition to the matching callback, and the caller carries out the action itself.
 */
package app.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TemplateManagerBinding
import net.garnovan.android.photoexifeditor.model.Template

class TemplateAdapter(private val context: Context, val editable: Boolean, val applyCallback: (Int) -> Unit, val editCallback: (Int) -> Unit, val deleteCallback: (Int) -> Unit) : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

  private val inflater: LayoutInflater = LayoutInflater.from(context)

  override fun getItemCount(): Int {
    return Template.templates.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
    val binding = TemplateManagerBinding.inflate(inflater)
    return TemplateViewHolder(binding)
  }

  override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
    holder.bind(Template.templates[position])
  }

  inner class TemplateViewHolder(private val binding: TemplateManagerBinding): RecyclerView.ViewHolder(binding.getRoot()) {
    init {
      // Only the apply button depends on editable; edit and delete keep whatever visibility the
      // layout gives them.
      binding.buttonApply.visibility = if (editable) View.VISIBLE else View.GONE
      binding.buttonApply.setOnClickListener(::invokeApply)
      binding.buttonEdit.setOnClickListener(::invokeEdit)
      binding.buttonDelete.setOnClickListener(::invokeDelete)
    }

    private fun invokeApply(view: View) {
      // The position passed here can be NO_POSITION (-1) when the holder is not bound to an item.
      applyCallback.invoke(bindingAdapterPosition)
    }

    private fun invokeEdit(view: View) {
      editCallback.invoke(bindingAdapterPosition)
    }

    private fun invokeDelete(view: View) {
      deleteCallback.invoke(bindingAdapterPosition)
    }

    fun bind(item: Template) {
      binding.textView.text = item.name
      binding.textViewDesc.text = item.desc
    }
  }
}
