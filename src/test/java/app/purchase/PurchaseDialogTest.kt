package app.purchase

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import ads.AdConfigProvider
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingManager
import app.core.TestApp
import app.core.TestHost
import net.garnovan.android.photoexifeditor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PurchaseDialogTest {

    @Test
    fun withNoProductsAndNoAdFillBothRowsSaySo() {
        BillingManager.getInstance().init(ApplicationProvider.getApplicationContext(), false, true)
        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        PurchaseDialog.newInstance("Pro", R.array.skus, null, true, AdConfigProvider()) { }
            .show(host.supportFragmentManager, "purchase")
        shadowOf(Looper.getMainLooper()).idle()

        val view = host.supportFragmentManager.findFragmentByTag("purchase")!!.requireView()
        assertEquals(host.getString(R.string.no_products), view.findViewById<TextView>(R.id.message_text).text.toString())
        val adButton = view.findViewById<Button>(R.id.rewarded_ad_button)
        assertEquals(host.getString(R.string.ad_not_available), adButton.text.toString())
        assertEquals(true, adButton.isEnabled)
    }
}
