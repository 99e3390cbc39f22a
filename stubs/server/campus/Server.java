// Stand-in for the university's API server, which can't be had here: a small working replacement
// that answers every address the app calls from the data in stubs/seed.json, kept in memory.
// It checks credentials and tokens, answers from the data of the student a token belongs to and
// keeps what the app writes until it stops. It also serves the store pages that the version
// checks read. Start: java -cp <test class path> campus.Server stubs/seed.json <key store>
// (README); the JVM running the app reaches it through -Djdk.net.hosts.file and a trust store.
package campus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    // reply codes (the app's appKey names the same ones)
    public static final String OK = "PLA0004", SAVED = "PLA0022", NO_DATA = "PLA0014", SESSION_ENDED = "PLA0031",
            WRONG_LOGIN = "PLA0010", INCOMPLETE = "PLA0011", FULL = "PLA0012", NOT_FOUND = "PLA0013";
    static final Gson GSON = new GsonBuilder().create();

    /** One endpoint of the API: the decoded request in, the whole reply out. */
    public interface Endpoint {
        JsonObject handle(Req req);
    }

    /** A request that carries a token which the server doesn't know (any more). */
    public static class SessionEnded extends RuntimeException {
    }

    /** The decoded form payload of one request. */
    public class Req {
        public final JsonObject body;

        Req(JsonObject body) {
            this.body = body;
        }

        /** A field of the payload as text, "" when absent. */
        public String s(String field) {
            JsonElement e = body.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The NIM that the request's token was given for; a session reply when it has none. */
        public String nim() {
            String nim = tokens.get(s("xtoken"));
            if (nim == null || !nim.equals(s("xnim"))) throw new SessionEnded();
            return nim;
        }

        /** The seed record of the student that the request's token belongs to. */
        public JsonObject student() {
            return Server.this.student(nim());
        }
    }

    public final JsonObject db;
    /** token -> NIM of the student (or of the parent's child) it was given for */
    public final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Endpoint> api = new HashMap<>();

    public Server(JsonObject db) {
        this.db = db;
        Core.register(this);
        Home.register(this);
        Akademik.register(this);
        Transaksi.register(this);
        Surat.register(this);
        Orangtua.register(this);
    }

    /** Serves path (the part after /api/ of the app's url(N)). */
    public void on(String path, Endpoint endpoint) {
        api.put(path, endpoint);
    }

    public static JsonObject reply(String code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject reply(String code) {
        return reply(code, null);
    }

    public static JsonObject ok(JsonElement data) {
        return reply(OK, data);
    }

    /** A new token for nim: later requests that carry it are answered from nim's data. */
    public String issueToken(String nim) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, nim);
        return token;
    }

    /** The seed record of a student, null if there is none. */
    public JsonObject student(String nim) {
        for (JsonElement e : db.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("nim").getAsString().equals(nim)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A top-level part of the data (one for each part of the app), made if absent. */
    public JsonObject section(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    /** A student's own data in a part of the data: section -> { nim -> {...} }, made if absent. */
    public JsonObject of(String section, String nim) {
        JsonObject s = section(section);
        if (!s.has(nim)) s.add(nim, new JsonObject());
        return s.getAsJsonObject(nim);
    }

    /** An array field of o, made if absent. */
    public static JsonArray array(JsonObject o, String field) {
        if (!o.has(field)) o.add(field, new JsonArray());
        return o.getAsJsonArray(field);
    }

    /** Answers one decoded API request (the HTTP layer below calls this). */
    public JsonObject answer(String path, JsonObject body) {
        Endpoint e = api.get(path);
        if (e == null) return reply(NOT_FOUND);
        try {
            return e.handle(new Req(body));
        } catch (SessionEnded s) {
            return reply(SESSION_ENDED);
        }
    }

    private void handleApi(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "");
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (name.equals("payload")) {
                String json = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
                body = JsonParser.parseString(json).getAsJsonObject();
            }
        }
        JsonObject out;
        synchronized (this) {
            out = answer(path, body);
        }
        System.out.println("campus: " + path + " " + body + " -> " + out.get("code"));
        send(ex, "application/json", GSON.toJson(out));
    }

    /** The store pages that the version checks read: the version from the data's "store" part. */
    private void handlePage(HttpExchange ex) throws java.io.IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String query = String.valueOf(ex.getRequestURI().getQuery());
        JsonObject store = section("store");
        String html;
        if (host.startsWith("play.google.com")) {
            String id = query.replaceAll(".*id=([^&]*).*", "$1");
            String version = store.has(id) ? store.get(id).getAsString() : "";
            StringBuilder rows = new StringBuilder();
            String[] fields = {"", "", "", "", "", "", "", version};
            for (String f : fields) rows.append("<div class=\"hAyfc\"><span class=\"htlgb\">").append(f).append("</span></div>");
            html = "<html><body>" + rows + "</body></html>";
        } else {
            String version = store.has("apkpure") ? store.get("apkpure").getAsString() : "";
            html = "<html><body><div class=\"details_sdk\"><span>" + version + "</span></div></body></html>";
        }
        send(ex, "text/html; charset=utf-8", html);
    }

    /** A student's photo: a plain picture in one colour. */
    private void handlePhoto(HttpExchange ex) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x42A5F5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void send(HttpExchange ex, String type, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void start(String keyStore, String address, int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer http = HttpsServer.create(new InetSocketAddress(address, port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/api/", this::handleApi);
        http.createContext("/foto/", this::handlePhoto);
        http.createContext("/", this::handlePage);
        http.start();
        System.out.println("campus: serving on " + address + ":" + port);
    }

    public static void main(String[] args) throws Exception {
        JsonObject db = JsonParser.parseString(Files.readString(Paths.get(args[0]))).getAsJsonObject();
        new Server(db).start(args[1], System.getProperty("campus.ip", "127.0.0.1"),
                Integer.parseInt(System.getProperty("campus.port", "443")));
    }
}
