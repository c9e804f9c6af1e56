// Stand-in for the VIS.X ad server, its site-session (remote config) endpoint and its remote-logging endpoint.
package stubs.visx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small ad server on 127.0.0.1:
 * <ul>
 * <li>GET /ad?auid=..&amp;sizes=WxH&amp;(targeting): looks the ad unit up in {@code adunits.json} (or the units a run
 * registered) and answers its creative as JSON ({@code adm}, {@code ext.size/effect/price/currency/messageAbove/
 * messageBelow}) or plain HTML, a mediation {@code fallback}, an HTTP error status, or 204 when the unit has no ad.
 * The creative's {@code ${...}} placeholders are filled from the request (auid, width, height and any targeting
 * parameter). A request without auid or without the SDK parameters is a 400.</li>
 * <li>GET /site_session?sid=..: the remote configuration of a site, {@code config/<sid>.json} (a JSON array of
 * configuration items), sent as {@code {"configurations": base64(array)}}; 404 for an unknown site.</li>
 * <li>POST /remote-logs: records the posted log entries.</li>
 * <li>GET /media/&lt;name&gt;: a file of {@code media/} (pictures and videos creatives store or play), typed by its
 * extension; 404 when absent.</li>
 * </ul>
 * System properties for the SDK: {@link #adUrl()} → visx.ad.url, {@link #configUrl()} → visx.config.url,
 * {@link #logUrl()} → visx.log.url ({@link #useForSdk()} sets all three).
 */
public class VisxAdServer {
    private final Path dataDir;
    private final Map<String, JSONObject> registered = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> registeredConfigs = new ConcurrentHashMap<>();
    private final List<Map<String, String>> adRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> logEntries = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public VisxAdServer() {
        this(Paths.get("stubs/data/visx"));
    }

    public VisxAdServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public synchronized VisxAdServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", this::handleAd);
        server.createContext("/site_session", this::handleConfig);
        server.createContext("/remote-logs", this::handleLog);
        server.createContext("/media/", this::handleMedia);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String adUrl() {
        return baseUrl() + "/ad";
    }

    public String configUrl() {
        return baseUrl() + "/site_session?sid=";
    }

    public String mediaUrl(String name) {
        return baseUrl() + "/media/" + name;
    }

    public String logUrl() {
        return baseUrl() + "/remote-logs";
    }

    /** Points the SDK's endpoints at this server. */
    public VisxAdServer useForSdk() {
        System.setProperty("visx.ad.url", adUrl());
        System.setProperty("visx.config.url", configUrl());
        System.setProperty("visx.log.url", logUrl());
        return this;
    }

    /** Adds or replaces an ad unit for this run (same fields as in adunits.json). */
    public void registerAdUnit(String auid, JSONObject unit) {
        registered.put(auid, unit);
    }

    /** Adds or replaces the remote configuration of a site for this run. */
    public void registerConfig(String siteId, JSONArray items) {
        registeredConfigs.put(siteId, items);
    }

    /** Query parameters of every ad request so far. */
    public List<Map<String, String>> adRequests() {
        synchronized (adRequests) {
            return new ArrayList<>(adRequests);
        }
    }

    public List<JSONObject> logEntries() {
        synchronized (logEntries) {
            return new ArrayList<>(logEntries);
        }
    }

    // ---------------------------------------------------------------------------------------------

    private void handleAd(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            adRequests.add(q);
            String auid = q.get("auid");
            if (auid == null || auid.isEmpty() || !q.containsKey("sdk") || !q.containsKey("sdkv")) {
                send(ex, 400, "text/plain", "missing auid or sdk parameters");
                return;
            }
            JSONObject unit = adUnit(auid);
            if (unit == null || unit.optBoolean("noAd")) {
                send(ex, 204, null, (String) null);
                return;
            }
            int status = unit.optInt("status", 200);
            if (status != 200) {
                send(ex, status, "text/plain", "ad unit " + auid + " answers " + status);
                return;
            }
            int[] size = size(unit, q.get("sizes"));
            Map<String, String> vars = new LinkedHashMap<>(q);
            vars.put("width", String.valueOf(size[0]));
            vars.put("height", String.valueOf(size[1]));
            String adm = unit.has("creative") ? fill(read("creatives/" + unit.getString("creative")), vars) : "";
            if ("html".equals(unit.optString("format"))) {
                send(ex, 200, "text/html; charset=utf-8", adm);
                return;
            }
            JSONObject body = new JSONObject();
            if (!adm.isEmpty()) body.put("adm", adm);
            JSONObject ext = new JSONObject()
                    .put("size", new JSONObject().put("width", size[0]).put("height", size[1]))
                    .put("effect", unit.optString("effect", "none"));
            if (unit.has("price")) ext.put("price", unit.getDouble("price")).put("currency", unit.optString("currency", "EUR"));
            if (unit.has("messageAbove")) ext.put("messageAbove", unit.getString("messageAbove"));
            if (unit.has("messageBelow")) ext.put("messageBelow", unit.getString("messageBelow"));
            body.put("ext", ext).put("show_ad", !adm.isEmpty());
            if (unit.has("fallback")) body.put("fallback", unit.get("fallback"));
            send(ex, 200, "application/json", body.toString());
        } catch (Exception e) {
            send(ex, 500, "text/plain", "server error: " + e);
        }
    }

    private void handleConfig(HttpExchange ex) throws IOException {
        try {
            String sid = query(ex.getRequestURI().getRawQuery()).get("sid");
            JSONArray items = sid == null ? null : registeredConfigs.get(sid);
            if (items == null && sid != null && sid.matches("[A-Za-z0-9_-]+") && Files.exists(dataDir.resolve("config/" + sid + ".json"))) {
                items = new JSONArray(read("config/" + sid + ".json"));
            }
            if (items == null) {
                send(ex, 404, "application/json", "{\"error\":\"unknown site\"}");
                return;
            }
            String encoded = Base64.getEncoder().encodeToString(items.toString().getBytes(StandardCharsets.UTF_8));
            send(ex, 200, "application/json", new JSONObject().put("sid", sid).put("configurations", encoded).toString());
        } catch (Exception e) {
            send(ex, 500, "text/plain", "server error: " + e);
        }
    }

    private void handleLog(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only");
                return;
            }
            JSONArray entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) logEntries.add(entries.getJSONObject(i));
            send(ex, 200, "application/json", "{\"received\":" + entries.length() + "}");
        } catch (Exception e) {
            send(ex, 400, "text/plain", "bad log body: " + e);
        }
    }

    private void handleMedia(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        Path file = dataDir.resolve("media").resolve(name);
        if (!name.matches("[A-Za-z0-9_.-]+") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "no media " + name);
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private JSONObject adUnit(String auid) throws IOException, org.json.JSONException {
        JSONObject unit = registered.get(auid);
        if (unit != null) return unit;
        Path file = dataDir.resolve("adunits.json");
        if (!Files.exists(file)) return null;
        return new JSONObject(read("adunits.json")).optJSONObject(auid);
    }

    /** The unit's own size, else the requested one ("WxH"). */
    private static int[] size(JSONObject unit, String requested) {
        int w = unit.optInt("width", 0), h = unit.optInt("height", 0);
        if ((w <= 0 || h <= 0) && requested != null && requested.matches("\\d+x\\d+")) {
            String[] p = requested.split("x");
            w = Integer.parseInt(p[0]);
            h = Integer.parseInt(p[1]);
        }
        return new int[]{w, h};
    }

    private static String fill(String template, Map<String, String> vars) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            int s = template.indexOf("${", i);
            int e = s < 0 ? -1 : template.indexOf('}', s);
            if (s < 0 || e < 0) {
                out.append(template, i, template.length());
                break;
            }
            out.append(template, i, s);
            String v = vars.get(template.substring(s + 2, e));
            out.append(v == null ? "" : v.replace("<", "&lt;"));
            i = e + 1;
        }
        return out.toString();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.put(k, v);
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
