/*
 * Wraps one Play Billing client for the whole app: init builds or drops it, whenReady connects on
 * demand before each request, and refreshPurchases reloads owned one-time products and
 * subscriptions into two maps that publish merges into one LiveData. A purchase stores its
 * callbacks until onPurchasesUpdated runs and clears them. Before init, or on a store without Play
 * Billing, there is no client, so requests report the no-billing message and nothing is owned.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Keeps what the user owns in the Play Store and decides pro from it. Only a purchase the store
 * reports makes the app pro; on other stores there is no Play Billing and nothing is owned here.
 */
class BillingManager private constructor() : PurchasesUpdatedListener {

    /**
     * Null before init and off the Play Store; whenReady then fails every request at once.
     */
    private var client: BillingClient? = null
    /**
     * Set by init; extendTrial does nothing while it is null.
     */
    private var prefs: SharedPreferences? = null

    // Owned products by product id, one-time products and subscriptions apart.
    private var inApp = emptyMap<String, Purchase>()
    private var subs = emptyMap<String, Purchase>()
    /**
     * Holds inApp plus subs, replaced by publish after every change to either map.
     */
    private val owned = MutableLiveData<Map<String, Purchase>>(emptyMap())

    /**
     * Callbacks of the one purchase in progress; a second purchase replaces them, so only the
     * latest caller hears the result.
     */
    private var onPurchased: (() -> Unit)? = null
    private var onPurchaseError: ((String?) -> Unit)? = null

    fun init(context: Context, connectNow: Boolean, isPlayStore: Boolean) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The previous client is disconnected before being replaced, so repeated init calls leave
        // one live connection.
        client?.endConnection()
        // What is owned is learnt again from the new client, and nothing without one.
        inApp = emptyMap()
        subs = emptyMap()
        publish()
        client = if (isPlayStore) {
            BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        } else null
        if (connectNow) connect()
    }

    /** Connects if needed and reloads what is owned. */
    fun connect() = whenReady({ }) { refreshPurchases(it) }

    /**
     * Looks up one-time products. Setting the returned flag to true drops any answer still to come.
     */
    fun queryProducts(
        productIds: List<String>,
        onList: (List<ProductDetails>?) -> Unit,
        onError: (String?) -> Unit
    ): MutableLiveData<Boolean> {
        // The caller sets stop to true to drop the answer; both the connection error and the query
        // result check it before calling back.
        val stop = MutableLiveData(false)
        whenReady({ if (stop.value != true) onError(it) }) { c ->
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(ProductType.INAPP).build()
            }
            c.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
                if (stop.value == true) return@queryProductDetailsAsync
                if (result.responseCode == BillingResponseCode.OK) onList(list) else onError(result.debugMessage)
            }
        }
        return stop
    }

    /** Starts the store's payment flow; onPurchased runs once the store reports the purchase. */
    fun purchase(
        activity: Activity,
        details: ProductDetails,
        offerToken: String?,
        onPurchased: () -> Unit,
        onError: (String?) -> Unit
    ) = whenReady(onError) { c ->
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        if (offerToken != null) product.setOfferToken(offerToken)
        // Stored before the flow starts, because the outcome arrives through onPurchasesUpdated
        // rather than from launchBillingFlow.
        this.onPurchased = onPurchased
        this.onPurchaseError = onError
        val result = c.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build())
        // A flow that cannot start gets no onPurchasesUpdated, so the stored callbacks are cleared
        // here and the error goes straight to the caller.
        if (result.responseCode != BillingResponseCode.OK) {
            this.onPurchased = null
            this.onPurchaseError = null
            onError(result.debugMessage)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Taken and cleared first, so each runs at most once even if the store reports again.
        val ok = onPurchased
        val error = onPurchaseError
        onPurchased = null
        onPurchaseError = null
        if (result.responseCode == BillingResponseCode.OK) {
            // Ownership is reloaded from the store rather than built from the purchases list
            // passed in.
            client?.let { refreshPurchases(it) }
            ok?.invoke()
        } else {
            // A cancelled flow also arrives here with a non-OK code, giving onError the store's
            // debug message.
            error?.invoke(result.debugMessage)
        }
    }

    /**
     * Both getters return the same LiveData of everything owned, keyed by product id.
     */
    fun getSubscriptions(): LiveData<Map<String, Purchase>> = owned

    fun getProLiveData(): LiveData<Map<String, Purchase>> = owned

    fun isPurchased(productId: String) = inApp.containsKey(productId) || subs.containsKey(productId)

    /** A one-time pro purchase, which is how stores without subscriptions sell pro. */
    fun isProPurchased() = inApp.isNotEmpty()

    /** On the Play Store pro is any owned product, a subscription or a one-time product. */
    fun isProSubscribed() = subs.isNotEmpty() || inApp.isNotEmpty()

    /** Moves the end of the free trial later; the trial does not make the app pro. */
    fun extendTrial(millis: Long) {
        val prefs = prefs ?: return
        // Counted from the stored end or from now, whichever is later: a trial ending in two days
        // extended by one day ends in three; one that ended a week ago ends one day from now.
        val end = maxOf(prefs.getLong(KEY_TRIAL_END, 0L), System.currentTimeMillis()) + millis
        prefs.edit().putLong(KEY_TRIAL_END, end).apply()
    }

    /**
     * Runs block on a ready client, connecting first when needed; without a client block never
     * runs and onError gets the no-billing message.
     */
    private fun whenReady(onError: (String?) -> Unit, block: (BillingClient) -> Unit) {
        val c = client ?: return onError(NO_BILLING)
        if (c.isReady) return block(c)
        // A failed setup reaches onError; a later disconnect reports nothing, and the next
        // whenReady call connects again once isReady is false.
        c.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK) block(c) else onError(result.debugMessage)
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun refreshPurchases(c: BillingClient) {
        // Each type is queried apart and replaces only its own map, so a failed query keeps that
        // type's last known state.
        for (type in listOf(ProductType.INAPP, ProductType.SUBS)) {
            c.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                if (result.responseCode == BillingResponseCode.OK) update(c, type, purchases)
            }
        }
    }

    private fun update(c: BillingClient, type: String, purchases: List<Purchase>) {
        // Pending purchases are left out and do not count as owned until the store reports them
        // purchased.
        val bought = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // The store refunds purchases that are not acknowledged within three days.
        bought.filter { !it.isAcknowledged }.forEach {
            // The result is ignored; a purchase still unacknowledged is acknowledged again on the
            // next refresh.
            c.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()) { }
        }
        // A purchase covering several products is entered once per product id; when two purchases
        // name one id, the later wins.
        val byId = bought.flatMap { p -> p.products.map { it to p } }.toMap()
        if (type == ProductType.SUBS) subs = byId else inApp = byId
        publish()
    }

    private fun publish() {
        // setValue may only be called on the main thread; elsewhere postValue hands the value to
        // it, so observers see it slightly later.
        if (Looper.myLooper() == Looper.getMainLooper()) owned.value = inApp + subs else owned.postValue(inApp + subs)
    }

    companion object {
        private const val PREFS_NAME = "billing"
        private const val KEY_TRIAL_END = "trial_end"
        private const val NO_BILLING = "In-app purchases are not available from this store"

        /**
         * The single instance every caller shares, so its state is app-wide.
         */
        private val instance = BillingManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
