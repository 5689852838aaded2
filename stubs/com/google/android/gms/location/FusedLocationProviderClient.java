// Stand-in for Play services location's FusedLocationProviderClient, over Android's
// LocationManager: the last known fix of the enabled providers, and updates from the first enabled
// of fused, gps, network and passive. Without a location permission the tasks fail with a
// SecurityException, as the real client's do.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {"fused", LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean permitted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public Task<Location> getLastLocation() {
        if (!permitted()) return Tasks.forException(new SecurityException("no location permission"));
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The newest fix by time wins, whatever its accuracy, rather than a fused estimate
            // across providers.
            if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
        }
        return Tasks.forResult(last);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (!permitted()) return Tasks.forException(new SecurityException("no location permission"));
        List<String> enabled = manager.getProviders(true);
        for (String provider : PROVIDERS) {
            if (enabled.contains(provider)) {
                removeLocationUpdates(callback);
                LocationListener listener = location ->
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                listeners.put(callback, listener);
                // Only the interval reaches LocationManager, with no minimum distance; priority
                // and the SDK's other request settings have no counterpart here.
                manager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener, looper);
                break;
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
