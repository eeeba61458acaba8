/*
 * Base for notification models. It inherits the coordinate pair from LocationData and adds the
 * time of the event and the User it concerns, which Gson sets from the fields named eventTime and
 * user.
 */
package com.rendalio.shared.models.notifications;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.LocationData;
import com.rendalio.shared.models.users.User;

import org.joda.time.DateTime;

public abstract class NotificationItem extends LocationData
{
    public DateTime getEventTime()
    {
        return eventTime;
    }

    public User getUser()
    {
        return user;
    }

    @SerializedName("eventTime")
    protected DateTime eventTime;

    @SerializedName("user")
    protected User user;
}
