// Stands in for the forecast service com.ixsadex.villes talks to: the JSON API under /api/m/, its site pages and login.
package stubs.forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Serves, from the JSON files of its data folder (default stubs/data/forecast):
 * <ul>
 * <li>API (base {@link #baseUrl()} = http://127.0.0.1:PORT/api/m/): GET city/search?q= | ?lat=&amp;lon=,
 * GET expertized/{slug}, GET automatic-24/{slug} (flags includeYesterday, includeRainForecast, includeGraphs,
 * includeObservations), GET l-photos?ville=, GET l-observations?ville=, POST me, POST googleplay-link
 * (both with "Authorization: Bearer TOKEN").</li>
 * <li>Site (base {@link #siteUrl()}): the pages of pages.json, /external/login?callback_url=URL (the form sends the
 * browser to URL?token=TOKEN), placeholder images /img/picto/N.svg and /img/NAME.png.</li>
 * </ul>
 * "{host}" in the data files stands for this server's own http://127.0.0.1:PORT.
 */
public class ForecastServer {
    /**
     * Answers the app's API and site requests on the loopback address only, building forecasts,
     * searches, photos, observations and accounts from the JSON files of the data folder rather
     * than from live weather data. The same stored days are re-dated from today on each call.
     * setFault and linkedPurchases are test hooks that a remote service does not have.
     */
    public static final String API_PATH = "/api/m/";
    /** Kilometres within which an automatic city is offered its expertized neighbour. */
    private static final double EXPERTIZED_RADIUS_KM = 30;
    private static final ZoneId ZONE = ZoneId.of("Europe/Paris");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final Locale FR = Locale.FRANCE;

    private final Path dataDir;
    private final Map<String, List<String>> linkedPurchases = new ConcurrentHashMap<>();
    private final Map<String, Object[]> faults = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public ForecastServer() {
        this(Paths.get(System.getProperty("villes.forecast.data", "stubs/data/forecast")));
    }

    public ForecastServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public ForecastServer start() {
        return start(0);
    }

    public synchronized ForecastServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "forecast-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The base the app's API.kt appends its routes to (system property villes.api.url). */
    public String baseUrl() {
        return host() + API_PATH;
    }

    /** The site host the app's web pages and login are built on (no trailing slash). */
    public String siteUrl() {
        return host();
    }

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes the API route (e.g. "me", "expertized/biarritz", "city/search") answer this status and raw body. */
    public void setFault(String route, int status, String body) {
        faults.put(route, new Object[]{status, body});
    }

    public void clearFaults() {
        faults.clear();
    }

    /** The Play purchase tokens that googleplay-link recorded for this account token. */
    public List<String> linkedPurchases(String token) {
        return linkedPurchases.getOrDefault(token, Collections.emptyList());
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("villes.forecast.port", 0);
        ForecastServer s = new ForecastServer().start(port);
        System.out.println("-Dvilles.api.url=" + s.baseUrl());
        System.out.println("-Dvilles.site.url=" + s.siteUrl());
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith(API_PATH)) {
                api(ex, path.substring(API_PATH.length()), query);
            } else if (path.startsWith("/img/")) {
                image(ex, path);
            } else if (path.equals("/external/login")) {
                login(ex, query);
            } else {
                page(ex, path);
            }
        } catch (HttpError e) {
            send(ex, e.status, "application/json", Json.write(Collections.singletonMap("error", e.getMessage())));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", Json.write(Collections.singletonMap("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route, Map<String, String> q) throws IOException {
        Object[] fault = faults.get(route);
        if (fault != null) {
            send(ex, (Integer) fault[0], "application/json", (String) fault[1]);
            return;
        }
        Object answer;
        boolean get = ex.getRequestMethod().equals("GET");
        if (get && route.equals("city/search")) {
            answer = search(q);
        } else if (get && route.startsWith("expertized/")) {
            answer = forecast(route.substring("expertized/".length()), true, q);
        } else if (get && route.startsWith("automatic-24/")) {
            answer = forecast(route.substring("automatic-24/".length()), false, q);
        } else if (get && route.equals("l-photos")) {
            answer = photos(q.get("ville"));
        } else if (get && route.equals("l-observations")) {
            answer = observations(q.get("ville"));
        } else if (!get && route.equals("me")) {
            answer = me(user(ex));
        } else if (!get && route.equals("googleplay-link")) {
            answer = link(user(ex), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else {
            throw new HttpError(404, "no route " + ex.getRequestMethod() + " " + route);
        }
        send(ex, 200, "application/json", Json.write(answer).replace("{host}", host()));
    }

    // ---------------------------------------------------------------- data

    private Object read(String name) {
        try {
            return Json.parse(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o == null ? Collections.emptyList() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Map<String, Object> city(String slug) {
        for (Map<String, Object> c : list(read("cities.json"))) if (c.get("slug").equals(slug)) return c;
        throw new HttpError(404, "unknown city " + slug);
    }

    private static String department(Map<String, Object> city) {
        return ((String) city.get("zipcode")).substring(0, 2);
    }

    /** The service's rule, which the app relies on too: expertized slugs have no "-". */
    private static boolean expertized(Map<String, Object> city) {
        return !((String) city.get("slug")).contains("-");
    }

    private static String picto(Object number) {
        return "{host}/img/picto/" + ((Number) number).intValue() + ".svg";
    }

    private static String date(ZonedDateTime t) {
        return DATE.format(t);
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static double distanceKm(Map<String, Object> c, double lat, double lon) {
        double la1 = Math.toRadians(num(c.get("lat"))), la2 = Math.toRadians(lat);
        double dLa = la2 - la1, dLo = Math.toRadians(lon - num(c.get("lon")));
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- search

    private List<Object> search(Map<String, String> q) {
        List<Map<String, Object>> cities = new ArrayList<>(list(read("cities.json")));
        List<Map<String, Object>> found = new ArrayList<>();
        if (q.containsKey("q")) {
            String needle = fold(q.get("q").trim());
            if (!needle.isEmpty())
                for (Map<String, Object> c : cities) if (fold((String) c.get("name")).contains(needle)) found.add(c);
        } else if (q.containsKey("lat") && q.containsKey("lon")) {
            double lat, lon;
            try {
                lat = Double.parseDouble(q.get("lat"));
                lon = Double.parseDouble(q.get("lon"));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad coordinates");
            }
            cities.sort(Comparator.comparingDouble(c -> distanceKm(c, lat, lon)));
            found = cities.subList(0, Math.min(10, cities.size()));
        } else {
            throw new HttpError(400, "q or lat/lon required");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> c : found) items.add(searchItem(c, cities));
        return items;
    }

    private static Map<String, Object> searchItem(Map<String, Object> c, List<Map<String, Object>> cities) {
        Map<String, Object> near = null;
        if (!expertized(c)) {
            double best = EXPERTIZED_RADIUS_KM;
            for (Map<String, Object> e : cities) {
                double d = distanceKm(e, num(c.get("lat")), num(c.get("lon")));
                if (expertized(e) && d <= best) {
                    best = d;
                    near = e;
                }
            }
        }
        return obj("expertized", near == null ? null : searchItem(near, cities), "insee", c.get("insee"),
                "lat", c.get("lat"), "lon", c.get("lon"), "name", c.get("name"), "slug", c.get("slug"),
                "zipcode", c.get("zipcode"));
    }

    // ---------------------------------------------------------------- forecasts

    private Map<String, Object> forecast(String slug, boolean expert, Map<String, String> q) {
        Map<String, Object> city = city(slug);
        Path file = dataDir.resolve((expert ? "expertized/" : "automatic/") + slug + ".json");
        if (expertized(city) != expert || !Files.exists(file))
            throw new HttpError(404, "no " + (expert ? "expertized" : "automatic") + " forecast for " + slug);
        Map<String, Object> data = map(read(dataDir.relativize(file).toString()));
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        LocalDate today = now.toLocalDate();
        boolean yesterday = "true".equals(q.get("includeYesterday"));
        double lat = num(city.get("lat")), lon = num(city.get("lon"));
        List<Object> days = new ArrayList<>();
        for (Map<String, Object> d : list(data.get("days"))) {
            long offset = ((Number) d.get("day")).longValue();
            if (offset < 0 && !yesterday) continue;
            LocalDate day = today.plusDays(offset);
            days.add(expert ? expertDay(d, day, data, lat, lon) : automaticDay(d, day, lat, lon));
        }
        Map<String, Object> out = obj("bulletin", bulletin(today), "city", obj("lat", lat, "lon", lon, "name", city.get("name")),
                "forecasts", days, "generationDate", date(now), "updatedAt", date(now.truncatedTo(ChronoUnit.HOURS)));
        if (expert) {
            out.put("stations", data.get("stations"));
            if ("true".equals(q.get("includeGraphs"))) out.put("graphs", data.get("graphs"));
            if ("true".equals(q.get("includeRainForecast"))) out.put("rainForecast", data.get("rainForecast"));
            if ("true".equals(q.get("includeObservations"))) out.put("observations", data.get("observations"));
        }
        return out;
    }

    /** Entries are "slot": [picto, temp]; records are per month: [average, max, maxYear, min, minYear]. */
    private static Map<String, Object> expertDay(Map<String, Object> d, LocalDate day, Map<String, Object> data,
                                                 double lat, double lon) {
        Map<String, Object> entries = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map(d.get("entries")).entrySet()) {
            List<?> v = (List<?>) e.getValue();
            entries.put(e.getKey(), obj("picto", v.get(0), "pictoFile", picto(v.get(0)), "temp", v.get(1)));
        }
        Map<String, Object> records = null;
        if (data.get("records") != null) {
            Map<String, Object> r = map(data.get("records"));
            records = obj("max", record(r.get("max"), day), "min", record(r.get("min"), day));
        }
        long siteId = ((Number) data.get("siteId")).longValue();
        String text = (String) d.get("text");
        return obj("date", date(day.atStartOfDay(ZONE)), "entries", entries, "ephemeride", ephemeride(lat, lon, day),
                "fiability", d.get("fiability"), "id", siteId * 1000 + day.getDayOfYear(), "records", records,
                "siteId", siteId, "summary", d.get("summary"), "text", text, "text_html", "<p>" + html(text) + "</p>");
    }

    private static Map<String, Object> record(Object months, LocalDate day) {
        List<?> r = (List<?>) ((List<?>) months).get(day.getMonthValue() - 1);
        return obj("average", str(r.get(0)), "max", str(r.get(1)), "maxYear", r.get(2), "min", str(r.get(3)), "minYear", r.get(4));
    }

    private static String str(Object n) {
        double v = num(n);
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** Steps are [hour, picto, temp, precipitation, windShortDirection, windSpeed, gust]. */
    private static Map<String, Object> automaticDay(Map<String, Object> d, LocalDate day, double lat, double lon) {
        String dayName = day.getDayOfWeek().getDisplayName(TextStyle.FULL, FR);
        List<Object> entries = new ArrayList<>();
        for (Object o : list(d.get("steps"))) {
            List<?> s = (List<?>) o;
            int hour = ((Number) s.get(0)).intValue();
            entries.add(obj("date", date(day.atTime(hour, 0).atZone(ZONE)), "day", dayName, "gust", s.get(6),
                    "pictoFile", picto(s.get(1)), "precipitation", s.get(3), "step", String.valueOf(hour),
                    "temp", s.get(2), "windShortDirection", s.get(4), "windSpeed", s.get(5)));
        }
        return obj("date", date(day.atStartOfDay(ZONE)), "day", dayName, "ephemeride", ephemeride(lat, lon, day),
                "amPictoFile", picto(d.get("am")), "pmPictoFile", picto(d.get("pm")), "tmax", d.get("tmax"),
                "tmin", d.get("tmin"), "entries", entries, "iso", d.get("iso"), "rain24", d.get("rain24"),
                "windShortDirection", d.get("windShortDirection"), "windSpeed", d.get("windSpeed"), "gust", d.get("gust"));
    }

    /** Sunrise and sunset (local time) from the day's solar declination at the city's coordinates. */
    static Map<String, Object> ephemeride(double lat, double lon, LocalDate day) {
        int n = day.getDayOfYear();
        double decl = Math.toRadians(-23.44 * Math.cos(Math.toRadians(360.0 / 365 * (n + 10))));
        double la = Math.toRadians(lat);
        double cosH = (Math.sin(Math.toRadians(-0.83)) - Math.sin(la) * Math.sin(decl)) / (Math.cos(la) * Math.cos(decl));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        double b = Math.toRadians(360.0 / 365 * (n - 81));
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 - lon / 15 - equationOfTime / 60;
        ZonedDateTime midnight = day.atStartOfDay(ZoneOffset.UTC);
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        return obj("sunrise", hm.format(midnight.plusSeconds((long) ((noon - halfDay) * 3600)).withZoneSameInstant(ZONE)),
                "sunset", hm.format(midnight.plusSeconds((long) ((noon + halfDay) * 3600)).withZoneSameInstant(ZONE)));
    }

    /** The national bulletin: its maps are listed per day from today. */
    private Map<String, Object> bulletin(LocalDate today) {
        Map<String, Object> b = map(read("bulletin.json"));
        List<Object> maps = new ArrayList<>();
        int i = 0;
        for (Map<String, Object> m : list(b.get("maps"))) {
            LocalDate day = today.plusDays(i);
            String label = i == 0 ? "Aujourd'hui" : i == 1 ? "Demain"
                    : day.getDayOfWeek().getDisplayName(TextStyle.SHORT, FR) + " " + day.getDayOfMonth();
            maps.add(obj("dateDayLabel", label, "dateFull", DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", FR).format(day),
                    "europe", m.get("europe"), "france", m.get("france"), "temp", m.get("temp")));
            i++;
        }
        return obj("maps", maps, "textHtml", b.get("textHtml"), "title", b.get("title"),
                "updatedAt", date(today.atTime(6, 0).atZone(ZONE)), "url", "{host}/france/bulletin");
    }

    // ---------------------------------------------------------------- photos / observations (by the city's département)

    private Map<String, Object> photos(String ville) {
        String dept = department(city(ville));
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Map<String, Object> p : list(read("photos.json"))) {
            if (!dept.equals(p.get("departement"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(p);
            copy.remove("departement");
            photos.add(copy);
        }
        photos.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("date")).reversed());
        return obj("generationDate", date(ZonedDateTime.now(ZONE)), "photo", photos);
    }

    private Map<String, Object> observations(String ville) {
        String dept = department(city(ville));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : list(read("observations.json"))) if (dept.equals(o.get("departement"))) found.add(o);
        found.sort(Comparator.comparing((Map<String, Object> o) -> (String) o.get("date")).reversed());
        return obj("Observation", found, "generationDate", date(ZonedDateTime.now(ZONE)));
    }

    // ---------------------------------------------------------------- account

    private Map<String, Object> user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer "))
            for (Map<String, Object> u : list(read("users.json"))) if (u.get("token").equals(auth.substring(7))) return u;
        throw new HttpError(401, "unauthorized");
    }

    /** Subscribed by the account record, or by a Play purchase linked to the account (one month from now). */
    private Map<String, Object> me(Map<String, Object> user) {
        boolean sub = Boolean.TRUE.equals(user.get("subscribed"));
        boolean linked = !linkedPurchases((String) user.get("token")).isEmpty();
        long endsAt = sub ? ((Number) user.get("endsAt")).longValue()
                : linked ? ZonedDateTime.now(ZONE).plusMonths(1).toEpochSecond() : 0;
        return obj("username", user.get("username"), "isSub", sub || linked, "endsAt", endsAt);
    }

    private Map<String, Object> link(Map<String, Object> user, String body) {
        Map<String, Object> token;
        try {
            token = map(Json.parse(body));
        } catch (RuntimeException e) {
            throw new HttpError(400, "body must be {bundleId, purchaseToken}");
        }
        if (!(token.get("bundleId") instanceof String) || !(token.get("purchaseToken") instanceof String)
                || ((String) token.get("purchaseToken")).isEmpty())
            throw new HttpError(400, "bundleId and purchaseToken required");
        linkedPurchases.computeIfAbsent((String) user.get("token"), k -> new CopyOnWriteArrayList<>())
                .add((String) token.get("purchaseToken"));
        return obj("linked", true, "username", user.get("username"), "bundleId", token.get("bundleId"));
    }

    // ---------------------------------------------------------------- site

    private void login(HttpExchange ex, Map<String, String> q) throws IOException {
        String error = "";
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            q.putAll(f);
            for (Map<String, Object> u : list(read("users.json"))) {
                if (u.get("username").equals(f.get("username")) && u.get("password").equals(f.get("password"))) {
                    String callback = q.get("callback_url");
                    if (callback == null) {
                        send(ex, 200, "text/html; charset=utf-8", html("Connecté", "<p>Connecté : " + html((String) u.get("username")) + "</p>"));
                        return;
                    }
                    String to = callback + (callback.contains("?") ? "&" : "?") + "token="
                            + URLEncoder.encode((String) u.get("token"), StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Location", to);
                    ex.sendResponseHeaders(302, -1);
                    return;
                }
            }
            error = "<p class=\"error\">Identifiant ou mot de passe incorrect.</p>";
        }
        String callback = q.getOrDefault("callback_url", "");
        String body = error + "<form method=\"post\" action=\"/external/login\">"
                + "<input type=\"hidden\" name=\"callback_url\" value=\"" + html(callback) + "\">"
                + "<label>Identifiant <input name=\"username\"></label>"
                + "<label>Mot de passe <input type=\"password\" name=\"password\"></label>"
                + "<button type=\"submit\">Se connecter</button></form>";
        send(ex, error.isEmpty() ? 200 : 401, "text/html; charset=utf-8", html("Connexion", body));
    }

    private void page(HttpExchange ex, String path) throws IOException {
        Object p = map(read("pages.json")).get(path);
        if (p == null) {
            send(ex, 404, "text/html; charset=utf-8", html("Page introuvable", "<p>" + html(path) + "</p>"));
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", html((String) map(p).get("title"), (String) map(p).get("body")));
    }

    private String html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>").replace("{host}", host());
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** /img/picto/N.svg: one disc whose colour follows N; /img/ANY.png: one solid rectangle coloured from its name. */
    private void image(HttpExchange ex, String path) throws IOException {
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        if (path.startsWith("/img/picto/") && path.endsWith(".svg")) {
            String svg = String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"64\" height=\"64\" viewBox=\"0 0 64 64\">"
                    + "<circle cx=\"32\" cy=\"32\" r=\"26\" fill=\"#%06x\"/></svg>", color.getRGB() & 0xffffff);
            send(ex, 200, "image/svg+xml", svg);
        } else if (path.endsWith(".png")) {
            byte[] png = images.computeIfAbsent(path, k -> {
                BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, color.getRGB());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(img, "png", out);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return out.toByteArray();
            });
            send(ex, 200, "image/png", png);
        } else {
            throw new HttpError(404, "no image " + path);
        }
    }

    // ---------------------------------------------------------------- http helpers

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
