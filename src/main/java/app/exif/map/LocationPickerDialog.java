/*
 * Lets the user pick a photo's GPS position and view direction on a Google map inside a dialog,
 * then writes both back into the Photo. onResume loads the map asynchronously. onMapReady installs
 * the listeners, onMapLoaded asks for the device's last location, and the completion of that
 * request restores the camera and the marker. Map taps, marker drags and search results move a
 * single marker, and the camera bearing serves as the photo direction. A main-thread Handler
 * debounces search text and relays results from a worker thread into the result list, and saving
 * copies marker and bearing into the Photo before the dialog closes.
 */
package app.exif.map;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveListener;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.garnovan.android.photoexifeditor.R;

import org.apache.log4j.Logger;

import callbacks.TagChangeListener;
import androidx.activity.result.contract.ActivityResultContracts;
import app.exif.GeoLocation;
import app.exif.Photo;
import app.photomap.SearchResultAdapter;
import app.storage.LogFactory;
import app.util3.CoordinateFormatter;
import app.util3.FileSizes;
import app.util3.PrefStore;
import geocode.MapSearchHandler;

public class LocationPickerDialog extends DialogFragment implements OnMapLoadedCallback, LocationListener,
		OnMapClickListener, OnMarkerDragListener, Toolbar.OnMenuItemClickListener, SearchView.OnQueryTextListener, OnMapReadyCallback,
		OnCameraMoveListener, OnCameraMoveStartedListener, OnCameraMoveCanceledListener, OnCameraIdleListener {
	private static final String LOG_TAG = "y";

	private Logger log;
	private Photo photoInfo;
	/**
	 * Set once in onCreate from photoInfo.hasLocation(); it decides whether restoreMapPosition
	 * centers on the photo or on a saved or device position.
	 */
	private boolean hasGpsData;
	private SupportMapFragment mapFragment;
	private GoogleMap map;
	private Marker marker;
	/**
	 * The running geocoding search; it is replaced on each new search and interrupted by
	 * stopSearchThread.
	 */
	private Thread searchThread;
	private ListView searchResultList;
	private SearchResultAdapter searchAdapter;
	private SearchView searchView;
	private InputMethodManager inputMethodManager;
	private Menu menu;
	private TagChangeListener callback;
	private View loadingView;
	private MaterialTextView directionText;
	private Handler searchHandler;
	/**
	 * Error dialog built at most once, in onResume, when photoInfo is null; onPause dismisses it
	 * and the next onResume shows it again.
	 */
	private AlertDialog dialog;

	@Nullable
	private FusedLocationProviderClient locationClient = null;
	private LocationCallback locationCallback = null;
	/**
	 * Stays true until the first location fix has centered the map, a zoom was restored from
	 * preferences, or the user tapped the map or dragged the marker; after that, location updates
	 * leave the camera alone.
	 */
	private boolean autoCenter = true;
	private Location lastLocation = null;

	/**
	 * Cycles normal, satellite, terrain, hybrid; hybrid and any other type fall through to the
	 * default, normal.
	 */
	private void changeMapType() {
		if (map != null) {
			int currentLayer = map.getMapType();
			int newLayer = GoogleMap.MAP_TYPE_NORMAL;
			switch (currentLayer) {
				case GoogleMap.MAP_TYPE_SATELLITE:
					newLayer = GoogleMap.MAP_TYPE_TERRAIN;
					break;
				case GoogleMap.MAP_TYPE_NORMAL:
					newLayer = GoogleMap.MAP_TYPE_SATELLITE;
					break;
				case GoogleMap.MAP_TYPE_TERRAIN:
					newLayer = GoogleMap.MAP_TYPE_HYBRID;
					break;
			}
			map.setMapType(newLayer);
		}
	}

	// hides and clears the result list when hide is true, otherwise shows it
	private void setResultsVisible(boolean hide) {
		if (hide) {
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
	 * Runs only after the map exists, since it is reached from the location request that
	 * onMapLoaded starts; it picks the camera target and zoom, adds the photo's marker and applies
	 * the photo direction as bearing.
	 */
	private void restoreMapPosition() {
		float zoom = 13;
		LatLng latlng = null;
		if (hasGpsData) {
			latlng = new LatLng(photoInfo.getLatitude(), photoInfo.getLongitude());
		} else {
			try {
				// first, try to restore last opened map position
				String position = PrefStore.getStringWithDefault(getActivity(), "Pref.LastOpenedMapPosition", "");
				// The saved value has the form lat_lng_zoom: "48.20000_16.37000_11.00000" gives
				// (48.2, 16.37) at zoom 11, while an empty or malformed value throws during
				// parsing and leaves latlng null.
				String[] parts = position.split("_");
				latlng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
				try {
					// If only two parts parse, zoom stays 13 and autoCenter stays true, so the
					// first location fix may still recenter the map.
					zoom = Float.parseFloat(parts[2]);
					autoCenter = false;
				} catch (Exception ex) {
					// ignored
				}
			} catch (Exception ex) {
				// ignored
			}
			if (latlng == null) {
				// set to initial 0,0 (e.g. last pos is not set yet)
				latlng = new LatLng(0, 0);
				zoom = 0;
				
				// With a known device location the camera starts there at zoom 13; calling
				// onLocationChanged here consumes autoCenter, so later fixes do not move the
				// camera again.
				if (lastLocation != null) {
					latlng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
					onLocationChanged(lastLocation);
					zoom = 13;
				}
			}
		}
		// The my-location layer needs location permission; without it the SecurityException is
		// swallowed and the map is shown without that layer.
		try {
			map.setMyLocationEnabled(true);
		} catch (SecurityException ex) {
			// ignored
		}
		// The snippet prefers the stored address and falls back to the formatted coordinates when
		// the address is null or empty.
		if (photoInfo.hasLocation()) {
			// restore marker if available
			MarkerOptions mo = new MarkerOptions();
			mo.position(latlng);
			mo.draggable(true);
			mo.title(photoInfo.getName());
			mo.snippet(photoInfo.getAddress() != null && !photoInfo.getAddress().isEmpty() ?
					photoInfo.getAddress() :
					photoInfo.getFormattedLatitude() + ", " + photoInfo.getFormattedLongitude());
			marker = map.addMarker(mo);
		}
		CameraPosition.Builder cpb = new CameraPosition.Builder()
				.target(latlng)
				.zoom(zoom);
		// The photo direction becomes the camera bearing, so rotating the map is how the user
		// edits the direction; onMenuItemClick reads it back from the camera.
		if (photoInfo.hasDirection()) {
			directionText.setText(getString(R.string.direction, (float) photoInfo.getDirection()));
			cpb.bearing((float) photoInfo.getDirection());
		}
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cpb.build());
		map.moveCamera(cu);
	}

	private void stopSearchThread() {
		// Only requests a stop through interrupt and does not wait for the thread to finish.
		if (searchThread != null && searchThread.isAlive() && !searchThread.isInterrupted()) {
			searchThread.interrupt();
		}
	}

	/**
	 * Reports a change when the marker lies outside FileSizes.isApproxEqual of the stored
	 * coordinates, or else when the camera bearing differs from the stored direction; the bearing
	 * is compared only if the photo has a direction or a marker exists.
	 */
	private boolean hasUnsavedChanges() {
		boolean unsaved = false;
		if (photoInfo == null) return false;

		if (marker != null) {
			// compare position
			LatLng ll = marker.getPosition();
			if (!FileSizes.isApproxEqual(ll.latitude, photoInfo.getLatitude()) ||
					!FileSizes.isApproxEqual(ll.longitude, photoInfo.getLongitude())) {
				unsaved = true;
			}
		}

		if (!unsaved) {
			if (map != null && (photoInfo.hasDirection() || marker != null)) {
				if (!photoInfo.isSameDirection(map.getCameraPosition().bearing)) {
					unsaved = true;
				}
			}
		}
		return unsaved;
	}

	void onCancelClicked(View view) {
		dismiss();
	}

	/**
	 * Created in onCreateView, so it runs on the main thread; it is the only code that starts
	 * SearchTask threads and fills the adapter, which keeps list updates on the UI thread.
	 */
	private static class SearchHandler extends Handler {
		private static final String TAG = "y$d";
		private final Logger log = LogFactory.getLogger(TAG);

		private final LocationPickerDialog picker;
		private final SearchResultAdapter adapter;

		SearchHandler(LocationPickerDialog picker, SearchResultAdapter adapter) {
			this.picker = picker;
			this.adapter = adapter;
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			switch (msg.what) {
				case LocationPickerDialog.SEARCH_START_MSG:
					// Arrives 700 ms after the last text change; any older search is interrupted
					// before the new thread starts.
					picker.stopSearchThread();
					String query = msg.obj.toString();
					picker.searchThread = new SearchTask(picker.requireContext(), this, query);
					picker.searchThread.start();
					break;
				case LocationPickerDialog.SEARCH_FINISHED_MSG:
					boolean isEmpty = true;
					List<GeoLocation> results = null;
					if (msg.obj != null) {
						results = (List<GeoLocation>) msg.obj;
						isEmpty = results.isEmpty();
					}
					// A null or empty result clears the adapter, so results from an earlier query
					// disappear.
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
	 * Runs the query through MapSearchHandler on its own thread and hands results back only as
	 * SEARCH_FINISHED_MSG messages to the handler.
	 */
	private static class SearchTask extends MapSearchHandler {
		private final Handler handler;

		SearchTask(Context context, Handler handler, String query) {
			super(context, query);
			this.handler = handler;
		}

		@Override
		public void onResultsReady(List<GeoLocation> locations) {
			try {
				// Drops any undelivered result message, so only the newest list reaches the
				// adapter.
				if (handler.hasMessages(LocationPickerDialog.SEARCH_FINISHED_MSG)) {
					handler.removeMessages(LocationPickerDialog.SEARCH_FINISHED_MSG);
				}
				Message msg = handler.obtainMessage(LocationPickerDialog.SEARCH_FINISHED_MSG);
				msg.obj = locations;
				handler.sendMessage(msg);
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * A tap only flies the camera to zoom 17; a long press, below, also moves the marker there.
	 */
	void onSearchResultClicked(AdapterView<?> parent, View view, int position, long id) {
		if (searchView != null) {
			inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			searchView.clearFocus();
		}
		GeoLocation adr = searchAdapter.getItem(position);
		if (map != null && adr != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(adr.getLocation(), 17));
		}
	}

	/**
	 * Returns true, consuming the long press, only when the item has a location, even if the map
	 * is not ready yet.
	 */
	boolean onSearchResultLongClicked(AdapterView<?> parent, View view, int position, long id) {
		GeoLocation adr = searchAdapter.getItem(position);
		if (adr != null) {
			LatLng latlng = adr.getLocation();
			if (latlng != null) {
				if (map != null) {
					placeMarker(latlng);
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Both names hold message code 1: onQueryTextChange posts START_SEARCH_MSG and SearchHandler
	 * matches SEARCH_START_MSG.
	 */
	private static final int START_SEARCH_MSG = 1;
	private static final int SEARCH_START_MSG = START_SEARCH_MSG;
	private static final int SEARCH_FINISHED_MSG = 2;

	/**
	 * Result of the coarse-location request launched in onCreateView; on grant it turns on the
	 * my-location layer if the map already exists.
	 */
	void onMyLocationPermission(Boolean granted) {
		if (granted) {
			// permission granted
			if (map != null) {
				try {
					map.setMyLocationEnabled(true);
				} catch (SecurityException ex) {
					// security exception is ignored...
					// do nothing...
				}
			}
		}
	}

	/**
	 * Either way the error dialog closes, whether dismissed or confirmed, the picker closes with
	 * it.
	 */
	void onDismissDialog(DialogInterface rface) {
		dismissAllowingStateLoss();
	}

	void onDismissDialogButton(DialogInterface rface, int which) {
		dismissAllowingStateLoss();
	}

	void setLastLocation(Location location) {
		lastLocation = location;
	}

	/**
	 * Called when getLastLocation completes, successful or not; it starts updates with a 20000 ms
	 * interval delivered to locationCallback on the main looper.
	 */
	void onLocationTask(Task<Location> t) {
		LocationRequest locationRequest = new LocationRequest.Builder(20000L).build();
		try {
			locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
		} catch (SecurityException ex) {
			// ignored
		}
		// restoreMapPosition calls getString, which throws IllegalStateException once the fragment
		// is detached; that case is ignored.
		try {
			restoreMapPosition();
		} catch (IllegalStateException ex) {
			// ignored
		}
	}

	/**
	 * The photo is kept only in a field, not in the arguments bundle; onResume shows an error
	 * whenever photoInfo is null.
	 */
	public static LocationPickerDialog newInstance(Photo photo) {
		LocationPickerDialog fragment = new LocationPickerDialog();
		fragment.photoInfo = photo;
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, fragment.getTheme());
		return fragment;
	}

	/**
	 * Keeps at most one marker by removing the old one first, labels it with degree-minute-second
	 * coordinates, then refreshes the direction text and save button.
	 */
	private void placeMarker(LatLng latLng) {
		if (marker != null) {
			marker.remove();
		}
		MarkerOptions mo = new MarkerOptions();
		mo.position(latLng);
		mo.title(photoInfo.getName());
		mo.snippet(CoordinateFormatter.formatDegreesMinutesSeconds(latLng.latitude, true) + ", " +
				CoordinateFormatter.formatDegreesMinutesSeconds(latLng.longitude, false));
		mo.draggable(true);
		marker = map.addMarker(mo);
		updateDirectionText();
		setSaveMenuVisible(hasUnsavedChanges());
	}

	private void setMapListeners() {
		// Registering the map-loaded callback here is what later starts requestLastLocation.
		map.setOnMapLoadedCallback(this);
		map.setOnMapClickListener(this);
		map.setOnMarkerDragListener(this);
		map.setOnCameraMoveListener(this);
		map.setOnCameraMoveStartedListener(this);
		map.setOnCameraMoveCanceledListener(this);
		map.setOnCameraIdleListener(this);
	}

	private void loadMapAsync() {
		// The map == null guard stops repeated onResume calls from loading the map again;
		// onMapReady hides the loading view.
		if (mapFragment != null && map == null) {
			loadingView.setVisibility(View.VISIBLE);
			mapFragment.getMapAsync(this);
		}
	}

	/**
	 * Creates the location client and callback lazily and reuses them; without a context it
	 * returns before anything is requested.
	 */
	private void requestLastLocation() {
		Context activity = getContext();
		if (locationClient == null) {
			if (activity == null) return;
			locationClient = LocationServices.getFusedLocationProviderClient(activity);
		}
		if (locationCallback == null) {
			locationCallback = new LocationCallback() {
				@Override
				public void onLocationResult(LocationResult locationResult) {
					super.onLocationResult(locationResult);
					// Prefers the result's last location and otherwise takes the first one in the
					// list; an empty result changes nothing.
					if (locationResult.getLastLocation() != null) {
						lastLocation = locationResult.getLastLocation();
						onLocationChanged(lastLocation);
					} else if (!locationResult.getLocations().isEmpty()) {
						lastLocation = locationResult.getLocations().get(0);
						onLocationChanged(lastLocation);
					}
				}
			};
		}
		try {
			// The success listener stores the location and the completion listener starts updates
			// and restores the camera.
			locationClient.getLastLocation()
					.addOnSuccessListener(this::setLastLocation)
					.addOnCompleteListener(this::onLocationTask);
		} catch (SecurityException ex) {
			// no location permission, so the position is restored without a last location
			try {
				restoreMapPosition();
			} catch (IllegalStateException ise) {
				// ignored
			}
		}
	}

	private void setSaveMenuVisible(boolean isVisible) {
		// Does nothing before onCreateView has stored the menu, and only the first item with the
		// save id is changed.
		if (menu != null) {
			int itemCount = menu.size();
			for (int i = 0; i < itemCount; i++) {
				MenuItem item = menu.getItem(i);
				if (item.getItemId() == R.id.action_save) {
					item.setVisible(isVisible);
					break;
				}
			}
		}
	}

	private void updateDirectionText() {
		// Shows the current camera bearing, which is the direction that saving would write.
		directionText.setText(getString(R.string.direction, map.getCameraPosition().bearing));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log = LogFactory.getLogger(LOG_TAG);
		if (photoInfo != null) {
			// hasGpsData reflects the photo as it was when the fragment was created, not later
			// edits.
			hasGpsData = photoInfo.hasLocation();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dialog_map, container, false);

		inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		MaterialToolbar toolbar = v.findViewById(R.id.exif_viewer_map_dialog_toolbar);
		toolbar.inflateMenu(R.menu.menu_map_dialog);
		toolbar.setNavigationOnClickListener(this::onCancelClicked);
		toolbar.setOnMenuItemClickListener(this);
		// The menu is kept so setSaveMenuVisible can toggle the save item later.
		menu = toolbar.getMenu();
		loadingView = v.findViewById(R.id.fragment_dialog_map_loading_view_group);
		SearchManager sm = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
		MenuItem mi = menu.findItem(R.id.action_search);
		// searchView stays null when the item or the SearchManager is missing, which is why later
		// code checks it.
		if (mi != null && sm != null) {
			searchView = (SearchView) mi.getActionView();
			searchView.setQueryHint(getString(R.string.map_search_hint));
			searchView.setSearchableInfo(sm.getSearchableInfo(requireActivity().getComponentName()));
			searchView.setOnQueryTextListener(this);
			searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(@NonNull View v) {
					// do nothing
				}

				@Override
				public void onViewDetachedFromWindow(@NonNull View v) {
					setSaveMenuVisible(false);
					setSaveMenuVisible(hasUnsavedChanges());
				}
			});
		}

		FragmentManager fm = getChildFragmentManager();
		// Reuses a map fragment already in the child manager and adds a new one only if none
		// exists.
		mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, mapFragment).commit();
		}

		directionText = v.findViewById(R.id.map_direction_text_view);

		searchAdapter = new SearchResultAdapter(getActivity(), new ArrayList<>());
		searchResultList = v.findViewById(R.id.exif_viewer_map_search_result);
		searchResultList.setOnItemClickListener(this::onSearchResultClicked);
		searchResultList.setOnItemLongClickListener(this::onSearchResultLongClicked);
		searchResultList.setAdapter(searchAdapter);
		// Built here so the handler is bound to the main thread's looper.
		searchHandler = new SearchHandler(this, searchAdapter);
		// The request is launched each time the view is created, and the answer goes to
		// onMyLocationPermission.
		registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onMyLocationPermission)
				.launch(Manifest.permission.ACCESS_COARSE_LOCATION);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops location updates so locationCallback no longer moves the camera once the view is
		// gone.
		if (locationClient != null && locationCallback != null) {
			locationClient.removeLocationUpdates(locationCallback);
		}
		stopSearchThread();
		// Removing pending messages keeps a delayed search or late result from running against the
		// destroyed view.
		searchHandler.removeMessages(START_SEARCH_MSG);
		searchHandler.removeMessages(SEARCH_FINISHED_MSG);
		try {
			if (map != null) {
				CameraPosition camPos = map.getCameraPosition();
				LatLng latlng = camPos.target;
				float zoom = camPos.zoom;
				// convert and save as underscore separated value
				String value = String.format(Locale.US, "%.5f_%.5f_%.5f", latlng.latitude, latlng.longitude, zoom);
				PrefStore.putString(getActivity(), "Pref.LastOpenedMapPosition", value);
			}
		} catch (Exception ex) {
			// ignored
		}
	}

	@Override
	public void onLocationChanged(@NonNull Location location) {
		// Only the first call does anything, because it clears autoCenter before checking the
		// photo.
		if (autoCenter) {
			autoCenter = false;
			if (photoInfo != null) {
				// do not center when set to custom location
				if (!photoInfo.hasLocation()) {
					double lat = location.getLatitude();
					double lng = location.getLongitude();
					LatLng latlng = new LatLng(lat, lng);
					// Jumps to the fix and then animates the zoom to 13.
					map.moveCamera(CameraUpdateFactory.newLatLng(latlng));
					map.animateCamera(CameraUpdateFactory.zoomTo(13));
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapFragment != null) {
			mapFragment.onLowMemory();
		}
	}

	@Override
	public void onMapClick(@NonNull LatLng latLng) {
		// A tap cancels auto-centering, hides the keyboard, clears the results and moves the
		// marker to the tapped point.
		autoCenter = false;
		if (searchView != null) {
			inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}
		setResultsVisible(true);
		placeMarker(latLng);
		map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
	}

	@Override
	public void onMapLoaded() {
		// requests last location of the user
		requestLastLocation();
	}

	@Override
	public void onMapReady(@NonNull GoogleMap googleMap) {
		// Until this runs, map is null, and the methods that check it, such as changeMapType and
		// onMyLocationPermission, do nothing.
		loadingView.setVisibility(View.GONE);
		map = googleMap;
		setMapListeners();
	}

	
	@Override
	public void onMarkerDragStart(@NonNull Marker marker) {
		autoCenter = false;
		if (searchView != null) {
			inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}
		setResultsVisible(true);
	}

	@Override
	public void onMarkerDrag(@NonNull Marker marker) {
		// do nothing
	}

	@Override
	public void onMarkerDragEnd(@NonNull Marker marker) {
		// placeMarker replaces the dragged marker with a new one whose snippet shows the new
		// coordinates.
		map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		placeMarker(marker.getPosition());
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onProviderDisabled(@NonNull String provider) {
		// unused
	}

	@Override
	public void onProviderEnabled(@NonNull String provider) {
		// unused
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isError = false;
		int errorMessage = 0;
		// A missing photo is the only error case, and it stops the map from loading.
		if (photoInfo == null) {
			isError = true;
			errorMessage = R.string.error_unknown_error;
		}
		if (isError) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(requireContext())
						.setTitle(R.string.error)
						.setMessage(errorMessage)
						.setOnDismissListener(this::onDismissDialog)
						.setPositiveButton(getString(android.R.string.ok), this::onDismissDialogButton)
						.create();
			}
			dialog.show();
			return;
		}

		loadMapAsync();
	}

	@Override
	public void onStatusChanged(@NonNull String provider, int status, @NonNull Bundle extras) {
		// deprecated, unused...
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Debounces typing: each change interrupts any running search and removes the pending
		// start message, so typing "Rome" quickly sends one search, 700 ms after the last key.
		String searchString = query.trim();
		stopSearchThread();
		if (searchHandler.hasMessages(START_SEARCH_MSG)) {
			searchHandler.removeMessages(START_SEARCH_MSG);
		}
		if (!searchString.isEmpty()) {
			setResultsVisible(false);
			Message msg = searchHandler.obtainMessage(START_SEARCH_MSG);
			msg.obj = searchString;
			searchHandler.sendMessageDelayed(msg, 700);
		} else {
			setResultsVisible(true);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		// Returning false leaves the submit to SearchView's default handling.
		return false;
	}

	@Override
	public void onCameraIdle() {
		// The save item is hidden while the camera moves and recomputed when it stops or the move
		// is cancelled.
		setSaveMenuVisible(hasUnsavedChanges());
	}

	@Override
	public void onCameraMove() {
		updateDirectionText();
	}

	@Override
	public void onCameraMoveStarted(int reason) {
		setSaveMenuVisible(false);
	}

	@Override
	public void onCameraMoveCanceled() {
		setSaveMenuVisible(hasUnsavedChanges());
	}

	public void setCallback(TagChangeListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_change_map_layer) {
			changeMapType();
		} else if (id == R.id.action_save) {
			// Without a marker the coordinates stay untouched, but the bearing is still saved as
			// the direction.
			if (marker != null) {
				photoInfo.setHasLocation(true);
				photoInfo.setLatitude(marker.getPosition().latitude);
				photoInfo.setLongitude(marker.getPosition().longitude);
			}
			photoInfo.setDirection(map.getCameraPosition().bearing);
			// Clearing the address makes the next marker snippet in restoreMapPosition fall back
			// to the coordinates.
			photoInfo.setAddress(null);
			if (callback != null) {
				// notify fragment to update UI
				callback.onTagChanged("GPSLatitude");
			}
			dismissAllowingStateLoss();
			return true;
		}
		return false;
	}
}
