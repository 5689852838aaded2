/*
 * Shows the pending conversion items and keeps the toolbar, footer, action area and item count in
 * step with the database. onCreateView inflates the binding, then setupViews wires the toolbar,
 * the add button and the store-specific upgrade entry. It then builds the RecyclerView and
 * observes pending items for the lifetime of the view. Each list change is pushed to
 * ConverterAdapter, whose per-item callback takes the item off the current queue and saves its new
 * statuses on a background thread. The binding is only valid between onCreateView and
 * onDestroyView.
 */
package net.garnovan.android.heifconverter.ui.converter

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import market.PurchaseLauncher.StoreType
import app.convert.ConversionQueue
import model.ConvertFunction
import database.DatabaseProvider
import net.garnovan.android.photoexifeditor.R
import app.resources2.ToastFragment
import app.ui.binding.SettingsScreenBinding
import app.util3.FileSizes
import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog
import app.core.BaseApplication

class ConverterFragment : ToastFragment() {

    private var _binding: SettingsScreenBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding, so use it only while the view
     * exists.
     */
    private val binding: SettingsScreenBinding
        get() = _binding!!

    private fun setupViews() {
        // The subtitle shows the app's version name, or an empty string if the package lookup
        // throws.
        binding.toolbar.subtitle = try {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }

        // backButton opens the add-files dialog for HEIF images with autoStart set; the toolbar's
        // add item reuses it through performClick.
        binding.backButton.setOnClickListener {
            AddFilesDialog.newInstance(ConvertFunction.HEIF_IMAGE, autoStart = true)
                .show(childFragmentManager, AddFilesDialog::class.java.name)
        }

        // The upgrade item is made visible for any store type other than PLAY_STORE; on the Play
        // Store it keeps whatever visibility the menu defines.
        if (requireActivity().application is BaseApplication) {
            (requireActivity().application as BaseApplication).market.run {
                when (this.getStoreType()) {
                    StoreType.PLAY_STORE -> {}
                    else -> {
                        binding.toolbar.menu.findItem(R.id.upgrade).isVisible = true
                    }
                }
            }
        }

        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.add -> {
                    binding.backButton.performClick()
                }
                R.id.upgrade -> {
                    (requireActivity().application as? BaseApplication)?.let {
                        (it.market).run {
                            // The product id defaults to the Play Store value and is replaced for
                            // NASH_STORE and APP_GALLERY.
                            var productId = "YOUR_PLAY_STORE_APP_ID"
                            when (this.getStoreType()) {
                                StoreType.NASH_STORE -> {
                                    productId = "YOUR_NASH_STORE_APP_ID"
                                }
                                StoreType.APP_GALLERY -> {
                                    productId = "YOUR_APP_GALLERY_APP_ID"
                                }
                                else -> {}
                            }

                            this?.launchPurchase(requireActivity(), productId)
                        }
                    }
                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            return@setOnMenuItemClickListener true
        }

        setupRecyclerView()
        // Observing with viewLifecycleOwner ends updates when the view is destroyed. An empty list
        // shows the footer and hides the add item and the action area; any items reverse that. If
        // the database or DAO is null, nothing is observed.
        DatabaseProvider.getDatabase()?.getItemDao()?.observePendingItems()?.observe(viewLifecycleOwner) { itemList ->
            binding.footerLayout.visibility = if (itemList.isEmpty()) View.VISIBLE else View.GONE
            binding.toolbar.menu.findItem(R.id.add).isVisible = itemList.isNotEmpty()
            binding.actionLayout.visibility = if (itemList.isNotEmpty()) View.VISIBLE else View.GONE
            binding.titleView.text = getString(R.string.item_count, itemList.size)

            // setupRecyclerView runs before observing starts, so the adapter is already a
            // ConverterAdapter here.
            val adapter = binding.itemList.adapter as ConverterAdapter
            adapter.submitList(itemList)
        }
    }

    private fun updateOrientationLayout() {
        val isSmallScreen = FileSizes.isSmallScreen(requireContext())
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // The content area is hidden only in landscape on a small screen; this check runs at setup
        // and on each configuration change.
        binding.contentLayout.visibility = if (isLandscape && isSmallScreen) View.GONE else View.VISIBLE
    }

    private fun setupRecyclerView() {
        binding.itemList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.itemList.layoutManager = LinearLayoutManager(requireContext())
        binding.itemList.adapter = ConverterAdapter(requireContext()) { item ->
            // Take the item out of the running queue, reset its states and save it off the main thread
            ConversionQueue.getCurrent()?.removeItem(item)
            item.setConvertStatus(2)
            item.setQueueStatus(2)
            // The queue removal and status changes happen on the calling thread before the write
            // starts, so the saved item carries the new statuses.
            Thread {
                DatabaseProvider.getDatabase()?.getItemDao()?.updateItem(item)
            }.start()
        }
        updateOrientationLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The result is discarded; the call only creates or retrieves the ViewModel scoped to this
        // fragment.
        ViewModelProvider(this)[ConverterViewModel::class.java]
        _binding = SettingsScreenBinding.inflate(inflater, container, false)
        val root = binding.root
        setupViews()
        return root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientationLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view be collected while the fragment itself
        // may live on.
        _binding = null
    }

    companion object
}
