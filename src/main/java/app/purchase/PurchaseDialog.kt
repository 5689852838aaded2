/*
 * A dialog offers three ways to unlock the app: buying in-app products, opening a paid app in the
 * market, and watching a rewarded ad that extends a trial. The companion factories put the title,
 * product array, paid-app data and ad flag in the arguments bundle, and set the ad loader and
 * callbacks as plain fields. onCreateView reads the arguments and calls setupViews, which starts
 * an ad load and a product query. Query results arrive in showProductDetails or showErrorMessage,
 * and the subscription LiveData calls updateItemViews to refresh the product buttons.
 */
package app.purchase

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import ads2.AdManager
import ads2.AdRewardedItem
import app.billing.BillingManager
import app.core.BaseActivity
import net.garnovan.android.photoexifeditor.R
import app.databinding.PurchaseDialogBinding
import app.util3.FileSizes
import com.android.billingclient.api.ProductDetails
import java.text.SimpleDateFormat

class PurchaseDialog : BaseDialogFragment()
{
    private lateinit var title: String
    private lateinit var skuList: List<String>
    private lateinit var dateFormat: SimpleDateFormat

    private var inflater: LayoutInflater? = null
    private var container: ViewGroup? = null

    /**
     * Handle returned by queryProducts, set to true when the view is destroyed; it stays null when
     * the product list is empty and no query starts.
     */
    private var stopSignal: MutableLiveData<Boolean>? = null

    private var _binding: PurchaseDialogBinding? = null

    /**
     * Opaque object from the loadAd callback, later passed to showRewardedAd; while it is null, a
     * click loads an ad instead of showing one.
     */
    private var pendingReward: Any? = null

    private var hasRewardedAd = false
    private var rewardedAdLoader: AdManager? = null
    private var onRewarded: (AdRewardedItem?) -> Unit = { }
    private var onDismissed: () -> Unit = { }

    /**
     * Throws if used before onCreateView assigns _binding.
     */
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        _binding = PurchaseDialogBinding.inflate(inflater, container, false)

        // Product rows are inflated from this inflater into productContainer, which
        // updateItemViews later scans row by row.
        this.inflater = LayoutInflater.from(requireContext())
        this.container = binding.productContainer

        title = requireArguments().getString(ARGS_TITLE) ?: ""
        hasRewardedAd = requireArguments().getBoolean(ARGS_HAS_REWARDED_AD, false)
        // A value of -1 yields an empty product list, and setupViews then hides the products
        // section without querying.
        val arrayId = requireArguments().getInt(ARGS_SKU_ARRAY_ID)

        skuList = if (arrayId != -1)
                listOf(*resources.getStringArray(arrayId))
            else
                emptyList()


        dateFormat = SimpleDateFormat("MMM dd, yyyy", FileSizes.getLocale(resources.configuration))

        setupViews()
        return binding.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Signals the billing side that this view is gone, so a late query result can be ignored.
        stopSignal?.value = true
    }

    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        // Runs the callback given to createDialog; the other factories pass a no-op.
        onDismissed()
    }

    private fun setupViews()
    {
        bindContent(binding.content.root)

        // Add closing listener
        binding.toolbar.setTitle(title)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        val appId = requireArguments().getString(ARGS_PAID_APP_ID, null)
        // The paid app button is shown only for an app id and a BaseActivity host, because the
        // click handler uses the application's market.
        if (appId != null && requireActivity() is BaseActivity)
        {
            binding.paidAppLayout.setVisibility(View.VISIBLE)

            val paidTitle = requireArguments().getString(ARGS_PAID_APP_TEXT, null)
            if (paidTitle != null)
                binding.paidAppButton.setText(paidTitle)

            binding.paidAppButton.setOnClickListener {
                application.market.launchPurchase(requireActivity(), appId)
            }
        }

        // The factory already stored the flag as false when no loader was given, so this check
        // only shows the section when both are present.
        if (hasRewardedAd && rewardedAdLoader != null)
        {
            binding.rewardedAdLayout.setVisibility(View.VISIBLE)
            // First click with no ad ready: load, and on success call performClick again, which
            // now finds pendingReward set and shows the ad.
            binding.rewardedAdButton.setOnClickListener { view ->
                if (pendingReward != null) {
                    // Show ads
                    rewardedAdLoader?.showRewardedAd(
                        requireActivity(),
                        pendingReward,
                        { rewardItem ->
                            val trialDays = rewardItem?.amount ?: 0
                            // Example: an amount of 3 days gives 3 * 86400 * 1000 = 259,200,000
                            // ms; a missing item or an amount of 0 extends nothing, but onRewarded
                            // still runs.
                            if (trialDays > 0)
                            {
                                // Reward is given in whole days, the billing side expects milliseconds
                                val trialMillis = trialDays * 86400 * 1000L
                                BillingManager.getInstance().extendTrial(
                                    trialMillis
                                )
                            }

                            // Notify to outside
                            onRewarded(rewardItem)
                        },
                        { shown ->
                            if (!shown) showToastById(R.string.rewarded_ad_failed)
                        }
                    )
                    // Cleared right after showing, so the next click loads a fresh ad.
                    pendingReward = null
                }
                else {
                    loadRewardedAd {
                        view.performClick()
                    }
                }
            }
            // Preloads when the dialog opens, so the button is usually ready by the first click.
            loadRewardedAd()
        }
        else {
            binding.rewardedAdLayout.setVisibility(View.GONE)
        }
        if (skuList.isNotEmpty())
        {
            loadSubscriptions()
        }
        else
        {
            binding.productsLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Disables the button while loading; the callback re-enables it in every case, so a click
     * after a failed load starts a new attempt, unless the loader still returned a non-null
     * object.
     */
    private fun loadRewardedAd(onLoaded: () -> Unit = { })
    {
        binding.rewardedAdProgress.setVisibility(View.VISIBLE)
        binding.rewardedAdButton.setEnabled(false)
        binding.rewardedAdButton.setText(getString(R.string.loading))

        rewardedAdLoader?.loadAd(
            requireActivity(),
            { v1, v2 ->
                try {
                    // Stored whatever the success flag is; the click branch checks this object,
                    // not v1.
                    pendingReward = v2
                    binding.rewardedAdProgress.setVisibility(View.GONE)

                    binding.rewardedAdButton.setEnabled(true)
                    if(v1) {
                        binding.rewardedAdButton.setText(getString(R.string.watch_ad))
                        // Called only on success, so a failed load does not trigger another click.
                        onLoaded()
                    }
                    else {
                        binding.rewardedAdButton.setText(getString(R.string.ad_not_available))
                    }
                }
                catch (e: Exception) {
                    // The callback can arrive after the fragment is detached, when getString or
                    // the views throw; the error is only logged.
                    Log.d("Purchase", "Exception when calling loadRewardedVideoAd.onLoaded()")
                }
            })
    }
    fun showErrorMessage(msg: String?)
    {
        hideContent()
        // Replaces the loading text set by loadSubscriptions with the failure text; the msg
        // parameter is not shown.
        bindDialogButtons(R.string.load_products_failed, -1, null, -1, null)
    }

    fun showProductDetails(productList: List<ProductDetails>)
    {
        hideContent()

        Log.d("Purchase", "product num: ${productList.size}")
        // Sorts by title so the order does not depend on how billing returns the products.
        val sortedList = productList.sortedWith { a, b ->
            a.title.compareTo(b.title)
        }
        if (sortedList.isNotEmpty())
        {
            for (product in sortedList)
            {
                Log.d("Purchase", "product: ${product}")

                val oneTimePurchaseOfferDetails = product.oneTimePurchaseOfferDetails
                // Only products with a one-time offer get a row, so a non-empty list of
                // subscription-only products adds no rows and no "no products" text.
                if (oneTimePurchaseOfferDetails != null) {
                    val id = product.productId
                    val title = product.title
                    val description = product.description
                    var price = oneTimePurchaseOfferDetails.formattedPrice

                    val v = inflater!!.inflate(R.layout.item_product, container, false)
                    // The tag lets updateItemViews find the product again for each row.
                    v.tag = product
                    Log.d("Purchase", "sku: $id, p: $price, t: $title")
                    v.findViewById<TextView>(R.id.product_title).text = title
                    v.findViewById<TextView>(R.id.product_description).text = description
                    val btn = v.findViewById<Button>(R.id.product_button)

                    // An owned product shows the purchased text with the button disabled; the
                    // click listener is attached anyway but cannot fire.
                    val owned = BillingManager.getInstance().isPurchased(id)
                    Log.d("Purchase", "+++ Add view, owned=$owned, id=$id")
                    if (owned)
                    {
                        price = getString(R.string.purchased)
                        btn.setEnabled(false)
                    }
                    btn.setText(price)
                    btn.setOnClickListener {
                        launchPurchase(product)
                    }

                    container!!.addView(v)
                }
            }
        }
        else {
            bindDialogButtons(R.string.no_products, -1, null, -1, null)
        }
    }

    fun launchPurchase(product: ProductDetails)
    {
        // Only failure is handled here, with a toast; purchase success reaches the rows through
        // the subscriptions LiveData observed in loadSubscriptions.
        BillingManager.getInstance().purchase(requireActivity(),
            product,
            null,
            { },
            { message ->
                showToast(message!!)
            })
    }

    private fun loadSubscriptions()
    {
        // Shows the loading state until one of the query callbacks replaces it.
        bindDialogButtons(R.string.loading, -1, null, -1, null)

        stopSignal = BillingManager.getInstance().queryProducts(
            skuList,
            { productList: List<ProductDetails>? ->
                if (productList == null)
                    // A null list is treated as empty, which leads to the "no products" text.
                    showProductDetails(ArrayList())
                else
                    showProductDetails(productList)
            },
            {
                showErrorMessage(it)
            }
        )

        // Tied to the view lifecycle, so the observer stops with the view; it can fire before any
        // row exists, and the loop then finds nothing.
        BillingManager.getInstance().getSubscriptions().observe(viewLifecycleOwner) { subscriptionsMap ->
            updateItemViews(subscriptionsMap)
        }
    }

    /**
     * Uses the map only for its size in the log; ownership is checked again per row through
     * isPurchased, so any change in the map refreshes every button.
     */
    fun updateItemViews(map: Map<*, *>)
    {
        Log.d("Purchase", "+++ Update item view, size=${map.size}")
        // A null container gives zero iterations.
        for (i in 0 until (container?.childCount ?: 0))
        {
            val v = container?.getChildAt(i) ?: continue
            val btn = v.findViewById<Button>(R.id.product_button)
            if (btn == null)
                continue

            // Rows without a product tag are skipped; every row added by showProductDetails has
            // one.
            val product = v.tag as ProductDetails?
            if (product == null)
            {
                Log.d("Purchase", "Item in this view is null: View at #${i}")
                continue
            }
            val id = product.productId

            val owned = BillingManager.getInstance().isPurchased(id)
            Log.d("Purchase", "+++ Update item view, owned=$owned")
            if (owned)
            {
                btn.setText(getString(R.string.purchased))
                btn.setEnabled(false)
            }
            else
            {
                val oneTimePurchaseOfferDetails = product.oneTimePurchaseOfferDetails
                // A missing one-time offer leaves the button with empty text.
                val price = oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                btn.setText(price)
                btn.setOnClickListener {
                    launchPurchase(product)
                }
            }
        }
    }

    /**
     * The factories chain: newInstance adds a null paid-app text, and createWithDefaults adds a
     * no-op dismissal callback before calling createDialog.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            title: String?,
            skuListArrayId: Int,
            paidAppId: String?,
            hasRewardedAd: Boolean,
            rewardedAdLoader: AdManager?,
            onRewarded: (AdRewardedItem?) -> Unit
        ): PurchaseDialog
        {
            return createWithDefaults(
                title,
                skuListArrayId,
                paidAppId,
                null,
                hasRewardedAd,
                rewardedAdLoader,
                onRewarded
            )
        }

        fun createWithDefaults(
            title: String?,
            skuListArrayId: Int,
            paidAppId: String?,
            paidAppTitle: String?,
            hasRewardedAd: Boolean,
            rewardedAdLoader: AdManager?,
            onRewarded: (AdRewardedItem?) -> Unit
        ): PurchaseDialog
        {
            return createDialog(
                title,
                skuListArrayId,
                paidAppId,
                paidAppTitle,
                hasRewardedAd,
                rewardedAdLoader,
                onRewarded
            ) { }
        }

        fun createDialog(
            title: String?,
            skuListArrayId: Int,
            paidAppId: String?,
            paidAppTitle: String?,
            hasRewardedAd: Boolean,
            rewardedAdLoader: AdManager?,
            onRewarded: (AdRewardedItem?) -> Unit,
            onDismissed: () -> Unit
        ): PurchaseDialog
        {
            // The loader and callbacks are plain fields, not arguments, so they are set only on
            // the instance built here.
            return PurchaseDialog().apply {
                this.rewardedAdLoader = rewardedAdLoader
                this.onRewarded = onRewarded
                this.onDismissed = onDismissed

                arguments = Bundle().apply {
                    putString(ARGS_TITLE, title)
                    putInt(ARGS_SKU_ARRAY_ID, skuListArrayId)
                    // Stored as true only when a loader is also given, so setupViews never shows
                    // the ad section without one.
                    putBoolean(ARGS_HAS_REWARDED_AD, hasRewardedAd && rewardedAdLoader != null)
                    putString(ARGS_PAID_APP_ID, paidAppId)
                    putString(ARGS_PAID_APP_TEXT, paidAppTitle)
                }
            }
        }

        private const val ARGS_TITLE = "Key.Title"
        private const val ARGS_SKU_ARRAY_ID = "Key.SkuArrayResId"
        private const val ARGS_HAS_REWARDED_AD = "Key.HasRewardedAd"
        private const val ARGS_PAID_APP_ID = "Key.PaidAppId"
        private const val ARGS_PAID_APP_TEXT = "Key.PaidAppText"
    }
}
