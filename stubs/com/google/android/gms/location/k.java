// Stand-in for Google Play services' shrunk com.google.android.gms.location.k, the location listener.
package com.google.android.gms.location;

import android.location.Location;

public interface k {

    /** A new location fix. */
    void a(Location location);
}
