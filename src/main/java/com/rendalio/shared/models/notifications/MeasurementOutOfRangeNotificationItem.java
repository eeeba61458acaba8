/*
 * A notification carrying a Measurement and four integer bounds that Gson maps from JSON. The
 * class only reads them back through one getter each, and any value missing from the JSON stays 0
 * or null.
 */
package com.rendalio.shared.models.notifications;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.measurements.Measurement;

public class MeasurementOutOfRangeNotificationItem extends NotificationItem
{
    public int getMaxValueOutsideMaxAlert()
    {
        return maxValueOutsideMaxAlert;
    }

    public int getMinValueOutsideMinAlert()
    {
        return minValueOutsideMinAlert;
    }

    public int getMaxValueAllowed()
    {
        return maxValueAllowed;
    }

    public int getMinValueAllowed()
    {
        return minValueAllowed;
    }

    public Measurement getMeasurement()
    {
        return measurement;
    }

    @SerializedName("maxValueOutsideMaxAlert")
    private int maxValueOutsideMaxAlert;

    @SerializedName("minValueOutsideMinAlert")
    private int minValueOutsideMinAlert;

    @SerializedName("maxValueAllowed")
    private int maxValueAllowed;

    @SerializedName("minValueAllowed")
    private int minValueAllowed;

    /**
     * Gson fills a full Measurement here, including inherited draft fields such as the pulses,
     * times and coordinates.
     */
    @SerializedName("measurement")
    private Measurement measurement;
}
