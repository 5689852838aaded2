/*
 * The list_item_spacing dimension is resolved once, when the decoration is built, and becomes
 * every item's bottom offset. The last item therefore gets the gap too.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.garnovan.android.photoexifeditor.R

/**
 * Leaves a gap below every item of a vertical list.
 */
class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.list_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The other three sides are zero, and set overwrites whatever the rect held before.
        outRect.set(0, 0, 0, spacing)
    }
}
