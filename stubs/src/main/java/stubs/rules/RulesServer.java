// Stand-in for the mediation SDK's rules server: answers an app id with its placements' rules, read from the data files.
package stubs.rules;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * GET /rules?appId=...&platform=android answers the rules of that app: the file &lt;appId&gt;.json of
 * the data directory. An unknown app id gets 404, a request without one 400. The SDK is pointed at
 * it with the system property "aatkit.rules.url" (= {@link #url()}).
 */
public class RulesServer {
    private static final Pattern APP_ID = Pattern.compile("[A-Za-z0-9._-]+");

    private final Path dataDir;
    private HttpServer server;
    private final List<String> requestedAppIds = Collections.synchronizedList(new ArrayList<>());

    public RulesServer() {
        this(Paths.get("stubs", "data", "rules"));
    }

    public RulesServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rules", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rules";
    }

    /** The app ids asked for, in order. */
    public List<String> requestedAppIds() {
        synchronized (requestedAppIds) {
            return new ArrayList<>(requestedAppIds);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"GET only\"}");
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String appId = query.get("appId");
            if (appId == null || !APP_ID.matcher(appId).matches()) {
                send(exchange, 400, "{\"error\":\"missing or invalid appId\"}");
                return;
            }
            requestedAppIds.add(appId);
            Path file = dataDir.resolve(appId + ".json");
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "{\"error\":\"unknown app id " + appId + "\"}");
                return;
            }
            send(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
