/*
 * Robolectric tests of PurchaseDialog under TestApp with a TestHost activity. Billing is
 * initialised before each test and the dialog is shown by tag. The tests check the listed product
 * and that a purchase attempt is refused with a toast and leaves the subscription unset. They also
 * check that the rewarded-ad button reports no ad on every opening.
 */
package app.purchase

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import ads.AdConfigProvider
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingManager
import app.core.TestApp
import app.core.TestHost
import net.garnovan.android.photoexifeditor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PurchaseDialogTest {

    private val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
    private val ads = AdConfigProvider()

    /**
     * Runs before each test, so the billing singleton is set up before the dialog queries its
     * products.
     */
    @Before
    fun playStore() = BillingManager.getInstance().init(ApplicationProvider.getApplicationContext(), false, true)

    private fun open(): View {
        PurchaseDialog.newInstance("Pro", R.array.skus, null, true, ads) { }.show(host.supportFragmentManager, "purchase")
        shadowOf(Looper.getMainLooper()).idle()
        // Looks the dialog up by tag after the idle above has committed the transaction.
        return host.supportFragmentManager.findFragmentByTag("purchase")!!.requireView()
    }

    @Test
    fun queriedProductsAreListedAndABuyIsRefused() {
        val view = open()
        assertEquals("pro", view.findViewById<TextView>(R.id.product_title).text.toString())
        view.findViewById<Button>(R.id.product_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("No store is reachable from this build", ShadowToast.getTextOfLatestToast())
        assertFalse(BillingManager.getInstance().isProSubscribed())
        assertEquals("pro", view.findViewById<Button>(R.id.product_button).text.toString())
    }

    @Test
    fun everyOpeningHearsThereIsNoAd() = repeat(2) {
        // Each round ends with dismissNow, which removes the fragment at once, so the next open()
        // finds the new dialog under the tag instead of the old one.
        val adButton = open().findViewById<Button>(R.id.rewarded_ad_button)
        assertEquals(host.getString(R.string.ad_not_available), adButton.text.toString())
        assertEquals(true, adButton.isEnabled)
        (host.supportFragmentManager.findFragmentByTag("purchase") as PurchaseDialog).dismissNow()
    }
}
