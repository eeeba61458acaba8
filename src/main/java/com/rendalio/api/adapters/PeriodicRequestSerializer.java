/*
 * Writes a periodic measurement request as a flat JSON object holding the user's person ID plus
 * the duration and interval in whole seconds. The fields are built by hand rather than through
 * Gson's reflection, and the request must have its user, duration and interval set.
 */
package com.rendalio.api.adapters;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.rendalio.shared.models.measurements.PeriodicMeasurementRequest;

import java.lang.reflect.Type;

public class PeriodicRequestSerializer implements JsonSerializer<PeriodicMeasurementRequest> {


    public JsonElement serialize(PeriodicMeasurementRequest request, Type type,
                                 JsonSerializationContext jsonSerializationContext) {

        JsonObject object = new JsonObject();
        object.addProperty("targetId", request.getUser().getPersonId());
        object.addProperty("duration", request.getDuration().getStandardSeconds());
        object.addProperty("interval", request.getInterval().getStandardSeconds());

        return object;

    }

}
