/*
 * Shows a map beside a scrollable strip of photos and lets the user set a photo's geo tag and
 * direction by placing a draggable thumbnail marker and rotating the camera. Picking a photo in
 * the strip runs selectCollectionItem and then selectPhoto, which place the marker and move the
 * camera. Long clicks, drags and search results move the marker through placeMarker, and camera
 * events keep the save button in step through hasUnsavedChanges. Saving writes the marker position
 * and camera bearing into the photo objects. On Android R and later this goes through
 * SavingFragment; on older versions a write-access check leads to saveSelectedPhotos and
 * saveInBackground on an io thread. Outcomes end in processSaveResults or onSaveFinished, and then
 * finishSaveWithResults. Place search is debounced through MapHandler, and SearchTask posts its
 * results back to it. The map field stays null until onMapReady, and currentPhoto, selectedMarker
 * and selectedPhotos are state shared by all of these paths.
 */
package net.garnovan.android.photoexifeditor;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

import config.AdPolicy;
import callbacks.PhotoMapAdLoadCallback;
import app.ui.callbacks.PhotoMapBooleanCallback;
import app.ui.callbacks.PhotoMapButtonClickListener;
import app.ui.callbacks.PhotoMapConsumer;
import app.ui.callbacks.PhotoMapDataSupplier;
import app.ui.callbacks.PhotoMapDeferredRunnable;
import app.ui.callbacks.PhotoMapDialogClickListener;
import app.ui.callbacks.PhotoMapDismissListener;
import callbacks.PhotoMapErrorConsumer;
import app.ui.callbacks.PhotoMapExportCallback;
import app.ui.callbacks.PhotoMapFabClickListener;
import callbacks.PhotoMapGridRefreshRunnable;
import app.ui.callbacks.PhotoMapItemCallback;
import app.ui.callbacks.PhotoMapItemClickListener;
import app.ui.callbacks.PhotoMapItemLongClickListener;
import app.ui.callbacks.PhotoMapListFunction;
import app.ui.callbacks.PhotoMapLocationSuccessListener;
import app.ui.callbacks.PhotoMapMenuItemListener;
import callbacks.PhotoMapNavigationClickListener;
import callbacks.PhotoMapNoopCallback;
import app.ui.callbacks.PhotoMapParcelRunnable;
import callbacks.PhotoMapResultConsumer;
import app.ui.callbacks.PhotoMapResultListener;
import app.ui.callbacks.PhotoMapRunnable;
import callbacks.PhotoMapSafCallback;
import callbacks.PhotoMapSaveClickListener;
import callbacks.PhotoMapSaveFailedCallback;
import callbacks.PhotoMapSaveTask;
import callbacks.PhotoMapSavedCallback;
import callbacks.PhotoMapScrollRunnable;
import app.ui.callbacks.PhotoMapSelectionListener;
import callbacks.PhotoMapStoreUpdateCallback;
import app.ui.callbacks.PhotoMapStringCallback;
import callbacks.PhotoMapSuccessConsumer;
import app.ui.callbacks.PhotoMapSupplier;
import app.ui.callbacks.PhotoMapTaskCompleteListener;
import app.ui.callbacks.PhotoMapLoadRunnable;
import app.ui.callbacks.PhotoMapViewClickListener;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.NavUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import app.exif.map.RequestSafDialog;
import app.exif.map.SortDialog;

import androidx.documentfile.provider.DocumentFile;

import app.exif.ExifData;
import app.exif.GeoLocation;
import app.exif.ObserverGroup;
import app.exif.Photo;
import app.exif.PhotoUpdate;

import geocode.MapSearchHandler;
import geocode.SavingManager;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.garnovan.android.photoexifeditor.ui.copyexif.CopyExifDialog;
import net.garnovan.android.photoexifeditor.ui.saving.SavingFragment;
import net.garnovan.android.photoexifeditor.views.ProgressDialogView;

import org.apache.log4j.Logger;

import app.photomap.PhotoMapAdapter;
import app.photomap.SearchResultAdapter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import settings.SettingsDialog;

import app.storage.LogFactory;
import app.storage.StorageHelper;

import app.util3.CalendarUtils;
import app.util3.CoordinateFormatter;
import app.util3.FileSizes;
import app.util3.PrefStore;
import app.util3.RandomUtils;
import app.util3.SdkCheck;
import utils.Tools;

public class PhotoMapActivity extends BaseActivity implements
        SearchView.OnQueryTextListener,
        Animation.AnimationListener,
        GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveCanceledListener {

    /**
     * Bounds for thumbnails decoded from a photo's thumbnail bytes: loadPhotoThumbnail crops and
     * scales anything wider or taller than 192 pixels down to exactly 192 by 192 before it becomes
     * a marker icon.
     */
    private static final int DEFAULT_MARKER_THUMBNAIL_WIDTH = 192;
    private static final int DEFAULT_MARKER_THUMBNAIL_HEIGHT = 192;

    /**
     * Zoom used when centering on the device or a photo location. It is also a threshold: a camera
     * already zoomed in past 13 keeps its zoom, while one at 13 or less is taken to
     * MIN_ZOOM_LEVEL, which is 17.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 13;
    private static final int MIN_ZOOM_LEVEL = 17;

    /**
     * What codes for searchHandler: M_SEARCH_REQUESTED carries the trimmed query string and is
     * sent 700 ms late, and M_SEARCH_RESULTS_READY carries the list produced by SearchTask.
     */
    private static final int M_SEARCH_REQUESTED = 1;
    private static final int M_SEARCH_RESULTS_READY = 2;

    // Collection Bar
    private PhotoMapAdapter photoAdapter;
    /**
     * The same RecyclerView instance is detached and re-attached by updateLayout to a portrait or
     * a landscape container, so its parent changes at runtime.
     */
    private RecyclerView photoGridView;
    private LinearLayoutManager gridLayoutManager;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private RecyclerView.OnScrollListener scrollListener;

    // Search Bar
    private SearchManager searchManager;
    private SearchView searchView;
    private ListView searchResultList;
    private SearchResultAdapter searchAdapter;
    /**
     * A MapHandler built in onCreate on the main thread, so both search messages are handled on
     * the main looper, where the adapter may be touched.
     */
    private Handler searchHandler;

    // Notification Popup
    private View notificationGroup;
    private MaterialTextView notificationMessage;
    /**
     * Index 0 is the slide-in animation and index 1 the slide-out; onAnimationEnd hides the group
     * only after index 1 finishes.
     */
    private Animation[] notificationAnimations;
    /**
     * Set by showNotification to its toggle argument as soon as it is called, before any animation
     * ends; the map and marker handlers read it to decide whether to dismiss the popup.
     */
    private boolean notificationShown;
    /**
     * Both flags start from stored preferences and become true when the user taps the popup button
     * while the matching guide text is shown; selectPhoto passes the relevant one to
     * PhotoMapDeferredRunnable as headUp.
     */
    private boolean showNoGeoTagNotice;
    private boolean showChangeGeoTagNotice;

    // Map
    private boolean useFabs = true;
    private View loadingView;
    /**
     * Indeterminate, non-cancelable progress shown during the write-access check before Android R;
     * the permission, write-access and save-error paths dismiss it.
     */
    private ProgressDialogView progressDialog3;
    private FloatingActionButton saveFab;
    private FloatingActionButton editFab;
    private MaterialTextView directionText;

    private SupportMapFragment mapFragment;
    /**
     * Only on large screens does updateLayout switch fullscreen on for landscape and off for
     * portrait.
     */
    private boolean isLargeScreen = true;
    private Menu optionsMenu;
    /**
     * Orientation that updateLayout last applied; a different value in a new configuration
     * triggers a full rebuild of the strip layout.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Pixel scroll offsets of the strip saved by removeCurrentPhoto before a full reload. -1 in
     * both means nothing is saved; onCollectionChanged restores them through scrollGridToOffset
     * and then resets both to -1.
     */
    private int scrollOffsetX = -1;
    private int scrollOffsetY = -1;

    private InputMethodManager inputMethodManager;
    /**
     * Null until onMapReady delivers the map, so every map-using method that can run earlier
     * checks it first.
     */
    private GoogleMap map;
    /**
     * The running SearchTask, if any; stopSearchThread interrupts it before a newer query starts.
     */
    private Thread searchThread;

    // Location Client
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    /**
     * Registered in a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires. The granted flag goes to PhotoMapBooleanCallback.
     */
    private final ActivityResultLauncher<String> locationPermissionLauncher =
            registerForActivityResult(new RequestPermission(), new PhotoMapBooleanCallback(this));

    private Photo currentPhoto;
    private Marker selectedMarker;
    /**
     * When true, moveCameraToStart centres on currentPhoto's own coordinates instead of the last
     * device location, so currentPhoto must then be non-null.
     */
    private boolean useExistingLocation;

    /**
     * The strip item currently highlighted; selectCollectionItem clears its highlight before
     * another item is chosen.
     */
    private PhotoMapAdapter.ItemViewHolder selectedHolder;

    /**
     * Photos a save will write. updateSaveButton rebuilds it under the activity lock, so it holds
     * currentPhoto only while the save action is visible and is empty otherwise.
     */
    private final List<Photo> selectedPhotos = new ArrayList<>();

    private boolean isProBought = false;

    /**
     * Lets centerOnLocation act only once. Map clicks and marker drags clear it as well, so a late
     * location fix does not pull the camera away from where the user is working.
     */
    private boolean firstLocationPending = true;
    private Location lastLocation = null;
    /**
     * True after the user long-presses or drags to a new spot; the info window then hides the
     * stored location name, which describes the old position.
     */
    private boolean markerDragged = false;

    public static Unit returnNullForList(List list) {
        return null;
    }

    /**
     * Static forwarders like this one take the activity as an argument and pass everything through
     * unchanged to a private instance method, so the separate callback classes can invoke private
     * behaviour.
     */
    public static void callOnMapTypeButtonClick(PhotoMapActivity thiz, View v) {
        thiz.onMapTypeButtonClick(v);
    }

    private void onMapTypeButtonClick(View v) {
        cycleMapType();
    }

    public static void callOnStoragePermissionResult(PhotoMapActivity thiz, boolean result) {
        thiz.onStoragePermissionResult(result);
    }

    /**
     * On a grant, the save is retried with a snapshot array of selectedPhotos; on a denial, the
     * progress dialog started by onSaveClicked is closed and a storage error is shown.
     */
    private void onStoragePermissionResult(boolean result) {
        if (result) {
            // Let's try again.
            saveSelectedPhotos(selectedPhotos.toArray(new Photo[0]));
        } else {
            progressDialog3.dismiss();
            showErrorResource(R.string.external_sdcard_no_permission);
        }
    }

    public static Unit callOnPreferenceChanged(PhotoMapActivity thiz,
                                               ArrayList<SettingsDialog.PreferenceKey> keys) {
        return thiz.onPreferenceChanged(keys);
    }

    /**
     * Only a changed thumbnail size matters here, because item width and height are fixed into the
     * layout manager's default layout params, so the layout is forcibly rebuilt. Returns null as
     * the Kotlin Unit result.
     */
    private Unit onPreferenceChanged(ArrayList<SettingsDialog.PreferenceKey> keys) {
        if (keys.contains(SettingsDialog.PreferenceKey.THUMBNAIL_PREVIEW_SIZE)) {
            updateLayout(getResources().getConfiguration(), true);
        }
        return null;
    }

    public static void callUpdateLastLocation(PhotoMapActivity thiz, Location location) {
        thiz.updateLastLocation(location);
    }

    private void updateLastLocation(Location location) {
        lastLocation = location;
    }

    public static boolean callOnSearchResultLongClick(PhotoMapActivity thiz,
                                                      AdapterView l,
                                                      View v,
                                                      int p,
                                                      long id) {
        return thiz.onSearchResultLongClick(l, v, p, id);
    }

    /**
     * Moves the marker straight to a search result, but only while a file-backed photo is selected
     * and the result has coordinates. Returns true only when a marker was placed.
     */
    private boolean onSearchResultLongClick(AdapterView l,
                                            View v,
                                            int p,
                                            long id) {
        GeoLocation location = searchAdapter.getItem(p);
        if (currentPhoto == null || !currentPhoto.isFile() || location == null) {
            return false;
        }
        LatLng latLng = location.getLocation();
        if (latLng != null) {
            if (map != null) {
                // Zooms straight to MIN_ZOOM_LEVEL, whatever the current zoom, so the placed
                // marker is seen up close.
                animateCamera(CameraUpdateFactory.newLatLngZoom(
                        latLng, MIN_ZOOM_LEVEL));
            }
            placeMarker(latLng);
            return true;
        }
        return false;
    }

    /**
     * Hiding the save action also empties selectedPhotos, and onSaveClicked returns early on an
     * empty list. So the button's visibility and the save list cannot disagree. The lock covers
     * the list rebuild together with the visibility change.
     */
    private void updateSaveButton(boolean show) {
        synchronized (this) {
            selectedPhotos.clear();
            if (show) {
                selectedPhotos.add(currentPhoto);
            }
            if (useFabs) {
                saveFab.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                setMenuItemVisible(R.id.action_save, show);
            }
        }
    }

    public static Unit callOnFinishRequested(PhotoMapActivity thiz, Boolean result) {
        return thiz.onFinishRequested(result);
    }

    private Unit onFinishRequested(Boolean result) {
        finish();
        return null;
    }

    public static Unit callOnSaveResultsReady(PhotoMapActivity thiz,
                                              List<SavingManager.SavingItem> results,
                                              List<GeoInfo> geoInfo,
                                              Boolean none) {
        return thiz.onSaveResultsReady(results, geoInfo, none);
    }

    public static Unit callOnSaveResultsReadyAfterDialog(PhotoMapActivity thiz,
                                                         List<SavingManager.SavingItem> results,
                                                         List<GeoInfo> geoInfo,
                                                         Boolean none) {
        return thiz.onSaveResultsReadyAfterDialog(results, geoInfo, none);
    }

    /**
     * The trailing Boolean is ignored; both result callbacks run the same processing.
     */
    private Unit onSaveResultsReadyAfterDialog(List<SavingManager.SavingItem> results,
                                               List<GeoInfo> geoInfo,
                                               Boolean none) {
        processSaveResults(results, geoInfo);
        return null;
    }

    private Unit onSaveResultsReady(List<SavingManager.SavingItem> results,
                                    List<GeoInfo> geoInfo,
                                    Boolean none) {
        processSaveResults(results, geoInfo);
        return null;
    }

    /**
     * results and geoInfo are parallel lists: processPhotosForSave builds both in the same order,
     * so index i of geoInfo holds the values photo i had before saving. Failed items get those
     * values back and are named in failures; successful items become PhotoUpdate records. With 3
     * results and 1 failure, photoUpdates has 2 entries, fewer than 3, so the partial-save dialog
     * lists the one failure and applies the 2 updates when dismissed.
     */
    private void processSaveResults(List<SavingManager.SavingItem> results, List<GeoInfo> geoInfo) {
        List<PhotoUpdate> photoUpdates = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            Photo p = results.get(i).getPhoto();
            String path = p.getPath();
            if (results.get(i).getState() != SavingManager.SavingState.SUCCESS) {
                // Restore the geo tag the photo had before saving.
                GeoInfo g = geoInfo.get(i);
                p.setGeoTagged(g.geoTagged);
                p.setLatitude(g.latitude);
                p.setLongitude(g.longitude);
                p.setLocationName(g.locationName);
                p.setBearing(g.bearing);
                // Failure lines show the file path when there is one, and otherwise fall back to
                // the display name.
                String description = path != null ? path : p.getDisplayName();
                failures.add(description);
            } else {
                // The file URI is preferred as the update key; the content URI is used only when
                // no file URI is set.
                Uri srcUri = p.fileUri;
                if (srcUri == null) {
                    srcUri = p.getUri();
                }
                // Coordinates travel as strings and are null when the photo has no location, so a
                // record never carries made-up coordinates.
                photoUpdates.add(new PhotoUpdate(srcUri.toString(), path, null,
                        null, null, false,
                        p.hasLocation() ? String.valueOf(p.getLatitude()) : null,
                        p.hasLocation() ? String.valueOf(p.getLongitude()) : null));
            }
        }
        if (photoUpdates.isEmpty()) {
            showSaveError(null);
        } else if (photoUpdates.size() < results.size()) {
            showPartialSaveDialog(photoUpdates, failures);
        } else {
            finishSaveWithResults(photoUpdates);
        }
    }

    public static void callOnSaveError(PhotoMapActivity thiz, Throwable e) {
        thiz.onSaveError(e);
    }

    /**
     * Returns early when the activity is gone, since dismissing the progress dialog or showing an
     * error dialog would need a live window.
     */
    private void onSaveError(Throwable e) {
        logger.getClass();
        if (isActivityGone()) return;
        progressDialog3.dismiss();
        showSaveError(e);
    }

    public static void callOnSaveFinished(PhotoMapActivity thiz,
                                          List<String> failures,
                                          Photo[] photos,
                                          List<PhotoUpdate> photoUpdates) {
        thiz.onSaveFinished(failures, photos, photoUpdates);
    }

    /**
     * When any photo failed, a single-photo save shows the plain error; a multi-photo save shows
     * the partial dialog even if photoUpdates is empty, and onPartialSaveDismissed then skips
     * finishing.
     */
    private void onSaveFinished(List<String> failures,
                                Photo[] photos,
                                List<PhotoUpdate> photoUpdates) {
        if (isActivityGone()) return;
        progressDialog3.dismiss();
        if (!failures.isEmpty()) {
            if (photos.length == 1) {
                showSaveError(null);
            } else {
                showPartialSaveDialog(photoUpdates, failures);
            }
        } else {
            finishSaveWithResults(photoUpdates);
        }
    }

    public static void callNoopInteger(Integer i) {
    }

    public static boolean callHandleMenuItem(PhotoMapActivity thiz, MenuItem item) {
        return thiz.handleMenuItem(item);
    }

    /**
     * Home with unsaved changes asks for confirmation first. Without unsaved changes,
     * handleBackAction may show a pending ad instead, and the activity finishes only when it does
     * not. Home and sort return true directly; every other item still falls through to the
     * superclass for the returned value.
     */
    private boolean handleMenuItem(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_home) {
            boolean unsaved = hasUnsavedChanges();
            if (unsaved) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.warning_go_home_you_have_photo_in_editing)
                        .setPositiveButton(android.R.string.ok,
                                new PhotoMapDialogClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create().show();
            } else if (!handleBackAction()) {
                finish();
            }
            return true;
        } else if (itemId == R.id.action_sort) {
            // The dialog is given the same preference key that onCreate reads for the initial sort
            // order.
            SortDialog dialog = SortDialog.newInstance(
                    "Pref.SortPhotoMap", new PhotoMapItemCallback(this));
            dialog.show(activity.getSupportFragmentManager(), SortDialog.class.getName());
            return true;
        } else if (itemId == R.id.action_save) {
            onSaveClicked();
        } else if (itemId == R.id.action_edit) {
            openPhoto(currentPhoto);
        } else if (itemId == R.id.action_copy_exif) {
            CopyExifDialog dialog = CopyExifDialog.Factory.newInstance(currentPhoto.getUri());
            dialog.show(getSupportFragmentManager(), CopyExifDialog.class.getName());
        } else if (itemId == R.id.action_change_map_layer) {
            cycleMapType();
        } else if (itemId == R.id.action_settings) {
            showSettingsDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void callOnCollectionChanged(PhotoMapActivity thiz,
                                               String subtitle,
                                               boolean reset) {
        thiz.onCollectionChanged(subtitle, reset);
    }

    /**
     * Runs when the strip switches collections: it clears the selection, marker and save state,
     * and rebinds every item from an empty recycled pool. In album mode it then restores the
     * scroll position. The popup is then hidden, with the slide-out animation only if it was
     * shown.
     */
    private void onCollectionChanged(String subtitle, boolean reset) {
        logger.getClass();
        setEditVisible(false);
        updateSaveButton(false);
        setMenuItemVisible(R.id.action_copy_exif, false);
        removeSelectedMarker();
        currentPhoto = null;
        photoGridView.stopScroll();
        photoGridView.getRecycledViewPool().clear();
        photoAdapter.notifyDataSetChanged();
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
        if (photoAdapter.getMode() == PhotoMapAdapter.MODE_ALBUM) {
            int index = 0;
            // A selected album of -1 means the album list is showing; if an album index is
            // remembered, the list scrolls to it so that leaving an album returns to the same
            // place.
            if (photoAdapter.getSelectedAlbum() == -1 && photoAdapter.getAlbumIndex() != -1) {
                index = photoAdapter.getAlbumIndex();
            }
            if (scrollOffsetX == -1 && scrollOffsetY == -1) {
                photoGridView.scrollToPosition(index);
            } else {
                scrollGridToOffset();
            }
            // Cleared so that a later collection change does not reapply an old offset.
            scrollOffsetX = scrollOffsetY = -1;
        }
        showNotification(false, "", notificationShown);
    }

    public static void callOnSearchResultClick(PhotoMapActivity thiz,
                                               AdapterView l,
                                               View v,
                                               int p,
                                               long id) {
        thiz.onSearchResultClick(l, v, p, id);
    }

    /**
     * Hides the keyboard and only moves the camera; unlike a long click, it does not place a
     * marker. Zoom is kept when above 13, otherwise it jumps to 17.
     */
    private void onSearchResultClick(AdapterView l,
                                     View v,
                                     int p,
                                     long id) {
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchView.clearFocus();
        GeoLocation location = searchAdapter.getItem(p);
        if (map != null && location != null) {
            CameraPosition position = map.getCameraPosition();
            float zoom = position.zoom;
            if (zoom > DEFAULT_ZOOM_LEVEL) {
                animateCamera(CameraUpdateFactory.newLatLng(location.getLocation()));
            } else {
                animateCamera(CameraUpdateFactory.newLatLngZoom(location.getLocation(),
                        MIN_ZOOM_LEVEL));
            }
        }
    }

    public static void callToggleNotification(PhotoMapActivity thiz,
                                              boolean show,
                                              String message) {
        thiz.toggleNotification(show, message);
    }

    /**
     * true hides the popup at once without animation; false shows it with the slide-in animation.
     */
    private void toggleNotification(boolean toggle, String message) {
        if (toggle) {
            showNotification(false, message, false);
        } else {
            showNotification(true, message, true);
        }
    }

    // Map Methods
    private void setupMapListeners() {
        map.setOnMapLoadedCallback(this);
        map.setOnCameraMoveListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraMoveCanceledListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnMapClickListener(this);
        map.setOnMapLongClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMarkerDragListener(this);
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Use default InfoWindow frame
            @Nullable
            @Override
            public View getInfoContents(@NonNull Marker marker) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Nullable
            @Override
            public View getInfoWindow(@NonNull Marker marker) {
                logger.getClass();
                // Reads currentPhoto instead of data tied to the marker, relying on markers being
                // created only for the selected photo; the snippet alone comes from the marker.
                View v = getLayoutInflater().inflate(R.layout.photo_marker_detail, null);

                MaterialTextView title = v.findViewById(R.id.photo_marker_detail_title);
                MaterialTextView dateTime = v.findViewById(R.id.photo_marker_detail_date_time);
                MaterialTextView geoTag = v.findViewById(R.id.photo_marker_detail_geo_tag);
                MaterialTextView location = v.findViewById(R.id.photo_marker_detail_location);

                title.setText(currentPhoto.getDisplayName());
                dateTime.setVisibility(currentPhoto.getDateTime() != null ? View.VISIBLE : View.GONE);
                dateTime.setText(currentPhoto.getDateTime());
                geoTag.setText(marker.getSnippet());
                // The location name is shown only while the marker is still at the photo's stored
                // position.
                location.setVisibility(currentPhoto.getLocationName() != null && !markerDragged
                        ? View.VISIBLE : View.GONE);
                location.setText(currentPhoto.getLocationName());

                return v;
            }
        });
    }

    public static Unit callRequestLocationPermission(PhotoMapActivity thiz) {
        return thiz.requestLocationPermission();
    }

    /**
     * The photo strip is refreshed first, then the coarse location permission is requested, with
     * the result delivered through locationPermissionLauncher.
     */
    private Unit requestLocationPermission() {
        // Storage access is granted now, so the album strip can load.
        photoAdapter.refresh();
        requestCoarseLocationPermission();
        return null;
    }

    public static void callEnableMyLocation(PhotoMapActivity thiz, Boolean enable) {
        thiz.enableMyLocation(enable);
    }

    public static void callStartLocationUpdates(PhotoMapActivity thiz, Task task) {
        thiz.startLocationUpdates(task);
    }

    public static void callResetGrid(PhotoMapActivity thiz) {
        thiz.resetGrid();
    }

    public static void callApplyPhotoUpdates(PhotoMapActivity thiz,
                                             Parcelable[] parcelableArray) {
        thiz.applyPhotoUpdates(parcelableArray);
    }

    public static void callLoadMapAd(PhotoMapActivity thiz) {
        thiz.loadMapAd();
    }

    /**
     * Acts only on the first call after the flag is set, and only moves the camera when the
     * selected photo has no location of its own. If no photo is selected, the first fix clears the
     * flag without moving the camera.
     */
    public void centerOnLocation(Location location) {
        if (firstLocationPending) {
            firstLocationPending = false;
            if (currentPhoto != null && !currentPhoto.hasLocation()) {
                if (map != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    // Jumps to the fix without animation and then animates the zoom to 13, so the
                    // jump itself is instant.
                    map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    animateCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM_LEVEL));
                    logger.getClass();
                }
            }
        }
    }

    public static void callOnLocationButtonClick(PhotoMapActivity thiz, View v) {
        thiz.onLocationButtonClick(v);
    }

    /**
     * Lets the strip step back out of an album or folder first; only when the adapter has nothing
     * to go back to does it navigate up to the parent activity.
     */
    private void onLocationButtonClick(View v) {
        photoGridView.stopScroll();
        boolean result = photoAdapter.goBack();
        if (!result) {
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    public static void callOnNotificationButtonClick(PhotoMapActivity thiz, View v) {
        thiz.onNotificationButtonClick(v);
    }

    /**
     * Dismisses the popup with animation and compares its text, ignoring case, with the two guide
     * messages; a match stores the matching preference and flag.
     */
    private void onNotificationButtonClick(View v) {
        String message = notificationMessage.getText().toString();
        showNotification(false, message, true);
        if (message.equalsIgnoreCase(getString(R.string.notification_guide_photo_does_not_have_geo_tag))) {
            PrefStore.putBoolean(activity, "Pref.ShowNotificationPhotoNoGeoTag", true);
            showNoGeoTagNotice = true;
        } else if (message.equalsIgnoreCase(getString(R.string.notification_guide_photo_drag_to_change_geo_tag))) {
            PrefStore.putBoolean(activity, "Pref.ShowNotificationPhotoChangeGeoTag", true);
            showChangeGeoTagNotice = true;
        }
    }

    public static void callRemoveCurrentPhoto(PhotoMapActivity thiz) {
        thiz.removeCurrentPhoto();
    }

    /**
     * Drops the selected photo and forces its data to reload. Its slot in the album gets a fresh
     * Photo built from the same URI and file. Only that item is then rebound, or the whole album
     * reloads if the item is not found or the rebind throws.
     */
    private void removeCurrentPhoto() {
        setEditVisible(false);
        updateSaveButton(false);
        setMenuItemVisible(R.id.action_copy_exif, false);
        removeSelectedMarker();

        ObserverGroup album = photoAdapter.getAlbum(photoAdapter.getSelectedAlbum());
        int index = -1;
        if (currentPhoto != null && album != null) {
            index = album.indexOfObserver(currentPhoto);
            album.setObserver(index,
                    new Photo(
                            getContentResolver(),
                            currentPhoto.getUri(),
                            currentPhoto.getFile()));
            // The old object's thumbnail is released only after the fresh object has taken its
            // slot.
            currentPhoto.recycleThumbnail();
        }
        currentPhoto = null;
        if (index != -1) {
            try {
                photoAdapter.notifyItemChanged(index);
                return;
            } catch (Exception e) {
                // ignore.
            }
        }

        // Remember the grid offset so it can be restored after reloading.
        scrollOffsetX = photoGridView.computeHorizontalScrollOffset();
        scrollOffsetY = photoGridView.computeVerticalScrollOffset();
        logger.getClass();
        if (album != null) {
            album.notifyAndClear();
            photoAdapter.loadAlbum(album);
        }
        photoGridView.stopScroll();
        photoGridView.getRecycledViewPool().clear();
        photoAdapter.notifyDataSetChanged();
    }

    public static void callRefreshGrid(PhotoMapActivity thiz) {
        thiz.refreshGrid();
    }

    /**
     * The recycled pool is cleared so that no cached holder is reused with stale content when
     * every item rebinds.
     */
    private void refreshGrid() {
        photoGridView.getRecycledViewPool().clear();
        photoAdapter.notifyDataSetChanged();
    }

    public static void callPostGridRefresh(PhotoMapActivity thiz) {
        thiz.postGridRefresh();
    }

    /**
     * Posted to the strip's message queue so the refresh runs after the current layout pass; it is
     * skipped when the activity or the strip is gone.
     */
    private void postGridRefresh() {
        if (activity != null && !activity.isActivityGone() && photoGridView != null) {
            photoGridView.post(new PhotoMapRunnable(this));
        }
    }

    public static void callReportFirstPhoto(PhotoMapActivity thiz, SingleEmitter result) {
        thiz.reportFirstPhoto(result);
    }

    /**
     * Completes the given single with a photo that needs the Storage Access Framework when there
     * is one.
     */
    private void reportFirstPhoto(SingleEmitter result) {
        result.onSuccess(getFirstAccessiblePhoto());
    }

    public static void callHandleWriteAccessResult(
            PhotoMapActivity thiz,
            String displayName,
            File file,
            DocumentFile documentFile,
            ExifData exifData) {
        thiz.handleWriteAccessResult(
                displayName, file, documentFile, exifData);
    }

    /**
     * WRITABLE and SAF_WRITABLE go straight to saving. SAF_NOT_WRITABLE asks for folder access
     * with a dialog that names the file. Any other value closes the progress dialog and reports a
     * save error.
     */
    private void handleWriteAccessResult(
            String displayName,
            File file,
            DocumentFile documentFile,
            ExifData exifData) {

        switch (exifData) {
            case WRITABLE:
            case SAF_WRITABLE:
                logger.getClass();
                saveSelectedPhotos(selectedPhotos.toArray(new Photo[0]));
                break;
            case SAF_NOT_WRITABLE:
                RequestSafDialog dialog = RequestSafDialog.newInstance(
                        displayName, new PhotoMapSafCallback(this));
                dialog.show(activity.getSupportFragmentManager(),
                    RequestSafDialog.class.getName());
                break;
            default:
                progressDialog3.dismiss();
                showErrorResource(R.string.save_exif_error);
                break;
        }
    }

    /**
     * The marker position and camera bearing are read here on the main thread, since the map may
     * only be used there, and then handed to the io-thread task. selectedMarker must be non-null.
     * The two lists are filled during the save and passed to the final consumer together with the
     * photos.
     */
    private void saveSelectedPhotos(Photo[] photos) {
        ArrayList<PhotoUpdate> photoUpdates = new ArrayList<>();
        ArrayList<String> failures = new ArrayList<>();
        LatLng latLng = selectedMarker.getPosition();
        float bearing = map.getCameraPosition().bearing;
        Observable.create(new PhotoMapSaveTask(
                this, photos, latLng, bearing, photoUpdates, failures))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoMapSuccessConsumer(),
                        new PhotoMapErrorConsumer(this),
                        new PhotoMapResultConsumer(this, failures, photos, photoUpdates));
    }

    public static void callSaveInBackground(PhotoMapActivity thiz,
                                            Photo[] photos,
                                            LatLng latLng,
                                            float bearing,
                                            List photoUpdates,
                                            List failures,
                                            ObservableEmitter emitter) {
        thiz.saveInBackground(photos, latLng, bearing, photoUpdates, failures, emitter);
    }

    /**
     * Runs on an io thread and writes each file-backed photo in turn. The previous geo values are
     * kept, the new ones applied, and the photo is saved with a SavePhotoCallback. An exception
     * from one photo is logged and the loop moves on, and the emitter completes after every photo
     * has been tried.
     */
    private void saveInBackground(Photo[] photos,
                                  LatLng latLng,
                                  float bearing,
                                  List photoUpdates,
                                  List failures,
                                  ObservableEmitter emitter) {
        for (Photo photo : photos) {
            if (photo != null && photo.isFile()) {
                File file = photo.getFile();
                // A DocumentFile is looked up only for files that need the Storage Access
                // Framework and do not already have one.
                if (file != null && photo.documentFile == null && StorageHelper.isSafRequired(activity, file)) {
                    photo.documentFile = StorageHelper.getDocumentFile(activity, file);
                }
                try {
                    // Keep the previous values so a failed save can restore them.
                    boolean geoTagged = photo.hasLocation();
                    double latitude = photo.getLatitude();
                    double longitude = photo.getLongitude();
                    String locationName = photo.getLocationName();
                    double previousBearing = photo.getBearing();
                    // If the marker is gone by now, the location stays as it was; only the bearing
                    // is replaced.
                    if (selectedMarker != null && latLng != null) {
                        photo.setGeoTagged(true);
                        photo.setLatitude(latLng.latitude);
                        photo.setLongitude(latLng.longitude);
                        photo.setLocationName(null);
                    }
                    photo.setBearing(bearing);
                    photo.save(activity, false, new ArrayList<>(), null, false,
                            new SavePhotoCallback(this, photo, photoUpdates, geoTagged, latitude,
                                    longitude, locationName, previousBearing, failures));
                } catch (Exception e) {
                    logger.getClass();
                }
            }
        }
        emitter.onComplete();
    }

    static void callStopSearchThread(PhotoMapActivity thiz) {
        thiz.stopSearchThread();
    }

    /**
     * Interrupts only a thread that is still running and not already interrupted.
     */
    private void stopSearchThread() {
        if (searchThread != null && searchThread.isAlive() && !searchThread.isInterrupted()) {
            searchThread.interrupt();
        }
    }

    /**
     * Called from onResume; it requests the map only while none has been delivered, and the
     * loading view stays up until onMapReady hides it.
     */
    private void loadMapAsync() {
        if (mapFragment != null && map == null) {
            loadingView.setVisibility(View.VISIBLE);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Starts once the map has loaded. The client is created only while the activity is not
     * finishing. The callback is created once and keeps lastLocation current, letting
     * centerOnLocation act on the first fix. Last-known location and task completion are passed to
     * separate listeners.
     */
    private void startLocationTracking() {
        if (locationClient == null) {
            if (!isFinishing()) {
                locationClient = LocationServices.getFusedLocationProviderClient(this);
            }
        }
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // The result's last location is preferred; otherwise the first location in the
                    // list is used.
                    if (locationResult.getLastLocation() != null) {
                        lastLocation = locationResult.getLastLocation();
                        centerOnLocation(lastLocation);
                    } else if (!locationResult.getLocations().isEmpty()) {
                        lastLocation = locationResult.getLocations().get(0);
                        centerOnLocation(lastLocation);
                    }
                }
            };
        }
        try {
            locationClient.getLastLocation()
                    .addOnSuccessListener(new PhotoMapLocationSuccessListener(this))
                    .addOnCompleteListener(new PhotoMapTaskCompleteListener(this));
        } catch (NullPointerException | SecurityException ignored) {
            // No location for some reason. Just ignore.
        }
    }

    private void enableMyLocation(Boolean accepted) {
        if (accepted && map != null) {
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException ignored) {
            }
        }
    }

    /**
     * Requests updates every 20000 ms, delivered on the main looper, then places the camera. The
     * camera step runs even when the request fails for lack of permission.
     */
    private void startLocationUpdates(Task task) {
        LocationRequest request = new LocationRequest.Builder(20000L).build();
        try {
            locationClient.requestLocationUpdates(request,
                    locationCallback, Looper.getMainLooper());
        } catch (SecurityException ignored) {
        }
        moveCameraToStart();
    }

    private void requestCoarseLocationPermission() {
        photoAdapter.cancelThumbnailTasks();
        locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Without a photo location or a device fix, the camera starts at (0, 0) with zoom 0, which
     * shows the whole world. Otherwise it starts at that point with zoom 13. The selected photo's
     * bearing rotates the camera and its location gets a marker.
     */
    private void moveCameraToStart() {
        LatLng start = new LatLng(0, 0);
        int zoomLevel = 0;
        if (useExistingLocation) {
            start = new LatLng(
                    currentPhoto.getLatitude(),
                    currentPhoto.getLongitude()
            );
            zoomLevel = DEFAULT_ZOOM_LEVEL;
        } else if (lastLocation != null) {
            start = new LatLng(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude()
            );
            zoomLevel = DEFAULT_ZOOM_LEVEL;
            centerOnLocation(lastLocation);
        }
        try {
            map.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            logger.getClass();
        }
        float bearing = 0;
        if (currentPhoto != null) {
            if (currentPhoto.hasBearing()) {
                bearing = (float) currentPhoto.getBearing();
                directionText.setText(getString(R.string.direction, bearing));
            }
            if (currentPhoto.hasLocation()) {
                LatLng targetLocation = new LatLng(currentPhoto.getLatitude(), currentPhoto.getLongitude());
                MarkerOptions options = createMarkerOptions(currentPhoto, targetLocation);
                selectedMarker = map.addMarker(options);
            }
        }
        CameraUpdate camera = CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(start)
                        .zoom(zoomLevel)
                        .bearing(bearing)
                        .build());
        map.moveCamera(camera);
    }

    private void placeMarker(LatLng position) {
        if (map == null) return;
        removeSelectedMarker();
        MarkerOptions markerOptions = createMarkerOptions(currentPhoto, position);
        selectedMarker = map.addMarker(markerOptions);
        updateSaveButton(hasUnsavedChanges());
    }

    /**
     * Builds a draggable marker titled with the photo name. The snippet gives DMS latitude and
     * longitude, then accuracy and direction when known. The icon is the photo's thumbnail cut
     * into a circle with a pointer. An anchor of (0.5, 1.0) puts the pointer tip exactly on the
     * position.
     */
    private MarkerOptions createMarkerOptions(Photo photo, LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.draggable(true);
        if (photo != null) {
            markerOptions.title(photo.getDisplayName());
            StringBuilder snippet = new StringBuilder();
            snippet.append(CoordinateFormatter.formatDegreesMinutesSeconds(position.latitude, true))
                .append(", ")
                .append(CoordinateFormatter.formatDegreesMinutesSeconds(position.longitude, false));

            double accuracy = photo.getAccuracy();
            // Accuracy values at or above Float.MAX_VALUE are left out of the snippet; an accuracy
            // of 12.34 adds ", " followed by " 12.3m".
            if (accuracy < Float.MAX_VALUE) {
                snippet.append(", ").append(String.format(Locale.US, " %.1fm", accuracy));
            }
            if (photo.hasBearing()) {
                snippet.append(", ")
                        .append(getString(R.string.direction, photo.getBearing()));
            }
            markerOptions.snippet(snippet.toString());

            Bitmap sourceBitmap = loadPhotoThumbnail(photo);
            if (sourceBitmap != null) {
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                int orgWidth = sourceBitmap.getWidth();
                int orgHeight = sourceBitmap.getHeight();
                int size = getResources().getDimensionPixelOffset(R.dimen.photo_map_marker_size);

                Bitmap bitmap = Bitmap.createBitmap(size, size, conf);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setTextSize(35);
                paint.setColor(Color.BLACK);

                // Mask shaped as a circle with a pointer at the bottom
                Bitmap maskBitmap = Bitmap.createBitmap(size, size, conf);
                maskBitmap.eraseColor(Color.TRANSPARENT);
                Canvas maskCanvas = new Canvas(maskBitmap);
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setFilterBitmap(true);
                mPaint.setDither(true);
                // The circle is inset 10 pixels so the pointer fits below it. The pointer's base
                // is where the circle crosses 95 and 85 degrees, since 360 + 95 - 10 is 445.
                // Android's y axis points down, so 90 degrees is straight down, and the tip at
                // radius center lands on the bottom edge. For size 100: radius 40, tip (50, 100),
                // base about (46.5, 89.8) and (53.5, 89.8).
                int radius = size / 2 - 10;
                int center = size / 2;
                float x1 = center + (float) (radius * Math.cos(Math.toRadians(95)));
                float y1 = center + (float) (radius * Math.sin(Math.toRadians(95)));

                float x3 = center + (float) (radius *
                    Math.cos(Math.toRadians(360 + 95 - 10)));
                float y3 = center + (float) (radius *
                    Math.sin(Math.toRadians(360 + 95 - 10)));

                float x2 = center + (float) (center * Math.cos(Math.toRadians(90)));
                float y2 = center + (float) (center * Math.sin(Math.toRadians(90)));

                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);

                path.moveTo(x1, y1);
                path.lineTo(x2, y2);
                path.lineTo(x3, y3);
                // A 360-degree sweep drawn with the default fill style paints a full filled disc.
                maskCanvas.drawArc(
                    new RectF(center - radius, center - radius, center + radius, center + radius),
                    95,
                    360,
                    false, mPaint);
                maskCanvas.drawPath(path, mPaint);

                // Create two Matrix objects
                final Matrix drawMatrix = new Matrix();
                final Matrix maskMatrix = new Matrix();

                // Compute the required bitmap scaling
                float scale = (float) size / Math.min(orgWidth, orgHeight);
                drawMatrix.postScale(scale, scale);

                // Compute the required bitmap translation
                float translateX = center - ((orgWidth * scale) / 2.0f);
                float translateY = center - ((orgHeight * scale) / 2.0f);
                drawMatrix.postTranslate(translateX, translateY);
                canvas.drawBitmap(sourceBitmap, drawMatrix, null);

                Paint matPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the drawn photo only where the mask is opaque, so everything
                // outside the disc and pointer becomes transparent.
                matPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Draw the mask on the canvas of the bitmap
                canvas.drawBitmap(maskBitmap, maskMatrix, matPaint);

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                markerOptions.anchor(0.5f, 1.0f);
                // Only a bitmap decoded here is recycled; the photo's own cached bitmap is left
                // for other users.
                if (!sourceBitmap.equals(photo.getBitmap())) {
                    logger.getClass();
                    sourceBitmap.recycle();
                } else {
                    logger.getClass();
                }
                maskBitmap.recycle();
                bitmap.recycle();
            }
        }
        return markerOptions;
    }

    /**
     * Returns the first selected photo whose path needs the Storage Access Framework, and
     * otherwise the first selected photo; selectedPhotos must not be empty, or get(0) throws.
     */
    private Photo getFirstAccessiblePhoto() {
        for (Photo p : selectedPhotos) {
            if (p.getPath() != null && StorageHelper.isSafRequired(activity, new File(p.getPath()))) {
                return p;
            }
        }
        return selectedPhotos.get(0);
    }

    public static void callOpenPhotoFolder(PhotoMapActivity thiz, Photo selected) {
        thiz.openPhotoFolder(selected);
    }

    /**
     * A photo without a file path is saved directly. Otherwise its parent folder is checked for
     * write access, and the outcome goes to PhotoMapExportCallback along with the path.
     */
    private void openPhotoFolder(Photo selected) {
        final String path = selected.getPath();
        if (path == null) {
            saveSelectedPhotos(selectedPhotos.toArray(new Photo[0]));
        } else {
            File file = new File(path).getParentFile();
            StorageHelper.checkWritable(activity, file,
                new PhotoMapExportCallback(this, path));
        }
    }

    /**
     * Uses the photo's cached bitmap as it is. Otherwise it decodes the thumbnail bytes, cuts
     * oversized results down to 192x192 and rotates them for the EXIF orientation. Returns null
     * for a null photo or when nothing can be decoded.
     */
    private Bitmap loadPhotoThumbnail(Photo photo) {
        if (photo != null) {
            Bitmap bitmap = photo.getBitmap();
            if (bitmap == null) {
                byte[] bytes = photo.getThumbnailBytes();
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        logger.getClass();
                        if (bitmap.getWidth() > DEFAULT_MARKER_THUMBNAIL_WIDTH || bitmap.getHeight() > DEFAULT_MARKER_THUMBNAIL_HEIGHT) {
                            try {
                                Bitmap temp = ThumbnailUtils.extractThumbnail(bitmap, DEFAULT_MARKER_THUMBNAIL_WIDTH, DEFAULT_MARKER_THUMBNAIL_HEIGHT);
                                // extractThumbnail may hand back the same bitmap, so the original
                                // is recycled only when a new one was made.
                                if (!temp.equals(bitmap)) {
                                    bitmap.recycle();
                                }
                                bitmap = temp;
                                logger.getClass();
                            } catch (Exception e1) {
                                bitmap.recycle();
                                bitmap = null;
                                logger.getClass();
                            }
                        } else {
                            logger.getClass();
                        }
                    }
                }
                if (bitmap != null) {
                    bitmap = FileSizes.applyExifOrientation(bitmap, photo.getOrientation());
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * true shows the popup and false hides it. With animation, a hide leaves the view visible
     * until onAnimationEnd sees the slide-out finish. Without animation, it is hidden at once. A
     * null message becomes empty text.
     */
    private void showNotification(boolean toggle, String message, boolean useAnimation) {
        logger.getClass();
        if (toggle) {
            notificationGroup.setVisibility(View.VISIBLE);
        }
        message = message != null ? message : "";
        notificationMessage.setText(message);
        if (useAnimation) {
            notificationGroup.startAnimation(notificationAnimations[toggle ? 0 : 1]);
        } else {
            if (!toggle) {
                notificationGroup.setVisibility(View.GONE);
            }
        }
        notificationShown = toggle;
    }

    /**
     * The exception message, when present, is added on a new line; a BadTokenException from a
     * window that is already gone is caught and logged.
     */
    private void showSaveError(Throwable e) {
        String message = getString(R.string.save_exif_error)
                + (e != null ? "\n" + e.getMessage() : "");
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), null)
                .create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e1) {
            logger.getClass();
        }
    }

    /**
     * Lists the failed photos; dismissing the dialog by any means hands the successful updates to
     * onPartialSaveDismissed.
     */
    private void showPartialSaveDialog(List<PhotoUpdate> photoUpdates, List<String> failures) {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        ListView listView = new ListView(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                R.layout.adapter_simple_string_list,
                R.id.adapter_simple_string_text, failures);
        listView.setAdapter(adapter);
        linearLayout.addView(listView, layoutParams);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.photos_not_saved)
                .setView(linearLayout)
                .setPositiveButton(getString(android.R.string.ok), null)
                .create();
        dialog.setOnDismissListener(new PhotoMapDismissListener(this, photoUpdates));
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            logger.getClass();
        }
    }

    public static void callOnPartialSaveDismissed(PhotoMapActivity thiz,
                                                  List<PhotoUpdate> photoUpdates,
                                                  DialogInterface dialog) {
        thiz.onPartialSaveDismissed(photoUpdates, dialog);
    }

    /**
     * The save is finished only when at least one photo succeeded.
     */
    private void onPartialSaveDismissed(List<PhotoUpdate> photoUpdates, DialogInterface dialog) {
        if (!photoUpdates.isEmpty()) {
            finishSaveWithResults(photoUpdates);
        }
    }

    public static void callOnLeaveConfirmed(PhotoMapActivity thiz, DialogInterface dialog, int which) {
        thiz.onLeaveConfirmed(dialog, which);
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Cycles normal, satellite, terrain, hybrid and back to normal; any other map type also goes
     * to normal.
     */
    private void cycleMapType() {
        if (map != null) {
            int mapType = map.getMapType();
            switch (mapType) {
                case GoogleMap.MAP_TYPE_NORMAL:
                    mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    break;
                case GoogleMap.MAP_TYPE_SATELLITE:
                    mapType = GoogleMap.MAP_TYPE_TERRAIN;
                    break;
                case GoogleMap.MAP_TYPE_TERRAIN:
                    mapType = GoogleMap.MAP_TYPE_HYBRID;
                    break;
                default:
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
            }
            map.setMapType(mapType);
        }
    }

    /**
     * true hides the result list and empties its adapter; false makes the list visible. Each
     * branch acts only when the visibility would actually change.
     */
    private void setSearchResultsVisible(boolean visible) {
        if (visible) {
            if (searchResultList.getVisibility() != View.GONE) {
                searchResultList.setVisibility(View.GONE);
                searchAdapter.clear();
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            if (searchResultList.getVisibility() != View.VISIBLE) {
                searchResultList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Goes through the floating button or the toolbar item, matching how save is shown.
     */
    private void setEditVisible(boolean visible) {
        if (useFabs) {
            editFab.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            setMenuItemVisible(R.id.action_edit, visible);
        }
    }

    private void showSettingsDialog() {
        SettingsDialog dialog = SettingsDialog.factory.newInstance(new PhotoMapListFunction(this));
        dialog.show(getSupportFragmentManager(), SettingsDialog.class.getName());
    }

    public static void callOnSortSelected(PhotoMapActivity thiz,
                                          SortDialog dialog,
                                          int which) {
        thiz.onSortSelected(dialog, which);
    }

    /**
     * The strip is stopped before the adapter reorders, and the refresh is queued on the UI thread
     * before the dialog closes.
     */
    private void onSortSelected(SortDialog dialog, int which) {
        photoGridView.stopScroll();
        photoAdapter.applySortOrder(which);
        runOnUiThread(new PhotoMapGridRefreshRunnable(this));
        dialog.dismiss();
    }

    /**
     * Needs a non-null map; callers only reach it after the map exists.
     */
    private void updateDirectionText() {
        directionText.setText(getString(R.string.direction, map.getCameraPosition().bearing));
    }

    /**
     * Searches only top-level menu items, changes the first match and does nothing before the menu
     * exists.
     */
    private void setMenuItemVisible(int itemId, boolean visible) {
        final Menu menu = this.optionsMenu;
        if (menu != null) {
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == itemId) {
                    item.setVisible(visible);
                    return;
                }
            }
        }
    }

    public static void callOnEditClicked(PhotoMapActivity thiz, View v) {
        thiz.onEditClicked(v);
    }

    private void onEditClicked(View v) {
        openPhoto(currentPhoto);
    }

    public static void callOnSaveButtonClick(PhotoMapActivity thiz, View v) {
        thiz.onSaveButtonClick(v);
    }

    private void onSaveButtonClick(View v) {
        onSaveClicked();
    }

    /**
     * Needs both a marker and something in selectedPhotos. On Android R and later the photos go
     * straight to SavingFragment. Earlier versions show the progress dialog and run a Single on an
     * io thread, with its result consumed on the main thread.
     */
    private void onSaveClicked() {
        if (selectedMarker == null || selectedPhotos.isEmpty()) return;
        if (SdkCheck.isSdkAtLeast(Build.VERSION_CODES.R)) {
            processPhotosForSave(selectedPhotos, Collections.emptyList());
        } else {
            progressDialog3.show();
            Single.create(new PhotoMapResultListener(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PhotoMapConsumer(this));
        }
    }

    /**
     * Writes the new geo values into the photo objects in place and queues each photo as PENDING
     * for a non-cancelable SavingFragment. Both result callbacks receive the queue and the
     * previous values so the values can be restored by index. writableUris is not read.
     */
    private void processPhotosForSave(List<Photo> writablePhotos,
                                      List<Uri> writableUris) {
        LatLng position = null;
        try {
            // Reading the position can throw if the marker has been removed; position then stays
            // null and only the bearing is applied.
            position = selectedMarker.getPosition();
        } catch (Exception ignored) {
        }
        float bearing = map.getCameraPosition().bearing;
        List<GeoInfo> previousGeoTags = new ArrayList<>(writablePhotos.size());
        for (Photo photo : writablePhotos) {
            // One GeoInfo is added for each photo, in queue order, which keeps index i of both
            // lists aligned for processSaveResults.
            previousGeoTags.add(new GeoInfo(photo.hasLocation(),
                    photo.getLatitude(),
                    photo.getLongitude(),
                    photo.getLocationName(),
                    photo.getBearing()));
            if (selectedMarker != null && position != null) {
                photo.setGeoTagged(true);
                photo.setLatitude(position.latitude);
                photo.setLongitude(position.longitude);
                photo.setLocationName(null);
            }
            photo.setBearing(bearing);
        }

        List<SavingManager.SavingItem> queue = new ArrayList<>();
        for (Photo photo : writablePhotos) {
            queue.add(new SavingManager.SavingItem(photo, SavingManager.SavingState.PENDING));
        }
        Photo currentPhoto = this.currentPhoto;
        String tag = SavingFragment.class.getName();
        DialogFragment savingFragment = SavingFragment.Companion.createDefault(queue, currentPhoto,
                false, new ArrayList<>(), false, Collections.emptyList(),
                new PhotoMapSavedCallback(this, queue, previousGeoTags),
                new PhotoMapSaveFailedCallback(this, queue, previousGeoTags));
        savingFragment.setCancelable(false);
        savingFragment.show(getSupportFragmentManager(), tag);
    }

    public static Boolean callShouldShowAds(PhotoMapActivity thiz) {
        return thiz.shouldShowAds();
    }

    /**
     * Ads are shown unless the ad policy is ad-free or the pro purchase flag is set.
     */
    private Boolean shouldShowAds() {
        return !AdPolicy.isAdFree() && !isProBought;
    }

    /**
     * With ads enabled, a banner loads when the remote rate is at most 1, or when
     * RandomUtils.randomInt(1, rate) returns 1. An interstitial may follow. Ad-free users get the
     * container hidden.
     */
    private void setupAdBanner() {
        getAdManager().prepare(this);
        ViewGroup adContainer = findViewById(R.id.view_group_ad_container);
        if (AdPolicy.isAdFree() || isProBought) {
            adContainer.setVisibility(View.GONE);
        } else {
            int showingRate = (int) remoteConfig.getLong("rc_pee_showing_rate_photo_map_banner");
            if (showingRate <= 1 || RandomUtils.randomInt(1, showingRate) == 1) {
                getAdManager().loadBanner(
                        this, adContainer, new PhotoMapDataSupplier(this), false);
            }

            maybeShowInterstitial();
        }
    }

    /**
     * An interstitial loads only after the elapsed value passes the remote threshold and the same
     * random rate test succeeds.
     */
    private void maybeShowInterstitial() {
        if (AdPolicy.isAdFree() || isProBought) return;
        if (activity == null || activity.isActivityGone()) return;

        long enableAfter = remoteConfig.getLong("rc_pee_enable_interstitial_after");
        int showingRate = (int) remoteConfig.getLong("rc_pee_showing_rate_interstitial");
        if (CalendarUtils.elapsed(Calendar.getInstance()) > enableAfter && (showingRate <= 1 || RandomUtils.randomInt(1, showingRate) == 1)) {
            loadAds();
        }
    }

    private void loadMapAd() {
        getAdManager().showAd(this, getPendingValue(), new PhotoMapAdLoadCallback(this));
    }

    /**
     * Finds the update whose URI string equals the selected photo's URI and renames the photo when
     * the update has a non-empty new name; it stops at the first match. currentPhoto must be
     * non-null here.
     */
    private void applyPhotoUpdates(Parcelable[] updates) {
        if (activity == null || activity.isActivityGone() || photoGridView == null) return;

        for (Parcelable parcelable : updates) {
            PhotoUpdate pu = (PhotoUpdate) parcelable;
            Uri pathUri = currentPhoto.getUri();
            // Find the matched update record and apply it.
            String pathString = pathUri.toString();
            String path = pu.uriString;
            boolean matchedUri = pathString.equals(path);
            if (matchedUri) {
                String newName = pu.getNewName();
                if (!TextUtils.isEmpty(newName)) {
                    currentPhoto.rename(newName);
                }
                break;
            }
        }
        photoGridView.post(new PhotoMapScrollRunnable(this));
    }

    private void resetGrid() {
        photoGridView.stopScroll();
        photoGridView.getRecycledViewPool().clear();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * A duration of 0 or less moves the camera instantly; without a map nothing happens.
     */
    private void moveOrAnimateCamera(CameraUpdate camera, int duration) {
        if (map != null) {
            if (duration > 0) {
                map.animateCamera(camera, duration, null);
            } else {
                map.moveCamera(camera);
            }
        }
    }

    private void animateCamera(CameraUpdate camera) {
        moveOrAnimateCamera(camera, 450);
    }

    private void animateToPosition(CameraPosition position, int duration) {
        moveOrAnimateCamera(CameraUpdateFactory.newCameraPosition(position), duration);
    }

    /**
     * The saved values are pixel offsets, so restoring means placing item 0 that many pixels
     * before the start. An offset of 600 becomes scrollToPositionWithOffset(0, -600). The axis
     * matches the layout orientation.
     */
    private void scrollGridToOffset() {
        logger.getClass();
        int orientation = gridLayoutManager.getOrientation();
        int position = orientation == LinearLayoutManager.VERTICAL
                ? scrollOffsetY : scrollOffsetX;
        gridLayoutManager.scrollToPositionWithOffset(0, position * -1);
    }

    /**
     * Rebuilds the strip on the first call, on an orientation change, or when forced. Item size
     * comes from stored preview width and height, with a dimension resource as default. Landscape
     * uses a vertical column one item wide, and portrait a horizontal row one item tall. The first
     * fully visible item is kept.
     */
    private void updateLayout(Configuration newConfig, boolean force) {
        int newOrientation = newConfig.orientation;
        logger.getClass();

        if (isLargeScreen) {
            FileSizes.setFullscreen(this, newOrientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        if (newOrientation != orientation || gridLayoutManager == null || force) {
            orientation = newOrientation;
            int defaultSize = getResources().getDimensionPixelSize(R.dimen.photo_map_item_default_size);
            int width = PrefStore.getInt(this, "Pref.PreviewSizeWidth", defaultSize);
            int height = PrefStore.getInt(this, "Pref.PreviewSizeHeight", defaultSize);
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            int currentPosition = 0;
            if (gridLayoutManager != null) {
                currentPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            gridLayoutManager = new LinearLayoutManager(this) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(width, height);
                }
            };
            // In landscape the photo strip is a vertical column at the side.
            gridLayoutManager.setOrientation(isLandscape ?
                    LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
            gridLayoutManager.scrollToPosition(currentPosition);
            photoGridView.setLayoutManager(gridLayoutManager);

            // The strip's current parent must be a FrameLayout for this cast.
            if (photoGridView.getParent() != null) {
                ((FrameLayout) photoGridView.getParent()).removeView(photoGridView);
            }

            @Nullable FrameLayout parent = findViewById(
                isLandscape ? R.id.photo_map_container_landscape : R.id.photo_map_container);
            if (parent != null) {
                parent.addView(photoGridView);
            }

            FrameLayout.LayoutParams gridLayoutParams = (FrameLayout.LayoutParams) photoGridView.getLayoutParams();
            if (isLandscape) {
                gridLayoutParams.width = width;
                gridLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                gridLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                gridLayoutParams.height = height;
            }
            // Detaching and reattaching the adapter makes every item view be created again with
            // the new default layout params.
            photoGridView.setAdapter(null);
            photoGridView.setAdapter(photoAdapter);
        }
    }

    /**
     * Clears the selection and marker and wraps the updates under the same extra key that
     * onResultReceived reads, then passes them to handleStoreUpdate. A toast reports success, or
     * an unknown error when there are no updates.
     */
    private void finishSaveWithResults(List<PhotoUpdate> updates) {
        Intent intent = new Intent();
        int resultTextResource;
        if (updates != null && !updates.isEmpty()) {
            updateSaveButton(false);
            setEditVisible(false);
            setMenuItemVisible(R.id.action_copy_exif, false);
            removeSelectedMarker();
            if (currentPhoto != null) {
                currentPhoto.setSelected(false);
                currentPhoto = null;
            }
            Bundle extras = new Bundle();
            extras.putParcelableArray("Extra.PhotoStoreUpdate", updates.toArray(new PhotoUpdate[0]));
            intent.putExtras(extras);
            handleStoreUpdate(intent, new PhotoMapStoreUpdateCallback(this));
            resultTextResource = R.string.exif_data_saved;
        } else {
            resultTextResource = R.string.error_unknown_error;
        }
        Toast.makeText(activity, resultTextResource, Toast.LENGTH_SHORT).show();
    }

    /**
     * The photo counts as changed when the marker has moved beyond the tolerance of isApproxEqual.
     * Otherwise, when the photo has a bearing or a marker exists, the camera bearing is compared
     * with the photo's. With the marker unmoved and the camera turned to 45 degrees, the result is
     * whatever isSameBearing says for 45. The bearing check needs a non-null map.
     */
    private boolean hasUnsavedChanges() {
        if (currentPhoto != null) {
            boolean movedMarker = false;
            if (selectedMarker != null) {
                LatLng position = selectedMarker.getPosition();
                // FileSizes.isApproxEqual compares with a tolerance, so small floating-point drift from the
                // map does not mark the photo as edited.
                boolean isLatitudeSame = FileSizes.isApproxEqual(position.latitude, currentPhoto.getLatitude());
                boolean isLongitudeSame = FileSizes.isApproxEqual(position.longitude, currentPhoto.getLongitude());
                movedMarker = !isLatitudeSame || !isLongitudeSame;
            }
            if (!movedMarker && (currentPhoto.hasBearing() || selectedMarker != null)) {
                float rotated = map.getCameraPosition().bearing;
                return !currentPhoto.isSameBearing(rotated);
            }
            return movedMarker;
        }
        return false;
    }

    /**
     * Returns false for a null photo.
     */
    private boolean isSameLocation(LatLng p1, Photo p2) {
        boolean isSame = false;
        if (p2 != null) {
            isSame = FileSizes.isApproxEqual(p1.latitude, p2.getLatitude()) &&
                    FileSizes.isApproxEqual(p1.longitude, p2.getLongitude());
        }
        return isSame;
    }

    /**
     * When ads apply and a pending ad exists, the ad is posted to run on the container and true is
     * returned, so callers do not finish the activity.
     */
    private boolean handleBackAction() {
        logger.getClass();
        if (!AdPolicy.isAdFree() && !isProBought && getPendingValue() != null && !isFinishing()) {
            ViewGroup adContainer = findViewById(R.id.view_group_ad_container);
            adContainer.post(new PhotoMapLoadRunnable(this));
            return true;
        }
        return false;
    }

    /**
     * Without a map only currentPhoto changes. Otherwise the camera moves only for photos with a
     * location or bearing. It animates for a bearing or a distant target and jumps otherwise. It
     * zooms to 17 when the zoom is at 13 or less. A guide popup follows when the photo or the
     * message changes.
     */
    private void selectPhoto(Photo photo) {
        boolean reset = currentPhoto == null || !currentPhoto.equals(photo);
        currentPhoto = photo;
        if (map != null) {
            markerDragged = false;
            removeSelectedMarker();

            boolean needToCenterCamera = false;
            if (photo.hasLocation() || photo.hasBearing()) {
                needToCenterCamera = true;
            }
            // Defaults to the current target, so a photo with a bearing but no location turns the
            // camera in place.
            LatLng cameraLocation = map.getCameraPosition().target;
            float currentZoomLevel = map.getCameraPosition().zoom;
            CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
            boolean animate = false;
            if (photo.hasBearing()) {
                cameraBuilder.bearing((float) photo.getBearing());
                animate = true;
            }
            boolean nearly = true;
            String source = getString(R.string.notification_guide_photo_does_not_have_geo_tag);
            String current = notificationMessage.getText().toString();
            boolean headUp = showNoGeoTagNotice;
            if (photo.hasLocation()) {
                cameraLocation = new LatLng(photo.getLatitude(), photo.getLongitude());
                MarkerOptions photoMarkerOptions = createMarkerOptions(photo, cameraLocation);
                selectedMarker = map.addMarker(photoMarkerOptions);

                LatLng cameraTarget = map.getCameraPosition().target;
                nearly = isSameLocation(cameraTarget, photo);
                if (!nearly) {
                    animate = true;
                }
                if (!(map.getCameraPosition().zoom > DEFAULT_ZOOM_LEVEL)) {
                    currentZoomLevel = MIN_ZOOM_LEVEL;
                }
                source = getString(R.string.notification_guide_photo_drag_to_change_geo_tag);
                current = notificationMessage.getText().toString();
                headUp = showChangeGeoTagNotice;
            } else {
                logger.getClass();
            }

            if (needToCenterCamera) {
                animateToPosition(cameraBuilder.target(cameraLocation).zoom(currentZoomLevel).build(),
                        animate ? 450 : 0);
                updateDirectionText();
            }

            if (!source.equalsIgnoreCase(current) || reset) {
                // A distant target waits 550 ms, just past the 450 ms camera animation, before the
                // guide appears.
                photoGridView.postDelayed(new PhotoMapDeferredRunnable(
                        this, headUp, source), nearly ? 0 : 550);
            }
        }
    }

    private void removeSelectedMarker() {
        if (selectedMarker != null) {
            selectedMarker.remove();
            selectedMarker = null;
        }
    }

    public static void callSelectCollectionItem(PhotoMapActivity thiz,
                                                PhotoMapAdapter.ItemViewHolder holder,
                                                int position) {
        thiz.selectCollectionItem(holder, position);
    }

    /**
     * Clears the previous highlight, marker and save state before resolving the tapped position.
     * Edit and copy actions are visible only when a photo was resolved.
     */
    private void selectCollectionItem(PhotoMapAdapter.ItemViewHolder holder, int position) {
        logger.getClass();
        if (currentPhoto != null) {
            currentPhoto.setSelected(false);
        }
        if (selectedHolder != null) {
            photoAdapter.setItemHighlight(selectedHolder, false);
        }
        removeSelectedMarker();
        updateSaveButton(false);
        Photo test = null;
        switch (photoAdapter.getMode()) {
            case PhotoMapAdapter.MODE_ALBUM:
                // In album mode, a selected album of -1 means the album list is shown, so the position
                // is an album index. Otherwise the position is a photo inside the album.
                if (photoAdapter.getSelectedAlbum() == -1) {
                    ObserverGroup album = photoAdapter.getAlbum(position);
                    if (album != null) {
                        logger.getClass();
                        photoAdapter.loadAlbum(album);
                    } else {
                        logger.getClass();
                        Toast.makeText(activity,
                            getString(R.string.collection_has_no_photo),
                            Toast.LENGTH_SHORT).show();
                    }
                } else {
                    test = photoAdapter.getPhoto(position);
                }
                break;
            case PhotoMapAdapter.MODE_FOLDER:
                // In folder mode, positions that are not valid photos open a folder instead of
                // selecting anything.
                if (photoAdapter.isValidPhoto(position)) {
                    test = photoAdapter.getPhoto(position);
                } else {
                    photoAdapter.openItemFolder(position);
                }
                break;
        }
        if (test != null) {
            test.setSelected(true);
            selectPhoto(test);
            photoAdapter.setItemHighlight(holder, true);
            selectedHolder = holder;
        }
        setEditVisible(test != null);
        setMenuItemVisible(R.id.action_copy_exif, test != null);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        String trim = query.trim();
        stopSearchThread();
        if (searchHandler.hasMessages(M_SEARCH_REQUESTED)) {
            logger.getClass();
            searchHandler.removeMessages(M_SEARCH_REQUESTED);
        }
        if (!trim.isEmpty()) {
            setSearchResultsVisible(false);
            Message message = searchHandler.obtainMessage(M_SEARCH_REQUESTED);
            message.obj = trim;
            searchHandler.sendMessageDelayed(message, 700);
        } else {
            setSearchResultsVisible(true);
        }
        return true;
    }

    /**
     * Returning false leaves text changes to the SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onMapLoaded() {
        startLocationTracking();
    }

    @Override
    public void onMapLongClick(LatLng point) {
        if (notificationShown) {
            String currentMessage = notificationMessage.getText().toString();
            showNotification(false, currentMessage, true);
        }
        if (currentPhoto != null && currentPhoto.isFile()) {
            markerDragged = true;
            placeMarker(point);
        }
    }

    // Event Methods

    @Override
    public void onCameraMove() {
        CameraPosition cameraPosition = map.getCameraPosition();
        if (notificationShown) {
            if (currentPhoto != null && !isSameLocation(cameraPosition.target, currentPhoto)) {
                String currentMessage = notificationMessage.getText().toString();
                showNotification(false, currentMessage, true);
            }
        }
        updateDirectionText();
    }

    @Override
    public void onCameraIdle() {
        updateSaveButton(hasUnsavedChanges());
    }

    @Override
    public void onCameraMoveCanceled() {
        updateSaveButton(hasUnsavedChanges());
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        updateSaveButton(false);
    }

    @Override
    public void onMapClick(LatLng point) {
        firstLocationPending = false;
        if (searchView != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        setSearchResultsVisible(true);
        animateCamera(CameraUpdateFactory.newLatLng(point));
        String currentMessage = notificationMessage.getText().toString();
        showNotification(false, currentMessage, notificationShown);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        loadingView.setVisibility(View.GONE);
        map = googleMap;
        setupMapListeners();
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        if (notificationShown) {
            String currentMessage = notificationMessage.getText().toString();
            showNotification(false, currentMessage, true);
        }
        return false;
    }

    @Override
    public void onMarkerDrag(@NonNull Marker marker) {
    }

    @Override
    public void onMarkerDragStart(@NonNull Marker marker) {
        firstLocationPending = false;
        if (notificationShown) {
            String currentMessage = notificationMessage.getText().toString();
            showNotification(false, currentMessage, true);
        }
        if (searchView != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        setSearchResultsVisible(true);
    }

    @Override
    public void onMarkerDragEnd(@NonNull Marker marker) {
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        if (currentPhoto != null && currentPhoto.isFile()) {
            markerDragged = true;
            placeMarker(marker.getPosition());
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        logger.getClass();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        logger.getClass();
        if (animation.equals(notificationAnimations[1])) {
            logger.getClass();
            notificationGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logger.getClass();
        updateLayout(newConfig, false);
        handleConfigChange(newConfig);
    }

    @Override
    protected void onResultReceived(boolean successful, @Nullable Intent data) {
        super.onResultReceived(successful, data);
        logger.getClass();
        if (successful && (data != null) && (data.getExtras() != null)) {
            logger.getClass();
            Bundle extras = data.getExtras();
            Parcelable[] updates;
            if (SdkCheck.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                updates = extras.getParcelableArray("Extra.PhotoStoreUpdate",
                        PhotoUpdate.class);
            } else {
                updates = extras.getParcelableArray("Extra.PhotoStoreUpdate");
            }
            if (updates != null && updates.length > 0) {
                handleStoreUpdate(data, new PhotoMapParcelRunnable(this, updates));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_map);
        logger.getClass();
        isProBought = PrefStore.getBooleanWithDefault(this, "Pref.SkuProBought", false);
        isLargeScreen = !FileSizes.isSmallScreen(this);
        useFabs = Tools.useFabs(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Setup Toolbar
        toolbar = findViewById(R.id.photo_map_toolbar);
        toolbar.setNavigationOnClickListener(new PhotoMapNavigationClickListener(this));

        toolbar.setOnMenuItemClickListener(new PhotoMapMenuItemListener(this));
        optionsMenu = toolbar.getMenu();

        if (searchView == null) {
            searchView = (SearchView) optionsMenu.findItem(R.id.action_search).getActionView();
            searchView.setQueryHint(getString(R.string.map_search_hint));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
        }

        progressDialog3 = new ProgressDialogView(this);
        progressDialog3.setMessage(getString(R.string.save_exif_progress));
        progressDialog3.setIndeterminate(true);
        progressDialog3.setCancelable(false);

        showNoGeoTagNotice = PrefStore.getBooleanWithDefault(this, "Pref.ShowNotificationPhotoNoGeoTag", false);
        showChangeGeoTagNotice = PrefStore.getBooleanWithDefault(this, "Pref.ShowNotificationPhotoChangeGeoTag", false);
        loadingView = findViewById(R.id.photo_map_loading_view_group);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        // After recreation the existing map fragment is reused; a new one is added only when none
        // is found.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.map, mapFragment)
                    .commit();
        }

        directionText = findViewById(R.id.map_direction_text_view);

        searchAdapter = new SearchResultAdapter(this, new ArrayList<>());
        searchResultList = findViewById(R.id.photo_map_search_result);
        searchResultList.setOnItemClickListener(new PhotoMapItemClickListener(this));
        searchResultList.setOnItemLongClickListener(new PhotoMapItemLongClickListener(this));
        searchResultList.setAdapter(searchAdapter);

        searchHandler = new MapHandler(this, searchAdapter);

        photoAdapter = new PhotoMapAdapter(this, new PhotoMapStringCallback(this));
        photoAdapter.setOnItemClickListener(new PhotoMapSelectionListener(this));
        photoGridView = findViewById(R.id.photo_map_grid_view);
        if (photoGridView != null) {
            photoGridView.setHasFixedSize(true);
            // The initial sort order is read from the same preference key that the sort dialog is
            // given.
            int sortOrder = PrefStore.getInt(this, "Pref.SortPhotoMap", 0);
            photoAdapter.setSortOrder(sortOrder);

            // Releases the thumbnail of an item far behind the scroll direction.
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView,
                                       int dx,
                                       int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    boolean vertical = gridLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
                    int direction = vertical ? dy : dx;
                    direction = direction < 0 ? -1 : 1;
                    final int itemsPerScrollPage = 60;
                    int indexToDelete = direction * itemsPerScrollPage;
                    int firstVisibleItemIndex = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemIndex = gridLayoutManager.findLastVisibleItemPosition();
                    int viewIndex = direction > 0 ? lastVisibleItemIndex : firstVisibleItemIndex;
                    viewIndex -= indexToDelete;

                    if (viewIndex >= 0 && viewIndex < photoAdapter.getItemCount()) {
                        try {
                            Photo photo = photoAdapter.getPhoto(viewIndex);
                            if (photo != null) {
                                photo.recycleThumbnail();
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            };
            photoGridView.addOnScrollListener(scrollListener);
        }

        notificationGroup = findViewById(R.id.photo_map_notification_group);
        notificationMessage = findViewById(R.id.photo_map_notification_message);
        View buttonNotification = findViewById(R.id.photo_map_notification_button);
        if (buttonNotification != null) {
            buttonNotification.setOnClickListener(new PhotoMapButtonClickListener(this));
        }
        notificationAnimations = new Animation[] {
                AnimationUtils.loadAnimation(activity, R.anim.push_up_in),
                AnimationUtils.loadAnimation(activity, R.anim.push_up_out) };
        for (Animation a : notificationAnimations) {
            a.setAnimationListener(this);
        }

        FloatingActionButton fabPhotoMapLayerChanger = findViewById(R.id.fab_photo_map_change_layer);
        fabPhotoMapLayerChanger.setOnClickListener(new PhotoMapFabClickListener(this));
        fabPhotoMapLayerChanger.setVisibility(useFabs ? View.VISIBLE : View.GONE);
        setMenuItemVisible(R.id.action_change_map_layer, !useFabs);

        saveFab = findViewById(R.id.fab_photo_map_save);
        saveFab.setOnClickListener(new PhotoMapSaveClickListener(this));
        editFab = findViewById(R.id.fab_photo_map_edit);
        editFab.setOnClickListener(new PhotoMapViewClickListener(this));

        // The layout manager is still null at this point, so this call builds the strip even
        // without force.
        updateLayout(getResources().getConfiguration(),false);
        handleConfigChange(getResources().getConfiguration());

        setupAdBanner();
        checkPermissions(new PhotoMapSupplier(this), new PhotoMapNoopCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        photoGridView.stopScroll();
        stopSearchThread();
        searchHandler.removeMessages(M_SEARCH_REQUESTED);
        searchHandler.removeMessages(M_SEARCH_RESULTS_READY);
        photoAdapter.release();
        if (scrollListener != null) {
            photoGridView.removeOnScrollListener(scrollListener);
        }
        ViewGroup adContainer = findViewById(R.id.view_group_ad_container);
        getAdManager().destroyAds(adContainer);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapFragment != null) {
            mapFragment.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.getClass();
        photoAdapter.cancelThumbnailTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.getClass();
        // Requests the map if it has not arrived yet and restarts thumbnail tasks.
        loadMapAsync();
        photoAdapter.restartThumbnailTasks();
    }

    @Override
    protected boolean shouldInterceptBack() {
        photoGridView.stopScroll();
        boolean isActionBack = photoAdapter.goBack();
        if (isActionBack) {
            logger.getClass();
        } else {
            if (!handleBackAction()) {
                finish();
            }
        }
        return true;
    }

    /**
     * Main-thread handler that holds direct references to the activity and the search adapter. It
     * starts searches and publishes their results.
     */
    private static class MapHandler extends Handler {

        private static final String TAG = PhotoMapActivity.class.getSimpleName() + "$h";
        private Logger logger = LogFactory.getLogger(TAG);
        private PhotoMapActivity activity;
        private SearchResultAdapter adapter;

        MapHandler(PhotoMapActivity a, SearchResultAdapter adapter) {
            logger.getClass();
            activity = a;
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Any earlier search is stopped before a new SearchTask for this query is started
                // and stored in the activity.
                case M_SEARCH_REQUESTED:
                    logger.getClass();
                    callStopSearchThread(activity);
                    String query = msg.obj.toString();
                    activity.searchThread = new SearchTask(activity, this, query);
                    activity.searchThread.start();
                    break;
                case M_SEARCH_RESULTS_READY:
                    logger.getClass();
                    // A null or empty result clears the adapter; otherwise the items are replaced.
                    List<GeoLocation> results = msg.obj != null ? (List<GeoLocation>) msg.obj : null;

                    boolean isEmpty = results == null || results.isEmpty();
                    if (isEmpty) {
                        adapter.clear();
                    } else {
                        adapter.setItems(results);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * Search thread whose results are sent to the handler. A results message still waiting is
     * removed first, so only the newest list is delivered. Errors while posting are ignored.
     */
    private static class SearchTask extends MapSearchHandler {

        private final Handler handler;

        SearchTask(Context context, Handler handler, String query) {
            super(context, query);
            this.handler = handler;
        }

        @Override
        public void onResultsReady(@Nullable List results) {
            try {
                if (handler.hasMessages(M_SEARCH_RESULTS_READY)) {
                    handler.removeMessages(M_SEARCH_RESULTS_READY);
                }
                Message message = handler.obtainMessage(M_SEARCH_RESULTS_READY);
                message.obj = results;
                handler.sendMessage(message);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * The geo values a photo had before saving, kept so a failed save can write them back.
     */
    static class GeoInfo {
        boolean geoTagged;
        double latitude;
        double longitude;
        String locationName;
        double bearing;

        public GeoInfo(boolean geoTagged, double latitude, double longitude, String locationName, double bearing) {
            this.geoTagged = geoTagged;
            this.latitude = latitude;
            this.longitude = longitude;
            this.locationName = locationName;
            this.bearing = bearing;
        }
    }

}
