/*
 * Shows a list of template tags, each with a checkbox and its group name, title and value, and
 * writes checkbox changes straight into the items of the list it was given. The caller keeps that
 * list, so after the user toggles boxes it can read which tags are checked.
 */
package app.template

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TemplateApplyBinding
import net.garnovan.android.photoexifeditor.model.TemplateTag

class CopiedTagAdapter(private val context: Context, private val copiedTemplateTags: ArrayList<TemplateTag>): RecyclerView.Adapter<CopiedTagAdapter.CopiedTagViewHolder>() {

  private val inflater: LayoutInflater = LayoutInflater.from(context)

  override fun getItemCount(): Int {
    return copiedTemplateTags.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CopiedTagViewHolder {
    val binding = TemplateApplyBinding.inflate(inflater)
    return CopiedTagViewHolder(binding)
  }

  override fun onBindViewHolder(holder: CopiedTagViewHolder, position: Int) {
    holder.bind(copiedTemplateTags[position])
  }

  inner class CopiedTagViewHolder(private val binding: TemplateApplyBinding): RecyclerView.ViewHolder(binding.getRoot()) {
    init {
      // The listener is registered once per holder. bindingAdapterPosition picks the item when the
      // change happens, so a reused holder updates whichever tag it currently shows.
      binding.checkbox.setOnCheckedChangeListener(::updateChecked)
    }

    private fun updateChecked(buttonView: CompoundButton, isChecked: Boolean) {
      copiedTemplateTags[bindingAdapterPosition].checked = isChecked
    }

    fun bind(item: TemplateTag) {
      binding.checkbox.isChecked = item.checked
      binding.textViewGroupName.text = item.groupName
      binding.textViewTagName.text = item.tagTitle
      binding.textViewTagValue.text = item.value
    }
  }

}
