/*
 * Every helper turns the given user JSON objects into person ids with id() and calls one Store
 * method with them. Tests can then work with the user objects they hold.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Puts people's connections, connection requests and profile fields on the server stand-in for the
 * screen tests, through the same store calls that the app's requests reach, and reads back what
 * the tests left there.
 */
public final class PeopleData {

    private PeopleData() {
    }

    public static int id(JsonObject user) {
        // The object must carry a numeric "personId"; if it is missing, Gson's get returns null
        // and getAsInt throws a NullPointerException.
        return user.get("personId").getAsInt();
    }

    /** The requester asks the person to connect. */
    public static void request(Store store, JsonObject requester, JsonObject person) {
        store.createConnectionRequest(id(requester), id(person));
    }

    /** Both are connected, as after an accepted request. */
    public static void connect(Store store, JsonObject a, JsonObject b) {
        request(store, a, b);
        // b answers a's request: the answerer's id comes first, then the requester's, and true
        // accepts it.
        store.answerConnectionRequest(id(b), id(a), true);
    }

    /** Sets a field of the user's profile, as the user's own profile update does. */
    public static void update(Store store, JsonObject user, String key, String value) {
        JsonObject profile = new JsonObject();
        profile.addProperty(key, value);
        store.updateProfile(id(user), profile);
    }

    public static boolean connected(Store store, JsonObject a, JsonObject b) {
        // This is a text search in the JSON: for id 1 it looks for "personId":1, followed by a
        // comma, so an id of 12 does not match; it finds only entries where another member follows
        // personId.
        return store.getConnections(id(a)).toString().contains("\"personId\":" + id(b) + ",");
    }

    public static boolean requested(Store store, JsonObject requester, JsonObject person) {
        return store.getConnectionRequests(id(person)).toString()
                .contains("\"personId\":" + id(requester) + ",");
    }

    /** The person as the caller sees it. */
    public static JsonObject user(Store store, JsonObject caller, JsonObject person) {
        return store.getUser(id(caller), id(person));
    }

    /** The first page of the person's measurements. */
    public static JsonArray measurements(Store store, JsonObject person) {
        // The person is passed as both the caller and the owner, so the list is the person's own
        // view, and 0 selects the first page.
        return store.getMeasurements(id(person), id(person), 0);
    }
}
