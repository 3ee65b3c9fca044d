package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small working replacement for the app's backend, which can't be had here. The JVM sends its http
 * traffic here as to a proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT), and it answers by
 * host and path from its data file backend.json: GET .../all gives the backend document, GET
 * ip-api.com/json/ the check-IP answer (with the caller's address as "query"), and a POST or PUT
 * (the connection, ad and ping logs) is answered with a JSON object. Each request is recorded as a
 * line "METHOD host/path", followed by the ad unit for an ad event.
 */
public class Backend {
    public static final int PORT = 18080;
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * The data file's content; "document" and "ipapi" may be changed while the server runs. A
     * "document" or "ipapi" that is a text is sent as it is, as a broken answer would be.
     */
    public static JsonObject data;
    private static HttpServer server;

    public static void start() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/backend.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        requests.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", Backend::handle);
        server.start();
    }

    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String unit = "";
        if (sent.startsWith("{")) {
            // an ad event names its ad unit
            JsonObject event = JsonParser.parseString(sent).getAsJsonObject();
            if (event.has("unitId")) unit = " " + event.get("unitId").getAsString();
        }
        requests.add(method + " " + host + path + unit);
        String body = null;
        if (method.equals("GET") && path.equals("/all")) {
            JsonElement document = data.get("document");
            body = document.isJsonPrimitive() ? document.getAsString() : document.toString();
        } else if (method.equals("GET") && host.equals("ip-api.com") && path.startsWith("/json") && data.get("ipapi").isJsonPrimitive()) {
            body = data.get("ipapi").getAsString();
        } else if (method.equals("GET") && host.equals("ip-api.com") && path.startsWith("/json")) {
            JsonObject answer = data.getAsJsonObject("ipapi").deepCopy();
            answer.addProperty("query", exchange.getRemoteAddress().getAddress().getHostAddress());
            body = answer.toString();
        } else if (method.equals("POST") || method.equals("PUT")) {
            body = "{\"status\":\"ok\"}";
        }
        byte[] bytes = (body == null ? "{\"status\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // no keep-alive: a client's pooled connection must not outlive a restart of this server
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
