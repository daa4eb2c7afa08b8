// Stand-in for play-services-location, whose client answers only through the Google Play
// services app that no machine here has: the members the app calls, answered from the device.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
