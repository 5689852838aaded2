/*
 * Supplies string rows to an AdapterView such as a spinner. Each row keeps its holder in the view
 * tag, so findViewById runs only when a row is first inflated and recycled views reuse their text
 * view. The row whose position equals selectedPosition is drawn bold and all others normal; the
 * starting value of -1 matches no row.
 */
package app.addfiles

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.google.android.material.textview.MaterialTextView
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.R.id as MenuIds

class SpinnerAdapter(context: Context?,texts: List<String>): BaseAdapter() {
    private val items = texts
    private val inflater = LayoutInflater.from(context)
    private var selectedPosition = -1
    class TagSpinnerHolder() {
        var textView: MaterialTextView? = null
    }

    override fun getItem(position: Int): String {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The item id is just the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cnv = convertView
        val data = getItem(position)
        var holder: SpinnerAdapter.TagSpinnerHolder
        if (cnv == null) {
            // Inflating without a parent means the layout params on the layout's root view are not
            // applied.
            cnv = inflater.inflate(R.layout.spinner_item,null)
            holder = TagSpinnerHolder()
            holder.textView = cnv.findViewById(MenuIds.textView)
            cnv.tag = holder
        } else {
            // A recycled view already carries its holder in the tag, so its text view is reused.
            holder = cnv.tag as SpinnerAdapter.TagSpinnerHolder
        }
        holder.textView?.text = data
        holder.textView?.setTypeface(null, if (selectedPosition == position) Typeface.BOLD else Typeface.NORMAL)
        return cnv!!
    }
}
