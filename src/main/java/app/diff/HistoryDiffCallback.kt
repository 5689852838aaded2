/*
 * Lets DiffUtil turn an old and a new history list into row updates: items are paired by id first,
 * and only paired items whose equals is false are rebound.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import model.MediaItem

/** Compares two lists of items: the same row id is the same item, equal fields the same content. */
class HistoryDiffCallback(
    private val oldList: List<MediaItem>,
    private val newList: List<MediaItem>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
