/*
 * Rows follow allPhotos by position. toApplyPhotos is only read, through contains, each time a row
 * binds. The adapter never edits either list, so after a checkbox click the caller must update
 * toApplyPhotos and notify the adapter, or a rebind shows the old state.
 */
package net.garnovan.android.photoexifeditor.ui.objectsapplied

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObjectsAppliedBinding
import app.exif.Photo
import com.bumptech.glide.Glide

/**
 * One row per photo in allPhotos, checked when toApplyPhotos holds it; a checkbox click reports
 * the row and its new state, and the caller changes toApplyPhotos.
 */
class ObjectsAppliedAdapter(
    private val context: Context,
    private val toApplyPhotos: List<Photo>,
    private val allPhotos: List<Photo>,
    private val onAction: (Action, Int, Boolean) -> Unit
) : RecyclerView.Adapter<ObjectsAppliedAdapter.ItemHolder>() {

    enum class Action { CHECKBOX_CLICKED }

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = allPhotos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(ObjectsAppliedBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(allPhotos[position])
    }

    inner class ItemHolder(private val binding: ObjectsAppliedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.checkbox.setOnClickListener {
                // The click has already toggled the checkbox, so isChecked is the new state. The
                // position may be NO_POSITION (-1) while the row is being removed.
                onAction(Action.CHECKBOX_CLICKED, bindingAdapterPosition, binding.checkbox.isChecked)
            }
        }

        fun bind(photo: Photo) {
            binding.checkbox.isChecked = toApplyPhotos.contains(photo)
            binding.textViewObject.text = photo.displayName
            // Loading into the same imageView replaces any earlier load, so a recycled row does
            // not show the previous photo's image.
            Glide.with(context).load(photo.uri).into(binding.imageView)
        }
    }
}
