/*
 * Shows each saving item as a row with its name, a state icon or spinner, a colored status label
 * and an error message. Labels and colors are resolved once when the adapter is built and then
 * reused in every bind. The adapter reads the items list by position and never changes it.
 */
package app.saving.callbacks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SavingBinding
import geocode.SavingManager.SavingItem
import geocode.SavingManager.SavingState
import net.garnovan.android.photoexifeditor.R

/**
 * A row shows the item's state as of its last bind, so a changed item must be rebound before the
 * row shows its new state.
 */
class SavingAdapter(private val context: Context, private val items: List<SavingItem>) :
    RecyclerView.Adapter<SavingAdapter.ItemHolder>() {

    private val inflater = LayoutInflater.from(context)

    private val pendingLabel: String = context.getString(R.string.pending)
    private val savingLabel: String = context.getString(R.string.saving)
    private val needPermissionLabel: String = context.getString(R.string.saving_state_need_permission)
    private val failedLabel: String = context.getString(R.string.failed)
    private val successLabel: String = context.getString(R.string.successful)

    /**
     * Normal is used for PENDING and SAVING, action for RECOVERABLE, success for SUCCESS and error
     * for FAILED.
     */
    private val normalColor: Int = ContextCompat.getColor(context, R.color.saving_normal)
    private val actionColor: Int = ContextCompat.getColor(context, R.color.saving_need_actions)
    private val successColor: Int = ContextCompat.getColor(context, R.color.saving_success)
    private val errorColor: Int = ContextCompat.getColor(context, R.color.saving_error)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(SavingBinding.inflate(inflater))
    }

    inner class ItemHolder(private val binding: SavingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: SavingItem) {
            // Falls back to the file name when the display name is null.
            binding.textViewObject.text = data.getPhoto().getDisplayName() ?: data.getPhoto().getFileName()
            var mainColor = normalColor
            var statusText = ""
            var statusErrorText = ""

            // main visibility
            var progressVisible = View.GONE
            var waitVisible = View.GONE
            var storageVisible = View.GONE
            var errorVisible = View.GONE
            var doneVisible = View.GONE
            // Each state turns on exactly one of the five indicators. Because all start GONE and
            // all are written below, views left visible by a row this holder showed before
            // recycling are reset.
            when (data.getState()) {
                SavingState.PENDING -> {
                    waitVisible = View.VISIBLE
                    statusText = pendingLabel
                }
                SavingState.SAVING -> {
                    progressVisible = View.VISIBLE
                    statusText = savingLabel
                }
                SavingState.FAILED -> {
                    errorVisible = View.VISIBLE
                    mainColor = errorColor
                    statusText = failedLabel
                }
                SavingState.SUCCESS -> {
                    mainColor = successColor
                    doneVisible = View.VISIBLE
                    statusText = successLabel
                }
                SavingState.RECOVERABLE -> {
                    mainColor = actionColor
                    storageVisible = View.VISIBLE
                    statusText = needPermissionLabel
                }
            }
            // The bar spins only while SAVING and is hidden in every other state.
            binding.progressBar.isIndeterminate = progressVisible == View.VISIBLE
            binding.progressBar.visibility = progressVisible
            binding.imageViewWait.visibility = waitVisible
            binding.imageViewStorage.visibility = storageVisible
            binding.imageViewError.visibility = errorVisible
            binding.imageViewDone.visibility = doneVisible
            binding.textViewStatus.setTextColor(mainColor)
            binding.textViewStatus.text = statusText
            // The error message is left empty for RECOVERABLE, where the status label covers the
            // case, and a null message also shows as empty text.
            statusErrorText = if (data.getState() != SavingState.RECOVERABLE && data.getError() != null) {
                data.getError()!!.message ?: ""
            } else {
                ""
            }
            binding.textViewStatusError.text = statusErrorText
        }
    }
}
