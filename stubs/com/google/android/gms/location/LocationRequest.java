// Stand-in for Google Play services' LocationRequest (setters a, b as the product calls them).
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority;

    /** Sets the interval in milliseconds. */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** Sets the fastest interval in milliseconds. */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** Sets the priority. */
    public LocationRequest a(int priority) {
        // Any value is kept; Play services throws IllegalArgumentException for unknown priorities.
        this.priority = priority;
        return this;
    }
}
