package com.rendalio.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class LocalDateAdapter implements JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {

    /**
     * Any ISO date-time string is accepted; the date is taken after converting it to UTC, the zone
     * it is written in.
     */
    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return new DateTime(json.getAsString(), DateTimeZone.UTC).toLocalDate();
    }

    /**
     * Written as the ISO string of midnight UTC on that date.
     */
    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toDateTimeAtStartOfDay(DateTimeZone.UTC).toString());
    }

}
