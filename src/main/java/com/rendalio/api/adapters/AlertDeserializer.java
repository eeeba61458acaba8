/*
 * Turns an alert JSON object into one of three concrete alert classes, chosen by its string "type"
 * member. The same JSON goes back to the Gson context with the matching class, so Gson fills that
 * subtype's fields. An unrecognized type is reported through ErrorReporter and yields null instead
 * of throwing.
 */
package com.rendalio.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.rendalio.shared.models.alerts.Alert;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.shared.models.alerts.MobileBatteryAlert;
import com.rendalio.shared.models.alerts.WearableBatteryAlert;
import com.rendalio.utils.ErrorReporter;

import java.lang.reflect.Type;

public class AlertDeserializer implements JsonDeserializer<Alert> {

    private final static String TAG = AlertDeserializer.class.getSimpleName();

    @Override
    public Alert deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Alert alert;

        // Requires the element to be a JSON object whose "type" member is a string; the value is
        // matched exactly, case included.
        String alertType = json.getAsJsonObject().get("type").getAsString();
        switch (alertType) {
            case "measurement_alert_type":
                alert = context.deserialize(json, MeasurementAlert.class);
                break;
            case "mobile_battery_level_alert_type":
                alert = context.deserialize(json, MobileBatteryAlert.class);
                break;
            case "wearable_battery_level_alert_type":
                alert = context.deserialize(json, WearableBatteryAlert.class);
                break;
            default:
                // For an unknown type the caller receives null, and the logged message carries the
                // full JSON.
                alert = null;
                ErrorReporter.logException(TAG, new Exception(
                        "Failed to parse the alert type for json: " + json.toString()));
                break;
        }

        return alert;
    }

}
