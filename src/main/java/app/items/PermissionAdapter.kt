/*
 * Binds a list of PermissionItem to RecyclerView rows and reports row taps back with both the
 * tapped position and its item. Each holder gets the adapter's notifyItemClicked, which looks the
 * item up in data at tap time and then calls the constructor's callback. The adapter only reads
 * items, so a change to an item's selected flag shows on screen only after that row is bound
 * again.
 */
package app.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import net.garnovan.android.photoexifeditor.R.string as StringIds
import app.databinding.ListItemBinding

class PermissionAdapter(
    val context: Context,
    private val data: List<PermissionItem>,
    private val onItemClicked: (Int, PermissionItem) -> Unit
) : RecyclerView.Adapter<PermissionAdapter.ItemViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun bindItem(itemViewHolder: ItemViewHolder, position: Int) {
        val model = data[position]
        itemViewHolder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ListItemBinding.inflate(inflater, parent, false)
        // The holder gets a reference to notifyItemClicked rather than the item, so a recycled
        // holder never keeps a stale item for clicks.
        return ItemViewHolder(binding, ::notifyItemClicked)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = bindItem(holder, position)

    private fun notifyItemClicked(position: Int) {
        onItemClicked.invoke(position, data[position])
    }

    inner class ItemViewHolder(
        private val binding: ListItemBinding,
        private val onItemClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(::handleClick)
        }

        private fun handleClick(view: View) {
            // adapterPosition is read at tap time, so rows inserted or removed since the last bind
            // still map to the item now at that position.
            onItemClicked.invoke(adapterPosition)
        }

        fun bind(item: PermissionItem) {
            val context = this@PermissionAdapter.context
            // The enabled flag picks the format string, and item.title is passed as its argument.
            binding.title.text =
                context.getString(if (item.enabled) StringIds.titleEnabled else StringIds.titleDisabled, item.title)
            binding.description.text = item.description

            // With dependencies ["Camera", "Storage"] the line reads the format filled with
            // "Camera, Storage"; with none, the line is gone and its old text is left unseen.
            val empty = item.dependencies.isEmpty()
            binding.dependencies.isGone = empty
            if (!empty) binding.dependencies.text = context.getString(StringIds.dependenciesFormat, item.dependencies.joinToString(", "))

            // Exactly one of the two icons shows, and isInvisible keeps both holding their space
            // so the row does not shift when selection flips.
            binding.selectedIcon.isInvisible = !item.selected
            binding.unselectedIcon.isInvisible = item.selected
            // Only whether a hint exists is shown; its text is not set here.
            binding.hint.isInvisible = item.hint == null
        }
    }
}
