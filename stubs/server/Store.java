// Stand-in for the product's REST server: its data, in memory, and what each call does with it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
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
 * "measurementAlertType" and "periodicMeasurement", each with an "id". A user's "lastSeen" is the
 * time of its last call; the stats of a returned user are computed then (see withStats).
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
        users.get(personId).addProperty("lastSeen", now());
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
        user.addProperty("lastSeen", now());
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
        return withStats(user);
    }

    /**
     * The user with that email, or null.
     */
    synchronized JsonObject searchUser(String email) {
        Integer personId = email == null ? null : emails.get(email.trim().toLowerCase(Locale.ROOT));
        return personId == null ? null : withStats(users.get(personId));
    }

    synchronized JsonArray getConnections(int caller) {
        JsonArray list = new JsonArray();
        for (int personId : connected(caller)) {
            JsonObject response = new JsonObject();
            response.add("user", withStats(users.get(personId)));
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
                item.add("requester", withStats(users.get(request.getKey())));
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
        return withStats(user);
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
        return withStats(users.get(requesterId));
    }

    /**
     * Stores the caller's measurement (rate: the median of the pulses' rounded rates). One out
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
        JsonObject profile = withStats(users.get(personId));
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

    /**
     * The median of the pulses' rounded rates, as the app's draft computes it; 0 without pulses.
     */
    private static float rate(JsonObject draft) {
        JsonArray pulses = draft.getAsJsonArray("pulses");
        int[] rates = new int[pulses.size()];
        for (int i = 0; i < rates.length; i++) {
            rates[i] = Math.round(pulses.get(i).getAsJsonObject().get("rate").getAsFloat());
        }
        if (rates.length == 0) {
            return 0;
        }
        Arrays.sort(rates);
        int middle = rates.length / 2;
        return rates.length % 2 == 1 ? rates[middle]
                : Math.round((rates[middle - 1] + rates[middle]) / 2.0);
    }

    /**
     * A copy of the user with the stats that only the server knows: the average rate of the
     * measurements that ended today (the server's day) and in the last 7 days, and the number of
     * out-of-range alerts on the user in those times.
     */
    private JsonObject withStats(JsonObject user) {
        int personId = user.get("personId").getAsInt();
        Instant today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        Instant weekAgo = Instant.now().minus(7, ChronoUnit.DAYS);
        float sumToday = 0;
        float sumWeek = 0;
        int countToday = 0;
        int countWeek = 0;
        for (JsonObject measurement : list(measurements, personId)) {
            Instant end = instant(measurement, "endTime");
            float rate = number(measurement, "rate");
            if (end != null && rate > 0 && end.isAfter(weekAgo)) {
                sumWeek += rate;
                countWeek++;
                if (!end.isBefore(today)) {
                    sumToday += rate;
                    countToday++;
                }
            }
        }
        int alertsToday = 0;
        int alertsWeek = 0;
        for (List<JsonObject> feed : feeds.values()) {
            for (JsonObject item : feed) {
                Instant time = instant(item, "eventTime");
                if ("measurement_notification_type".equals(string(item, "type"))
                        && item.getAsJsonObject("user").get("personId").getAsInt() == personId
                        && time != null && time.isAfter(weekAgo)) {
                    alertsWeek++;
                    alertsToday += time.isBefore(today) ? 0 : 1;
                }
            }
        }
        JsonObject copy = user.deepCopy();
        copy.addProperty("averagePulseToday", countToday == 0 ? 0 : sumToday / countToday);
        copy.addProperty("averagePulseLast7Days", countWeek == 0 ? 0 : sumWeek / countWeek);
        copy.addProperty("numberOfAlertsTriggeredToday", alertsToday);
        copy.addProperty("numberOfAlertsTriggeredLast7Days", alertsWeek);
        return copy;
    }

    private static Instant instant(JsonObject object, String key) {
        String value = string(object, key);
        return value == null ? null : OffsetDateTime.parse(value).toInstant();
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
