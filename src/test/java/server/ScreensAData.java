package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Reads what the activity and dialog tests left on the server stand-in.
 */
public final class ScreensAData {

    private ScreensAData() {
    }

    /** The person as the caller sees it. */
    public static JsonObject user(Store store, JsonObject caller, JsonObject person) {
        return store.getUser(ScreensData.id(caller), ScreensData.id(person));
    }

    /** The first page of the person's measurements. */
    public static JsonArray measurements(Store store, JsonObject person) {
        return store.getMeasurements(ScreensData.id(person), ScreensData.id(person), 0);
    }
}
