/*
 * Checks the permission setup flow through Host, which asks for photos as required and for
 * location as optional (its fourth argument is false). checkPermissions shows a
 * PermissionSetupDialog, tagged with its class name, that lists what is not granted. It hands the
 * missing optional permissions to its second callback and calls the first callback only once every
 * required permission is granted.
 */
package app.core

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.PermissionItem
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.support.ui.permissionsetup.PermissionSetupDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PermissionSetupTest {

    class Host : TestHost() {
        override fun getPermissions() = listOf(
            PermissionItem(Manifest.permission.READ_MEDIA_IMAGES, "Photos", "To read photos"),
            PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "Location", "To show the map", false)
        )
    }

    @Test
    fun listsWhatIsMissingAndReportsOnceAllRequiredAreGranted() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        var granted = 0
        var optional: List<*>? = null
        host.checkPermissions({ granted++ }, { optional = it })
        // Lets the fragment transaction that shows the dialog commit.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = host.supportFragmentManager.findFragmentByTag(PermissionSetupDialog::class.java.name)!!
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Robolectric gives the list no size on its own, so it is measured and laid out to create
        // its rows; a height spec of 0 is UNSPECIFIED.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 1000)
        // Rows whose unselected icon is visible are the permissions not yet granted.
        val titles = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.unselected_icon).visibility == View.VISIBLE }
            .map { it.findViewById<android.widget.TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Photos (required)", "Location (optional)"), titles)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), optional!!.map { (it as PermissionItem).permission() })
        assertEquals(0, granted)

        // The user grants the required permission in the system settings and comes back.
        shadowOf(host.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Coming back to the activity triggers the check again, which then calls back once and
        // removes the dialog.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, granted)
        assertNull(host.supportFragmentManager.findFragmentByTag(PermissionSetupDialog::class.java.name))
    }
}
