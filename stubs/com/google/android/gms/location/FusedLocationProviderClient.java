// Stand-in for play-services-location's client: the last location comes from the device's
// LocationManager, GPS first, else network.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Fails, as the real client does, without a location permission; succeeds with null when the device knows no location. */
    public Task<Location> getLastLocation() {
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return Task.success(location);
        } catch (SecurityException e) {
            return Task.failure();
        }
    }
}
