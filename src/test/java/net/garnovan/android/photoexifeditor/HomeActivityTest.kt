/*
 * Drives the home screen under Robolectric and checks which intents, dialogs and preferences each
 * control produces. Every test starts with launch, then clicks views or fires toolbar menu items.
 * It drains the main looper with idle and pops started intents one at a time with started. Picker
 * and camera answers go back through receiveResult on the very intent that was started, and
 * PrefStore values written before launch steer the rate prompt.
 */
package net.garnovan.android.photoexifeditor

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import app.purchase.PurchaseDialog
import app.util3.PrefStore
import net.garnovan.android.heifconverter.HeifActivity
import net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Grants the three media permissions before building, so the screen comes up as if already
     * allowed. It then runs setup (create, start, resume) and drains the looper so work posted
     * during start is done before a test looks.
     */
    private fun launch(): HomeActivity {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.MANAGE_MEDIA)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return home
    }

    /** FileProvider keeps its roots, folders of one test's temp directory, in a static map. */
    @Before @After
    fun forgetFileProviderRoots() = ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()

    /**
     * Runs every task already queued on the main looper; tests call it after clicks whose effects
     * are posted rather than done at once.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fires the toolbar menu item with this id as if it were chosen, without opening the overflow
     * popup.
     */
    private fun HomeActivity.menu(id: Int) = findViewById<Toolbar>(R.id.home_toolbar).menu.performIdentifierAction(id, 0)

    /**
     * Pops the next intent the activity passed to startActivity, so successive calls return
     * intents in the order they were started and never return the same one twice.
     */
    private fun HomeActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun systemPickerResultOfTwoPhotosOpensTheViewerWithBoth() {
        val home = launch()
        home.findViewById<View>(R.id.home_open_photo_via_system).performClick()
        // The tap starts the document picker for a result; the same intent is needed later to
        // deliver the answer.
        val picker = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)

        val photos = listOf(Uri.parse("content://media/external/images/media/1"), Uri.parse("content://media/external/images/media/2"))
        // A multi-photo pick arrives as ClipData rather than as data: the first URI makes the clip
        // and the second is added as another item, so the activity must read both from the clip.
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, photos[0]).apply { addItem(ClipData.Item(photos[1])) } }
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked)

        val viewer = home.started()
        assertEquals(ExifViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, viewer.action)
        // Both URIs reach the viewer as one EXTRA_STREAM list, in picking order.
        assertEquals(photos, viewer.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun cameraResultOpensTheViewerWithTheNewPicture() {
        val home = launch()
        // As on a device, Pictures lies inside external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        home.findViewById<View>(R.id.home_open_photo_via_system).performLongClick()
        val camera = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)

        // The camera app writes the picture where it was told to.
        val target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // Puts the file where the output URI points, in the app's folder under Pictures, taking
        // the URI's last segment as the file name.
        val picture = java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Exif Editor/" + target.lastPathSegment)
        picture.outputStream().use {
            // A real 4x4 JPEG, so the file exists and decodes when the result arrives.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The camera returns no data intent, so the activity has to go by the URI it handed out in
        // EXTRA_OUTPUT.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null)

        val viewer = home.started()
        assertEquals(ExifViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(Intent.ACTION_SEND, viewer.action)
        assertEquals(target, viewer.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun browsePhotoMapAndPicasaButtonsOpenTheirScreens() {
        val home = launch()
        // Each click starts one screen and started() consumes that intent, so every round checks
        // only its own button's intent.
        for ((button, screen) in listOf(R.id.home_open_photo_via_browse to BrowseActivity::class.java,
                R.id.home_open_photo_map to PhotoMapActivity::class.java, R.id.home_open_picasa to PicasaActivity::class.java)) {
            home.findViewById<View>(button).performClick()
            assertEquals(screen.name, home.started().component!!.className)
        }
    }

    @Test
    fun toolsPopupOpensTheConverterAndCopyExif() {
        val home = launch()
        // Popup windows sit outside the activity's view tree. So pick reads the private mViews
        // list of all windows from WindowManagerGlobal, takes the ListView of the most recently
        // added one and clicks the row at position. Row 0 opens the converter, row 1 the copy
        // dialog.
        fun pick(position: Int) {
            home.findViewById<View>(R.id.home_misc_tools).performClick()
            idle()
            val views = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
            val list = views.mapNotNull { findList(it) }.last()
            list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
            idle()
        }
        pick(0)
        assertEquals(HeifActivity::class.java.name, home.started().component!!.className)
        pick(1)
        assertNotNull(home.supportFragmentManager.findFragmentByTag(CopyExifDialog::class.java.name))
    }

    /**
     * Depth-first search returning the first ListView in child order, or null when the tree holds
     * none.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun upgradeShowsNoPurchaseLeavesTheAppNotProAndReportsNoAd() {
        val home = launch()
        home.menu(R.id.home_upgrade_pro)
        idle()

        // The purchase dialog is a fragment tagged with its class name; its title shows the
        // product id "pro".
        val dialog = home.supportFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name)!!.requireView()
        assertEquals("pro", dialog.findViewById<TextView>(R.id.product_title).text.toString())
        val adButton = dialog.findViewById<Button>(R.id.rewarded_ad_button)
        // Here pressing the rewarded-ad button only relabels it with ad_not_available. The pro
        // flag stays false and the pro badge stays hidden.
        adButton.performClick()
        idle()
        assertEquals(home.getString(R.string.ad_not_available), adButton.text.toString())
        assertFalse(PrefStore.getBoolean(home, "Pref.SkuProBought"))
        assertEquals(View.GONE, home.findViewById<View>(R.id.home_pro).visibility)
    }

    @Test
    fun shareAndFeedbackHandTheSystemTheIntentsTheCodeBuilds() {
        val home = launch()
        home.menu(R.id.home_action_share)
        val share = home.started()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share goes out wrapped in a chooser; the real ACTION_SEND carrying the store link
        // travels in EXTRA_INTENT.
        val send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://play.google.com/store/apps/details?id=net.garnovan.android.photoexifeditor", send.getStringExtra(Intent.EXTRA_TEXT))

        home.menu(R.id.home_action_feedback)
        // The share intent was already popped, so this returns the feedback chooser. Its inner
        // mailto intent carries the feedback_email address and a fixed subject.
        val mail = home.started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertEquals(home.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertEquals("Feedback Photo Exif Editor", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun ratePromptShowsAfterThirtyViewerOpeningsAndNotAgainAfterRate() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // A count of 30 viewer openings is not enough: the prompt needs more than 30, so 31 brings
        // it up on the next launch.
        PrefStore.putInt(app, "Pref.OpenExifViewerCount", 30)
        launch()
        assertNull(ShadowDialog.getLatestDialog())

        PrefStore.putInt(app, "Pref.OpenExifViewerCount", 31)
        val home = launch()
        val prompt = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(prompt.isShowing)
        // Pressing Rate starts an ACTION_VIEW intent and, as the last launch shows, also keeps the
        // prompt from returning.
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Intent.ACTION_VIEW, home.started().action)

        // Sixty days later the prompt would show again, but Rate was pressed.
        ShadowDialog.reset()
        // The timestamp is kept in whole seconds as an Int. 61 × 24 × 3600 = 5,270,400 seconds
        // back puts the last showing past the sixty-day gap.
        PrefStore.putInt(app, "Pref.LastOpenRateDialogTimestamp", (System.currentTimeMillis() / 1000 - 61L * 24 * 3600).toInt())
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
