package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands for the app's three servers: its REST API (api/rest/...), the GraphQL community server
 * (graphql) and Aliyun OSS object storage (every other path). One small HTTP server on a free
 * loopback port; tests start it with {@link #start()}, the start command runs {@link #main}.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public StubServer(Path dataFile, int port) throws IOException {
        store = new Store(dataFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/rest/", new RestApi(this));
        http.createContext("/graphql", new GraphqlApi(this));
        http.createContext("/", new OssApi(this));
        // the app's installer package at the address the version check hands out
        http.createContext("/download/", ex -> send(ex, 200, "application/vnd.android.package-archive", apk(ex.getRequestURI().getPath())));
        http.setExecutor(executor);
        http.start();
    }

    /** A server on a free loopback port, with stubs/server/data.json read from the working directory. */
    public static StubServer start() throws IOException {
        return new StubServer(Paths.get("stubs", "server", "data.json"), 0);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    /** The REST base URL, also handed out by app_init as api_gate_way. */
    public String restUrl() {
        return baseUrl() + "api/rest/";
    }

    public String graphqlUrl() {
        return baseUrl() + "graphql";
    }

    /**
     * The OSS endpoint handed out in sts_config: an Aliyun host name ("oss-local.aliyuncs.com")
     * that no DNS answers. OSS SDK 2.9.5 sends a Host header only for Aliyun's own host names (for
     * any other it takes ClientConfiguration.ipWithHeader, which the app leaves null), so the SDK
     * addresses bucket.oss-local.aliyuncs.com/key, and the JVM's proxy settings (http.proxyHost /
     * http.proxyPort at this server) carry those requests here; the object key is the path.
     */
    public String ossEndpoint() {
        return "http://" + store.data.getAsJsonObject("oss").get("region").getAsString() + ".aliyuncs.com";
    }

    // ---- calls for tests: they read what a real user would get by mail or SMS, or pay --------

    /** The last verification code sent to this email or mobile number, or null. */
    public String verificationCode(String emailOrMobile) {
        synchronized (store) {
            Store.Code code = store.codes.get(emailOrMobile.toLowerCase());
            return code == null ? null : code.value;
        }
    }

    /** Pays an order, as the payment provider's notice would; false when unknown or already paid. */
    public boolean markPaid(String outTradeNo) {
        synchronized (store) {
            Store.Order order = store.orders.get(outTradeNo);
            if (order == null || order.state.equals("PAID")) return false;
            order.state = "PAID";
            Store.Account account = store.accounts.get(order.uuid);
            if (account != null) Store.grant(account, store.data.getAsJsonObject("grants").getAsJsonObject(order.skuId));
            return true;
        }
    }

    /** UNPAID, PAID, CANCELLED or FAILED; null when unknown. */
    public String orderState(String outTradeNo) {
        synchronized (store) {
            Store.Order order = store.orders.get(outTradeNo);
            return order == null ? null : order.state;
        }
    }

    /** Lets a token run out, as time would. */
    public void expireToken(String token) {
        synchronized (store) {
            Store.Session s = store.sessions.get(token);
            if (s != null) s.expiresAt = 0;
        }
    }

    /** The stand-in content of the installer package at this path. */
    public static byte[] apk(String path) {
        return ("PK stand-in " + path).repeat(512).getBytes(StandardCharsets.UTF_8);
    }

    /** The push client id the device of this token reported (app_device), or null. */
    public String pushId(String token) {
        synchronized (store) {
            Store.Session s = store.sessions.get(token);
            return s == null ? null : s.pushId;
        }
    }

    /** Leaves the account of this token only [leftBytes] of its cloud space, as earlier uploads would. */
    public void useSpace(String token, long leftBytes) {
        synchronized (store) {
            Store.Account a = store.accounts.get(store.sessions.get(token).uuid);
            a.usedBytes = a.quotaBytes - leftBytes;
        }
    }

    /** Blocks the community user with this login key ("user:<uuid>"). */
    public void blockDigUser(String key) {
        synchronized (store) {
            for (Store.DigUser u : store.digUsers.values()) {
                if (u.key.equals(key)) u.blocked = true;
            }
        }
    }

    /** The bytes stored under an OSS object key, or null. */
    public byte[] object(String key) {
        synchronized (store) {
            Store.StoredObject o = store.objects.get(key);
            return o == null ? null : o.bytes;
        }
    }

    // ---- HTTP helpers shared by the three parts ----------------------------------------------

    static byte[] body(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    /** Query string and form-urlencoded body, as Retrofit sends @Field values (or a flat JSON body). */
    static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> map = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), map);
        } else if (type != null && type.startsWith("application/json") && body.length > 0) {
            JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                    .forEach(e -> map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        }
        return map;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        boolean empty = bytes == null || bytes.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    static void sendJson(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the server beside the app; prints its base URL. An optional argument fixes the port. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Paths.get("stubs", "server", "data.json"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
