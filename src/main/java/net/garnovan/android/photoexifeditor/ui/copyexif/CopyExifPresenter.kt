/*
 * Shows a list of TagItem rows in a RecyclerView, where directory items appear as header rows and
 * the rest as checkable tag rows. The list is replaced wholesale through setItems, and check state
 * lives on the items themselves, so setAllChecked, setItemChecked and bindItem all read and write
 * the same objects. Each tag row's views report their adapter position to the companion functions.
 * Those functions turn the position back into an item and either update its check state or hand
 * the item to one of the two callbacks given to the constructor.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CopyExifDirectoryBinding
import app.dialog.CopyExifItemBinding
import app.exif.Photo
import net.garnovan.android.photoexifeditor.R

class CopyExifPresenter(
    val context: Context,
    private val dstPhotos: ArrayList<Photo>,
    private val onImageButtonCallback: (TagItem) -> Unit,
    private val onFilesApplyCallback: (Int, TagItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backs every position in the adapter; each change to it must be followed by a matching notify
     * call so the view stays in step.
     */
    private val items: ArrayList<TagItem> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Sets every item, headers included, to the same check state and then rebinds all rows.
     */
    fun setAllChecked(`val`: Boolean) {
        for (item in items) {
            item.isChecked = `val`
        }
        refreshAll()
    }

    /**
     * Is true for an empty list, because no item is found unchecked.
     */
    val isAllSelected: Boolean
        get() {
            for (item in items) {
                if (!item.isChecked) {
                    return false
                }
            }
            return true
        }

    fun refreshAll() {
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * The notify calls describe the change by size alone. Positions shared by the old and new
     * lists are reported as changed, and the tail is reported as inserted or removed. For example,
     * going from 5 items to 3 reports 0–2 changed and 3–4 removed, while going from 2 to 6 reports
     * 0–1 changed and 2–5 inserted. Equal sizes take the else branch with a removal count of zero.
     */
    fun setItems(newItems: List<TagItem>) {
        val pre = items.size
        val post = newItems.size
        items.clear()
        items.addAll(newItems)
        when {
            post > pre -> {
                notifyItemRangeChanged(0, pre)
                notifyItemRangeInserted(pre, post - pre)
            }
            else -> {
                notifyItemRangeChanged(0, post)
                notifyItemRangeRemoved(post, pre - post)
            }
        }
    }

    // 0: directory header row, 1: tag row
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isDirectory) 0 else 1
    }

    /**
     * Any view type other than 1 gets a directory header holder, so this has to agree with
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            return PhotoViewHolder(
                CopyExifItemBinding.inflate(inflater),
                CopyExifIntBooleanFunction(this),
                CopyExifIntFunction(this),
                CopyExifIntFunctionAlt(this)
            )
        }
        val binding = CopyExifDirectoryBinding.inflate(inflater)
        return SimpleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts rely on the holder having been created for the same view type that this
        // position reports now.
        if (getItemViewType(position) == 0) {
            val vh = holder as SimpleViewHolder
            vh.bind(item)
        } else {
            val vh = holder as PhotoViewHolder
            vh.bindItem(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PhotoViewHolder(
        itemView: CopyExifItemBinding,
        private val onCheckboxChangedCallback: (Int, Boolean) -> Unit,
        private val onImageButtonCallback: (Int) -> Unit,
        private val onFilesApplyCallback: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView.root) {
        private val binding: CopyExifItemBinding = itemView

        init {
            // Setting isChecked in bindItem also fires this listener whenever the state actually
            // flips.
            binding.checkbox.setOnCheckedChangeListener(CopyExifCheckedChangeListener(this))
            binding.imageButton.setOnClickListener(CopyExifItemClickListener(this))
            binding.buttonObjectsApplied.setOnClickListener(CopyExifActionClickListener(this))
        }

        /**
         * bindingAdapterPosition is read at click time, not bind time, so the position reflects
         * the row's current place in the adapter.
         */
        fun handleCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            onCheckboxChangedCallback.invoke(bindingAdapterPosition, isChecked)
        }

        fun handleImageButtonClick(view: View) {
            onImageButtonCallback.invoke(bindingAdapterPosition)
        }

        fun handleFilesApplyClick(view: View) {
            onFilesApplyCallback.invoke(bindingAdapterPosition)
        }

        /**
         * The apply button shows only for a checked row when there are destination photos. Its
         * text uses the plural count of the item's photos, or 0 when unchecked. For example, a
         * checked item with 3 photos passes 3 as both the quantity and the format argument.
         */
        fun bindItem(item: TagItem) {
            binding.checkbox.isChecked = item.isChecked
            // The image button is hidden for editable items and shown for the rest.
            binding.imageButton.visibility = if (item.editable) View.GONE else View.VISIBLE
            binding.textViewKeyword.text = item.label
            binding.textViewValue.text = item.value
            binding.textViewTagId.text = context.getString(R.string.format_hex, item.groupId)
            val count = if (binding.checkbox.isChecked) item.photos.size else 0
            binding.buttonObjectsApplied.visibility =
                if (binding.checkbox.isChecked && dstPhotos.isNotEmpty()) View.VISIBLE else View.GONE
            binding.buttonObjectsApplied.text =
                binding.buttonObjectsApplied.context.resources.getQuantityString(
                    R.plurals.format_objects_applied,
                    count,
                    count
                )
        }
    }

    inner class SimpleViewHolder(itemView: CopyExifDirectoryBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        private val binding: CopyExifDirectoryBinding = itemView

        fun bind(item: TagItem) {
            binding.textView.text = item.label
        }
    }

    companion object {
        @JvmStatic
        fun setItemChecked(presenter: CopyExifPresenter, index: Int, isChecked: Boolean) {
            try {
                if (presenter.items[index].isChecked != isChecked) {
                    presenter.items[index].isChecked = isChecked
                    presenter.notifyItemChanged(index)
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun notifyImageButton(presenter: CopyExifPresenter, index: Int) {
            presenter.onImageButtonCallback.invoke(presenter.items[index])
        }

        @JvmStatic
        fun applyToPhoto(presenter: CopyExifPresenter, index: Int) {
            try {
                if (presenter.items[index].isChecked) {
                    presenter.onFilesApplyCallback.invoke(index, presenter.items[index])
                }
            } catch (_: Exception) {
            }
        }
    }
}
