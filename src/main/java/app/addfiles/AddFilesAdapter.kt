/*
 * Shows a list of media items as RecyclerView rows, each with a rounded Glide thumbnail and text
 * fields, and reports taps on a row's close button to the caller. The holder passes on only the
 * adapter position. onCreateViewHolder turns that position into the item and drops NO_POSITION, so
 * a tap on a row that no longer has a position is ignored. Thumbnails load from the item's file
 * path.
 */
package app.addfiles

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.MediaItem
import net.garnovan.android.photoexifeditor.R.dimen as Dimens
import net.garnovan.android.photoexifeditor.R.drawable as Drawables
import net.garnovan.android.photoexifeditor.R.string as StringIds
import app.ui.binding.ListRowBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File

class AddFilesAdapter(val context: Context,
                  private val items: List<MediaItem>,
                  private val onDeleteClick:(Int,MediaItem)->Unit)
    : RecyclerView.Adapter<AddFilesAdapter.ItemViewHolder>() {
    companion object {
        private const val TAG = "AddFiles"
    }

    private val inflater = LayoutInflater.from(context)

    /**
     * The pixel size of this dimension doubles as the corner radius given to RoundedCorners.
     */
    private val thumbnailSize = context.resources.getDimensionPixelSize(Dimens.thumbnailSize)

    inner class ItemViewHolder(private val binding: ListRowBinding, onPosClicked : (Int)->Unit)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.closeButton.setOnClickListener { onItemClick(onPosClicked,this,it) }
        }

        fun onItemClick(callback:(Int)->Unit,view: ItemViewHolder,v: View) {
            // The position is read when the click happens rather than when the row is bound, so it
            // follows moves, and it is NO_POSITION while the row has no position in this adapter.
            callback(view.bindingAdapterPosition)
        }

        fun bindItem(item: MediaItem) {
            binding.subtitleView.text = item.subtitle
            binding.titleView.text = item.extension
            binding.dateView.text = "${item.size}"
            // The value and date views are only shown for JPG output
            val visibility = if(item.extension == "JPG") View.VISIBLE else View.GONE
            binding.valueView.visibility = visibility
            binding.dateView.visibility = visibility
            // Falls back to fileName when displayName is null.
            binding.statusView.text  = context.getString(StringIds.itemInfo,item.displayName ?: item.fileName,item.detail)

            // A null path leaves uri null instead of building a file uri.
            var uri = item.path?.let{ Uri.fromFile(File(item.path)) }
            Log.d(TAG,"+++ Uri: $uri")
            try {
                Glide.with(context)
                    .load(uri)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(thumbnailSize)
                    )
                    .placeholder(Drawables.placeholder)
                    .into(binding.iconView)
            } catch (e: Exception) {
                // Only exceptions thrown while starting the request land here; load errors that
                // Glide reports later never reach this catch.
                Log.d(TAG,"+++ Glide binding failed: $uri")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = ListRowBinding.inflate(inflater,parent,false)
        return ItemViewHolder(view) {
            if (it != RecyclerView.NO_POSITION) onDeleteClick(it, items[it])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bindItem(items[position])
    }
}
