/*
 * Tests when BillingManager counts a "pro" purchase recorded in PlayStoreStandIn. The store is
 * cleared after each test because both it and the manager singleton outlive a single test.
 */
package app.billing

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    private val billing = BillingManager.getInstance()

    @After
    fun clearStore() = PlayStoreStandIn.clear()

    @Test
    fun playStoreIsProOnlyAfterThePurchaseIsReported() {
        billing.init(ApplicationProvider.getApplicationContext(), true, true)
        // Seven days in milliseconds (604,800,000); an extended trial still counts as neither
        // subscribed nor purchased.
        billing.extendTrial(7 * 86_400_000L)
        assertFalse(billing.isProSubscribed())
        assertFalse(billing.isPurchased("pro"))

        PlayStoreStandIn.markPurchased("pro")
        // Runs the main-thread work posted by the purchase report; after it, pro counts as
        // subscribed, purchased and acknowledged.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(billing.isProSubscribed())
        assertTrue(billing.isProPurchased())
        assertEquals(setOf("pro"), billing.getProLiveData().value!!.keys)
        assertTrue(billing.getProLiveData().value!!.getValue("pro").isAcknowledged)
    }

    @Test
    fun otherStoresDoNotTakePlayPurchases() {
        // The last flag is false here, which this test pairs with stores other than Play; even
        // after connect, the Play purchase is not taken.
        billing.init(ApplicationProvider.getApplicationContext(), true, false)
        PlayStoreStandIn.markPurchased("pro")
        billing.connect()

        assertFalse(billing.isProPurchased())
        assertFalse(billing.isProSubscribed())
    }
}
