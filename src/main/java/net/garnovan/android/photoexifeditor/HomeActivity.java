/*
 * Runs the home screen. It wires buttons to several photo sources (camera capture, the system
 * document picker, an in-app browse screen and other screens) and sends picked or captured images
 * to the EXIF viewer. onCreate binds the views and registers the activity-result launchers, then
 * sets up the toolbar, the permission check, initRemoteConfig and the pro-state observer. Camera
 * capture keeps its target path and URI in fields and in the saved-instance bundle, because the
 * camera result reports only success. Billing state updates a pref, the pro badge and the toolbar
 * menu. A rate prompt appears when a usage rule or an elapsed-time rule allows it.
 */
package net.garnovan.android.photoexifeditor;

import ads.AdConfigProvider;

import ads2.AdManager;
import ads2.AdRewardedItem;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.billing.BillingManager;

import config.AdPolicy;
import app.ui.callbacks.HomeButtonClickListener;
import app.ui.callbacks.HomeConverter;
import app.ui.callbacks.HomeDataSupplier;
import app.ui.callbacks.HomeDialogClickListener;
import app.ui.callbacks.HomeListCallback;
import app.ui.callbacks.HomeListFunction;
import app.ui.callbacks.HomeLiveDataObserver;
import app.ui.callbacks.HomeLogoClickListener;
import app.ui.callbacks.HomeMenuItemListener;
import callbacks.HomeMiscToolsClickListener;
import callbacks.HomePickerCallback;
import callbacks.HomeResultCallback;
import app.ui.callbacks.HomeSupplier;
import callbacks.HomeSystemPickerClickListener;
import callbacks.HomeSystemPickerLongClickListener;
import app.ui.callbacks.HomeViewClickListener;

import cleanup.Disposer;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.activity.result.contract.ActivityResultContracts.OpenMultipleDocuments;
import androidx.activity.result.contract.ActivityResultContracts.TakePicture;

import kotlin.Unit;

import app.exif.Photo;

import java.util.Objects;

import app.purchase.PurchaseDialog;

import androidx.activity.result.ActivityResultLauncher;

import app.storage.StorageHelper;

import market.PurchaseLauncher;

import app.util3.FileSizes;
import app.util3.PrefStore;

public class HomeActivity extends net.garnovan.android.photoexifeditor.BaseActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Both launchers are assigned in bindSystemPickerButtons during onCreate; the click handlers
     * that call launch rely on that having happened.
     */
    private ActivityResultLauncher takePictureLauncher;
    private ActivityResultLauncher openDocumentLauncher;
    private View proBadgeView;
    /**
     * The content URI and file path of the photo the camera is writing. launchCamera sets them
     * before launching, and handlePictureResult reads them back. The saved-instance bundle carries
     * them across activity recreation.
     */
    private java.lang.String pictureUri = null;
    private java.lang.String picturePath = null;
    private java.lang.Object subscription = null;

    private void openBrowse(android.view.View v) {
        this.startActivity(new android.content.Intent(this.activity, net.garnovan.android.photoexifeditor.BrowseActivity.class));
    }

    /**
     * Runs when the camera returns. It parses the URI stored by launchCamera and, only on success,
     * opens a stream to it. openInputStream throws if the file cannot be opened, which skips the
     * rest. Otherwise it asks the media scanner to index the stored file path and opens the viewer
     * with a one-element list. Every exception is swallowed, so a failed capture leaves the screen
     * unchanged.
     */
    private void handlePictureResult(java.lang.Boolean success) {
        try {
            android.net.Uri uri = android.net.Uri.parse(this.pictureUri);
            // success is a Boolean, so a null value would throw on unboxing; the outer catch
            // absorbs that.
            if (success && uri != null) {
                java.io.InputStream is = null;
                try {
                    is = this.getContentResolver().openInputStream(uri);
                    android.media.MediaScannerConnection.scanFile(this.activity, new java.lang.String[] { this.picturePath }, null, null);
                    java.util.ArrayList<android.net.Uri> pendingPhotos = new java.util.ArrayList<>();
                    pendingPhotos.add(uri);
                    this.openExifViewerWithUris(pendingPhotos, false);
                } catch (Exception error) {
                } finally {
                    StorageHelper.closeQuietly(is);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null result is reported with the no-application message. An empty list, which the
     * multi-document contract returns when the user backs out, does nothing.
     */
    private void handlePickedPhotos(java.util.List result) {
        if (result == null) {
            this.showErrorResource(net.garnovan.android.photoexifeditor.R.string.no_application_can_handle_this_request);
            return;
        }
        if (!result.isEmpty()) {
            this.openExifViewerWithUris(new java.util.ArrayList(result), false);
        }
    }

    /**
     * launch throws when no app can handle the document intent; that case shows the same message
     * as a null picker result.
     */
    private void launchSystemPicker(android.view.View v) {
        try {
            this.openDocumentLauncher.launch(Photo.SUPPORTED_MIME_TYPES);
        } catch (Exception error) {
            this.showErrorResource(net.garnovan.android.photoexifeditor.R.string.no_application_can_handle_this_request);
        }
    }

    /**
     * Prepares a new file in an app-named subfolder of the public Pictures directory and gets a
     * content URI for it. It stores both in fields and hands the URI to the TakePicture launcher,
     * which asks the camera app to write there.
     */
    private boolean launchCamera(android.view.View v) {
        // The name has the form IMG_yyyyMMdd_HHmmss.jpg. Locale.US keeps the digits ASCII whatever
        // the device locale is.
        java.lang.String fileName = "IMG_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date()) + ".jpg";
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        java.io.File mediaDir = new java.io.File(pictures, "Photo Exif Editor");
        this.logger.getClass();
        // A failed mkdirs does not stop the flow; the camera is still launched with the URI.
        if (!mediaDir.exists() && !mediaDir.mkdirs()) {
            this.logger.getClass();
        }
        java.io.File photoFile = new java.io.File(mediaDir, fileName);
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException, and that propagates out of this handler.
        android.net.Uri photoUri = androidx.core.content.FileProvider.getUriForFile(this, "net.garnovan.android.photoexifeditor.provider", photoFile);
        // Both values are stored before launching, because the TakePicture result carries only a
        // Boolean.
        this.picturePath = photoFile.getAbsolutePath();
        this.pictureUri = photoUri.toString();
        this.takePictureLauncher.launch(photoUri);
        return true;
    }

    private void openPhotoMap(android.view.View v) {
        this.startActivity(new android.content.Intent(this.activity, net.garnovan.android.photoexifeditor.PhotoMapActivity.class));
    }

    private void openPicasa(android.view.View v) {
        this.startActivity(new android.content.Intent(this.activity, net.garnovan.android.photoexifeditor.PicasaActivity.class));
    }

    /**
     * Returns null as the Kotlin Unit result so it can serve as a callback. When na is empty, it
     * finds the permission menu item and hides it; a non-empty list or a missing toolbar leaves
     * the menu alone. showPermissionItem is the mirror case, so the item is shown only while the
     * list has entries.
     */
    private Unit hidePermissionItem(java.util.List na) {
        if (this.toolbar == null || !na.isEmpty()) {
            return null;
        }
        android.view.Menu menu = this.toolbar.getMenu();
        int count = menu.size();
        for (int i = 0; i < count; ++i) {
            android.view.MenuItem item = menu.getItem(i);
            if (item.getItemId() == net.garnovan.android.photoexifeditor.R.id.home_action_permission) {
                item.setVisible(false);
                break;
            }
        }
        return null;
    }

    private Unit showPermissionItem(java.util.List na) {
        if (this.toolbar == null || na.isEmpty()) {
            return null;
        }
        android.view.Menu menu = this.toolbar.getMenu();
        int count = menu.size();
        for (int i = 0; i < count; ++i) {
            android.view.MenuItem item = menu.getItem(i);
            if (item.getItemId() == net.garnovan.android.photoexifeditor.R.id.home_action_permission) {
                item.setVisible(true);
                break;
            }
        }
        return null;
    }

    private Unit runStartupTasks() {
        this.runStartupChecks();
        return null;
    }

    /**
     * Opens the HEIF converter with the ad-free flag passed as the "pv" extra, or shows the
     * copy-EXIF dialog tagged with its class name. Any other id does nothing, and true is returned
     * in every case.
     */
    private boolean handleToolsMenuItem(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == net.garnovan.android.photoexifeditor.R.id.home_action_heif_converter) {
            android.content.Intent intent = new android.content.Intent(this.activity, net.garnovan.android.heifconverter.HeifActivity.class);
            intent.putExtra("pv", AdPolicy.isAdFree());
            this.startActivity(intent);
        } else if (id == net.garnovan.android.photoexifeditor.R.id.home_action_copy_exif) {
            net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog dialog = new net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog();
            dialog.show(this.getSupportFragmentManager(), net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog.class.getName());
        }
        return true;
    }

    private void rateApp() {
        StoreManager.instance.openRateScreen(this);
    }

    private void requestStoragePermissions() {
        this.checkPermissions(new HomeDataSupplier(this), new HomeListCallback(this));
    }

    /**
     * Inflates the misc-tools menu into a popup anchored on the tapped view; item clicks go to
     * HomeMenuItemListener.
     */
    private void showMiscToolsMenu(android.view.View anchor) {
        androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(this, anchor);
        menu.getMenuInflater().inflate(net.garnovan.android.photoexifeditor.R.menu.menu_misc_tools, menu.getMenu());
        menu.setOnMenuItemClickListener(new HomeMenuItemListener(this));
        menu.show();
    }

    @Override
    protected void onResultReceived(boolean success, android.content.Intent data) {
        // The base class sees every result first. Only a successful result that carries data is
        // then passed to handleStoreUpdate.
        super.onResultReceived(success, data);
        if (success && data != null) {
            this.handleStoreUpdate(data, null);
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        // Finishes the activity directly and returns true, without deferring to the base class.
        this.finish();
        return true;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Menu layout depends on orientation, so it is recomputed on each configuration change
        // delivered here.
        this.updateMenuForOrientation(newConfig);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Order matters here. The result launchers are registered in bindSystemPickerButtons
        // during onCreate, because registerForActivityResult must be called before the activity is
        // started. The pro badge and the toolbar are also looked up before
        // updateMenuForOrientation reads them.
        super.onCreate(savedInstanceState);
        this.setContentView(net.garnovan.android.photoexifeditor.R.layout.activity_home);
        this.logger.getClass();
        this.proBadgeView = this.findViewById(net.garnovan.android.photoexifeditor.R.id.home_pro);
        this.bindSystemPickerButtons();
        this.bindBrowseButton();
        this.bindPhotoMapButton();
        this.bindMiscToolsButton();
        this.bindPicasaButton();
        android.widget.LinearLayout statusBarMargin = (android.widget.LinearLayout) this.findViewById(net.garnovan.android.photoexifeditor.R.id.status_bar_margin_layout);
        if (statusBarMargin != null) {
            // Sets the spacer to the status bar height so the content below starts under the bar.
            statusBarMargin.getLayoutParams().height = FileSizes.getStatusBarHeight(this);
        }
        this.toolbar = (MaterialToolbar) this.findViewById(net.garnovan.android.photoexifeditor.R.id.home_toolbar);
        if (this.toolbar != null) {
            this.toolbar.setTitle("Sample Works".toUpperCase());
            this.toolbar.setOnMenuItemClickListener(this);
        }
        this.updateMenuForOrientation(this.getResources().getConfiguration());
        this.requestStoragePermissions();
        this.initRemoteConfig();
        this.observeProState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.subscription != null) {
            Disposer.INSTANCE.dispose(this.subscription);
        }
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        int id = item.getItemId();
        // The upgrade item opens the purchase dialog. The subscription SKU array is passed only
        // for the PLAY_STORE store type; otherwise -1 goes in its place.
        if (id == net.garnovan.android.photoexifeditor.R.id.home_upgrade_pro) {
            if (this.shouldShowUpgrade()) {
                boolean enableSubscription = StoreManager.instance.getStoreType() == PurchaseLauncher.StoreType.PLAY_STORE;
                AdManager adapter = this.getAdManager();
                AdManager fallbackAdManager = null;
                // For APP_GALLERY, the default ad manager can be replaced. Before a fixed cutoff
                // date, parsed from a yyyyMMdd string, an AdConfigProvider with one ad network
                // excluded takes its place. After the cutoff, or if parsing fails, the default
                // from getAdManager stays.
                if (StoreManager.instance.getStoreType() == PurchaseLauncher.StoreType.APP_GALLERY) {
                    try {
                        java.util.Date fallbackCutoffDate = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse("20231030");
                        Objects.requireNonNull(fallbackCutoffDate);
                        if (System.currentTimeMillis() < fallbackCutoffDate.getTime()) {
                            fallbackAdManager = new AdConfigProvider();
                        } else {
                            fallbackAdManager = null;
                        }
                    } catch (Exception e) {
                        fallbackAdManager = null;
                    }
                    if (fallbackAdManager != null) {
                        // If setting the exclusion fails, the error is ignored and the provider is
                        // still used.
                        try {
                            fallbackAdManager.setExcludedNetworks("yandex");
                        } catch (Exception e) {
                        }
                        adapter = fallbackAdManager;
                    }
                }
                PurchaseDialog purchaseDialog = PurchaseDialog.newInstance(this.getString(net.garnovan.android.photoexifeditor.R.string.home_get_pro), enableSubscription ? net.garnovan.android.photoexifeditor.R.array.skus : -1, this.getProSku(), true, adapter, new HomeConverter());
                purchaseDialog.show(this.getSupportFragmentManager(), PurchaseDialog.class.getName());
            }
        } else if (id == net.garnovan.android.photoexifeditor.R.id.home_action_permission) {
            this.checkPermissionsSilently(new HomeSupplier(), new HomeListFunction(this));
        } else if (id == net.garnovan.android.photoexifeditor.R.id.home_action_rate) {
            this.rateApp();
        } else if (id == net.garnovan.android.photoexifeditor.R.id.home_action_share) {
            this.shareText(this.getString(net.garnovan.android.photoexifeditor.R.string.share), this.getString(net.garnovan.android.photoexifeditor.R.string.check_out_this_application));
        } else if (id == net.garnovan.android.photoexifeditor.R.id.home_action_feedback) {
            // The subject is the localized feedback word and the app name, joined by one space.
            this.sendFeedbackEmail(java.lang.String.format("%s %s", this.getString(net.garnovan.android.photoexifeditor.R.string.feedback), this.getResources().getString(net.garnovan.android.photoexifeditor.R.string.app_name)));
        } else if (id == net.garnovan.android.photoexifeditor.R.id.home_action_more_apps) {
            this.openStoreListing();
        } else if (id == net.garnovan.android.photoexifeditor.R.id.home_action_privacy) {
            java.lang.String privacyUrl = "https://appmaker.example/privacy/privacy_policy.html";
            android.net.Uri webpage = android.net.Uri.parse(privacyUrl);
            android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW", webpage);
            // resolveActivity returns null when no installed app can open the page; checking it
            // avoids the exception startActivity would throw in that case.
            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                this.startActivity(intent);
            }
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.logger.getClass();
        // Restores the pending camera target, so handlePictureResult can still find the file if
        // the activity was recreated while the camera app was open. The keys match those written
        // in onSaveInstanceState.
        java.lang.String takePictureUriStr = savedInstanceState.getString("TakePicture.URI");
        if (takePictureUriStr != null) {
            this.pictureUri = takePictureUriStr;
        }
        java.lang.String filePathStr = savedInstanceState.getString("TakePicture.PATH");
        if (filePathStr != null) {
            this.picturePath = filePathStr;
        }
    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        this.logger.getClass();
        // Only non-null values are written, so a restore with no pending capture leaves both
        // fields null.
        java.lang.String uri = this.pictureUri;
        if (uri != null) {
            savedInstanceState.putString("TakePicture.URI", uri);
        }
        java.lang.String path = this.picturePath;
        if (path != null) {
            savedInstanceState.putString("TakePicture.PATH", path);
        }
    }

    /**
     * Each public static method from here on passes its arguments to one private instance method
     * of the given activity. This lets code outside this class, such as the callback objects
     * created above, reach those handlers.
     */
    public static void forwardPictureResult(HomeActivity activity, Boolean success) {
        activity.handlePictureResult(success);
    }

    public static void forwardPicasaClick(HomeActivity activity, android.view.View v) {
        activity.openPicasa(v);
    }

    public static boolean forwardCameraClick(HomeActivity activity, android.view.View v) {
        return activity.launchCamera(v);
    }

    public static void forwardPhotoMapClick(HomeActivity activity, android.view.View v) {
        activity.openPhotoMap(v);
    }

    public static void forwardSystemPickerClick(HomeActivity activity, android.view.View v) {
        activity.launchSystemPicker(v);
    }

    /**
     * This one and emptyResult are no-op callbacks that return null as the Kotlin Unit result.
     */
    public static Unit noResultWithArg(AdRewardedItem rewardItem) {
        return null;
    }

    public static void forwardBrowseClick(HomeActivity activity, android.view.View v) {
        activity.openBrowse(v);
    }

    public static Unit forwardShowPermission(HomeActivity activity, java.util.List na) {
        return activity.showPermissionItem(na);
    }

    public static Unit forwardHidePermission(HomeActivity activity, java.util.List na) {
        return activity.hidePermissionItem(na);
    }

    public static void forwardRateConfirm(HomeActivity activity, android.content.DialogInterface dialog, int which) {
        activity.onRateConfirmed(dialog, which);
    }

    public static Unit emptyResult() {
        return null;
    }

    public static void forwardMiscToolsClick(HomeActivity activity, android.view.View v) {
        activity.showMiscToolsMenu(v);
    }

    public static Unit forwardStartupTasks(HomeActivity activity) {
        return activity.runStartupTasks();
    }

    public static void forwardProStateChange(HomeActivity activity, BillingManager billing, java.util.Map skuData) {
        activity.onProStateChanged(billing, skuData);
    }

    public static boolean forwardToolsMenuItem(HomeActivity activity, android.view.MenuItem item) {
        return activity.handleToolsMenuItem(item);
    }

    public static void forwardPickedPhotos(HomeActivity activity, java.util.List result) {
        activity.handlePickedPhotos(result);
    }

    private boolean shouldShowUpgrade() {
        // Returns true unconditionally. As a result, updateMenuForOrientation keeps the upgrade
        // item visible and onMenuItemClick always opens the purchase dialog.
        return true;
    }

    private void showRateDialogIfNeeded() {
        // Once Pref.HasPressedRate is set by accepting the prompt, this method returns here on
        // every later call.
        boolean hasPromptedRate = PrefStore.getBoolean(this, "Pref.HasPressedRate");
        this.logger.getClass();
        if (hasPromptedRate) {
            return;
        }
        // Seconds since the epoch, narrowed to int to fit the int preference.
        int currentTimestamp = (int)(System.currentTimeMillis() / 1000L);
        this.logger.getClass();
        boolean prefShowedOnce = PrefStore.getBoolean(this, "Pref.IsOpenRateDialogOnce");
        this.logger.getClass();
        int lastRateDialogTime = PrefStore.getInt(this, "Pref.LastOpenRateDialogTimestamp", -1);
        // -1 means no time was ever stored. The first call stores the current time, so the 60-day
        // wait starts then instead of the prompt showing immediately.
        if (lastRateDialogTime == -1) {
            PrefStore.putInt(this, "Pref.LastOpenRateDialogTimestamp", currentTimestamp);
            lastRateDialogTime = currentTimestamp;
        }
        this.logger.getClass();
        int photosOpened = PrefStore.getInt(this, "Pref.OpenExifViewerCount", 0);
        // Caps the stored count at 10000. The local value read above is not lowered, which does
        // not change the result of the greater-than-30 test.
        if (photosOpened > 10000) {
            PrefStore.putInt(this, "Pref.OpenExifViewerCount", 10000);
        }
        this.logger.getClass();
        boolean firstTimeCondition = !prefShowedOnce && photosOpened > 30;
        // Shows the prompt in two cases. One is when it has never appeared and more than 30 photos
        // were opened. The other is when the last showing is more than 60 days old: 60*60*24*60 =
        // 5,184,000 seconds, so a prompt stored at t shows again once the current time exceeds t +
        // 5,184,000. The long literals make that product and the subtraction long arithmetic.
        if (firstTimeCondition || lastRateDialogTime < currentTimestamp - 60l * 60l * 24l * 60l) {
            this.logger.getClass();
            java.lang.String message = java.lang.String.format(this.getString(net.garnovan.android.photoexifeditor.R.string.rate_dialog_message), this.getString(net.garnovan.android.photoexifeditor.R.string.app_name));
            // OK goes to HomeDialogClickListener; Cancel only dismisses the dialog.
            androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(this.getString(net.garnovan.android.photoexifeditor.R.string.rate_dialog_title))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new HomeDialogClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.show();
            // Storing the time and the shown-once flag restarts the 60-day wait. After that, the
            // count rule no longer applies.
            PrefStore.putInt(this, "Pref.LastOpenRateDialogTimestamp", currentTimestamp);
            PrefStore.putBoolean(this.activity, "Pref.IsOpenRateDialogOnce", true);
        }
    }

    /**
     * APP_GALLERY gets its own pro id. Other store types get the PLAY_STORE id when they are
     * PLAY_STORE or report supportsPro, and null otherwise.
     */
    private java.lang.String getProSku() {
        boolean isAppGallery = StoreManager.get().getStoreType() == PurchaseLauncher.StoreType.APP_GALLERY;
        boolean supportsSubscriptions = StoreManager.get().getStoreType().supportsPro();
        boolean isGooglePlay = StoreManager.get().getStoreType() == PurchaseLauncher.StoreType.PLAY_STORE;
        if (isAppGallery) {
            return "APPGALLERY_PRO_APP_ID";
        }
        if (!isGooglePlay && !supportsSubscriptions) {
            return null;
        }
        return "PLAY_STORE_PRO_APP_ID";
    }

    private void observeProState() {
        BillingManager billingManager = BillingManager.Companion.getInstance();
        // The observer is bound to this activity's lifecycle, so it receives updates only while
        // the activity is active. It is also given the billing manager instance.
        billingManager.getProLiveData().observe(this, new HomeLiveDataObserver(this, billingManager));
    }

    private void bindBrowseButton() {
        android.view.View button = this.findViewById(net.garnovan.android.photoexifeditor.R.id.home_open_photo_via_browse);
        if (button != null) {
            button.setOnClickListener(new HomeViewClickListener(this));
        }
    }

    private void runStartupChecks() {
        this.showRateDialogIfNeeded();
    }

    /**
     * Registers both result launchers before any click can launch them, then binds click and
     * long-click listeners to the system-picker button if it exists.
     */
    private void bindSystemPickerButtons() {
        TakePicture cameraContract = new TakePicture();
        this.takePictureLauncher = this.registerForActivityResult(cameraContract, new HomeResultCallback(this));
        // Extends the stock multi-document contract to add two extras. createIntent delegates to
        // createPickerIntent, which builds the superclass intent and then adds the extras.
        OpenMultipleDocuments pickerContract = new OpenMultipleDocuments() {
            @Override
            public android.content.Intent createIntent(android.content.Context context, String[] input) {
                return this.createPickerIntent(context, input);
            }

            public android.content.Intent createPickerIntent(android.content.Context context, String[] types) {
                android.content.Intent intent = super.createIntent(context, types);
                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                intent.putExtra("android.content.extra.FANCY", true);
                return intent;
            }
        };
        this.openDocumentLauncher = this.registerForActivityResult(pickerContract, new HomePickerCallback(this));
        android.view.View button = this.findViewById(net.garnovan.android.photoexifeditor.R.id.home_open_photo_via_system);
        if (button != null) {
            button.setOnClickListener(new HomeSystemPickerClickListener(this));
            button.setOnLongClickListener(new HomeSystemPickerLongClickListener(this));
        }
    }

    private void bindMiscToolsButton() {
        android.view.View button = this.findViewById(net.garnovan.android.photoexifeditor.R.id.home_misc_tools);
        if (button != null) {
            button.setOnClickListener(new HomeMiscToolsClickListener(this));
        }
    }

    private void bindPhotoMapButton() {
        android.view.View button = this.findViewById(net.garnovan.android.photoexifeditor.R.id.home_open_photo_map);
        if (button != null) {
            button.setOnClickListener(new HomeButtonClickListener(this));
        }
    }

    private void bindPicasaButton() {
        android.view.View logo = this.findViewById(net.garnovan.android.photoexifeditor.R.id.home_open_picasa);
        if (logo != null) {
            logo.setOnClickListener(new HomeLogoClickListener(this));
        }
    }

    /**
     * Shows the pro badge when AdPolicy.isAdFree is true; this method only ever sets it visible.
     * On a large screen in portrait, the more-apps item moves to the overflow and the upgrade item
     * loses its icon. Otherwise more-apps uses IF_ROOM|WITH_TEXT and the upgrade icon is restored.
     * The more-apps flag is applied only when ads are off.
     */
    private void updateMenuForOrientation(android.content.res.Configuration newConfig) {
        if (this.proBadgeView != null && AdPolicy.isAdFree()) {
            this.proBadgeView.setVisibility(android.view.View.VISIBLE);
        }
        // A tablet here means any screen that FileSizes does not report as small.
        boolean isTablet = !FileSizes.isSmallScreen(this);
        boolean isPortrait = newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
        int actionFlag = android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM | android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT;
        if (isPortrait && isTablet) {
            actionFlag = android.view.MenuItem.SHOW_AS_ACTION_NEVER;
        }
        if (this.toolbar != null) {
            android.view.Menu menu = this.toolbar.getMenu();
            int count = menu.size();
            for (int i = 0; i < count; ++i) {
                android.view.MenuItem item = menu.getItem(i);
                int itemId = item.getItemId();
                if (itemId == net.garnovan.android.photoexifeditor.R.id.home_upgrade_pro) {
                    item.setVisible(this.shouldShowUpgrade());
                    if (isPortrait && isTablet) {
                        item.setIcon(null);
                    } else {
                        item.setIcon(net.garnovan.android.photoexifeditor.R.drawable.ic_whatshot_white_24dp);
                    }
                } else if (itemId == net.garnovan.android.photoexifeditor.R.id.home_action_more_apps) {
                    if (AdPolicy.isAdFree()) {
                        item.setShowAsAction(actionFlag);
                    }
                }
            }
        }
    }

    /**
     * Opens the rate screen and sets Pref.HasPressedRate, which makes showRateDialogIfNeeded
     * return early from then on.
     */
    private void onRateConfirmed(android.content.DialogInterface dialog, int which) {
        this.rateApp();
        PrefStore.putBoolean(this.activity, "Pref.HasPressedRate", true);
    }

    /**
     * For PLAY_STORE an active subscription counts as pro; for other stores a one-time purchase
     * does. The result is saved to Pref.SkuProBought and drives the badge.
     * updateMenuForOrientation runs afterwards and sets the badge visible again whenever
     * AdPolicy.isAdFree is true, even if it was just hidden.
     */
    private void onProStateChanged(BillingManager billingManager, java.util.Map skuData) {
        boolean isProPurchased;
        if (StoreManager.instance.getStoreType() != PurchaseLauncher.StoreType.PLAY_STORE) {
            isProPurchased = billingManager.isProPurchased();
        } else {
            isProPurchased = billingManager.isProSubscribed();
        }
        PrefStore.putBoolean(this.activity, "Pref.SkuProBought", isProPurchased);
        if (this.proBadgeView != null) {
            this.proBadgeView.setVisibility(isProPurchased ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        android.content.res.Configuration config = this.getResources().getConfiguration();
        this.updateMenuForOrientation(config);
    }
}
