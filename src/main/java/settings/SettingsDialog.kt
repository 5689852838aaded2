/*
 * A dialog with two sliders for the width and height of preview thumbnails. Each slider is paired
 * with its label and preference key. Moving a slider stores the new size at once, updates the
 * label, marks THUMBNAIL_PREVIEW_SIZE as changed and resizes the sample thumbnail through
 * showPreview. The callback given to newInstance gets the changed keys on dismiss, so callers read
 * the stored sizes themselves.
 */
package settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.dialog.PhotoMapSettingsDialogBinding
import app.util3.PrefStore
import net.garnovan.android.photoexifeditor.R

/**
 * Photo map settings: the width and height of the strip's previews, kept in Pref.PreviewSizeWidth
 * and Pref.PreviewSizeHeight (pixels). On close the callback gets the keys that changed.
 */
class SettingsDialog : DialogFragment() {

    enum class PreferenceKey { THUMBNAIL_PREVIEW_SIZE }

    companion object factory {
        fun newInstance(callback: (ArrayList<PreferenceKey>) -> Unit) = SettingsDialog().apply {
            this.callback = callback
        }
    }

    /**
     * Defaults to a no-op, so onDismiss can always call it, even for a dialog built without
     * newInstance.
     */
    private var callback: (ArrayList<PreferenceKey>) -> Unit = { }
    /**
     * Holds at most one entry, because both sliders report the same key and add it only when it is
     * absent.
     */
    private val changedKeys = ArrayList<PreferenceKey>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PhotoMapSettingsDialogBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        val context = requireContext()
        // The sliders run from half to twice the default size; a stored size outside is clamped.
        val defaultSize = resources.getDimensionPixelSize(R.dimen.photo_map_item_default_size)
        val sliders = listOf(
            Triple(binding.thumbnailWidthSlider, binding.previewWidthText, "Pref.PreviewSizeWidth"),
            Triple(binding.thumbnailHeightSlider, binding.previewHeightText, "Pref.PreviewSizeHeight"))
        for ((slider, text, key) in sliders) {
            // Integer division: a default of 201 px gives a range of 100 to 402.
            slider.valueFrom = (defaultSize / 2).toFloat()
            slider.valueTo = (defaultSize * 2).toFloat()
            slider.stepSize = 1f
            // With a default of 200 px, a stored 450 becomes 400 and a stored 50 becomes 100.
            slider.value = PrefStore.getInt(context, key, defaultSize).coerceIn(defaultSize / 2, defaultSize * 2).toFloat()
            text.text = getString(R.string.photo_map_preview_size_px, slider.value.toInt())
            slider.addOnChangeListener { _, value, _ ->
                text.text = getString(R.string.photo_map_preview_size_px, value.toInt())
                // Saved on every change rather than on close, so dismissing keeps the last size
                // without any confirm step.
                PrefStore.putInt(context, key, value.toInt())
                if (!changedKeys.contains(PreferenceKey.THUMBNAIL_PREVIEW_SIZE)) changedKeys.add(PreferenceKey.THUMBNAIL_PREVIEW_SIZE)
                showPreview(binding)
            }
        }
        showPreview(binding)
        return binding.root
    }

    private fun showPreview(binding: PhotoMapSettingsDialogBinding) {
        val params = binding.previewThumbnail.layoutParams
        params.width = binding.thumbnailWidthSlider.value.toInt()
        params.height = binding.thumbnailHeightSlider.value.toInt()
        // Assigning the params back makes the view request a new layout; changing their fields
        // alone does not.
        binding.previewThumbnail.layoutParams = params
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called on every dismiss, with an empty list when no slider moved.
        callback(changedKeys)
    }
}
