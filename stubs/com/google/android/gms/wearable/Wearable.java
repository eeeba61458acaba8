// Stand-in for the Wearable data layer's entry point (Wearable): its API and its services.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final DataApi DataApi = new DataApi();

    public static final NodeApi NodeApi = new NodeApi();

    private Wearable() {
    }
}
