// Stand-in for the product's REST server: the HTTP side (routes, token check, JSON in and out).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every call of the app's ApiRequests on loopback, with the data of a {@link Store} in
 * memory. Every call but the login needs the header "Authorization: Bearer &lt;token&gt;" of a
 * signed-in user. Errors answer with {"code", "message"}.
 *
 * Run alone: {@code mvn -q exec:java -Dexec.mainClass=server.ApiServer [-Dexec.args=PORT]}. In
 * tests: {@link #start(int)}, whose store takes the data, and {@link #stop()}.
 */
public class ApiServer implements HttpHandler {

    /**
     * Used when the port cannot be read from the app's api_base_url setting.
     */
    static final int DEFAULT_PORT = 8089;

    private static final String SETTING = "src/main/res/values/api.xml";

    private static HttpServer httpServer;

    private final Store data;

    private ApiServer(Store data) {
        this.data = data;
    }

    /**
     * Starts with an empty store; a server already running is stopped first.
     *
     * @return the new server's data, to put users, feed items or measurements on it
     */
    public static synchronized Store start(int port) throws IOException {
        stop();
        Store store = new Store();
        httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", new ApiServer(store));
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
        return store;
    }

    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            ((java.util.concurrent.ExecutorService) httpServer.getExecutor()).shutdownNow();
            httpServer = null;
        }
    }

    /**
     * The port of the app's api_base_url setting, read from the project's resources when run from
     * the project folder.
     */
    static int settingPort() {
        Path setting = Paths.get(SETTING);
        try {
            Matcher matcher = Pattern.compile("https?://[^:/<\"]+:(\\d+)")
                    .matcher(new String(Files.readAllBytes(setting), StandardCharsets.UTF_8));
            if (matcher.find()) {
                return Integer.parseInt(matcher.group(1));
            }
        } catch (IOException e) {
            // Not run from the project folder: the default below.
        }
        return DEFAULT_PORT;
    }

    /**
     * Arguments: [port]; without one, the port of api_base_url.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingPort();
        start(port);
        System.out.println("REST server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            reply = route(exchange);
        } catch (Store.Failure failure) {
            status = failure.status;
            reply = errorBody(status, failure.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = errorBody(status, "Bad request: " + e);
        }

        byte[] bytes = new Gson().toJson(reply == null ? JsonNull.INSTANCE : reply)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String call = method + " " + path[0] + (path.length > 1 ? "/" + (isId(path[1]) ? "#"
                : path[1]) : "") + (path.length > 2 ? "/" + path[2] : "");

        if (call.equals("POST login")) {
            return data.login(json(body));
        }

        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int caller = data.personIdForToken(authorization == null ? null
                : authorization.replaceFirst("^Bearer ", ""));

        switch (call) {
            case "PUT profile":
                return data.updateProfile(caller, json(body));
            case "POST measurements":
                return data.createMeasurement(caller, json(body));
            case "GET measurements/#":
                return data.getMeasurement(caller, id(path[1]));
            case "DELETE measurements/#":
                return new JsonPrimitive(data.deleteMeasurement(caller, id(path[1])));
            case "GET notifications":
                return data.getNotifications(caller, number(query.get("offset")));
            case "GET users/search":
                return data.searchUser(query.get("email"));
            case "GET users/#":
                return data.getUser(caller, id(path[1]));
            case "GET users/#/measurements":
                return data.getMeasurements(caller, id(path[1]), number(query.get("page")));
            case "GET connections":
                return data.getConnections(caller);
            case "GET connection-requests":
                return data.getConnectionRequests(caller);
            case "POST connection-requests":
                return data.createConnectionRequest(caller, id(form(body).get("personId")));
            case "PUT connection-requests/#":
                return data.answerConnectionRequest(caller, id(path[1]),
                        Boolean.parseBoolean(form(body).get("accept")));
            case "POST measurement-requests":
                return data.createMeasurementRequest(caller, json(body));
            case "POST alerts":
                return data.createMeasurementAlert(caller, json(body));
            case "DELETE alerts/#":
                return new JsonPrimitive(data.deleteAlert(caller, id(path[1])));
            case "POST periodic-measurements":
                return data.createPeriodicMeasurement(caller, json(body));
            case "DELETE periodic-measurements/#":
                return data.deletePeriodicMeasurement(caller, id(path[1]));
            default:
                throw new Store.Failure(404, "No such call: " + method + " "
                        + exchange.getRequestURI().getPath());
        }
    }

    private static JsonObject errorBody(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        return error;
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static boolean isId(String segment) {
        return segment.matches("-?\\d+");
    }

    private static int id(String value) {
        if (value == null || !isId(value)) {
            throw new Store.Failure(404, "Not found: " + value);
        }
        return Integer.parseInt(value);
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

}
