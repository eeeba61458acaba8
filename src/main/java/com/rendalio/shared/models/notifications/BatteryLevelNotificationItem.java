/*
 * Base for notification items that carry a battery level, which Gson maps from batteryLevel and
 * which callers only read.
 */
package com.rendalio.shared.models.notifications;

import com.google.gson.annotations.SerializedName;

public abstract class BatteryLevelNotificationItem extends NotificationItem
{
    public int getBatteryLevel()
    {
        return batteryLevel;
    }

    @SerializedName("batteryLevel")
    protected int batteryLevel;
}
