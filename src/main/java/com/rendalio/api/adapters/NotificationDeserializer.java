/*
 * Turns a notification JSON object into one of three concrete notification item classes, chosen by
 * its string "type" member. The same JSON is passed back to the Gson context with that class, so
 * the subtype's fields get filled. Unmatched types are logged through ErrorReporter with the full
 * JSON and produce null rather than an exception.
 */
package com.rendalio.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.rendalio.shared.models.notifications.BatteryAlertNotificationItem;
import com.rendalio.shared.models.notifications.MeasurementOutOfRangeNotificationItem;
import com.rendalio.shared.models.notifications.NotificationItem;
import com.rendalio.shared.models.notifications.WearableBatteryNotificationItem;
import com.rendalio.utils.ErrorReporter;

import java.lang.reflect.Type;

public class NotificationDeserializer implements JsonDeserializer<NotificationItem> {

    private final static String TAG = NotificationDeserializer.class.getSimpleName();

    @Override
    public NotificationItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        NotificationItem notificationItem;

        // Requires a JSON object with a string "type" member; the value must match one of the
        // cases below exactly, case included.
        String notificationType = json.getAsJsonObject().get("type").getAsString();
        switch (notificationType) {
            case "measurement_notification_type":
                // The measurement notification type maps to the out-of-range item class.
                notificationItem = context.deserialize(json,
                        MeasurementOutOfRangeNotificationItem.class);
                break;
            case "mobile_battery_level_notification_type":
                notificationItem = context.deserialize(json, BatteryAlertNotificationItem.class);
                break;
            case "wearable_battery_level_notification_type":
                notificationItem = context.deserialize(json, WearableBatteryNotificationItem.class);
                break;
            default:
                // The caller receives null for this element instead of an exception.
                notificationItem = null;
                ErrorReporter.logException(TAG, new Exception(
                        "Failed to parse the notification type for json: " + json.toString()));
                break;
        }

        return notificationItem;
    }

}
