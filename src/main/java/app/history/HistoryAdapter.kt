/*
 * Shows media items as cards in a RecyclerView. items is replaced only through submitList, which
 * diffs the old list against the new one and dispatches the changes. Each view holder reports
 * card, share and delete-button clicks by position, and the adapter maps that position back to an
 * item before calling the matching callback. Binding sets texts and visibility from format, free
 * flag, type and state, and for eligible items loads a thumbnail with Glide from a URI chosen per
 * convert function.
 */
package app.history

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.diff.HistoryDiffCallback
import model.ConvertFunction
import model.MediaItem
import net.garnovan.android.photoexifeditor.R.dimen as DimenIds
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.R.string as StringIds
import app.ui.binding.DetailCardBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File

/**
 * The three callbacks receive the MediaItem found at the clicked position; context supplies
 * strings and dimensions and is passed to Glide.with.
 */
class HistoryAdapter(
    val context: Context,
    private val onItemClicked: (MediaItem) -> Unit,
    private val onShareClicked: (MediaItem) -> Unit,
    private val onDeleteClicked: (MediaItem) -> Unit
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Starts empty and is only reassigned as a whole by submitList, so positions index the list
     * last submitted.
     */
    private var items = emptyList<MediaItem>()
    private val inflater = LayoutInflater.from(context)
    private val thumbnailSize = context.resources
        .getDimensionPixelSize(DimenIds.thumbnailSize)

    // Clicks whose position no longer matches an item are ignored
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = HistoryViewHolder(
        DetailCardBinding.inflate(inflater, parent, false),
        { position ->
            try {
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is
                // detached or pending an update, so items[-1] lands in the catch.
                onItemClicked(items[position])
            } catch (e: IndexOutOfBoundsException) {
            }
        },
        { position ->
            try {
                onShareClicked(items[position])
            } catch (e: IndexOutOfBoundsException) {
            }
        },
        { position ->
            try {
                onDeleteClicked(items[position])
            } catch (e: IndexOutOfBoundsException) {
            }
        })

    override fun onBindViewHolder(itemViewHolder: HistoryViewHolder, position: Int) =
        itemViewHolder.bind(items[position])

    override fun getItemCount() = items.size

    fun submitList(newData: List<MediaItem>) {
        // The diff must be computed from the old list before items is reassigned, and items must
        // be set before dispatchUpdatesTo so that rebinds it triggers read the new list.
        val diffCallback = HistoryDiffCallback(items, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newData
        diffResult.dispatchUpdatesTo(this)
    }

    // Show the MediaItem info on the card view
    // with corresponding hero image or background image
    @Suppress("PrivatePropertyName")
    inner class HistoryViewHolder(
        private val binding: DetailCardBinding,
        onItemClick: (Int) -> Unit,
        onShareClick: (Int) -> Unit,
        onDeleteClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Listeners are attached once per holder and read the position at click time, so a
            // recycled holder reports the item it currently shows.
            binding.root.setOnClickListener {
                onItemClick(bindingAdapterPosition)
            }
            binding.shareButton.setOnClickListener {
                onShareClick(bindingAdapterPosition)
            }
            binding.backButton.setOnClickListener {
                onDeleteClicked(bindingAdapterPosition)
            }
        }

        fun bind(item: MediaItem) = with(binding) {
            // HEIF and AVIF are handled as one group; the format comparison is exact and
            // case-sensitive.
            val isHeic = item.format == "HEIF"
                    || item.format == "AVIF"
            val isJpg = item.format == "JPG"
            descriptionView.text = item.title
            countView.isVisible = item.subtitle.isNotEmpty()
            countView.text = item.subtitle
            nameView.text = item.format
            // Shown only for JPG, or for HEIF/AVIF that is not free: a free AVIF or any PNG hides
            // it, a paid HEIF shows it; the rating follows the same rule.
            categoryView.isGone = !isJpg && (!isHeic || item.isFree)
            ratingView.isGone = categoryView.isGone
            ratingView.text = item.rating.toString()
            priceView.isVisible = isHeic
            priceView.text = if (item.isFree) context.getString(StringIds.freeLabel)
                             else context.getString(StringIds.paidLabel)
            dateView.text = context.getString(StringIds.locationFormat,
                                              item.label ?: item.directory,
                                              item.fileName)
            // Only type 2 with state 1 gets a thumbnail, a share button and a clickable card;
            // every other item shows the badge instead, and its disabled root does not fire the
            // click listener.
            val isImageOrVideo =
                item.type == 2 &&
                        item.state == 1
            heroImage.isInvisible = !isImageOrVideo
            badgeImage.isInvisible = isImageOrVideo
            dividerView.isEnabled = isImageOrVideo
            shareButton.isVisible = isImageOrVideo
            root.isEnabled = isImageOrVideo

            if (isImageOrVideo) {
                // Source order differs: IMAGE_HEIF tries filePath, then uriString, then directory
                // plus fileName; HEIF_IMAGE tries uriString, then directory plus fileName, then
                // filePath; any other function yields null.
                val uri = when (item.convertFunction) {
                    ConvertFunction.IMAGE_HEIF -> {
                        val filePath = item.filePath
                        val src = item.uriString
                        val directory = item.directory
                        when {
                            filePath != null -> Uri.fromFile(File(filePath))
                            src != null -> {
                                Uri.parse(src)

                            }
                            directory != null -> {
                                val absolutePath = directory + "/" + item.fileName
                                Uri.fromFile(File(absolutePath))
                            }
                            else -> null
                        }

                    }

                    ConvertFunction.HEIF_IMAGE -> {
                        val src = item.uriString
                        val directory = item.directory
                        val filePath = item.filePath
                        when {
                            src != null -> Uri.parse(src)
                            directory != null -> {
                                val absolutePath = directory + "/" + item.fileName
                                Uri.fromFile(File(absolutePath))
                            }
                            filePath != null -> Uri.fromFile(File(filePath))
                            else -> null
                        }

                    }

                    else -> null
                }
                Log.d("History", "+++ Uri: $uri")
                // Center-crops before rounding the corners with thumbnailSize as the radius, and
                // shows the placeholder while the image loads.
                Glide.with(context).load(uri)
                    .transform(CenterCrop(),
                               RoundedCorners(thumbnailSize))
                    .placeholder(R.drawable.placeholder)
                    .into(heroImage)
            }
        }
    }

    companion object
}
