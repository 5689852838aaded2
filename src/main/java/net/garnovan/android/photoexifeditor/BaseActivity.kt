/*
 * Base activity for the app's screens. It builds the runtime permission list for the device's SDK
 * level and opens the EXIF viewer through an activity-result launcher, handing each result to
 * onResultReceived. handleStoreUpdate writes photo changes returned in an Intent back to
 * MediaStore on a worker thread. Ads are ordered and filtered by network lists cached in
 * preferences, and initRemoteConfig refreshes that cache after a successful fetch. onCreate must
 * run before the launcher, the remote config or the logger are used.
 */
package net.garnovan.android.photoexifeditor

import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import ads.AdConfigProvider
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.AdPolicy
import app.ui.callbacks.RemoteConfigKeys
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.exif.Photo
import app.exif.PhotoUpdate as PhotoStoreUpdate
import app.exif.ValueHolder
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.items.PermissionItem
import app.util3.FileSizes
import app.util3.PrefStore
import app.util3.SdkCheck
import org.apache.log4j.Logger
import java.io.File

abstract class BaseActivity: app.core.BaseActivity() {

    /**
     * Assigned in onCreate, so calling initRemoteConfig before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Holds the value passed to loadAndShow's first callback. It is cleared when loadAds starts
     * and again by the second callback, and only this class can write it.
     */
    protected var pendingValue: Any? = null
        private set

    /**
     * Stays null until onCreate registers it, so an earlier openExifViewerWithUris call builds the
     * intent but launches nothing.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField protected var toolbar: MaterialToolbar? = null

    protected lateinit var logger: Logger

    @JvmField protected val activity: BaseActivity = this

    protected val adManager: AdConfigProvider = AdConfigProvider()


    /**
     * The list depends on the SDK level. For example, SDK 30 gives WRITE_EXTERNAL_STORAGE and
     * ACCESS_MEDIA_LOCATION. SDK 31 gives READ_EXTERNAL_STORAGE, ACCESS_MEDIA_LOCATION and
     * MANAGE_MEDIA. SDK 33 gives READ_MEDIA_IMAGES, ACCESS_MEDIA_LOCATION and MANAGE_MEDIA.
     */
    override fun getPermissions(): MutableList<PermissionItem> {
        val permissions: MutableList<PermissionItem> = ArrayList()
        if (android.os.Build.VERSION.SDK_INT < 31) { val name = getString(R.string.msg_permission_storage_title); val desc = getString(R.string.msg_permission_storage_needs); permissions.add(PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, name, desc)) }
        else if (android.os.Build.VERSION.SDK_INT == 31) { val name = getString(R.string.msg_permission_read_external_storage_title); val desc = getString(R.string.msg_permission_read_external_storage_needs); permissions.add(PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, name, desc)) }
        if (android.os.Build.VERSION.SDK_INT >= 33) { val name = getString(R.string.msg_permission_read_images_titles); val desc = getString(R.string.msg_permission_read_images_needs); permissions.add(PermissionItem(Manifest.permission.READ_MEDIA_IMAGES, name, desc)) }
        if (android.os.Build.VERSION.SDK_INT >= 29) { val name = getString(R.string.msg_permission_access_media_location_title); val desc = getString(R.string.msg_permission_access_media_location_needs); permissions.add(PermissionItem(Manifest.permission.ACCESS_MEDIA_LOCATION, name, desc)) }
        // MANAGE_MEDIA is a special access that Android grants from a Settings screen, not a
        // runtime dialog, so this item also carries the settings action and the package name.
        if (android.os.Build.VERSION.SDK_INT >= 31) { val name = getString(R.string.msg_permission_manage_media_title); val desc = getString(R.string.msg_permission_manage_media_needs); permissions.add(PermissionItem(Manifest.permission.MANAGE_MEDIA, name, desc, false, Settings.ACTION_REQUEST_MANAGE_MEDIA, null, "net.garnovan.android.photoexifeditor")) }
        return permissions
    }

    /**
     * Hook for subclasses. isOk is true only when the launched activity returned RESULT_OK, and
     * the default implementation ignores the result.
     */
    protected open fun onResultReceived(isOk: Boolean, data: Intent?) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger = mLogger
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, which is why registration happens here.
        resultLauncher = registerForActivityResult(StartActivityForResult()) { result -> onResultReceived(result.resultCode == RESULT_OK, result.data) }

        // Reads the lists that initRemoteConfig cached on an earlier successful fetch. Before any
        // fetch, both default to an empty string.
        adManager.setPriorityNetworks(PrefStore.getStringWithDefault(applicationContext, RemoteConfigKeys.INSTANCE.orderKey, ""))
        adManager.setExcludedNetworks(PrefStore.getStringWithDefault(applicationContext, RemoteConfigKeys.INSTANCE.blacklistKey, ""))

        // Prepare remote config
        remoteConfig = FirebaseRemoteConfig.getInstance()
    }

    /**
     * Cancels queued clicks and long-clicks on the content view so that none of them act after the
     * state has been saved.
     */
    override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState); findViewById<View?>(android.R.id.content)?.cancelPendingInputEvents() }

    /**
     * The Menu key toggles the toolbar's overflow menu and is consumed only when a toolbar exists.
     * Otherwise the key goes to the superclass.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean { if (keyCode == KeyEvent.KEYCODE_MENU) { if (toolbar != null) { if (toolbar!!.isOverflowMenuShowing) { toolbar!!.hideOverflowMenu() } else if (toolbar!!.canShowOverflowMenu()) { toolbar!!.showOverflowMenu() }; return true } }; return super.onKeyUp(keyCode, event) }

    /**
     * Reads the PhotoStoreUpdate array with the typed getter on SDK 33 and later. Each item goes
     * to the legacy path below SDK 30 and to the R path otherwise. Any exception, including
     * missing extras, stops the remaining items and is swallowed. after still runs afterwards, and
     * its own exceptions are swallowed too.
     */
    private fun applyStoreUpdates(data: Intent, resolver: ContentResolver, after: Runnable?) { try { val updates = if (SdkCheck.isSdkAtLeast(33)) data.extras!!.getParcelableArray("Extra.PhotoStoreUpdate", PhotoStoreUpdate::class.java) else data.extras!!.getParcelableArray("Extra.PhotoStoreUpdate"); if (!updates.isNullOrEmpty()) { for (item in updates) { if (android.os.Build.VERSION.SDK_INT < 30) { updateMediaLegacy(resolver, item as PhotoStoreUpdate) } else { updateMediaAndroidR(resolver, item as PhotoStoreUpdate) } } } } catch (ignored: Exception) { getLogger2().javaClass }; if (after != null) { try { after.run() } catch (ignored2: Exception) { getLogger2().javaClass } } }

    private fun updateMediaAndroidR(resolver: ContentResolver, item: PhotoStoreUpdate) { var uri: Uri? = null; try { uri = Uri.parse(item.uriString); if (uri?.scheme == "file" && item.displayName != null && ValueHolder.defaultText != item.displayName && item.dataPath != null) { try { val parent = File(item.dataPath).parentFile; uri = Uri.fromFile(File(parent, item.displayName)) } catch (ignored: Exception) { } } } catch (ignored: Exception) { uri = null }
        // A file URI is swapped for its MediaStore row by matching the DATA column to the path.
        // For example, a match with _ID 42 gives EXTERNAL_CONTENT_URI/42. With no match, the
        // update targets the file URI itself. Content URIs are used as they are.
        if (uri != null) { var targetUri: Uri = uri; var cursor: Cursor? = null; try { if (uri.scheme == "file") { val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; cursor = resolver.query(contentUri, arrayOf(MediaStore.MediaColumns._ID), StringBuilder().append(MediaStore.MediaColumns.DATA).append("=?").toString(), arrayOf(uri.path), null); if (cursor != null && cursor.moveToNext()) { val colIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID); val id = cursor.getLong(colIndex); targetUri = ContentUris.withAppendedId(contentUri, id) } } } catch (ignored: Exception) { } finally { cursor?.close() }
            // Exceptions from this update are not caught here. They reach applyStoreUpdates and
            // stop the remaining items.
            val numRows = resolver.update(targetUri, buildMediaValues(item), null, null); Log.d("BaseActivity", "updateMediaAndroidR, update num = $numRows, uri=$uri")
        }
    }

    private fun updateMediaLegacy(resolver: ContentResolver, item: PhotoStoreUpdate) {
        val cv = buildMediaValues(item)
        // A rename also writes the new full path to DATA and the new DISPLAY_NAME, in addition to
        // the date, orientation and location values.
        if (item.displayName != null && ValueHolder.defaultText != item.displayName) { if (item.dataPath != null) { try { val parent = File(item.dataPath!!).parentFile; val path = File(parent, item.displayName!!).absolutePath; cv.put(MediaStore.Images.ImageColumns.DATA, path) } catch (ignored: Exception) { } }
            cv.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, item.displayName) }
        var handled = false
        // The item's own URI is tried first. It counts as handled only when at least one row
        // changed.
        try { val updated = resolver.update(Uri.parse(item.uriString), cv, null, null) > 0; getLogger2().javaClass; handled = updated } catch (ignored: Exception) { }
        // Fall back to matching the row by its file path
        if (!handled && item.dataPath != null) { try { val updated2 = resolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv, "_data LIKE ?", arrayOf(item.dataPath!!)) > 0; getLogger2().javaClass; handled = updated2 } catch (ignored: Exception) { getLogger2().javaClass } }
        // Runs only when neither update changed a row, so the media scanner can pick up the file
        // instead.
        if (!handled) { MediaScannerConnection.scanFile(getActivity(), arrayOf(item.dataPath, item.displayName), null, null) }
        // Below SDK 29, scan and mount broadcasts for the file path are also sent after every
        // update.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            @Suppress("DEPRECATION") try { val uri = Uri.parse("file://" + item.dataPath); val intent = Intent(@Suppress("DEPRECATION") Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); intent.data = uri; sendBroadcast(intent); val intent2 = Intent(Intent.ACTION_MEDIA_MOUNTED, uri); sendBroadcast(intent2) } catch (ignored: Exception) { }
        }
    }

    /**
     * Each column is added only when its string parses, and a parse failure just skips that
     * column. DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, so 1234567890123
     * gives 1234567890.
     */
    private fun buildMediaValues(item: PhotoStoreUpdate): ContentValues {
        val cv = ContentValues()
        try { val taken = item.dateTime.toLong(); getLogger2().javaClass; cv.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken); cv.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, taken / 1000) } catch (ignored: Exception) { getLogger2().javaClass }
        try { val ori = item.orientation.toInt(); getLogger2().javaClass; cv.put(MediaStore.Images.ImageColumns.ORIENTATION, ori) } catch (ignored: Exception) { getLogger2().javaClass }
        // Location columns are written only below SDK 29. When noLocation is set, both columns are
        // set to empty strings.
        if (android.os.Build.VERSION.SDK_INT < 29) { if (!item.noLocation) { try { val lat = item.lat.toDouble(); cv.put(MediaStore.Images.ImageColumns.LATITUDE, lat) } catch (ignored: Exception) { getLogger2().javaClass }; try { val lon = item.lng.toDouble(); cv.put(MediaStore.Images.ImageColumns.LONGITUDE, lon) } catch (ignored: Exception) { getLogger2().javaClass } } else { cv.put(MediaStore.Images.ImageColumns.LATITUDE, ""); cv.put(MediaStore.Images.ImageColumns.LONGITUDE, "") } }
        return cv
    }

    protected fun handleConfigChange(config: Configuration) {
        val orientation = config.orientation
        // On screens that are not extra-large, landscape turns fullscreen on and portrait turns it
        // off. Extra-large screens are left unchanged.
        if (FileSizes.isNotXLargeScreen(this)) FileSizes.setFullscreen(this, orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    protected fun loadAds() { pendingValue = null; adManager.loadAndShow(this, { _, value -> pendingValue = value }, { pendingValue = null }) }

    /**
     * Wraps the photo in a one-element list, so the viewer gets a single ACTION_SEND stream.
     */
    protected open fun openPhoto(photo: Photo) { val photos: MutableList<Photo> = ArrayList(); photos.add(photo); openPhotos(photos) }

    protected fun openPhotos(photos: MutableList<Photo>) { val uris: ArrayList<Uri> = ArrayList(); for (photo in photos) uris.add(photo.uri); openExifViewerWithUris(uris) }

    /**
     * Two or more URIs send ACTION_SEND_MULTIPLE with the whole list, exactly one sends
     * ACTION_SEND, and an empty list returns without launching. The viewer's result comes back
     * through onResultReceived.
     */
    protected fun openExifViewerWithUris(uris: ArrayList<Uri>, markInternal: Boolean = true) { if (uris.isEmpty()) return; val intent = Intent(getActivity(), ExifViewerActivity::class.java); intent.type = "image/jpeg"; if (uris.size > 1) { intent.action = Intent.ACTION_SEND_MULTIPLE; intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris) } else { intent.action = Intent.ACTION_SEND; intent.putExtra(Intent.EXTRA_STREAM, uris[0]) }; if (markInternal) intent.putExtra("Extra.InternalIntent", true); resultLauncher?.launch(intent) }

    /**
     * On the main thread the MediaStore work moves to a new thread, so after then also runs on
     * that thread and must post any UI work. From other threads the work runs inline.
     */
    protected fun handleStoreUpdate(data: Intent, after: Runnable?) { val resolver = contentResolver; val isMainThread = Looper.myLooper() == Looper.getMainLooper(); if (isMainThread) { getLogger2().javaClass; val thread = Thread { applyStoreUpdates(data, resolver, after) }; thread.start() } else { applyStoreUpdates(data, resolver, after) } }

    /** Shows a banner ad in the given container, or in the default ad container when none is given. */
    open fun showBannerAd(activity: BaseActivity, premium: Boolean, container: android.view.ViewGroup?) {
        // Nothing loads for ad-free or premium users. The lambda repeats the check when the banner
        // actually loads.
        if (!AdPolicy.isAdFree() && !premium) {
            // With no container passed, the layout must contain view_group_ad_container, because
            // the result is cast to a non-null ViewGroup.
            val target = container ?: findViewById<View>(R.id.view_group_ad_container) as ViewGroup
            adManager.prepare(this)
            adManager.loadBanner(this, target, { !AdPolicy.isAdFree() && !premium })
        }
    }

    protected open fun initRemoteConfig() {
        // Fetched values are reused for 259,200 seconds (three days) before a new network fetch is
        // allowed.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(259_200).build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(mapOf(
            "rc_pee_enable_interstitial_after" to 20180301,
            "rc_pee_showing_rate_interstitial" to 4,
            "rc_pee_showing_rate_photo_map_banner" to 1,
            "rc_pee_showing_rate_exif_banner" to 1,
            RemoteConfigKeys.INSTANCE.orderKey to "",
            RemoteConfigKeys.INSTANCE.blacklistKey to ""
        ))
        val fetchTask = remoteConfig.fetch(259_200)
        // Tying the listener to this activity means it is removed when the activity stops, so the
        // callback never runs on a stopped screen.
        fetchTask.addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                getLogger2().javaClass
                // The network lists are copied to PrefStore because onCreate reads them from
                // there. A fetched change therefore affects ads only from the next onCreate.
                remoteConfig.activate()
                val order = remoteConfig.getString(RemoteConfigKeys.INSTANCE.orderKey)
                PrefStore.putString(this, RemoteConfigKeys.INSTANCE.orderKey, order)
                val blacklist = remoteConfig.getString(RemoteConfigKeys.INSTANCE.blacklistKey)
                PrefStore.putString(this, RemoteConfigKeys.INSTANCE.blacklistKey, blacklist)
            } else {
                getLogger2().javaClass
            }
        }
    }

    private fun getLogger2() = logger

    private fun getActivity() = activity

    protected fun showErrorResource(resId: Int) { showErrorMessage(getString(resId)) }

    /**
     * The OK button only dismisses the dialog. A null message shows the title with no body.
     */
    protected fun showErrorMessage(message: String?) { val alertBuilder = AlertDialog.Builder(this); alertBuilder.setTitle(R.string.error).setMessage(message).setPositiveButton(getString(android.R.string.ok), null).create().show() }
}
