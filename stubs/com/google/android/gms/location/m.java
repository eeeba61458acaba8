// Stand-in for Google Play services' shrunk com.google.android.gms.location.m, the location
// services entry point (a: its API, b: the fused location provider).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class m {

    public static final Api a = new Api("LocationServices.API");

    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();

    private m() {
    }
}
