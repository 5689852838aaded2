/*
 * Reads one or more shared images, loads their EXIF tags and shows each non-primary tag as an
 * editable row that writes edits back into the photo being shown. LoadPhotoTask turns the intent's
 * URIs into Photo objects on a background thread. In multi-photo mode it builds a merged
 * placeholder photo whose tags hold either the common value or a "multiple values" marker.
 * showResult then starts LoadPreviewTask for the preview and calls buildTagViews, whose per-type
 * listeners update currentPhoto and the Save menu item. Saving copies changed values from
 * currentPhoto into every target photo through collectTagUpdates, then hands PhotoUpdate records
 * back through finishWithResult. Most methods share currentPhoto, photos, tagViews and
 * showHumanReadable, where showHumanReadable is true only when exactly one photo was loaded.
 */
package net.garnovan.android.photoexifeditor;

import app.photomap.TagSpinnerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textview.MaterialTextView;

import app.exif.map.GpsCopyPasteDialog;
import app.exif.map.LocationPickerDialog;
import app.exif.map.RawDataDialogFragment;
import app.exif.map.RemoveExifDialog;
import app.exif.map.RequestSafDialog;
import app.exif.map.SaveAsDialog;

import config.AdPolicy;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.exif.ContrastOptions;
import app.exif.ExifData;
import app.exif.ExifFileInfo;
import app.exif.ExifOption;
import app.exif.ExposureModeOptions;
import app.exif.ExposureProgramOptions;
import app.exif.FlashOptions;
import app.exif.GainControlOptions;
import app.exif.MetadataSet;
import app.exif.MeteringModeOptions;
import app.exif.OptionList;
import app.exif.OrientationOptions;
import app.exif.Photo;
import app.exif.PhotoUpdate;
import app.exif.ResolutionUnitOptions;
import app.exif.SaturationOptions;
import app.exif.SceneTypeOptions;
import app.exif.SharpnessOptions;
import app.exif.TagNames;
import app.exif.UnknownValueOptions;
import app.exif.ValueHolder;

import net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog;
import net.garnovan.android.photoexifeditor.ui.saving.SavingFragment;
import net.garnovan.android.photoexifeditor.ui.templates.TemplateManagerDialog;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;
import net.garnovan.android.photoexifeditor.views.EditingEventListener;
import net.garnovan.android.photoexifeditor.views.ProgressDialogView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.CapturedTimeEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.ExposureTimeEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.GeoDirectionEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.ListEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.StringEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.TagCustomEditGroupView;

import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.MicrosoftTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoLong;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoRational;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoRationals;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoSRational;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoShort;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoShortOrLong;
import org.apache.log4j.Logger;

import app.storage.StorageHelper;

import geocode.LocationGeocoder;
import geocode.SavingManager;

import app.util3.FileSizes;
import app.util3.PrefStore;
import app.util3.RandomUtils;
import app.util3.SdkCheck;

/**
 * Screen state lives in fields filled by onCreate and LoadPhotoTask; currentPhoto stays null until
 * LoadPhotoTask has run, so tag binding and saving can only happen after showResult succeeds.
 */
public class ExifViewerActivity extends BaseActivity {

    /**
     * Read once in onCreate from the "Pref.SkuProBought" preference; it is passed to the banner
     * call and, with AdPolicy.isAdFree(), decides whether the raw-data menu item is shown.
     */
    private boolean proSkuBought = false;

    private Photo currentPhoto;
    private ViewGroup photoGroup;
    private ProgressBar progressBar;
    private AppCompatImageView photoImageView;
    private MaterialTextView photoNameText;
    private View photoInfoGroup;
    private MaterialTextView photoDimensionText;
    private ScrollView photoScrollView;
    private TagCustomEditGroupView warningView;
    private TagCustomEditGroupView filePathView;
    private MaterialTextView professionalTitle;
    private View professionalGroup;
    /**
     * Set by LoadPhotoTask from the photo count: true for exactly one photo, false for several.
     * False switches formatting, spinner labels, copy-EXIF and the preview to their multi-photo
     * branches.
     */
    private boolean showHumanReadable = true;
    /**
     * Set when the launching intent carries "Extra.InternalIntent". finishWithResult then shows a
     * toast and finishes at once instead of running SaveTask.
     */
    private boolean openedInternally = false;
    private boolean landscape;
    private String unknownValueText;
    private String multipleValueText;
    /**
     * Toolbar menu captured in onCreate; setMenuItemVisible and updateFilterMenuItem look items up
     * in it by id and do nothing while it is null.
     */
    private Menu menu3;
    private ProgressDialogView progressDialog2;

    /**
     * Becomes true during the multi-photo merge as soon as any selected photo has a GPS location;
     * buildTagViews then shows the multiple-value text on the location row instead of coordinates.
     */
    private boolean multipleValues = false;
    /**
     * Every Photo built from the intent, in intent order. Save lists, copy-source indexes and the
     * updates list all index into this order, and onDestroy releases each entry.
     */
    private final List photos = new ArrayList<>();
    /**
     * One EditableExifValueView per non-primary tag, in TagNames.tags order. It is used for change
     * detection, saving, filtering and templates.
     */
    private final List tagViews = new ArrayList<>();
    /**
     * The preview task in flight. onWindowFocusChanged starts a new one only when this is null or
     * cancelled, and onPause cancels an unfinished one, so at most one preview decode is meant to
     * be live.
     */
    private LoadPreviewTask loadTask;
    /**
     * Reverse-geocode worker for the current photo; any live instance is interrupted before it is
     * replaced and again in onDestroy.
     */
    private LocationLookupTask locationThread;
    /**
     * The GPS row, assigned in buildTagViews before bindLocationTag runs. Its stored LatLng is the
     * baseline that hasLocationChanged compares against.
     */
    private GeoDirectionEditView locationEditView;
    /**
     * When true, rows whose value is empty or the unknown text are hidden; persisted under
     * "Pref.FilterUnknownFields".
     */
    private boolean filterUnknownFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before setProfessionalExpanded and handleConfigChange use them. No
        // photo is loaded here: loading starts only from recordOpenCount, the first callback
        // handed to checkPermissions.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exif_viewer);
        logger.getClass();
        proSkuBought = PrefStore.getBooleanWithDefault(this, "Pref.SkuProBought", false);
        toolbar = findViewById(R.id.exif_viewer_toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);
        this.menu3 = toolbar.getMenu();
        // Shared progress dialog for every save path and for SaveTask. It is non-cancelable, so
        // only code can dismiss it.
        progressDialog2 = new ProgressDialogView(this);
        progressDialog2.setTitle(getString(R.string.save_exif_progress));
        progressDialog2.setIndeterminate(true);
        progressDialog2.setCancelable(false);
        photoGroup = findViewById(R.id.viewer_photo_group);
        progressBar = findViewById(R.id.exif_viewer_photo_loading);
        photoImageView = findViewById(R.id.exif_viewer_photo_image);
        photoNameText = findViewById(R.id.exif_viewer_photo_name);
        photoInfoGroup = findViewById(R.id.exif_viewer_photo_info_group);
        photoDimensionText = findViewById(R.id.exif_viewer_photo_info_dimension);
        photoScrollView = findViewById(R.id.viewer_photo_scroll_view);
        warningView = findViewById(R.id.exif_viewer_warning);
        warningView.setEditable(false);
        filePathView = findViewById(R.id.exif_viewer_file_path);
        filePathView.setEditable(false);
        professionalTitle = findViewById(R.id.exif_viewer_professional_title);
        professionalGroup = findViewById(R.id.exif_viewer_professional_group);
        professionalTitle.setOnClickListener(this::toggleProfessionalGroup);
        // The stored expansion state defaults to true. Passing initial=true skips the scroll that
        // a user toggle would trigger.
        setProfessionalExpanded(PrefStore.getBooleanWithDefault(this, "Pref.ExifViewerProfessionalVisibility", true), true);
        unknownValueText = getString(R.string.exif_value_unknown);
        multipleValueText = getString(R.string.exif_viewer_multiple_value);
        // landscape must be set before formatLocation runs, because it decides whether raw
        // coordinates are appended to the location text.
        landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        handleConfigChange(getResources().getConfiguration());
        filterUnknownFields = PrefStore.getBoolean(this, "Pref.FilterUnknownFields");
        maybeShowRateBanner();
        // recordOpenCount is the callback that goes on to LoadPhotoTask; the second callback only
        // accepts a list and ignores it.
        checkPermissions(this::recordOpenCount, this::ignoreResult);
    }

    /**
     * Bumps the stored open counter by one and starts LoadPhotoTask. It returns null because the
     * Kotlin function type expects a Unit result.
     */
    private Unit recordOpenCount() {
        int openCount = PrefStore.getInt(this, "Pref.OpenExifViewerCount", 0);
        logger.getClass();
        PrefStore.putInt(this, "Pref.OpenExifViewerCount", openCount + 1);
        new LoadPhotoTask().execute();
        return null;
    }

    private Unit ignoreResult(List list) {
        return null;
    }

    /**
     * Remote value N controls how often the banner shows. N <= 1 always shows it; otherwise it
     * shows only when RandomUtils.randomInt(1, N) returns 1. For example, with N = 3 only a draw
     * of 1 shows it.
     */
    private void maybeShowRateBanner() {
        int remoteMax = (int) remoteConfig.getLong("rc_pee_showing_rate_exif_banner");
        boolean showInExifViewer = remoteMax <= 1 || RandomUtils.randomInt(1, remoteMax) == 1;
        if (showInExifViewer) {
            showBannerAd(this, proSkuBought, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logger.getClass();
        handleConfigChange(newConfig);
        // landscape is refreshed after handleConfigChange. The location text is rebuilt only in
        // single-photo mode, since in multi-photo mode the row holds the multiple-value text, not
        // a formatted location.
        landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (locationEditView != null) {
            if (showHumanReadable) {
                locationEditView.setValueText(formatLocation(currentPhoto));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus with no live preview task, for example after onPause cancelled it, reloads
        // the preview. The spinner shows in place of the image until onPreviewLoaded swaps them
        // back.
        if (hasFocus) {
            if (loadTask == null || loadTask.isCancelled()) {
                try {
                    ScrollView scrollView = findViewById(R.id.viewer_photo_scroll_view);
                    ViewGroup.LayoutParams params = photoGroup.getLayoutParams();
                    // Pins the photo area to the scroll view's measured height while the spinner
                    // is up. Failures, such as a view not yet measured or laid out, are logged and
                    // ignored.
                    params.height = scrollView.getMeasuredHeight();
                    photoGroup.setLayoutParams(params);
                } catch (Exception e) {
                    logger.getClass();
                }

                photoImageView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadTask = new LoadPreviewTask(photoImageView, photoGroup);
                // currentPhoto may still be null here if the load has not finished; loadPreview
                // then returns false and only the spinner is hidden.
                loadTask.execute(new Photo[]{currentPhoto});
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting stops a reverse-geocode lookup that would otherwise post UI updates after
        // destruction.
        if (locationThread != null) {
            if (!locationThread.isInterrupted() && locationThread.isAlive()) {
                locationThread.interrupt();
            }
        }
        if (photoImageView != null) {
            // onPreviewLoaded stores the decoded bitmap as the image view's tag, so the tag is the
            // handle used to recycle it.
            Object object = photoImageView.getTag();
            if (object instanceof Bitmap) {
                ((Bitmap) object).recycle();
            }
        }
        // Every loaded photo is released, including ones that were never shown.
        for (Object obj : photos) {
            ((Photo) obj).release();
        }
        ViewGroup adContainer = findViewById(R.id.view_group_ad_container);
        getAdManager().destroyAds(adContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadTask != null) {
            if (!loadTask.isCancelled() && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(true) lets the running decode be interrupted; onWindowFocusChanged starts
                // a fresh task when focus returns.
                loadTask.cancel(true);
            }
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        // Always returns true, so the back event is consumed here. The activity finishes directly,
        // or through onExitConfirmed once the user confirms discarding edits.
        boolean changed = hasPendingChanges();
        if (changed) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(getString(R.string.warning_data_changed_confirm_exit))
                    .setPositiveButton(android.R.string.ok, this::onExitConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            finish();
        }
        return true;
    }

    /**
     * Background loader for the intent's images. The constructor runs on the UI thread and builds
     * the busy dialog. doInBackground returns null on success or an error message, and showResult
     * fills the screen either way.
     */
    class LoadPhotoTask extends AsyncTask {
        /**
         * Text for the file-path row: the last resolved path or display name, or the multi-photo
         * label.
         */
        String photoPath;
        /**
         * Date, dimension and size summary, built only for a single JPEG whose width and height
         * are known.
         */
        String dimensionInfo;
        ProgressDialogView busyDialog;
        /**
         * Generic error text. It is the starting return value of doInBackground and is what
         * onCancelled shows.
         */
        String errorMessage;

        LoadPhotoTask() {
            busyDialog = new ProgressDialogView(activity);
            busyDialog.setCancelable(false);
            busyDialog.setIndeterminate(true);
            busyDialog.setMessage(getString(R.string.loading));
            errorMessage = getString(R.string.error_unknown_error);
        }

        /**
         * With nothing to display, closing the error dialog ends the activity.
         */
        void onErrorConfirmed(DialogInterface dialog, int which) {
            activity.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            busyDialog.show();
        }

        @Override
        protected String doInBackground(Object... params) {
            // path is returned unless initExifView becomes true, so any route that never loads a
            // usable photo reports this message.
            String path = errorMessage;
            Intent intent = getIntent();
            List<Uri> uriList;
            boolean initExifView = false;

            if (intent != null) {
                String action = intent.getAction();
                String type = intent.getType();
                uriList = new ArrayList<>();

                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    if (type.startsWith("image/")) {
                        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (imageUri != null) {
                            uriList.add(imageUri);
                        }
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                    if (type.startsWith("image/")) {
                        List<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if (imageUris != null) {
                            for (Uri imageUri : imageUris) {
                                if (imageUri != null) {
                                    uriList.add(imageUri);
                                }
                            }
                        }
                    }
                }

                // Decides how finishWithResult reports success later.
                if (intent.hasExtra("Extra.InternalIntent"))
                    openedInternally = true;

                ContentResolver contentResolver = getContentResolver();
                if (!uriList.isEmpty()) {
                    // A first guess from the URI count; it is recomputed from the loaded photos
                    // below, because skipped or failed URIs can change the count.
                    showHumanReadable = uriList.size() == 1;
                    for (Uri uri : uriList) {
                        logger.getClass();

                        String displayPath;
                        String scheme = uri.getScheme();

                        // file: URIs give a path directly. http/https are skipped. Every other
                        // scheme is resolved through StorageHelper, which may yield null.
                        if ("file".equals(scheme)) {
                            displayPath = uri.getPath();

                        } else if ("http".equals(scheme) || "https".equals(scheme)) {
                            continue; // Remote URLs are skipped

                        } else {    // Content or document
                            displayPath = StorageHelper.getPathFromUri(activity, uri);
                        }

                        // Keeps the most recent non-null path; in multi-photo mode it is replaced
                        // by the fixed label later.
                        if (displayPath != null) {
                            photoPath = displayPath;
                        }

                        try {
                            Photo photo;
                            // The Photo gets a File only when the path is non-empty and exists on
                            // disk; otherwise it works from the URI alone and displayPath is
                            // cleared, so the display name is shown instead.
                            if (!TextUtils.isEmpty(displayPath) && new File(displayPath).exists()) {
                                photo = new Photo(contentResolver, uri, new File(displayPath));
                            } else {
                                photo = new Photo(contentResolver, uri, null);
                                displayPath = null;
                            }
                            logger.getClass();

                            try {
                                DocumentFile documentFile = DocumentFile.fromSingleUri(activity, uri);
                                photo.documentFile = documentFile;
                                // The document file is kept only when it can be written. Any
                                // failure leaves the photo without one.
                                if (documentFile != null && !documentFile.canWrite()) {
                                    photo.documentFile = null;
                                }
                            } catch (Exception e) {
                                // Ignored
                            }

                            if (displayPath == null) {
                                photoPath = photo.getDisplayName();
                            }
                            photos.add(photo);
                        } catch (ExceptionInInitializerError e) {
                            logger.getClass();
                            if (showHumanReadable) {
                                path = e.getMessage();
                            }
                        }
                    }
                }

                if (!photos.isEmpty()) {
                    final Photo currentPhoto;

                    // EXIF is loaded here, on the background thread, for every photo that has not
                    // loaded it yet. The first photo becomes currentPhoto.
                    showHumanReadable = photos.size() == 1;
                    for (Object obj : photos) {
                        final Photo item = (Photo) obj;
                        if (!item.isExifLoaded()) {
                            item.loadExif();
                        }
                    }
                    currentPhoto = (Photo) photos.get(0);
                    ExifViewerActivity.this.currentPhoto = currentPhoto;

                    if (showHumanReadable) {
                        // A single non-JPEG leaves initExifView false, so the not-JPEG message is
                        // returned and the error dialog closes the activity.
                        if ((currentPhoto == null) || !currentPhoto.isJpeg()) {
                            path = getString(R.string.not_jpeg_file);
                        } else {
                            currentPhoto.getPath();
                            // Integer.MAX_VALUE in either dimension marks it as unknown, and the
                            // summary is skipped. Otherwise the summary is the date (when
                            // present), the dimension text and the size text, each pair joined by
                            // the separator with spaces around it.
                            if (currentPhoto.getWidth() != Integer.MAX_VALUE && currentPhoto.getHeight() != Integer.MAX_VALUE) {
                                String separator = getString(R.string.dot_separator);
                                StringBuilder sb = new StringBuilder();

                                if (currentPhoto.getDateTime() != null) {
                                    sb.append(currentPhoto.getDateTime()).append(" ").append(separator).append(" ");
                                }
                                String dimension = String.format(getString(R.string.photo_dimension),
                                        currentPhoto.getWidth(), currentPhoto.getHeight());
                                sb.append(dimension).append(" ").append(separator).append(" ")
                                        .append(currentPhoto.getSizeText());
                                dimensionInfo = sb.toString();
                            }
                            initExifView = true;    // Load Exif Information
                        }

                    } else {    // Multiple photos
                        // The merged placeholder is a file in the app's files directory. A new
                        // file, or an existing one whose length is not 2, is rewritten with a
                        // two-byte header, so each open starts from the same two-byte file.
                        File file = new File(getFilesDir(), "multiplePhotos.jpg");
                        Logger logger2 = logger;
                        file.getAbsolutePath();
                        logger2.getClass();

                        try {
                            boolean needsHeader = !file.exists() ? file.createNewFile() : file.length() != 2L;
                            if (needsHeader) {
                                FileOutputStream outStream = new FileOutputStream(file);
                                outStream.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
                                outStream.close();
                            }

                            if (!file.exists()) {
                                Logger logger3 = logger;
                                file.getAbsolutePath();
                                logger3.getClass();

                            } else {
                                // The placeholder replaces the first photo as currentPhoto; all
                                // rows in multi-photo mode bind to it. Edits made there reach the
                                // real photos only through collectTagUpdates.
                                ExifViewerActivity.this.currentPhoto = new Photo(contentResolver, Uri.fromFile(file), file);
                                Photo mergedPhoto = ExifViewerActivity.this.currentPhoto;
                                if (!mergedPhoto.isExifLoaded()) {
                                    mergedPhoto.loadExif();
                                }
                                mergedPhoto.setDisplayName(getString(R.string.exif_viewer_multiple_photo_name));

                                // For each non-primary tag the first photo's value is the
                                // reference and the loop stops at the first mismatch. For example,
                                // ISO values 100, 100, 200 end with sameValues false, so the
                                // merged photo stores 2147483646. Strings compare with null equal
                                // to null.
                                for (TagInfo defaultTag : TagNames.tags) {
                                    if (!TagNames.primaryTags.contains(defaultTag)) {
                                        final boolean isGpsLocation = defaultTag.equals(ExifTagConstants.EXIF_TAG_GPSINFO);
                                        final boolean isNumericTag = isNumericTag(defaultTag);
                                        String generalText = null;
                                        int generalInt = Integer.MAX_VALUE;
                                        boolean valueChecked = false;
                                        boolean sameValues = true;

                                        for (Object obj : photos) {
                                            Photo child = (Photo) obj;
                                            if (isGpsLocation) {
                                                // GPS is not compared: any photo with a location
                                                // sets multipleValues, and the merged photo itself
                                                // is always marked as having no location.
                                                if (child.hasGpsLocation()) {
                                                    multipleValues = true;
                                                    break;
                                                }
                                            } else if (isNumericTag) {
                                                if (!valueChecked) {
                                                    generalInt = child.getIntValue(defaultTag);
                                                    valueChecked = true;
                                                } else if (generalInt != child.getIntValue(defaultTag)) {
                                                    sameValues = false;
                                                    break;
                                                }
                                            } else {
                                                String childText = child.getStringValue(defaultTag);
                                                if (!valueChecked) {
                                                    generalText = childText;
                                                    valueChecked = true;
                                                } else if (!((generalText == null && childText == null) || (generalText != null && generalText.equals(childText)))) {
                                                    sameValues = false;
                                                    break;
                                                }
                                            }
                                        }
                                        if (isGpsLocation) {
                                            mergedPhoto.setHasGpsLocation(false);
                                        } else if (isNumericTag) {
                                            // 2147483646 marks differing values across the selected photos
                                            mergedPhoto.setIntValue(defaultTag, sameValues ? generalInt : 2147483646);
                                        } else {
                                            mergedPhoto.setStringValue(defaultTag, sameValues ? generalText : multipleValueText);
                                        }
                                    }
                                }
                                initExifView = true;    // Load Exif Information
                            }
                        } catch (IOException e) {
                            logger.getClass();
                        }
                        // Set whether or not the merge succeeded; on failure initExifView stays
                        // false and the generic error is returned anyway.
                        photoPath = getString(R.string.exif_viewer_multiple_photo_path);
                    }
                }
            }

            // null signals success to showResult; any non-null string is shown as an error.
            if (initExifView) {
                return null;
            } else {
                return path;
            }
        }

        void showResult(String errorMessage, String dimensionInfo, String photoPath) {
            // Returns before touching views or dialogs when the activity is finishing or
            // destroyed.
            if (isActivityGone()) {
                return;
            }

            busyDialog.dismiss();
            if (errorMessage != null) {
                if (showHumanReadable) {
                    logger.getClass();
                } else {
                    Logger logger2 = logger;
                    photos.size();
                    logger2.getClass();
                }

                // Non-cancelable, so the only way out is OK, which finishes the activity.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, this::onErrorConfirmed)
                        .create()
                        .show();
                return;
            }

            // Set dimension info
            if (dimensionInfo != null) {
                photoDimensionText.setText(dimensionInfo);
                photoInfoGroup.setVisibility(View.VISIBLE);
            }

            // Set photo path
            if (photoPath != null) {
                filePathView.setValueText(photoPath);
            }

            // Set file name
            if (currentPhoto != null) {
                photoNameText.setText(currentPhoto.getDisplayName());
            }

            // The preview, tag rows, filter and menu are set up only after a successful load,
            // because each of them reads currentPhoto.
            loadTask = new LoadPreviewTask(photoImageView, photoGroup);
            loadTask.execute(new Photo[]{currentPhoto});

            buildTagViews(TagNames.getInstance());
            updateFilterMenuItem();
            applyFilterToViews();
            // Raw data needs both single-photo mode and the ad-free or pro state.
            setMenuItemVisible(R.id.action_raw_data,
                    (AdPolicy.isAdFree() || proSkuBought)
                            && showHumanReadable && currentPhoto != null);
            setMenuItemVisible(R.id.action_remove_exif, true);
            setMenuItemVisible(R.id.action_template_manager, true);
        }

        protected void handleResult(String errorMessage) {
            // AsyncTask is used raw, so onPostExecute receives Object and this method performs the
            // cast to String.
            super.onPostExecute(errorMessage);
            showResult(errorMessage, dimensionInfo, photoPath);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onCancelled() {
            // A cancelled load is reported with the generic error text, so the user sees the error
            // dialog and the activity closes.
            super.onCancelled();
            showResult(errorMessage, dimensionInfo, photoPath);
        }
    }

    /**
     * Decodes a preview bitmap sized to the photo area. Sizes are measured in the constructor on
     * the UI thread. The decode runs in the background, and onPreviewLoaded applies the bitmap and
     * layout on the UI thread.
     */
    private class LoadPreviewTask extends AsyncTask {

        private final AppCompatImageView imageView;
        private final ViewGroup container;
        private final int targetWidth;
        private int targetHeight;

        private ViewGroup.LayoutParams imageLayoutParams;
        private Bitmap previewBitmap;
        private final DisplayMetrics displayMetrics;
        private Photo photo;

        LoadPreviewTask(AppCompatImageView imageView, ViewGroup container) {
            this.imageView = imageView;
            this.container = container;
            // The target is square in portrait. For example, a 1080-pixel-wide container gives
            // 1080 by 1080. In landscape the height becomes the display height minus the toolbar,
            // for example 1080 - 168 = 912.
            int viewWidth = container.getMeasuredWidth();
            this.targetWidth = viewWidth;
            this.targetHeight = viewWidth;

            // Get image view parameter
            imageLayoutParams = imageView.getLayoutParams();

            Logger logger = ExifViewerActivity.this.logger;
            imageView.getMeasuredWidth();
            imageView.getMeasuredHeight();
            logger.getClass();

            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.targetHeight = displayMetrics.heightPixels - toolbar.getHeight();
            }
            logger.getClass();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadPreview((Photo[]) params);
        }

        protected Boolean loadPreview(Photo... photos) {
            // Single-photo mode decodes the real image. First it tries the File; if that is absent
            // or yields null, it falls back to two fresh streams opened on the same URI. The
            // result is then turned according to the photo's EXIF orientation.
            if (showHumanReadable) {
                photo = photos[0];
                if (photo != null && photo.isValid()) {
                    try {
                        if (photo.getFile() != null) {
                            previewBitmap = FileSizes.decodeSampledFileWithFlip(photo.getFile(), targetWidth, targetHeight, true, true);
                        }
                        if (previewBitmap == null) {
                            InputStream is = getContentResolver().openInputStream(photo.getUri());
                            InputStream is2 = getContentResolver().openInputStream(photo.getUri());
                            previewBitmap = FileSizes.decodeSampledStream(is, is2, targetWidth, targetHeight, true, true);
                        }
                        previewBitmap = FileSizes.applyExifOrientation(previewBitmap, photo.getOrientation());

                        Logger logger = ExifViewerActivity.this.logger;
                        previewBitmap.getWidth();
                        previewBitmap.getHeight();
                        logger.getClass();

                        // Layout is computed here off the UI thread but only applied in
                        // onPreviewLoaded.
                        imageLayoutParams = computeLayoutParams(imageLayoutParams, previewBitmap, targetWidth, targetHeight);
                        return true;

                    } catch (Exception e) {
                        logger.getClass();
                    }
                }
            } else { // Multiple photos
                // Multi-photo mode shows a bundled drawable instead of any photo. It is
                // downsampled by 2 on screens denser than 1.5, and its height sets the image
                // height.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    options.inDither = false;
                }
                options.inSampleSize = displayMetrics.density > 1.5f ? 2 : 1;
                previewBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_multiple_photos, options);

                imageLayoutParams.width = targetWidth;
                imageLayoutParams.height = previewBitmap.getHeight();

                return true;
            }
            return false;
        }

        /**
         * Width is always the target width and height starts as width divided by the aspect ratio.
         * For example, a 1080x810 bitmap (ratio 1.333) gives 810 in portrait. A 810x1080 bitmap
         * gives 1440, which is capped to min(1080, 1080) = 1080. In landscape the height is
         * min(bitmap height, targetHeight).
         */
        private ViewGroup.LayoutParams computeLayoutParams(ViewGroup.LayoutParams layoutParams,
                                                           Bitmap image, int targetWidth, int targetHeight) {
            float imageRatio = (float) image.getWidth() / (float) image.getHeight();
            int finalWidth = targetWidth;
            int finalHeight = (int) ((float) finalWidth / imageRatio);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                finalHeight = Math.min(image.getHeight(), targetHeight);
            } else if (imageRatio < 1.0f) {
                finalHeight = Math.min(image.getHeight(), finalWidth);
            }
            layoutParams.width = finalWidth;
            layoutParams.height = finalHeight;

            logger.getClass();
            return layoutParams;
        }

        protected void onPreviewLoaded(Boolean isPreviewLoaded) {
            // On success the container takes the image's height so nothing is cropped. The bitmap
            // goes into the view tag so onDestroy can recycle it. The spinner is hidden in every
            // case.
            if (isPreviewLoaded && imageView != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = imageLayoutParams.height;
                container.setLayoutParams(params);
                imageView.setLayoutParams(imageLayoutParams);
                imageView.setTag(previewBitmap);
                imageView.setImageBitmap(previewBitmap);
            }

            progressBar.setVisibility(View.INVISIBLE);
            photoImageView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Object o) {
            onPreviewLoaded((Boolean) o);
        }
    }


    public void scrollToPhoto() {
        // Scrolls down by four title heights, bringing part of the just-expanded professional
        // group into view.
        photoScrollView.smoothScrollBy(0, professionalTitle.getHeight() * 4);
    }

    private void setProfessionalExpanded(boolean expanded, boolean initial) {
        int icon = expanded ? R.drawable.ic_arrow_drop_up_black : R.drawable.ic_arrow_drop_down_black;

        if (professionalTitle != null) {
            // Both the relative and the absolute compound drawables are set, so the arrow appears
            // at the end in either layout direction.
            professionalTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0);
            professionalTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }

        professionalGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (expanded && !initial) {
            // Posted so the scroll runs after the newly visible group has been laid out; it is
            // skipped for the initial state set in onCreate.
            photoScrollView.post(this::scrollToPhoto);
        }
    }

    private void toggleProfessionalGroup(View view) {
        boolean visible = professionalGroup.getVisibility() == View.VISIBLE;
        setProfessionalExpanded(!visible, false);
        // Stores the new state so the next open restores it through onCreate.
        PrefStore.putBoolean(activity, "Pref.ExifViewerProfessionalVisibility", !visible);
    }

    public void onBackClicked(View view) {
        // The toolbar's navigation icon goes through the same unsaved-changes check as the back
        // key.
        shouldInterceptBack();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filter) {
            // Toggles the filter, reapplies it to the rows and stores it. The filter does not
            // depend on any loaded photo.
            filterUnknownFields = !filterUnknownFields;
            applyFilterToViews();
            PrefStore.putBoolean(this, "Pref.FilterUnknownFields", filterUnknownFields);
            return true;
        }

        if (id == R.id.action_save) {
            // Saves every loaded photo with the profile kept and no excluded tags; in single-photo
            // mode that is just currentPhoto.
            startSave(photos, false, new ArrayList<>());
            return true;

        } else if (id == R.id.action_save_as) {
            saveAs();

        } else if (id == R.id.action_remove_exif) {
            removeExif();
            return true;

        } else if (id == R.id.action_template_manager) {
            TemplateManagerDialog.Companion.newInstance(tagViews, this::onTemplateSelected)
                    .show(getSupportFragmentManager(), TemplateManagerDialog.class.getName());
            return true;

        } else if (id == R.id.action_copy_exif) {
            // One photo copies from currentPhoto directly. With several, the user first picks the
            // source photo, and the list is built in photos order so the chosen index maps back
            // into photos.
            if (showHumanReadable) {
                CopyExifDialog.Factory.newInstance(currentPhoto.getUri()).show(getSupportFragmentManager(), CopyExifDialog.class.getName());

            } else { // Show photo selection dialog
                String[] photoNames = new String[photos.size()];
                for (int i=0; i<photos.size(); i++) {
                    Photo photo = (Photo) photos.get(i);
                    photoNames[i] = photo.getDisplayName();
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.copy_exif)
                        .setSingleChoiceItems(photoNames, 0, this::onCopySourceSelected)
                        .show();
            }
            return true;

        } else if (id == R.id.action_raw_data) {
            RawDataDialogFragment.newInstance(currentPhoto).show(getSupportFragmentManager(), RawDataDialogFragment.class.getName());
        }
        // Items not returned above, such as Save As and Raw Data after opening their dialogs, fall
        // through to the base class handler.
        return super.onOptionsItemSelected(item);
    }

    public void onCopySourceSelected(DialogInterface dialog, int which) {
        // which is a position in the name list built from photos, so it indexes photos directly.
        dialog.dismiss();

        // Get photo info and copy info
        ExifFileInfo photo = (Photo) photos.get(which);

        // Start Copy Exif
        CopyExifDialog.Factory.newInstance(photo.getUri())
                .show(getSupportFragmentManager(), CopyExifDialog.class.getName());
    }

    private Unit onTemplateSelected(List tags) {
        // The template wrote its values into these rows; they go into the photo like typed edits.
        for (Object obj : tags) {
            EditableExifValueView valueView = (EditableExifValueView) obj;
            currentPhoto.setStringValue(valueView.getTagInfo(), (String) valueView.getValue());
        }
        // Template values are saved right away to every loaded photo.
        startSave(photos, false, new ArrayList<>());
        return null;
    }

    protected void setMenuItemVisible(int id, boolean visible) {
        if (menu3 != null) {
            int size = menu3.size();
            // Scans the whole menu, so every item with the id is changed; a null menu leaves
            // things as they are.
            for (int i = 0; i < size; i += 1) {
                MenuItem menuItem = menu3.getItem(i);
                if (menuItem.getItemId() == id) {
                    menuItem.setVisible(visible);
                }
            }
        }
    }

    /**
     * Chooses the photo whose folder decides the writability check: the first one with a File that
     * needs SAF, otherwise the first photo. The list must be non-empty, which startSave ensures.
     */
    private Photo pickPrimaryPhoto(List photos2) {
        Iterator iter = photos2.iterator();
        while (iter.hasNext()) {
            Photo photo = (Photo) iter.next();
            if (photo.getFile() != null) {
                if (StorageHelper.isSafRequired(activity, photo.getFile())) {
                    return photo;
                }
            }
        }
        return (Photo) photos2.get(0);
    }

    private void emitPrimaryPhoto(List photos2, SingleEmitter emitter) {
        // Wrapping the choice in a Single lets startSave run it on the io scheduler.
        emitter.onSuccess(pickPrimaryPhoto(photos2));
    }

    public Unit onCopyExifResult(List results, boolean autoRemoveProfile, boolean gpsUpdated, List updates, Boolean copyDateTags) {
        // Both SavingFragment callbacks finish the same way; neither reads its trailing Boolean.
        finishWithResults(results, autoRemoveProfile, gpsUpdated, updates);
        return null;
    }

    public Unit onSaveExifResult(List results, boolean autoRemoveProfile, boolean gpsUpdated, List updates, Boolean preserveFileDates) {
        finishWithResults(results, autoRemoveProfile, gpsUpdated, updates);
        return null;
    }

    /**
     * Builds a PhotoUpdate only for items in SUCCESS state, passing index i so it reads the
     * matching updates entry. When none succeeded, nothing is returned and the activity stays
     * open.
     */
    private void finishWithResults(List results, boolean autoRemoveProfile, boolean gpsUpdated, List updates) {
        List photoStoreData = new ArrayList();
        for (int i = 0; i < results.size(); i++) {
            Photo photo = ((SavingManager.SavingItem) results.get(i)).getPhoto();
            if (((SavingManager.SavingItem) results.get(i)).getState() == SavingManager.SavingState.SUCCESS) {
                addPhotoStoreEntry(photoStoreData, updates, i, photo, autoRemoveProfile, gpsUpdated);
            }
        }

        if (!photoStoreData.isEmpty()) {
            finishWithResult(photoStoreData);
        }
    }

    private void startSave(List photos2, boolean autoRemoveProfile, List excludedTags) {
        // An empty list does nothing. The sync-date checkbox is read before branching so both
        // paths get the same value.
        if (!photos2.isEmpty()) {
            CheckBox checkBox = findViewById(R.id.exif_viewer_sync_last_modified_date);
            boolean preserveLastModified = checkBox.isChecked();
            // Android 11 and later save through SavingFragment. Earlier versions check folder
            // writability first and may request SAF access before saving.
            if (SdkCheck.isSdkAtLeast(Build.VERSION_CODES.R)) {
                saveWithProgressDialog(photos2, autoRemoveProfile, excludedTags, preserveLastModified);
                return;
            }
            progressDialog2.setMessage("");
            progressDialog2.show();
            // The primary photo is picked on the io scheduler, and saveToPhotoFolder runs back on
            // the main thread.
            Single.create(emitter -> emitPrimaryPhoto(photos2, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(photo -> saveToPhotoFolder(photos2, autoRemoveProfile, excludedTags, preserveLastModified, (Photo) photo));
        }
    }

    private void onSaveWithPermission(final List photos, final boolean autoRemoveProfile, final List excludedTags, final boolean preserveLastModified, boolean granted) {
        // Called after the SAF request dialog. A refusal closes the progress dialog and reports
        // missing external storage permission, and no photo is written.
        if (granted) {
            saveInBackground((Photo[]) photos.toArray(new Photo[photos.size()]), autoRemoveProfile, excludedTags, preserveLastModified);
            return;
        }
        progressDialog2.dismiss();
        showErrorResource(R.string.external_sdcard_no_permission);
    }

    public void onSaveWritableCheck(List photos, final boolean autoRemoveProfile, List excludedTags, final boolean preserveLastModified, String photoPath, File dir, DocumentFile df, ExifData status) {
        // Writable folders, directly or through SAF, are saved at once. A folder that needs SAF
        // access but lacks it first asks the user. Any other status ends with the generic save
        // error.
        switch (status) {
            case WRITABLE:
            case SAF_WRITABLE:
                logger.getClass();
                saveInBackground((Photo[]) photos.toArray(new Photo[photos.size()]), autoRemoveProfile, excludedTags, preserveLastModified);
                return;
            case SAF_NOT_WRITABLE:
                RequestSafDialog.newInstance(photoPath, granted -> onSaveWithPermission(photos, autoRemoveProfile, excludedTags, preserveLastModified, granted))
                        .show(activity.getSupportFragmentManager(), RequestSafDialog.class.getName());
                return;
            default:
                progressDialog2.dismiss();
                showErrorResource(R.string.save_exif_error);
                return;
        }
    }

    public void onExitConfirmed(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        finish();
    }

    private void saveToPhotoFolder(final List photos, final boolean autoRemoveProfile, List excludedTags, final boolean preserveLastModified, Photo primaryPhoto) {
        // A photo without a path skips the writability check and saves straight away.
        String absolutePath = primaryPhoto.getPath();
        if (absolutePath == null) {
            saveInBackground((Photo[]) photos.toArray(new Photo[photos.size()]), autoRemoveProfile, excludedTags, preserveLastModified);
            return;
        }
        // Only the primary photo's folder is checked, and the result covers every photo in the
        // batch.
        File filePath = primaryPhoto.getFile().getParentFile();
        StorageHelper.checkWritable(activity, filePath, (file, documentFile, status) ->
                onSaveWritableCheck(photos, autoRemoveProfile, excludedTags, preserveLastModified, absolutePath, file, documentFile, status));
    }

    private void addPhotoStoreEntry(List photos, List updates, int index, Photo photo, boolean autoRemoveProfile, boolean gpsUpdated) {
        // The date is reported only when this photo's updates entry says the date changed. The
        // stored date string is parsed into epoch milliseconds as text, and a parse failure leaves
        // it null.
        boolean dateChanged = ((ValueHolder) updates.get(index)).enabled;
        String originalDate;
        if (dateChanged) {    // Date is updated, get new date for PhotoStore
            try {
                Date newDate = Photo.getDateFormat().parse(photo.getDateTime());
                originalDate = newDate != null ? String.valueOf(newDate.getTime()) : null;
            } catch (Exception e) {
                logger.getClass();
                originalDate = null;
            }
        } else {
            originalDate = null;
        }
        String originalOrientation;
        // With the profile kept, the EXIF orientation becomes degrees: 3 gives 180, 5 and 8 give
        // 270, 6 and 7 give 90, and anything else gives 0. For example, orientation 6 is stored as
        // "90". When the profile is removed, orientation is reported as null.
        if (!autoRemoveProfile) {
            int newOrientationValue = photo.getOrientation();
            int correctValue;
            switch (newOrientationValue) {
                case 3:
                    correctValue = 180;
                    break;
                case 5:
                case 8:
                    correctValue = 270;
                    break;
                case 6:
                case 7:
                    correctValue = 90;
                    break;
                default:
                    correctValue = 0;
                    break;
            }
            originalOrientation = String.valueOf(correctValue);
        } else {
            originalOrientation = null;
        }
        String location = photo.getUri().toString();
        String path = photo.getPath();
        // The new filename chosen for a date change, or null.
        String filename = ((ValueHolder) updates.get(index)).text;
        // Coordinates are reported only when the saved photo has a GPS location.
        String originalLatitude = !photo.hasGpsLocation() ? null : String.valueOf(photo.getLatitude());
        String originalLongitude = !photo.hasGpsLocation() ? null : String.valueOf(photo.getLongitude());
        PhotoUpdate photoUpdate = new PhotoUpdate(location, path, filename, originalDate, originalOrientation, gpsUpdated, originalLatitude, originalLongitude);
        photoUpdate.setModified(true);
        photos.add(photoUpdate);
    }

    public void showEditDialog(View view) {
        // The More button on the location row opens this dialog; a chosen location set comes back
        // through applyTemplate.
        GpsCopyPasteDialog.newInstance(currentPhoto, this::applyTemplate)
                .show(getSupportFragmentManager(), GpsCopyPasteDialog.class.getName());
    }

    public void applyTemplate(GpsCopyPasteDialog dialog, MetadataSet template) {
        dialog.dismiss();
        // Writes the set's coordinates and address into currentPhoto and marks it as located.
        // Because the address is filled, no reverse lookup is needed before the row and Save item
        // refresh.
        currentPhoto.setHasGpsLocation(true);
        currentPhoto.setLatitude(template.getLatitude());
        currentPhoto.setLongitude(template.getLongitude());
        currentPhoto.setAddress(template.getAddress());
        locationEditView.setValueText(formatLocation(currentPhoto));
        refreshSaveMenuState();
    }

    private Unit onExifRemoved(List removedViews) {
        logger.getClass();
        // The dialog returns the rows it cleared. Their values go into currentPhoto the same way
        // typed edits do, and saving is left to the user.
        for (Object obj : removedViews) {
            EditableExifValueView valueView = (EditableExifValueView) obj;
            currentPhoto.setStringValue(valueView.getTagInfo(), (String) valueView.getValue());
            valueView.setEditMode(false);
        }
        refreshSaveMenuState();
        return null;
    }

    /**
     * Final step of a save when the activity was opened externally. handleStoreUpdate runs off the
     * main thread with the result intent, then the task dismisses the progress dialog, shows the
     * message and finishes.
     */
    private class SaveTask extends AsyncTask {
        private final int messageResId;

        SaveTask(int messageResId) {
            this.messageResId = messageResId;
        }

        @Override
        protected Object doInBackground(Object[] intent) {
            return saveIntent((Intent[]) intent);
        }

        protected Void saveIntent(Intent... intentArr) {
            Intent intent = intentArr[0];
            handleStoreUpdate(intent, null);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation only closes the progress dialog; the activity stays open.
            progressDialog2.dismiss();
        }

        @Override
        protected void onPostExecute(Object voidResult) {
            onSaveDone((Void) voidResult);
        }

        protected void onSaveDone(Void arg2) {
            progressDialog2.dismiss();
            Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Emits each index before its photo is saved, so the dialog can show progress. The updates
     * list gets one entry per photo, with an empty entry for a skipped photo, so updates.get(i)
     * matches the photo at i.
     */
    private void saveAll(boolean excludeProfile, List excludedTags, Photo[] photosToSave, boolean cancelled,
                         boolean preserveLastModified, List photoStoreData, List errorPaths, ObservableEmitter emitter) {
        // GPS is marked as updated only when the profile is excluded and GPS is not among the
        // excluded tags.
        boolean gpsUpdate = excludeProfile && !excludedTags.contains(ExifTagConstants.EXIF_TAG_GPSINFO);
        List updates = new ArrayList<>();
        int length = photosToSave.length;
        for (int i = 0; i < length; i++) {
            // cancelled does not change inside the loop, so this check either stops at the first
            // index or never fires.
            if (cancelled) {
                emitter.onComplete();
                break;
            }
            // The index is emitted before the photo is written; showSaveProgress renders it as
            // index + 1 of the total.
            emitter.onNext(i);
            Photo photo = photosToSave[i];
            if (photo != null && photo.isValid()) {
                File file = photo.getFile();
                String path = photo.getPath();
                // A DocumentFile is looked up here only for a File on SAF-only storage that did
                // not get one while loading.
                if (file != null && photo.documentFile == null && StorageHelper.isSafRequired(activity, file)) {
                    photo.documentFile = StorageHelper.getDocumentFile(activity, file);
                }
                // collectTagUpdates appends exactly one entry, which is why updates.get(i) below
                // belongs to this photo.
                collectTagUpdates(updates, photo, excludeProfile, file, excludedTags);
                boolean dateChanged = ((ValueHolder) updates.get(i)).enabled;
                String newFilename = ((ValueHolder) updates.get(i)).text;
                // The filename is passed on only for a date change, and even then it is null
                // unless the rename box was ticked.
                if (!dateChanged) {
                    newFilename = null;
                }
                // The handler receives index i and the shared photoStoreData and errorPaths lists;
                // onSaveComplete reads those lists after the Observable completes.
                photo.saveExif(activity, excludeProfile, excludedTags, newFilename, preserveLastModified,
                        new SaveResultHandler(this, updates, i, photoStoreData, photo, excludeProfile, gpsUpdate,
                                errorPaths, path));
            } else {
                // A null or invalid photo still gets an empty entry, so later indexes stay
                // aligned.
                updates.add(new ValueHolder(false, null));
            }
        }
        emitter.onComplete();
    }

    private void onSaveError(Throwable e) {
        logger.getClass();
        // After the activity is gone, the error is only logged.
        if (isActivityGone()) {
            return;
        }

        progressDialog2.dismiss();
        showSaveError(e);
    }

    private void onSaveComplete(List errorPaths, Photo[] photos, List results) {
        if (isActivityGone()) {
            return;
        }

        progressDialog2.dismiss();
        // No failures returns the collected updates. A single photo that fails shows the plain
        // error. Several photos with failures list the failed paths, and closing that list returns
        // whatever did save.
        if (errorPaths.isEmpty()) {
            finishWithResult(results);
        } else if (photos.length == 1) {
            showSaveError(null);
        } else {
            showNotSavedDialog(results, errorPaths);
        }
    }

    private void finishWithResult(List photoStoreData) {
        Bundle bd;
        Intent intent = new Intent();
        int msg;
        // Without updates, the intent has no extras and the message is the unknown-error text; the
        // result code is RESULT_OK either way.
        if (!photoStoreData.isEmpty()) {
            bd = new Bundle();
            bd.putParcelableArray("Extra.PhotoStoreUpdate", (Parcelable[]) photoStoreData.toArray(new PhotoUpdate[0]));
            intent.putExtras(bd);
            msg = R.string.exif_data_saved;

        } else {
            msg = R.string.error_unknown_error;
        }

        activity.setResult(Activity.RESULT_OK, intent);
        // Internal launches finish right away with a toast. Otherwise the progress dialog is shown
        // again while SaveTask runs and finishes.
        if (openedInternally) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            finish();

        } else {
            progressDialog2.show();
            new SaveTask(msg).execute(new Intent[]{intent});
        }
    }

    private void showSaveError(Throwable e) {
        // The exception's message, when present, goes on a second line under the generic save
        // error.
        String message = getString(R.string.save_exif_error) + (e == null ? "" : "\n" + e.getMessage());
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), null) // Close dialog
                .create();
        // Showing after the window is gone throws BadTokenException, which is logged instead of
        // crashing.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e2) {
            logger.getClass();
        }
    }

    private void showNotSavedDialog(final List photoStoreData, final List notSavedPaths) {
        LinearLayout bodyLayout = new LinearLayout(activity);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT for both width and height, so the list fills the dialog body.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);

        // List
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter(activity, R.layout.adapter_simple_string_list,
                R.id.adapter_simple_string_text, notSavedPaths));
        bodyLayout.addView(listView, listParams);

        // Show dialog
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.photos_not_saved)
                .setView(bodyLayout)
                .setPositiveButton(getString(android.R.string.ok), null)
                .create();
        // Every dismissal, by OK or otherwise, returns the photos that did save.
        dialog.setOnDismissListener(dialogInterface -> onSaveCancelled(photoStoreData, dialogInterface));

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e2) {
            logger.getClass();
        }
    }

    private void saveInBackground(final Photo[] photoToSave, final boolean autoRemoveProfile,
                                  final List excludedTags, final boolean preserveLastModified) {
        final List photoStoreData = new ArrayList();
        final List errorPaths = new ArrayList<>();
        // saveAll runs on the io scheduler and fills photoStoreData and errorPaths. Each emitted
        // index updates the dialog on the main thread, an error goes to onSaveError, and
        // completion hands both lists to onSaveComplete.
        Observable.create(emitter -> saveAll(autoRemoveProfile, excludedTags, photoToSave, false,
                preserveLastModified, photoStoreData, errorPaths, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(index -> showSaveProgress(photoToSave, (Integer) index),
                        this::onSaveError,
                        () -> onSaveComplete(errorPaths, photoToSave, photoStoreData));
    }

    public void saveAs() {
        // Opens the save-as dialog for the displayed photo only; in multi-photo mode that is the
        // merged placeholder.
        SaveAsDialog dialog = SaveAsDialog.newInstance(currentPhoto);
        dialog.show(getSupportFragmentManager(), SaveAsDialog.class.getName());
        dialog.setListener(savedPath -> {
        });
    }

    private void removeExif() {
        // The single-photo flag is passed along, and the cleared rows come back through
        // onExifRemoved.
        RemoveExifDialog dialog = RemoveExifDialog.newInstance(currentPhoto, showHumanReadable);
        dialog.show(getSupportFragmentManager(), RemoveExifDialog.class.getName());
        dialog.setListener(this::onExifRemoved);
    }

    private void showLocationPickerDialog(GeoDirectionEditView editView) {
        LocationPickerDialog dialog = LocationPickerDialog.newInstance(currentPhoto);
        // The picker's result string is not read; updateLocationField rebuilds the row from
        // currentPhoto.
        dialog.setCallback(value -> updateLocationField(editView, value));
        dialog.show(getSupportFragmentManager(), LocationPickerDialog.class.getName());
    }

    private void updateLocationField(GeoDirectionEditView editView, String str) {
        // Text and direction are read back from currentPhoto. Any running lookup is interrupted
        // and a new reverse lookup starts for the changed coordinates, then the Save item is
        // refreshed.
        editView.setValueText(formatLocation(currentPhoto));
        editView.setDirection(currentPhoto.getDirection());
        if (locationThread != null) {
            if (!locationThread.isInterrupted() && locationThread.isAlive()) {
                locationThread.interrupt();
            }
        }
        locationThread = new LocationLookupTask(this, currentPhoto);
        locationThread.start();
        refreshSaveMenuState();
    }

    private void onSaveCancelled(List photoStoreData, DialogInterface dialog) {
        // Called when the not-saved list closes; if nothing saved, the activity stays open.
        if (!photoStoreData.isEmpty()) {
            finishWithResult(photoStoreData);
        }
    }

    private void refreshSaveMenuState() {
        // Save is visible exactly while hasPendingChanges reports an edit.
        setMenuItemVisible(R.id.action_save, hasPendingChanges());
    }

    /**
     * Static entry points that let other classes reach this activity's private state and helpers.
     */
    public static Photo getCurrentPhoto(ExifViewerActivity activity) {
        return activity.currentPhoto;
    }

    static void refreshSaveMenu(ExifViewerActivity activity) {
        activity.refreshSaveMenuState();
    }

    static void addPhotoStoreUpdate(ExifViewerActivity activity, List photos, List updates, int index, Photo photo, boolean autoRemoveProfile, boolean gpsUpdated) {
        activity.addPhotoStoreEntry(photos, updates, index, photo, autoRemoveProfile, gpsUpdated);
    }

    /**
     * Empty for a null photo and the unknown text when there is no GPS. Otherwise it gives
     * latitude and longitude text, plus altitude when below Float.MAX_VALUE (formatted as "
     * 12.3m" after the comma because the pattern has a leading space), plus direction.
     */
    private String formatLocation(Photo photo) {
        StringBuilder sb = new StringBuilder();
        if (photo != null) {
            if (photo.hasGpsLocation()) {
                // User-friendly form
                sb.append(photo.getLatitudeText());
                sb.append(", ");
                sb.append(photo.getLongitudeText());
                if (photo.getAltitude() < Float.MAX_VALUE) {
                    sb.append(", ");
                    sb.append(String.format(Locale.US, " %.1fm", Double.valueOf(photo.getAltitude())));
                }
                if (photo.hasDirection()) {
                    sb.append(", ");
                    sb.append(getString(R.string.direction, Double.valueOf(photo.getDirection())));
                }

                // Coordinates form
                if (!FileSizes.isSmallScreen(activity) || landscape) {
                    sb.append(String.format(Locale.US, " (%.7f", Double.valueOf(photo.getLatitude())));
                    sb.append(", ");
                    sb.append(String.format(Locale.US, "%.7f", Double.valueOf(photo.getLongitude())));
                    sb.append(")");
                }

                // Address form
                if (!TextUtils.isEmpty(photo.getAddress())) {
                    sb.append("\n");
                    sb.append(photo.getAddress());
                }
            } else {
                sb.append(unknownValueText);
            }
        }
        return sb.toString();
    }

    /**
     * Reverse-geocodes one photo's coordinates on its own thread, asking for a single result. It
     * stores the address on the photo and refreshes the location row on the UI thread.
     */
    class LocationLookupTask extends LocationGeocoder {
        private final Photo photo;

        LocationLookupTask(Context context, Photo photo) {
            super(context);
            this.photo = photo;
        }

        void updateLocationText() {
            try {
                // If the coordinates still match the row's baseline, the address goes in as the
                // default text. Otherwise it replaces the shown value. Exceptions, for example
                // once the row no longer exists, are ignored.
                if (!hasLocationChanged()) {
                    locationEditView.setDefaultValueText(formatLocation(currentPhoto));
                    return;
                }
                locationEditView.setValueText(formatLocation(currentPhoto));
            } catch (Exception e) {
                // Ignored
            }
        }

        @Override
        public boolean isSearchByName() {
            return false;
        }

        @Override
        public double getLatitude() {
            return photo.getLatitude();
        }

        @Override
        public double getLongitude() {
            return photo.getLongitude();
        }

        @Override
        public int getMaxResults() {
            return 1;
        }

        @Override
        public String getLocation() {
            return "";
        }

        @Override
        public boolean hasLocation() {
            // True only for a valid photo that has no address yet.
            return photo != null && photo.isValid() && photo.getAddress() == null;
        }

        @Override
        public void publishResults(List results) {
            try {
                // Only the first result is used. The row is refreshed even when the lookup found
                // nothing.
                if (results != null && !results.isEmpty()) {
                    LocationGeocoder.GeocodeLocation location = (LocationGeocoder.GeocodeLocation) results.get(0);
                    if (location != null) {
                        photo.setHasGpsLocation(true);
                        photo.setAddress(location.getGeoLocation());
                    }
                }
                runOnUiThread(this::updateLocationText);
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    /**
     * The location row compares coordinates and direction instead of using isChanged. The scan
     * stops at the first changed row. With no rows the answer is false.
     */
    private boolean hasPendingChanges() {
        boolean changed = false;
        for (Object obj : tagViews) {
            EditableExifValueView editValueView = (EditableExifValueView) obj;
            if (editValueView.equals(locationEditView)) {
                changed = hasLocationChanged();
                if (!changed) {
                    changed = locationEditView.hasValidDirection();
                }
            } else if (editValueView.isChanged()) {
                changed = true;
            }
            if (changed) {
                break;
            }
        }
        return changed;
    }

    private void showSaveProgress(Photo[] photos, Integer index) {
        // A null entry leaves the previous message in place; otherwise it shows position, total
        // and name.
        ExifFileInfo dst = photos[index];
        if (dst != null) {
            progressDialog2.setMessage(String.format(Locale.US,
                    getString(R.string.message_progress_save_exif), index + 1, photos.length, dst.getDisplayName()));
        }
    }

    /**
     * Copies the rows' edited values from currentPhoto into dst, with the value type matching the
     * binding in buildTagViews. Exactly one ValueHolder is appended per call. With excludeProfile
     * nothing is copied and the entry is (false, null). In single-photo mode dst is currentPhoto,
     * so the copies land on itself.
     */
    private void collectTagUpdates(List updates, Photo dst, boolean excludeProfile, File outputFile, List excludedTags) {
        boolean updateDatetimeFilename = false;
        String newFilename = null;  // Selected filename if datetime tag is changed and user chooses to update filename
        TagInfo tag;
        if (!excludeProfile) {
            for (Object obj : tagViews) {
                EditableExifValueView editValueView = (EditableExifValueView) obj;
                tag = editValueView.getTagInfo();
                if (tag == null) {
                    continue;
                }

                if (tag.equals(ExifTagConstants.EXIF_TAG_GPSINFO)) {
                    // GPS and direction are copied whenever currentPhoto has them, whether or not
                    // the row was edited.
                    if (currentPhoto.hasGpsLocation()) {
                        dst.setHasGpsLocation(true);
                        dst.setLatitude(currentPhoto.getLatitude());
                        dst.setLongitude(currentPhoto.getLongitude());
                    }
                    if (currentPhoto.hasDirection()) {
                        dst.setDirection(currentPhoto.getDirection());
                    }

                } else if (editValueView.isChanged()) {
                    if (tag.equals(TiffTagConstants.TIFF_TAG_DATE_TIME)) {
                        CapturedTimeEditView datetimeView = (CapturedTimeEditView) editValueView;
                        // The rename filename is taken only when the rename box is ticked; the
                        // date value itself is copied either way.
                        if (datetimeView.isChangeFilenameChecked()) {
                            newFilename = datetimeView.getNewDatetimeFilename();
                        }
                        dst.setStringValue(tag, currentPhoto.getStringValue(tag));
                        updateDatetimeFilename = true;

                    } else if (isNumericTag(tag)) {
                        dst.setIntValue(tag, currentPhoto.getIntValue(tag));
                    } else if (tag instanceof TagInfoRational || tag instanceof TagInfoRationals || tag instanceof TagInfoSRational) {
                        dst.setDecimalValue(tag, currentPhoto.getDecimalValue(tag));
                    } else {
                        dst.setStringValue(tag, currentPhoto.getStringValue(tag));
                    }
                }
            }

            // DATE_TIME is added once to the caller's excludedTags list, and every later photo and
            // saveExif call gets that same list.
            if (updateDatetimeFilename) {
                tag = TiffTagConstants.TIFF_TAG_DATE_TIME;
                if (!excludedTags.contains(tag)) {
                    excludedTags.add(tag);
                }
            }
        }
        updates.add(new ValueHolder(updateDatetimeFilename, newFilename));
    }

    private void saveWithProgressDialog(List photos, boolean excludeProfile, List excludedTags, boolean updateTimestamp) {
        List progressItems = new ArrayList<>();
        List updates = new ArrayList();
        boolean gpsUpdate = excludeProfile && !excludedTags.contains(ExifTagConstants.EXIF_TAG_GPSINFO);
        // updates and progressItems are filled in photos order, so index i in finishWithResults
        // refers to the same photo in both.
        for (Object obj : photos) {
            Photo dst = (Photo) obj;
            File outputFile = dst.getFile();
            collectTagUpdates(updates, dst, excludeProfile, outputFile, excludedTags);
            progressItems.add(new SavingManager.SavingItem(dst, SavingManager.SavingState.PENDING));
        }

        // Both callbacks receive progressItems, whose SUCCESS states finishWithResults checks.
        DialogFragment sf = SavingFragment.Companion.newInstance(progressItems, currentPhoto, excludeProfile, excludedTags, updateTimestamp, updates, tagViews,
                result -> onCopyExifResult(progressItems, excludeProfile, gpsUpdate, updates, (Boolean) result),
                result -> onSaveExifResult(progressItems, excludeProfile, gpsUpdate, updates, (Boolean) result));
        sf.setCancelable(false);
        sf.show(getSupportFragmentManager(), SavingFragment.class.getName());
    }

    private void bindDateTimeTag(CapturedTimeEditView view, TagInfo tag) {
        // Date editing is handled entirely by TagEditListener.
        view.setEditingEventListener(new TagEditListener(this, view, tag));
    }

    private void bindFractionTag(ExposureTimeEditView fractionEditView, TagInfo tag) {
        fractionEditView.setDefaultValue(formatTagValue(tag));
        fractionEditView.setEditingEventListener(new EditingEventListener() {
            @Override
            public void onEditCancelled(EditableExifValueView valueView) {
                valueView.setEditMode(false);
            }

            @Override
            public void onEditConfirmed(EditableExifValueView valueView) {
                ExposureTimeEditView fractionEditView = (ExposureTimeEditView) valueView;
                final int numerator = fractionEditView.getEditingNumeratorValue();
                final int denominator = fractionEditView.getEditingDenominatorValue();
                // Zero numerator or denominator is rejected and the editor stays open. Otherwise
                // the fraction is stored on the photo as its decimal value.
                if (numerator == 0 || denominator == 0) {
                    showErrorResource(R.string.invalid_exposure_time);
                } else {
                    fractionEditView.setFractionSafely(numerator, denominator);
                    currentPhoto.setDecimalValue(tag, fractionEditView.getValue());
                    valueView.setEditMode(false);
                    refreshSaveMenuState();
                }
            }

            @Override
            public void onEditStarted(EditableExifValueView valueView) {
                valueView.setEditMode(true);
            }
        });
    }

    private void bindLocationTag(GeoDirectionEditView view) {
        // The row's object keeps the coordinates as loaded, which is the baseline
        // hasLocationChanged uses. A reverse lookup starts only when a location exists without an
        // address.
        if (currentPhoto.hasGpsLocation()) {
            double latitude = currentPhoto.getLatitude();
            double longitude = currentPhoto.getLongitude();
            view.setObject(new LatLng(latitude, longitude));
            if (currentPhoto.getAddress() == null) {
                locationThread = new LocationLookupTask(this, currentPhoto);
                locationThread.start();
            }
        } else {
            // locationEditView is the same view here, because buildTagViews assigns it before
            // binding.
            locationEditView.setObject(null);
        }
        // 360.0 is set as the invalid direction; hasPendingChanges also asks the row whether its
        // direction is valid.
        view.setInvalidDirection(360.0);
        view.setOriginalDirection((float) currentPhoto.getDirection());
        view.setMoreButtonVisible(true);
        view.setMoreButtonClickListener(this::showEditDialog);
        // Confirm and cancel do nothing because edits go through the location picker, which
        // onEditStarted opens.
        view.setEditingEventListener(new EditingEventListener() {
            @Override
            public void onEditCancelled(EditableExifValueView valueView) {
            }

            @Override
            public void onEditConfirmed(EditableExifValueView valueView) {
            }

            @Override
            public void onEditStarted(EditableExifValueView valueView) {
                showLocationPickerDialog((GeoDirectionEditView) valueView);
            }
        });
    }

    private boolean hasLocationChanged() {
        // With no baseline, a change means the photo now has GPS. Otherwise either axis differing
        // beyond the approximate-equality helper counts, so a shift of latitude alone is enough.
        Object obj = locationEditView.getObject();
        if (obj == null) {
            return currentPhoto.hasGpsLocation();
        }

        double latitude = currentPhoto.getLatitude();
        double longitude = currentPhoto.getLongitude();
        LatLng latLng = (LatLng) obj;
        return !FileSizes.isApproxEqual(latLng.latitude, latitude) || !FileSizes.isApproxEqual(latLng.longitude, longitude);
    }

    private void bindTextTag(StringEditView textEditView, TagInfo tag) {
        textEditView.setEditingEventListener(new EditingEventListener() {
            @Override
            public void onEditCancelled(EditableExifValueView valueView) {
                valueView.setEditMode(false);
            }

            @Override
            public void onEditStarted(EditableExifValueView valueView) {
                // The editor starts blank when the value is empty or is the multiple-value text,
                // so the placeholder cannot be saved as real text.
                String value = currentPhoto.getStringValue(tag);
                boolean empty = TextUtils.isEmpty(value);
                textEditView.setEditText(multipleValueText.equals(value) || empty ? "" : value);
                valueView.setEditMode(true);
            }

            @Override
            public void onEditConfirmed(EditableExifValueView valueView) {
                String newValue = textEditView.getEditText();
                // Any non-null text, including an empty string, is stored and shown.
                if (newValue != null) {
                    valueView.setValueText(newValue);
                    currentPhoto.setStringValue(tag, newValue);
                }
                valueView.setEditMode(false);
                refreshSaveMenuState();
            }
        });
    }

    private boolean isNumericTag(TagInfo tagInfo) {
        // Short, long and short-or-long tags count as integers, and ISO is added by identity.
        return tagInfo instanceof TagInfoShort || tagInfo instanceof TagInfoLong || tagInfo instanceof TagInfoShortOrLong
                || tagInfo.equals(ExifTagConstants.EXIF_TAG_ISO);
    }

    private void bindFloatTag(StringEditView floatEditView, TagInfo tag) {
        floatEditView.setDefaultValueText(formatTagValue(tag));
        // Rational tags get a number keyboard and all others get the date/time input class.
        if (!(tag instanceof TagInfoRational) && !(tag instanceof TagInfoRationals)) {
            floatEditView.setInputType(InputType.TYPE_CLASS_DATETIME);
        } else {
            floatEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        floatEditView.setEditingEventListener(new EditingEventListener() {
            @Override
            public void onEditCancelled(EditableExifValueView valueView) {
                valueView.setEditMode(false);
            }

            @Override
            public void onEditStarted(EditableExifValueView valueView) {
                String floatText = currentPhoto.getDecimalValue(tag);
                boolean isNaN = TextUtils.isEmpty(floatText);
                floatEditView.setEditText(multipleValueText.equals(floatText) || isNaN ? "" : floatText);
                valueView.setEditMode(true);
            }

            @Override
            public void onEditConfirmed(EditableExifValueView valueView) {
                // Text that does not parse as a float is rejected, including empty text. Except
                // for exposure compensation, zero and magnitudes below 0.0001 are also rejected,
                // so "0.00005" fails while "-0.5" passes for exposure compensation.
                String newValue = floatEditView.getEditText().trim();
                try {
                    float newFloat = Float.parseFloat(newValue);
                    if (!tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_COMPENSATION)) {
                        if (FileSizes.isApproxEqual(newFloat, 0.0F)) {
                            throw new NumberFormatException("Zero value is not excepted");
                        }
                        if (Math.abs(newFloat) < 0.0001f) {
                            throw new NumberFormatException("Smaller value than 1/10000 is not excepted");
                        }
                    }
                    currentPhoto.setDecimalValue(tag, newValue);
                    // The shown text is re-read through formatTagValue, or the unknown text if the
                    // photo holds no decimal value after the write.
                    boolean isNaN = TextUtils.isEmpty(currentPhoto.getDecimalValue(tag));
                    String text = formatTagValue(tag);
                    valueView.setValueText(isNaN ? unknownValueText : text);

                } catch (NullPointerException e) {
                    logger.getClass();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.exif_input_value_error)
                            .setPositiveButton(getString(android.R.string.ok), null)
                            .create()
                            .show();
                    // Returning early keeps the editor open after an input error.
                    return;

                } catch (NumberFormatException e) {
                    logger.getClass();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.exif_input_value_error)
                            .setPositiveButton(getString(android.R.string.ok), null)
                            .create()
                            .show();
                    return;

                } catch (Throwable th) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.exif_input_value_error)
                            .setPositiveButton(getString(android.R.string.ok), null)
                            .create()
                            .show();
                    // Other throwables still show the error dialog and are then rethrown.
                    throw th;
                }
                valueView.setEditMode(false);
                refreshSaveMenuState();
            }
        });
    }

    private void bindIntegerTag(StringEditView intEditView, TagInfo tag) {
        // Integers use the plain text keyboard, so any input reaches parseInt and bad text is
        // caught there.
        intEditView.setInputType(InputType.TYPE_CLASS_TEXT);
        intEditView.setEditingEventListener(new EditingEventListener() {
            @Override
            public void onEditCancelled(EditableExifValueView valueView) {
                valueView.setEditMode(false);
            }

            @Override
            public void onEditStarted(EditableExifValueView valueView) {
                int intValue = currentPhoto.getIntValue(tag);
                boolean isInOk = Photo.isValidIntValue(intValue);
                // Values that Photo.isValidIntValue rejects, such as the unknown or multiple
                // markers, start as an empty editor.
                intEditView.setEditText(!isInOk ? "" : String.valueOf(intValue));
                valueView.setEditMode(true);
            }

            @Override
            public void onEditConfirmed(EditableExifValueView valueView) {
                String inputText = intEditView.getEditText();
                try {
                    // Empty input is thrown as a NullPointerException so it reaches the same error
                    // dialog; "abc" fails in parseInt instead.
                    if (inputText.isEmpty())
                        throw new NullPointerException();

                    int newInt = Integer.parseInt(inputText);
                    currentPhoto.setIntValue(tag, newInt);
                    // The value is read back after writing, so the row shows what the photo
                    // stored, with 2147483646 and Integer.MAX_VALUE mapped to the multiple and
                    // unknown texts.
                    int newIntValue = currentPhoto.getIntValue(tag);
                    String intText = newIntValue == 2147483646
                            ? multipleValueText
                            : newIntValue == Integer.MAX_VALUE ? unknownValueText : String.valueOf(newIntValue);
                    valueView.setValueText(intText);
                } catch (NullPointerException e) {
                    logger.getClass();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.exif_input_value_error)
                            .setPositiveButton(getString(android.R.string.ok), null)
                            .create()
                            .show();
                    return;

                } catch (NumberFormatException e) {
                    logger.getClass();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.exif_input_value_error)
                            .setPositiveButton(getString(android.R.string.ok), null)
                            .create()
                            .show();
                    return;

                } catch (Throwable th) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.exif_input_value_error)
                            .setPositiveButton(getString(android.R.string.ok), null)
                            .create()
                            .show();
                    throw th;
                }

                valueView.setEditMode(false);
                refreshSaveMenuState();
            }
        });
    }

    private void bindSpinnerTag(ListEditView listView, TagInfo tag) {
        final int intValue = currentPhoto.getIntValue(tag);
        int icon;
        OptionList options;
        String selectedVal = null;

        // Orientation values 2 to 8 pick their icon and anything else shows the normal one. In
        // single-photo mode the first option is removed from the list.
        if (tag.equals(TiffTagConstants.TIFF_TAG_ORIENTATION)) {
            switch (intValue) {
                case 2:
                    icon = R.drawable.icon_orientation_mirror_horizontal;
                    break;
                case 3:
                    icon = R.drawable.icon_orientation_rotate_180;
                    break;
                case 4:
                    icon = R.drawable.icon_orientation_mirror_vertical;
                    break;
                case 5:
                    icon = R.drawable.icon_orientation_mirror_horizontal_and_rotate_270_cw;
                    break;
                case 6:
                    icon = R.drawable.icon_orientation_rotate_90_cw;
                    break;
                case 7:
                    icon = R.drawable.icon_orientation_mirror_horizontal_and_rotate_90_cw;
                    break;
                case 8:
                    icon = R.drawable.icon_orientation_rotate_270_cw;
                    break;
                default:
                    icon = R.drawable.icon_orientation_horizontal_normal;
                    break;
            }
            options = new OrientationOptions(this);
            if (showHumanReadable)
                options.remove(0);

        } else if (tag.equals(ExifTagConstants.EXIF_TAG_FLASH)) {
            // Bit 0 of the flash value picks the icon, so 25 shows the flash icon and 16 does not.
            // Integer.MAX_VALUE (unknown) also shows no flash.
            if ((intValue != Integer.MAX_VALUE) && ((intValue & 1) == 1)) {
                icon = R.drawable.icon_flash;
            } else {
                icon = R.drawable.icon_no_flash;
            }
            options = new FlashOptions(ExifViewerActivity.this);

        } else if (tag.equals(ExifTagConstants.EXIF_TAG_WHITE_BALANCE_1)) {
            // White balance 0 shows the white-balance icon and any other value shows the
            // alternative.
            if (intValue != 0) {
                icon = R.drawable.icon_no_white_balance;
            } else {
                icon = R.drawable.icon_white_balance;
            }
            options = new UnknownValueOptions(this);

        } else {
            if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_PROGRAM)) {
                options = new ExposureProgramOptions(ExifViewerActivity.this);

            } else if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_MODE)) {
                options = new ExposureModeOptions(ExifViewerActivity.this);

            } else if (tag.equals(ExifTagConstants.EXIF_TAG_METERING_MODE)) {
                options = new MeteringModeOptions(ExifViewerActivity.this);

            } else if (tag.equals(ExifTagConstants.EXIF_TAG_SCENE_CAPTURE_TYPE)) {
                options = new SceneTypeOptions(ExifViewerActivity.this);

            } else if (tag.equals(ExifTagConstants.EXIF_TAG_GAIN_CONTROL)) {
                options = new GainControlOptions(this);

            } else if (tag.equals(ExifTagConstants.EXIF_TAG_CONTRAST_1)) {
                options = new SaturationOptions(this);

            } else if (tag.equals(ExifTagConstants.EXIF_TAG_SATURATION_1)) {
                options = new ContrastOptions(this);

            } else if (tag.equals(ExifTagConstants.EXIF_TAG_SHARPNESS_1)) {
                options = new SharpnessOptions(this);

            } else if (tag.equals(TiffTagConstants.TIFF_TAG_RESOLUTION_UNIT)) {
                options = new ResolutionUnitOptions(this);

            } else {
                options = null;
            }
            // The remaining list tags have no icon; -1 means none is set.
            icon = -1;
        }

        if (options != null) {
            // The label for the stored value is looked up; in multi-photo mode the
            // differing-values marker shows the multiple-value text instead.
            selectedVal = options.findLabel(intValue);
            if (!showHumanReadable && intValue == 2147483646) {
                selectedVal = multipleValueText;
            }
        }

        // Set TAG Icon
        if (icon != -1) {
            listView.setValueDrawableStart(icon);
        }

        // Set TAG value with adapter
        if (options != null) {
            listView.setTagSpinnerAdapter(new TagSpinnerAdapter(this, options));
            if (selectedVal != null) {
                listView.setDefaultValueText(selectedVal);
            }
            final OptionList items = options;
            listView.setEditingEventListener(new EditingEventListener() {
                @Override
                public void onEditConfirmed(EditableExifValueView valueView) {
                    ExifOption item = listView.getCurrentItem();
                    // An option rejected by Photo.isValidIntValue shows an error and the list
                    // returns to the stored value.
                    if (item != null && Photo.isValidIntValue((Integer) item.value)) {
                        currentPhoto.setIntValue(tag, (Integer) item.value);
                        valueView.setEditMode(false);
                        refreshSaveMenuState();
                        // An orientation change cancels any unfinished preview and decodes a new
                        // one, so the picture turns to match.
                        if (tag.equals(TiffTagConstants.TIFF_TAG_ORIENTATION)) {
                            if (loadTask != null) {
                                if (!loadTask.isCancelled() && loadTask.getStatus() != AsyncTask.Status.FINISHED)
                                    loadTask.cancel(true);
                            }
                            loadTask = new LoadPreviewTask(photoImageView, photoGroup);
                            loadTask.execute(new Photo[]{currentPhoto});
                        }
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.exif_selected_spinner_value_error)
                            .setPositiveButton(getString(android.R.string.ok), null)
                            .create()
                            .show();
                    listView.setSelectedItemViaValue(currentPhoto.getIntValue(tag));
                }

                @Override
                public void onEditCancelled(EditableExifValueView valueView) {
                    valueView.setEditMode(false);
                    // Cancelling restores the stored label; in multi-photo mode it always restores
                    // the multiple-value text.
                    String value = showHumanReadable ? items.findLabel(currentPhoto.getIntValue(tag)) : multipleValueText;
                    listView.setValueText(value);
                }

                @Override
                public void onEditStarted(EditableExifValueView valueView) {
                    listView.setSelectedItemViaValue(currentPhoto.getIntValue(tag));
                    valueView.setEditMode(true);
                }
            });
        }
    }

    /**
     * Builds and binds one row per non-primary tag. The tag picks the view type, the value comes
     * from currentPhoto by value type, and the icon reflects whether the value is known. The row
     * goes into the current group and into tagViews.
     */
    private void buildTagViews(TagNames tagNames) {
        final View generalTagGroup = findViewById(R.id.tag_group_general);
        final View advancedTagGroup = findViewById(R.id.tag_group_advanced);
        // Tags are added in list order; once a group switch happens, the following tags stay in the new group
        View parentGroup = generalTagGroup;

        for (TagInfo tagInfo : TagNames.tags) {
            if (!TagNames.primaryTags.contains(tagInfo)) {
                EditableExifValueView editValueView;
                if (tagInfo.equals(TiffTagConstants.TIFF_TAG_ORIENTATION)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_FLASH)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_WHITE_BALANCE_1)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_PROGRAM)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_MODE)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_METERING_MODE)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_SCENE_CAPTURE_TYPE)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_GAIN_CONTROL)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_CONTRAST_1)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_SATURATION_1)
                        || tagInfo.equals(ExifTagConstants.EXIF_TAG_SHARPNESS_1)
                        || tagInfo.equals(TiffTagConstants.TIFF_TAG_RESOLUTION_UNIT)) {
                    editValueView = new ListEditView(this);
                } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_DATE_TIME)) {
                    editValueView = new CapturedTimeEditView(this, currentPhoto.getDisplayName());
                } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_GPSINFO)) {
                    editValueView = new GeoDirectionEditView(this);
                } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_TIME)) {
                    editValueView = new ExposureTimeEditView(this);
                } else {
                    StringEditView stringEditView = new StringEditView(this);
                    editValueView = stringEditView;
                    if (tagInfo.equals(TiffTagConstants.TIFF_TAG_IMAGE_DESCRIPTION)
                            || tagInfo.equals(ExifTagConstants.EXIF_TAG_USER_COMMENT)
                            || tagInfo.equals(MicrosoftTagConstants.EXIF_TAG_XPCOMMENT)) {
                        stringEditView.configureEditText();
                    }
                }

                final String name = tagNames.getLabel(tagInfo);
                int icon;
                String value = null;
                if (tagInfo.equals(ExifTagConstants.EXIF_TAG_GPSINFO)) {
                    locationEditView = (GeoDirectionEditView) editValueView;
                    icon = R.drawable.icon_place;
                    // In multi-photo mode any located photo gives the multiple-value text.
                    // Otherwise a located photo shows the formatted location and an unlocated one
                    // gets the no-place icon and the unknown text.
                    if (multipleValues) {
                        value = multipleValueText;
                    } else if (currentPhoto.hasGpsLocation()) {
                        value = formatLocation(currentPhoto);
                    } else {
                        icon = R.drawable.icon_no_place;
                    }
                } else {
                    if (isNumericTag(tagInfo)) {
                        int intValue = currentPhoto.getIntValue(tagInfo);

                        // The differing-values marker shows the multiple-value text,
                        // Integer.MAX_VALUE stays null and becomes the unknown text, and any other
                        // value shows as a number.
                        if (intValue == 2147483646)    // Multiple images selected
                            value = multipleValueText;
                        else if (intValue != Integer.MAX_VALUE)
                            value = String.valueOf(intValue);

                    } else if (tagInfo instanceof TagInfoRational || tagInfo instanceof TagInfoRationals || tagInfo instanceof TagInfoSRational) {
                        value = currentPhoto.getDecimalValue(tagInfo);

                    } else {
                        value = currentPhoto.getStringValue(tagInfo);
                    }

                    logger.getClass();
                    boolean isUnknownValue = TextUtils.isEmpty(value);

                    if (tagInfo.equals(ExifTagConstants.EXIF_TAG_FNUMBER)) {
                        icon = isUnknownValue ? R.drawable.icon_no_aperture : R.drawable.icon_aperture;
                        parentGroup = advancedTagGroup;
                    } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_DATE_TIME)) {
                        icon = isUnknownValue ? R.drawable.icon_no_time : R.drawable.icon_time;
                    } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_TIME)) {
                        icon = isUnknownValue ? R.drawable.icon_no_exposure_time : R.drawable.icon_exposure_time;
                    } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_COMPENSATION)) {
                        icon = isUnknownValue ? R.drawable.icon_no_exposure_compensation : R.drawable.icon_exposure_compensation;
                    } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_FOCAL_LENGTH)) {
                        icon = isUnknownValue ? R.drawable.icon_no_focal_length : R.drawable.icon_focal_length;
                    } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_ISO)) {
                        icon = isUnknownValue ? R.drawable.icon_no_iso : R.drawable.icon_iso;
                    } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_MAKE)) {
                        icon = isUnknownValue ? R.drawable.icon_no_maker : R.drawable.icon_maker;
                    } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_MODEL)) {
                        icon = isUnknownValue ? R.drawable.icon_no_camera : R.drawable.icon_camera;
                    } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_SOFTWARE)) {
                        icon = isUnknownValue ? R.drawable.icon_no_software : R.drawable.icon_software;
                    } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_ARTIST)) {
                        icon = isUnknownValue ? R.drawable.icon_no_artist : R.drawable.icon_artist;
                    } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_IMAGE_DESCRIPTION)) {
                        icon = isUnknownValue ? R.drawable.icon_no_image_description : R.drawable.icon_image_description;
                    } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_COPYRIGHT)) {
                        icon = isUnknownValue ? R.drawable.icon_no_copyright : R.drawable.icon_copyright;
                    } else {
                        icon = -1;
                        if (tagInfo.equals(TiffTagConstants.TIFF_TAG_XRESOLUTION)) {
                            parentGroup = professionalGroup;
                        }
                    }
                }

                // Set tag info and name
                editValueView.setTagInfo(tagInfo);
                editValueView.setOrientation(LinearLayout.VERTICAL);
                editValueView.setTitleText(name);
                editValueView.setValueDrawableStart(icon);
                // A null value is replaced by the unknown text, which is also what
                // applyFilterToViews hides.
                if (value == null)
                    value = unknownValueText;
                editValueView.setDefaultValueText(value);

                // Binding follows the view type: list views first, then location, exposure time,
                // date, rationals, integers, and text for everything else.
                if (editValueView instanceof ListEditView) {
                    bindSpinnerTag((ListEditView) editValueView, tagInfo);

                } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_GPSINFO)) {
                    bindLocationTag((GeoDirectionEditView) editValueView);

                } else if (tagInfo.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_TIME)) {
                    bindFractionTag((ExposureTimeEditView) editValueView, tagInfo);

                } else if (tagInfo.equals(TiffTagConstants.TIFF_TAG_DATE_TIME)) {
                    bindDateTimeTag((CapturedTimeEditView) editValueView, tagInfo);

                } else if (tagInfo instanceof TagInfoRational || tagInfo instanceof TagInfoRationals || tagInfo instanceof TagInfoSRational) {
                    bindFloatTag((StringEditView) editValueView, tagInfo);

                } else if (isNumericTag(tagInfo)) {
                    bindIntegerTag((StringEditView) editValueView, tagInfo);

                } else {
                    bindTextTag((StringEditView) editValueView, tagInfo);
                }

                // Add view to parent and hold view
                ((ViewGroup) parentGroup).addView(editValueView);
                tagViews.add(editValueView);
            }
        }
    }

    private void updateFilterMenuItem() {
        if (menu3 != null) {
            int size = menu3.size();
            for (int i = 0; i < size; i += 1) {
                MenuItem menuItem = menu3.getItem(i);
                if (menuItem.getItemId() == R.id.action_filter) {
                    // While unknown fields are filtered out, the title offers to show them, and
                    // the reverse when they are visible.
                    menuItem.setTitle(filterUnknownFields ?
                            R.string.action_filter_show_unknown_fields : R.string.action_filter_hide_unknown_fields);
                    menuItem.setIcon(filterUnknownFields ?
                            R.drawable.ic_action_filter_invisible_24dp : R.drawable.ic_action_filter_visible_24dp);
                    return;
                }
            }
        }
    }

    private void applyFilterToViews() {
        updateFilterMenuItem();
        for (Object obj : tagViews) {
            EditableExifValueView ediableValueView = (EditableExifValueView) obj;
            try {
                String value = (String) ediableValueView.getValue();
                // Only rows whose value is null or the unknown text are toggled; rows with values
                // stay visible. A value that is not a String makes the cast throw, and that row is
                // skipped.
                if (value == null || value.equals(unknownValueText)) {
                    ediableValueView.setVisibility(filterUnknownFields ? View.GONE : View.VISIBLE);
                }
            } catch (Exception e) {
                logger.getClass();
            }
        }
    }

    private String formatTagValue(TagInfo tag) {
        // An empty decimal value gives the unknown text. In single-photo mode, exposure
        // compensation, aperture and focal length go through their display formats. In multi-photo
        // mode the raw value, possibly the multiple-value text, is returned as is.
        String value = currentPhoto.getDecimalValue(tag);
        if (TextUtils.isEmpty(value)) {
            value = unknownValueText;
        } else if (showHumanReadable) {
            try {
                if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_COMPENSATION)) {
                    value = String.format(getString(R.string.exif_exposure_compensation_human_readable), value);
                } else if (tag.equals(ExifTagConstants.EXIF_TAG_FNUMBER) || tag.equals(ExifTagConstants.EXIF_TAG_MAX_APERTURE_VALUE)) {
                    value = String.format(getString(R.string.exif_aperture_human_readable), value);
                } else if (tag.equals(ExifTagConstants.EXIF_TAG_FOCAL_LENGTH)) {
                    value = String.format(getString(R.string.exif_focal_length_human_readable), value);
                }
            } catch (Exception e) {
                value = unknownValueText;
            }
        }
        return value;
    }

}
