// Stand-in for Play services location's LocationServices: the real fused provider needs the Play
// services app (under Robolectric its tasks fail with API_UNAVAILABLE); this one reads Android's
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
