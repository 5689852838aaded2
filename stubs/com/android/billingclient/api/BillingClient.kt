// Stand-in for the Google Play Billing client (com.android.billingclient:billing), which is not served.
// It connects to no store: a product query answers with the products asked for, named by their ids (one-time
// products with an offer), nothing is owned and a purchase flow cannot start.
// Only a test's own call to PlayStoreStandIn.markPurchased makes a product owned.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingResult(val responseCode: Int, val debugMessage: String)

class Purchase(val products: List<String>, val purchaseToken: String) {
    object PurchaseState { const val PURCHASED = 1 }

    /**
     * Always reports a completed purchase; the library also has a pending state, which this stub
     * never gives.
     */
    val purchaseState get() = PurchaseState.PURCHASED
    var isAcknowledged = false
        internal set
}

class ProductDetails internal constructor(val productId: String, productType: String) {
    class OneTimePurchaseOfferDetails internal constructor(val formattedPrice: String)

    /**
     * Title and description come from the product id and an empty string, not from the store
     * listing.
     */
    val title get() = productId
    val description get() = ""
    // No store gives a price, so the offer shows the product id.
    val oneTimePurchaseOfferDetails = if (productType == BillingClient.ProductType.INAPP) OneTimePurchaseOfferDetails(productId) else null
}

fun interface PurchasesUpdatedListener { fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) }
fun interface PurchasesResponseListener { fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) }
fun interface ProductDetailsResponseListener { fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>) }
fun interface AcknowledgePurchaseResponseListener { fun onAcknowledgePurchaseResponse(result: BillingResult) }

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var type = BillingClient.ProductType.INAPP
        fun setProductType(type: String) = apply { this.type = type }
        fun build() = QueryPurchasesParams(type)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class QueryProductDetailsParams private constructor(val products: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var id = ""
            private var type = BillingClient.ProductType.INAPP
            fun setProductId(id: String) = apply { this.id = id }
            fun setProductType(type: String) = apply { this.type = type }
            fun build() = Product(id, type)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    class Builder {
        private var list = emptyList<Product>()
        fun setProductList(list: List<Product>) = apply { this.list = list }
        fun build() = QueryProductDetailsParams(list)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class BillingFlowParams private constructor(val products: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val details: ProductDetails?, val offerToken: String?) {
        class Builder {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(details: ProductDetails) = apply { this.details = details }
            fun setOfferToken(token: String) = apply { this.token = token }
            fun build() = ProductDetailsParams(details, token)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    class Builder {
        private var list = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Does nothing here; the library's build refuses a client without pending purchases
         * enabled.
         */
        fun enablePendingPurchases() = this
        /**
         * A missing listener fails here with a NullPointerException, where the library's build
         * throws IllegalArgumentException.
         */
        fun build() = BillingClient(listener!!).also { PlayStoreStandIn.listeners.add(listener!!) }
    }

    var isReady = false
        private set

    /**
     * Setup succeeds at once, on the caller's thread, before this returns, where the library binds
     * to the store service and reports later; the query and acknowledge calls below answer
     * synchronously too.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        listener.onBillingSetupFinished(ok)
    }

    fun endConnection() {
        isReady = false
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(ok, PlayStoreStandIn.owned.filterValues { it == params.productType }.keys.toList())

    /**
     * Every id asked for gets details, even one the store would not know; the library leaves
     * unknown products out of the list.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(ok, params.products.map { ProductDetails(it.productId, it.productType) })

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) =
        BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No store is reachable from this build")

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        PlayStoreStandIn.owned.keys.filter { it.purchaseToken == params.purchaseToken }.forEach { it.isAcknowledged = true }
        listener.onAcknowledgePurchaseResponse(ok)
    }

    companion object {
        private val ok = BillingResult(BillingResponseCode.OK, "")

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}

/** What the stand-in store holds as owned. Only tests call its members. */
object PlayStoreStandIn {
    internal val owned = LinkedHashMap<Purchase, String>()
    internal val listeners = LinkedHashSet<PurchasesUpdatedListener>()

    /** Makes a product owned, as the store does after a completed payment, and tells the clients. */
    fun markPurchased(productId: String, productType: String = BillingClient.ProductType.INAPP) {
        val purchase = Purchase(listOf(productId), "stand-in-$productId")
        owned[purchase] = productType
        listeners.forEach { it.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK, ""), listOf(purchase)) }
    }

    fun clear() = owned.clear()
}
