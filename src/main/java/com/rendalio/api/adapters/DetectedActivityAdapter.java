/*
 * Writes a detected activity as its bare type constant and reads it back. Types reported with
 * confidence below 50 are written as UNKNOWN, so confidence 49 loses its type while 50 keeps it;
 * the confidence itself is never written.
 */
package com.rendalio.api.adapters;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DetectedActivityAdapter implements JsonDeserializer<DetectedActivity>,
        JsonSerializer<DetectedActivity> {

    @Override
    public JsonElement serialize(DetectedActivity src, Type typeOfSrc,
                                 JsonSerializationContext context) {


        if (src.getConfidence() >= 50) {

            return new JsonPrimitive(src.getType());

        } else {

            return new JsonPrimitive(DetectedActivity.UNKNOWN);

        }


    }

    @Override
    public DetectedActivity deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) {

        // Because the JSON holds no confidence, each activity read here is given confidence 100.
        return new DetectedActivity(json.getAsInt(), 100);

    }

}
