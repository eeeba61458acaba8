// Stand-in for Google Play services' FusedLocationProviderApi (members a as the product calls
// them); there is no location device, so no fix is known and none arrives.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /** Asks for location updates. */
    public void a(GoogleApiClient client, LocationRequest request, k listener) {
    }

    /** The last known location: none. */
    public Location a(GoogleApiClient client) {
        return null;
    }

    /** Stops location updates. */
    public void a(GoogleApiClient client, k listener) {
    }
}
