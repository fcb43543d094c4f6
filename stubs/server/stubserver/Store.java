package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands for the data behind the app's servers: accounts with their passwords, sessions and
 * tokens, verification codes, orders, redeem codes, share links, STS credentials, stored OSS
 * objects and the community (users, posts, likes, reports). Kept in memory; products, redeem
 * codes and the other fixed answers come from data.json.
 */
final class Store {

    static final long MB = 1024L * 1024L;

    static final class Account {
        String uuid, email = "", mobile = "", areaCode = "", password = "", nickname = "", avatar = "", bucket = "";
        int upStatus = 1;
        long loginTime, vipExpire, quotaBytes, usedBytes;
        String vipMark = "";
        boolean deleted;
        final Map<String, Object> switches = new LinkedHashMap<>();
    }

    static final class Session {
        String token, uuid, pushId;
        long expiresAt;
    }

    static final class Code {
        String value, areaCode;
        int type;
        long expiresAt;
    }

    static final class Order {
        String outTradeNo, uuid, skuId, payType, clientReport;
        String state = "UNPAID";
    }

    static final class Credential {
        String accessKeyId, secret, token, uuid, digId;
        long expiresAt;
    }

    static final class StoredObject {
        byte[] bytes;
        String contentType, etag, owner;
        boolean counted;
    }

    static final class DigUser {
        String id, key, password, name, avatar = "";
        int gender;
        boolean confirmed, blocked;
        long createdAt;
    }

    static final class Post {
        String id, body, catId, authorId;
        long createdAt;
        boolean deleted;
        final Set<String> likes = new HashSet<>();
        final Set<String> reporters = new HashSet<>();
    }

    final JsonObject data;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Set<String> usedRedeemCodes = new HashSet<>();
    final Map<String, String> shares = new HashMap<>();
    final Map<String, Credential> credentials = new HashMap<>();
    final Map<String, StoredObject> objects = new HashMap<>();
    final Map<String, DigUser> digUsers = new LinkedHashMap<>();
    final Map<String, String> digTokens = new HashMap<>();
    final List<Post> posts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    Session newSession(String uuid) {
        Session s = new Session();
        s.token = newId();
        s.uuid = uuid;
        s.expiresAt = now() + data.get("token_days").getAsLong() * 86400L;
        sessions.put(s.token, s);
        return s;
    }

    /** The session a token names, or null when the token is missing, unknown or expired. */
    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expiresAt <= now() ? null : s;
    }

    Account findByEmail(String email) {
        for (Account a : accounts.values()) {
            if (!a.deleted && !a.email.isEmpty() && a.email.equalsIgnoreCase(email)) return a;
        }
        return null;
    }

    Account findByMobile(String mobile, String areaCode) {
        for (Account a : accounts.values()) {
            if (!a.deleted && !a.mobile.isEmpty() && a.mobile.equals(mobile) && a.areaCode.equals(areaCode)) return a;
        }
        return null;
    }

    Account newAccount() {
        Account a = new Account();
        a.uuid = UUID.randomUUID().toString();
        a.loginTime = now();
        data.getAsJsonObject("switch_config").entrySet().forEach(e -> a.switches.put(e.getKey(), e.getValue().getAsInt()));
        accounts.put(a.uuid, a);
        return a;
    }

    /** 1 while the VIP term runs, -2 once it has run out, 0 for an account that never had one. */
    static int vipState(Account a) {
        return a.vipExpire == 0 ? 0 : a.vipExpire > now() ? 1 : -2;
    }

    static long remainBytes(Account a) {
        return Math.max(0L, a.quotaBytes - a.usedBytes);
    }

    /** Cloud upload is open to a running VIP term with space left. */
    static boolean canUpload(Account a) {
        return vipState(a) == 1 && remainBytes(a) > 0;
    }

    /** Adds a grant from data.json (a paid SKU or a redeem code) to the account. */
    static void grant(Account a, JsonObject grant) {
        long days = grant.get("days").getAsLong();
        if (days <= 0) return;
        a.vipExpire = Math.max(now(), a.vipExpire) + days * 86400L;
        a.quotaBytes = Math.max(a.quotaBytes, grant.get("space_mb").getAsLong() * MB);
        a.vipMark = grant.get("mark").getAsString();
    }

    Credential newCredential(String uuid, String digId) {
        Credential c = new Credential();
        c.accessKeyId = "STS." + newId().substring(0, 16);
        c.secret = newId();
        c.token = newId() + newId();
        c.uuid = uuid;
        c.digId = digId;
        c.expiresAt = now() + data.getAsJsonObject("oss").get("sts_minutes").getAsLong() * 60L;
        credentials.put(c.token, c);
        return c;
    }

    /** Removes an account's cloud objects and resets its used space. */
    void clearCloud(Account a) {
        objects.values().removeIf(o -> a.uuid.equals(o.owner));
        a.usedBytes = 0;
    }
}
