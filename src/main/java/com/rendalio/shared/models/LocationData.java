/*
 * Base for Gson-mapped models that carry a coordinate pair. Both coordinates stay 0.0 until
 * setLocation copies them from an Android Location, and subclasses may read or write the protected
 * fields directly.
 */
package com.rendalio.shared.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public abstract class LocationData
{
    @SerializedName("latitude")
    protected double latitude;

    @SerializedName("longitude")
    protected double longitude;

    protected LocationData()
    {
    }

    public void setLocation(android.location.Location lastKnownLocation)
    {
        // A null location only logs a warning and keeps whatever coordinates were set before.
        if(lastKnownLocation == null) {
            Log.w("Location", "Last known location is null.");
        } else {
            this.latitude = lastKnownLocation.getLatitude();
            this.longitude = lastKnownLocation.getLongitude();
        }
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
