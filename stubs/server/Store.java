// Stand-in for the product's REST server: its data, in memory, and what each call does with it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users by person id and email with their tokens, connections and connection requests,
 * measurements by person, measurement requests, feed items. Objects are kept as the JSON the app
 * reads (field names of the app's models); lists are newest first and paged by PAGE_SIZE.
 * Measurement alerts and periodic measurements are kept on their target user, as
 * "measurementAlertType" and "periodicMeasurement", each with an "id".
 */
public class Store {

    public static final int PAGE_SIZE = 10;

    /**
     * An answer other than 200, with its message.
     */
    static class Failure extends RuntimeException {

        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }

    }

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> emails = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Set<Integer>> connections = new HashMap<>();
    /** Target person id to requester id to request time, oldest first. */
    private final Map<Integer, Map<Integer, String>> connectionRequests = new HashMap<>();
    private final Map<Integer, List<JsonObject>> measurements = new HashMap<>();
    private final Map<Integer, List<JsonObject>> measurementRequests = new HashMap<>();
    private final Map<Integer, List<JsonObject>> feeds = new HashMap<>();
    private int lastId;

    /**
     * Ids of every kind come from one counter.
     */
    private int nextId() {
        return ++lastId;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    /*
     * Put data on the server (tests and runs)
     */

    /**
     * Signs a user in as the login call does, creating the user on the first time.
     *
     * @return the profile with "personId" and "accessToken": {"token"}
     */
    public synchronized JsonObject addUser(String email, String firstName, String lastName) {
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("firstName", firstName);
        account.addProperty("lastName", lastName);
        return login(account);
    }

    /**
     * Puts an item (with its "type", e.g. "measurement_notification_type") at the top of the
     * person's feed; "eventTime" is set when missing.
     */
    public synchronized void addFeedItem(int personId, JsonObject item) {
        if (!item.has("eventTime")) {
            item.addProperty("eventTime", now());
        }
        feed(personId).add(0, item);
    }

    /**
     * Stores a measurement (the JSON of a measurement draft) as the person's newest, as the
     * person's own upload does.
     */
    public synchronized JsonObject addMeasurement(int personId, JsonObject draft) {
        return createMeasurement(personId, draft);
    }

    /**
     * The measurement requests sent to the person, newest first.
     */
    public synchronized JsonArray getMeasurementRequests(int personId) {
        JsonArray list = new JsonArray();
        for (JsonObject request : list(measurementRequests, personId)) {
            list.add(request.deepCopy());
        }
        return list;
    }

    /*
     * The calls
     */

    synchronized int personIdForToken(String token) {
        Integer personId = token == null ? null : tokens.get(token);
        if (personId == null) {
            throw new Failure(401, "Not signed in.");
        }
        return personId;
    }

    /**
     * The account of the Google sign-in: creates the user on the first login, then returns the
     * profile with its token.
     */
    synchronized JsonObject login(JsonObject account) {
        String email = string(account, "email");
        if (email == null || email.isEmpty()) {
            throw new Failure(400, "The account has no email.");
        }

        Integer personId = emails.get(email.toLowerCase(Locale.ROOT));
        JsonObject user;
        if (personId == null) {
            user = new JsonObject();
            personId = nextId();
            user.addProperty("personId", personId);
            user.addProperty("registrationTime", now());
            user.addProperty("totalNumberOfMeasurements", 0);
            for (String key : new String[] {"email", "firstName", "lastName", "birthdate",
                    "gender", "avatarUrl", "coverPhotoUrl", "mobileNumber", "minAge", "maxAge"}) {
                if (account.has(key)) {
                    user.add(key, account.get(key));
                }
            }
            users.put(personId, user);
            emails.put(email.toLowerCase(Locale.ROOT), personId);
            tokens.put(UUID.randomUUID().toString(), personId);
        } else {
            user = users.get(personId);
        }
        user.addProperty("lastLoginTime", now());
        return profile(personId);
    }

    /**
     * Takes the editable fields of the sent profile.
     */
    synchronized JsonObject updateProfile(int caller, JsonObject profile) {
        JsonObject user = users.get(caller);
        for (String key : new String[] {"firstName", "lastName", "birthdate", "gender",
                "landlineNumber", "mobileNumber", "emergencyNumber", "doctorsNumber",
                "neighboursNumber", "avatarUrl", "coverPhotoUrl", "facebookId",
                "mobileBatteryLevel", "wearableBatteryLevel"}) {
            if (profile.has(key)) {
                user.add(key, profile.get(key));
            }
        }
        return profile(caller);
    }

    synchronized JsonObject getUser(int caller, int personId) {
        JsonObject user = user(personId);
        if (!visible(caller, personId) && !requested(caller, personId)
                && !requested(personId, caller)) {
            throw new Failure(403, "Not connected.");
        }
        return user.deepCopy();
    }

    /**
     * The user with that email, or null.
     */
    synchronized JsonObject searchUser(String email) {
        Integer personId = email == null ? null : emails.get(email.trim().toLowerCase(Locale.ROOT));
        return personId == null ? null : users.get(personId).deepCopy();
    }

    synchronized JsonArray getConnections(int caller) {
        JsonArray list = new JsonArray();
        for (int personId : connected(caller)) {
            JsonObject response = new JsonObject();
            response.add("user", users.get(personId).deepCopy());
            list.add(response);
        }
        return list;
    }

    synchronized JsonArray getConnectionRequests(int caller) {
        JsonArray list = new JsonArray();
        Map<Integer, String> requests = connectionRequests.get(caller);
        if (requests != null) {
            for (Map.Entry<Integer, String> request : requests.entrySet()) {
                JsonObject item = new JsonObject();
                item.add("requester", users.get(request.getKey()).deepCopy());
                item.addProperty("requestTime", request.getValue());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * @return the person asked
     */
    synchronized JsonObject createConnectionRequest(int caller, int personId) {
        JsonObject user = user(personId);
        if (personId == caller || visible(caller, personId)) {
            throw new Failure(409, "Already connected.");
        }
        connectionRequests.computeIfAbsent(personId, k -> new LinkedHashMap<>())
                .putIfAbsent(caller, now());
        return user.deepCopy();
    }

    /**
     * Accepting connects both ways; either answer removes the request.
     *
     * @return the requester
     */
    synchronized JsonObject answerConnectionRequest(int caller, int requesterId, boolean accept) {
        Map<Integer, String> requests = connectionRequests.get(caller);
        if (requests == null || requests.remove(requesterId) == null) {
            throw new Failure(404, "No connection request from " + requesterId + ".");
        }
        if (accept) {
            connected(caller).add(requesterId);
            connected(requesterId).add(caller);
        }
        return users.get(requesterId).deepCopy();
    }

    /**
     * Stores the caller's measurement (rate: the draft's median, else the pulses' mean). One out
     * of the range of the caller's measurement alert goes to the feed of the alert's setter.
     */
    synchronized JsonObject createMeasurement(int caller, JsonObject draft) {
        JsonObject user = users.get(caller);
        JsonObject measurement = draft.deepCopy();
        if (!measurement.has("pulses")) {
            measurement.add("pulses", new JsonArray());
        }
        float rate = rate(measurement);
        measurement.addProperty("measurementId", nextId());
        measurement.addProperty("rate", rate);
        measurement.add("user", user.deepCopy());
        list(measurements, caller).add(0, measurement);

        user.addProperty("totalNumberOfMeasurements", list(measurements, caller).size());
        user.add("lastMeasurement", draft.has("endTime") ? draft.get("endTime")
                : new JsonPrimitive(now()));

        JsonObject alert = user.getAsJsonObject("measurementAlertType");
        boolean above = alert != null && number(alert, "upperLimit") > 0
                && rate > number(alert, "upperLimit");
        boolean below = alert != null && rate < number(alert, "lowerLimit");
        if (!draft.has("error") && rate > 0 && (above || below)) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "measurement_notification_type");
            item.add("user", user.deepCopy());
            item.add("measurement", measurement.deepCopy());
            item.addProperty("maxValueAllowed", (int) number(alert, "upperLimit"));
            item.addProperty("minValueAllowed", (int) number(alert, "lowerLimit"));
            item.addProperty(above ? "maxValueOutsideMaxAlert"
                    : "minValueOutsideMinAlert", Math.round(rate));
            for (String key : new String[] {"latitude", "longitude"}) {
                if (draft.has(key)) {
                    item.add(key, draft.get(key));
                }
            }
            addFeedItem(alert.get("sourceId").getAsInt(), item);
            user.addProperty("lastAlert", now());
        }
        return measurement.deepCopy();
    }

    synchronized JsonArray getMeasurements(int caller, int personId, int page) {
        user(personId);
        if (!visible(caller, personId)) {
            throw new Failure(403, "Not connected.");
        }
        return page(list(measurements, personId), page);
    }

    synchronized JsonObject getMeasurement(int caller, int measurementId) {
        for (Map.Entry<Integer, List<JsonObject>> person : measurements.entrySet()) {
            for (JsonObject measurement : person.getValue()) {
                if (measurement.get("measurementId").getAsInt() == measurementId
                        && visible(caller, person.getKey())) {
                    return measurement.deepCopy();
                }
            }
        }
        throw new Failure(404, "No such measurement.");
    }

    /**
     * Only one's own measurement can be deleted.
     */
    synchronized String deleteMeasurement(int caller, int measurementId) {
        if (!list(measurements, caller).removeIf(
                m -> m.get("measurementId").getAsInt() == measurementId)) {
            throw new Failure(404, "No such measurement of yours.");
        }
        users.get(caller).addProperty("totalNumberOfMeasurements",
                list(measurements, caller).size());
        return "Measurement deleted.";
    }

    /**
     * Records a request of the caller for the request's "user" to measure.
     */
    synchronized JsonObject createMeasurementRequest(int caller, JsonObject request) {
        int personId = request.getAsJsonObject("user").get("personId").getAsInt();
        JsonObject target = user(personId);
        if (!visible(caller, personId)) {
            throw new Failure(403, "Not connected.");
        }
        JsonObject recorded = request.deepCopy();
        recorded.addProperty("measurementRequestId", nextId());
        recorded.add("requester", users.get(caller).deepCopy());
        recorded.add("user", target.deepCopy());
        list(measurementRequests, personId).add(0, recorded);
        return recorded.deepCopy();
    }

    /**
     * Sets the caller's alert on its "targetId", replacing the one there.
     */
    synchronized JsonObject createMeasurementAlert(int caller, JsonObject alert) {
        int personId = alert.get("targetId").getAsInt();
        JsonObject target = user(personId);
        if (!visible(caller, personId)) {
            throw new Failure(403, "Not connected.");
        }
        JsonObject stored = alert.deepCopy();
        stored.addProperty("id", nextId());
        stored.addProperty("type", "measurement_alert_type");
        stored.addProperty("sourceId", caller);
        target.add("measurementAlertType", stored);
        target.addProperty("numberOfAlertsDefined", 1);
        return stored.deepCopy();
    }

    /**
     * Deletes the alert by id; its setter or its target may.
     */
    synchronized String deleteAlert(int caller, int alertId) {
        for (JsonObject user : users.values()) {
            JsonObject alert = user.getAsJsonObject("measurementAlertType");
            if (alert != null && alert.get("id").getAsInt() == alertId
                    && (caller == alert.get("sourceId").getAsInt()
                    || caller == user.get("personId").getAsInt())) {
                user.remove("measurementAlertType");
                user.addProperty("numberOfAlertsDefined", 0);
                return "Alert deleted.";
            }
        }
        throw new Failure(404, "No such alert.");
    }

    /**
     * Sets {"id", "duration", "interval"} (seconds) on the request's "targetId", replacing the one
     * there.
     */
    synchronized JsonObject createPeriodicMeasurement(int caller, JsonObject request) {
        int personId = request.get("targetId").getAsInt();
        JsonObject target = user(personId);
        if (!visible(caller, personId)) {
            throw new Failure(403, "Not connected.");
        }
        JsonObject periodic = request.deepCopy();
        periodic.addProperty("id", nextId());
        periodic.addProperty("sourceId", caller);
        target.add("periodicMeasurement", periodic);
        return periodic.deepCopy();
    }

    synchronized JsonObject deletePeriodicMeasurement(int caller, int periodicMeasurementId) {
        for (JsonObject user : users.values()) {
            JsonObject periodic = user.getAsJsonObject("periodicMeasurement");
            if (periodic != null && periodic.get("id").getAsInt() == periodicMeasurementId
                    && visible(caller, user.get("personId").getAsInt())) {
                user.remove("periodicMeasurement");
                return periodic;
            }
        }
        throw new Failure(404, "No such periodic measurement.");
    }

    /**
     * offset is the page index.
     */
    synchronized JsonArray getNotifications(int caller, int offset) {
        return page(feed(caller), offset);
    }

    /*
     * Helpers
     */

    private JsonObject user(int personId) {
        JsonObject user = users.get(personId);
        if (user == null) {
            throw new Failure(404, "No such user: " + personId + ".");
        }
        return user;
    }

    private JsonObject profile(int personId) {
        JsonObject profile = users.get(personId).deepCopy();
        JsonObject accessToken = new JsonObject();
        for (Map.Entry<String, Integer> token : tokens.entrySet()) {
            if (token.getValue() == personId) {
                accessToken.addProperty("token", token.getKey());
            }
        }
        profile.add("accessToken", accessToken);
        return profile;
    }

    private Set<Integer> connected(int personId) {
        return connections.computeIfAbsent(personId, k -> new LinkedHashSet<>());
    }

    private boolean visible(int caller, int personId) {
        return caller == personId || connected(caller).contains(personId);
    }

    private boolean requested(int requester, int personId) {
        Map<Integer, String> requests = connectionRequests.get(personId);
        return requests != null && requests.containsKey(requester);
    }

    private List<JsonObject> feed(int personId) {
        return list(feeds, personId);
    }

    private static List<JsonObject> list(Map<Integer, List<JsonObject>> lists, int personId) {
        return lists.computeIfAbsent(personId, k -> new ArrayList<>());
    }

    private static JsonArray page(List<JsonObject> items, int page) {
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), (page + 1) * PAGE_SIZE);
                i++) {
            list.add(items.get(i).deepCopy());
        }
        return list;
    }

    private static float rate(JsonObject draft) {
        if (draft.has("medianRate") && draft.get("medianRate").getAsFloat() > 0) {
            return draft.get("medianRate").getAsFloat();
        }
        float sum = 0;
        JsonArray pulses = draft.getAsJsonArray("pulses");
        for (JsonElement pulse : pulses) {
            sum += pulse.getAsJsonObject().get("rate").getAsFloat();
        }
        return pulses.isEmpty() ? 0 : sum / pulses.size();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static float number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsFloat();
    }

}
