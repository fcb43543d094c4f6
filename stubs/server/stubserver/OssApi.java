package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands for Aliyun OSS object storage as the OSS Android SDK talks to it: PUT, GET, HEAD and
 * DELETE of an object, and POST ?x-oss-process (imagePersist's "sys/saveas" copy). Requests come
 * through the JVM's proxy settings for the Aliyun-named endpoint (see StubServer.ossEndpoint), so
 * the path is the object key.
 * Every request carries STS credentials this server handed out (x-oss-security-token and
 * "Authorization: OSS <AccessKeyId>:<signature>"; the signature itself is not checked). An upload
 * with an x-oss-callback header is followed by the callback POST; its answer goes back to the
 * client, or 203 CallbackFailed when it is refused.
 */
final class OssApi implements HttpHandler {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private final Store store;

    OssApi(StubServer server) {
        this.store = server.store;
    }

    static String iso8601(long seconds) {
        return ISO.format(Instant.ofEpochSecond(seconds));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), query);
        byte[] body = StubServer.body(ex);
        ex.getResponseHeaders().set("x-oss-request-id", store.newId());
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.now().atZone(ZoneOffset.UTC)));
        Store.StoredObject stored;
        synchronized (store) {
            String denied = check(ex, query);
            if (denied != null) {
                error(ex, 403, denied);
                return;
            }
            if (key.isEmpty()) {
                error(ex, 400, "InvalidObjectName");
                return;
            }
            Store.Credential c = store.credentials.get(token(ex, query));
            switch (ex.getRequestMethod()) {
                case "GET":
                case "HEAD": {
                    Store.StoredObject o = store.objects.get(key);
                    if (o == null) {
                        error(ex, 404, "NoSuchKey");
                        return;
                    }
                    ex.getResponseHeaders().set("ETag", o.etag);
                    StubServer.send(ex, 200, o.contentType, o.bytes);
                    return;
                }
                case "DELETE":
                    remove(key);
                    StubServer.send(ex, 204, null, null);
                    return;
                case "POST":
                    persist(ex, key, new String(body, StandardCharsets.UTF_8), c);
                    return;
                case "PUT":
                    if (c.uuid != null) {
                        Store.Account owner = store.accounts.get(c.uuid);
                        if (owner == null || owner.deleted) {
                            error(ex, 403, "AccessDenied");
                            return;
                        }
                        // cloud backup is for a running VIP term with room for the object
                        if (!Store.canUpload(owner) || Store.remainBytes(owner) < body.length) {
                            error(ex, 403, "QuotaExceeded");
                            return;
                        }
                    }
                    stored = put(key, body, ex.getRequestHeaders().getFirst("Content-Type"), c.uuid);
                    break;
                default:
                    error(ex, 405, "MethodNotAllowed");
                    return;
            }
        }
        ex.getResponseHeaders().set("ETag", stored.etag);
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (callback == null) {
            StubServer.send(ex, 200, null, null);
            return;
        }
        callback(ex, key, stored, callback, ex.getRequestHeaders().getFirst("x-oss-callback-var"));
    }

    private static String token(HttpExchange ex, Map<String, String> query) {
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        return token != null ? token : query.get("security-token");
    }

    /** The OSS error code that refuses the request's credentials, or null when they hold. */
    private String check(HttpExchange ex, Map<String, String> query) {
        String token = token(ex, query);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String accessKeyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4
                ? auth.substring(4, auth.indexOf(':')) : query.get("OSSAccessKeyId");
        if (token == null || accessKeyId == null) return "AccessDenied";
        Store.Credential c = store.credentials.get(token);
        if (c == null || !c.accessKeyId.equals(accessKeyId)) return "InvalidAccessKeyId";
        if (c.expiresAt <= Store.now()) return "SecurityTokenExpired";
        return null;
    }

    private Store.StoredObject put(String key, byte[] bytes, String contentType, String owner) {
        remove(key);
        Store.StoredObject o = new Store.StoredObject();
        o.bytes = bytes;
        o.contentType = contentType == null ? "application/octet-stream" : contentType;
        o.etag = "\"" + RestApi.md5(bytes) + "\"";
        o.owner = owner;
        store.objects.put(key, o);
        return o;
    }

    /** Removes an object; space it took from its owner is given back. */
    private void remove(String key) {
        Store.StoredObject old = store.objects.remove(key);
        Store.Account owner = old == null || old.owner == null ? null : store.accounts.get(old.owner);
        if (owner != null && old.counted) owner.usedBytes -= old.bytes.length;
    }

    /** Body "x-oss-process=image/...|sys/saveas,o_<base64 key>,b_<base64 bucket>": copies the object. */
    private void persist(HttpExchange ex, String key, String body, Store.Credential c) throws IOException {
        Store.StoredObject source = store.objects.get(key);
        int at = body.indexOf("saveas,o_");
        if (source == null) {
            error(ex, 404, "NoSuchKey");
            return;
        }
        if (at < 0) {
            error(ex, 400, "InvalidArgument");
            return;
        }
        String encoded = body.substring(at + "saveas,o_".length()).split(",")[0].trim();
        String target = new String(Base64.getMimeDecoder().decode(encoded.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
        Store.StoredObject copy = put(target, source.bytes, source.contentType, c.uuid);
        Map<String, Object> result = new HashMap<>();
        result.put("object", target);
        result.put("fileSize", copy.bytes.length);
        result.put("status", "OK");
        StubServer.sendJson(ex, result);
    }

    /** Posts the callback the upload asked for (x-oss-callback: base64 JSON), as OSS does. */
    private void callback(HttpExchange ex, String key, Store.StoredObject o, String callbackHeader, String varsHeader) throws IOException {
        JsonObject spec = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(callbackHeader), StandardCharsets.UTF_8)).getAsJsonObject();
        String body = spec.has("callbackBody") ? spec.get("callbackBody").getAsString() : "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&mimeType=${mimeType}";
        Map<String, String> values = new HashMap<>();
        values.put("bucket", store.data.getAsJsonObject("oss").get("bucket").getAsString());
        values.put("object", key);
        values.put("etag", o.etag.replace("\"", ""));
        values.put("size", String.valueOf(o.bytes.length));
        values.put("mimeType", o.contentType);
        if (varsHeader != null) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(varsHeader), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                values.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (Map.Entry<String, String> e : values.entrySet()) body = body.replace("${" + e.getKey() + "}", e.getValue());
        int status;
        byte[] answer;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(spec.get("callbackUrl").getAsString().split(";")[0]).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", spec.has("callbackBodyType") ? spec.get("callbackBodyType").getAsString() : "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            status = conn.getResponseCode();
            try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                answer = in == null ? new byte[0] : in.readAllBytes();
            }
        } catch (IOException | RuntimeException e) {
            status = 0;
            answer = new byte[0];
        }
        if (status == 200) {
            StubServer.send(ex, 200, "application/json", answer);
        } else {
            error(ex, 203, "CallbackFailed");
        }
    }

    private void error(HttpExchange ex, int status, String code) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId><HostId>stubserver</HostId></Error>";
        StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
