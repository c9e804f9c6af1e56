// Stand-in for the video ad SDK's API server (sessions, tags, events, VAST, media and trackers).
package stubs.feedad;

import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalnenor.proto.Auth$AuthorizationHeader;
import com.zalnenor.proto.Events$CreateNativeEventRequest;
import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Models$NativeSession;
import com.zalnenor.proto.Models$Tag;
import com.zalnenor.proto.Models$TagConfig;
import com.zalnenor.proto.Sessions$CreateNativeSessionRequest;
import com.zalnenor.proto.Sessions$CreateNativeSessionResponse;
import com.zalnenor.proto.Tags$GetNativeTagRequest;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small HTTP server on 127.0.0.1: checks the signed Authorization header of every API call against
 * the client secret of its publisher, creates sessions, answers tag requests for known placements
 * with a tag naming a VAST document it serves (from stubs/data/feedad, "${BASE}" replaced by its own
 * URL), serves media files, records posted native events (decoded) and tracker calls.
 */
public final class FeedAdApiServer {
    /**
     * Answers the SDK's API calls from a loopback socket, using only the caller's placement and
     * secret maps and the files of the data folder rather than a live ad service. The public lists
     * hold every decoded session, tag and event request, tracker hit and rejection so that a test
     * can read them, which a remote service does not offer.
     */
    public final Map<String, String> secrets = new ConcurrentHashMap<>();
    /** placement id -> VAST file name in the data folder */
    public final Map<String, String> placements = new ConcurrentHashMap<>();
    public final List<Models$NativeEvent> events = new CopyOnWriteArrayList<>();
    public final List<Sessions$CreateNativeSessionRequest> sessionRequests = new CopyOnWriteArrayList<>();
    public final List<Tags$GetNativeTagRequest> tagRequests = new CopyOnWriteArrayList<>();
    public final List<String> trackerHits = new CopyOnWriteArrayList<>();
    public final List<String> rejected = new CopyOnWriteArrayList<>();
    public volatile int sessionTtlSeconds = 3600;
    public volatile Models$TagConfig tagConfig = Models$TagConfig.getDefaultInstance();
    private final Set<String> usedNonces = new HashSet<>();
    private final Path dataDir;
    private HttpServer server;

    public FeedAdApiServer() {
        this(Paths.get("stubs/data/feedad"));
    }

    public FeedAdApiServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** A client token for the publisher: base64 of ClientToken{1: secret, 2: publisher id}. */
    public static String clientToken(String secret, String publisherId) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeString(1, secret);
            out.writeString(2, publisherId);
            out.flush();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public FeedAdApiServer start() throws IOException {
        return start(0);
    }

    public FeedAdApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/1/native/sessions", ex -> api(ex, this::session));
        server.createContext("/1/native/tags", ex -> api(ex, this::tag));
        server.createContext("/1/native/events", ex -> api(ex, this::event));
        server.createContext("/vast/", this::vast);
        server.createContext("/media/", this::media);
        server.createContext("/track/", this::track);
        server.start();
        return this;
    }

    /**
     * Runs on its own: {@code FeedAdApiServer [port] [publisher:secret ...] [placement=vast-file ...]}; prints the
     * client token of each publisher.
     */
    public static void main(String[] args) throws IOException {
        FeedAdApiServer server = new FeedAdApiServer();
        int port = 0;
        for (String arg : args) {
            if (arg.matches("\\d+")) {
                port = Integer.parseInt(arg);
            } else if (arg.contains("=")) {
                server.placements.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (arg.contains(":")) {
                String publisher = arg.substring(0, arg.indexOf(':'));
                String secret = arg.substring(arg.indexOf(':') + 1);
                server.secrets.put(publisher, secret);
                System.out.println("client token of " + publisher + ": " + clientToken(secret, publisher));
            }
        }
        server.start(port);
        System.out.println("feedad API stand-in on " + server.baseUrl() + " (set -Dfeedad.api.url=" + server.baseUrl() + ")");
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private interface Handler {
        byte[] handle(byte[] body) throws Exception;
    }

    private void api(HttpExchange ex, Handler handler) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (!"POST".equals(ex.getRequestMethod())) {
                respond(ex, 405, new byte[0], "text/plain");
                return;
            }
            String problem = checkSignature(ex.getRequestHeaders().getFirst("Authorization"));
            if (problem != null) {
                rejected.add(ex.getRequestURI().getPath() + ": " + problem);
                respond(ex, 401, problem.getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            byte[] answer = handler.handle(body);
            if (answer == null) {
                respond(ex, 404, new byte[0], "application/x-protobuf");
            } else {
                respond(ex, 200, answer, "application/x-protobuf");
            }
        } catch (Exception e) {
            respond(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** null when the header is signed with the secret of its publisher, else the reason. */
    private String checkSignature(String headerValue) throws Exception {
        if (headerValue == null) {
            return "missing Authorization header";
        }
        Auth$AuthorizationHeader header = Auth$AuthorizationHeader.parseFrom(Base64.getDecoder().decode(headerValue));
        String secret = secrets.get(header.getPublisherId());
        if (secret == null) {
            return "unknown publisher " + header.getPublisherId();
        }
        if (Math.abs(System.currentTimeMillis() - header.getTimestamp()) > 5 * 60 * 1000) {
            return "timestamp out of range";
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(secret.getBytes(StandardCharsets.UTF_8));
        data.write('\n');
        data.write(header.getNonce().toByteArray());
        data.write('\n');
        data.write(Long.toString(header.getTimestamp()).getBytes(StandardCharsets.UTF_8));
        byte[] expected = MessageDigest.getInstance("SHA-256").digest(data.toByteArray());
        if (!MessageDigest.isEqual(expected, header.getSignature().toByteArray())) {
            return "bad signature";
        }
        synchronized (usedNonces) {
            if (!usedNonces.add(header.getNonce().toStringUtf8() + header.getTimestamp())) {
                return "nonce reused";
            }
        }
        return null;
    }

    private byte[] session(byte[] body) throws Exception {
        Sessions$CreateNativeSessionRequest request = Sessions$CreateNativeSessionRequest.parseFrom(body);
        sessionRequests.add(request);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, UUID.randomUUID().toString());
        out.writeString(2, request.getBundleId());
        out.writeInt32(3, sessionTtlSeconds);
        out.flush();
        Models$NativeSession session = Models$NativeSession.parseFrom(bytes.toByteArray());
        return Sessions$CreateNativeSessionResponse.newBuilder().setSession(session).build().toByteArray();
    }

    private byte[] tag(byte[] body) throws Exception {
        Tags$GetNativeTagRequest request = Tags$GetNativeTagRequest.parseFrom(body);
        tagRequests.add(request);
        String vastFile = placements.get(request.getPlacementId());
        if (vastFile == null) {
            return null;
        }
        Models$Tag tag = Models$Tag.newBuilder()
                .setId("tag-" + request.getPlacementId() + "-" + tagRequests.size())
                .setConfig(tagConfig)
                .setVastUrl(baseUrl() + "/vast/" + vastFile)
                .build();
        return Tags$GetNativeTagResponse.newBuilder().setTag(tag).setReportingShouldSample(true).build().toByteArray();
    }

    private byte[] event(byte[] body) throws Exception {
        events.add(Events$CreateNativeEventRequest.parseFrom(body).getEvent());
        return new byte[0];
    }

    private void vast(HttpExchange ex) throws IOException {
        Path file = dataFile(ex, "/vast/");
        if (file == null) {
            return;
        }
        String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${BASE}", baseUrl());
        respond(ex, 200, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    private void media(HttpExchange ex) throws IOException {
        Path file = dataFile(ex, "/media/");
        if (file == null) {
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        respond(ex, 200, Files.readAllBytes(file), type);
    }

    private Path dataFile(HttpExchange ex, String prefix) throws IOException {
        readAll(ex.getRequestBody());
        String name = ex.getRequestURI().getPath().substring(prefix.length());
        Path file = dataDir.resolve(name).normalize();
        if (name.contains("..") || !file.startsWith(dataDir.normalize()) || !Files.isRegularFile(file)) {
            respond(ex, 404, new byte[0], "text/plain");
            return null;
        }
        return file;
    }

    private void track(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        trackerHits.add(ex.getRequestURI().toString());
        respond(ex, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    /** The native events recorded with the given event type (e.g. "visibility_update"). */
    public List<Models$NativeEvent> eventsOfType(String eventType) {
        List<Models$NativeEvent> out = new CopyOnWriteArrayList<>();
        for (Models$NativeEvent e : events) {
            if (eventType.equals(e.getEventType())) {
                out.add(e);
            }
        }
        return out;
    }

    private static void respond(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

}
