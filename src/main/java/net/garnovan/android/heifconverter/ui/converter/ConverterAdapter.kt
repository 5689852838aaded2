/*
 * Keeps its own list, which submitList replaces as a whole. submitList diffs old against new
 * through HistoryDiffCallback, so only changed rows rebind. Each row shows the item's names,
 * output format, source size, a status line and a rounded Glide thumbnail of the source image. A
 * cancel click travels from the row as a position, is mapped back to the current item and is
 * handed to onCancelClicked.
 */
package net.garnovan.android.heifconverter.ui.converter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.diff.HistoryDiffCallback
import app.ui.binding.ImageRowBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import model.MediaItem
import net.garnovan.android.photoexifeditor.R
import java.io.File

/** The queue's pending items; a row's close button cancels its item through [onCancelClicked]. */
class ConverterAdapter(
    val context: Context,
    private val onCancelClicked: (MediaItem) -> Unit
) : RecyclerView.Adapter<ConverterAdapter.ItemViewHolder>() {

    private var items = emptyList<MediaItem>()
    private val inflater = LayoutInflater.from(context)
    /**
     * Used below as the corner radius, so the rounding equals the thumbnail dimension in pixels.
     */
    private val thumbnailSize = context.resources.getDimensionPixelSize(R.dimen.thumbnailSize)

    // A click whose position no longer matches an item is ignored.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(ImageRowBinding.inflate(inflater, parent, false)) { position ->
            items.getOrNull(position)?.let(onCancelClicked)
        }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    fun submitList(newData: List<MediaItem>) {
        // The diff is computed against the old list before items is swapped. items must change
        // before dispatch so that rows rebound during dispatch read the new data.
        val diffResult = DiffUtil.calculateDiff(HistoryDiffCallback(items, newData))
        items = newData
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ItemViewHolder(private val binding: ImageRowBinding, onCancelClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The position is read at click time, not at bind time, so a row that moved after
            // binding still reports its current position.
            binding.closeButton.setOnClickListener { onCancelClick(bindingAdapterPosition) }
        }

        fun bind(item: MediaItem) {
            with(binding) {
                titleView.text = item.title
                subtitleView.text = item.subtitle
                // Only status 1 reads as converting; 0, 2 or any other value shows the waiting
                // text.
                statusView.text = context.getString(if (item.type == 1) R.string.status_converting else R.string.status_waiting)
                valueView.text = item.format
                dateView.text = item.detail
                // A local path is preferred over the content Uri. With neither, the model is null
                // and no image of the item is loaded.
                val source = item.filePath?.let { Uri.fromFile(File(it)) } ?: item.contentUri?.let { Uri.parse(it) }
                Glide.with(context).load(source)
                    .transform(CenterCrop(), RoundedCorners(thumbnailSize))
                    .placeholder(R.drawable.placeholder)
                    .into(iconView)
            }
        }
    }
}
