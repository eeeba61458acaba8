/*
 * Stores a Joda Duration in JSON as a whole number of seconds. getStandardSeconds drops the
 * millisecond remainder, so 1500 ms is written as 1 and read back as 1000 ms.
 */
package com.rendalio.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.Duration;

public class DurationAdapter implements JsonDeserializer<Duration>, JsonSerializer<Duration> {

    @Override
    public JsonElement serialize(Duration duration, Type type,
                                 JsonSerializationContext jsonSerializationContext) {

        return new JsonPrimitive(duration.getStandardSeconds());

    }

    @Override
    public Duration deserialize(JsonElement jsonElement, Type type,
                                JsonDeserializationContext jsonDeserializationContext) {

        // getAsInt limits values read back to the int range of seconds.
        return Duration.standardSeconds(jsonElement.getAsInt());

    }

}
