/*
 * Lists template tags as editable fields, each with a delete button, and edits the caller's list
 * in place. Typing updates the tag's value through a text watcher. The delete button removes the
 * tag from the list and notifies the view of the removal. Each holder reads its current
 * bindingAdapterPosition when an event fires, so a reused holder acts on the tag it now shows.
 */
package app.template

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TemplateUpdateBinding
import net.garnovan.android.photoexifeditor.model.TemplateTag

class TagListAdapter(private val context: Context, private val templateTags: ArrayList<TemplateTag>) : RecyclerView.Adapter<TagListAdapter.TagListViewHolder>() {

  private val inflater: LayoutInflater = LayoutInflater.from(context)

  override fun getItemCount(): Int {
    return templateTags.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagListViewHolder {
    val binding = TemplateUpdateBinding.inflate(inflater)
    return TagListViewHolder(binding) { index ->
      if (index in 0 until templateTags.size) {
        templateTags.removeAt(index)
        notifyItemRemoved(index)
      }
    }
  }

  override fun onBindViewHolder(holder: TagListViewHolder, position: Int) {
    holder.bind(templateTags[position])
  }

  inner class TagListViewHolder(private val binding: TemplateUpdateBinding, callback: (Int) -> Unit)
    : RecyclerView.ViewHolder(binding.getRoot()) {
    init {
      binding.button.setOnClickListener { callback.invoke(bindingAdapterPosition) }
      binding.textInputEditText.addTextChangedListener(TagValueWatcher())
    }

    fun bind(item: TemplateTag) {
      binding.textInputLayout.hint = item.tagTitle
      // setText also triggers TagValueWatcher, which stores the same text back into this item.
      binding.textInputEditText.setText(item.value)
    }

    /**
     * Updates the bound tag's `value` when the edit text's text changes.
     */
    inner class TagValueWatcher : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Not used.
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Not Used.
      }

      override fun afterTextChanged(s: Editable?) {
        val item = templateTags[bindingAdapterPosition]
        // A null Editable is stored as an empty string.
        val text = s?.toString() ?: ""
        item.value = text
      }
    }
  }

}
