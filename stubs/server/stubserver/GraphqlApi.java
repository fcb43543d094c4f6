package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the "Dig" community GraphQL server (graphql/*). Apollo Android 2 POSTs
 * {operationName, variables, query}; each operation is answered by its name. The caller is named
 * by "Authorization: Bearer <token>" from Login. Errors come back as GraphQL errors whose message
 * is an "AnonyError.*" name that ApiErrorHandler acts on.
 */
final class GraphqlApi implements HttpHandler {

    static final class Fail extends RuntimeException {
        Fail(String anonyError) {
            super("AnonyError." + anonyError);
        }
    }

    private final Store store;

    GraphqlApi(StubServer server) {
        this.store = server.store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, Object> response = new LinkedHashMap<>();
        synchronized (store) {
            try {
                JsonObject request = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject vars = request.has("variables") && request.get("variables").isJsonObject() ? request.getAsJsonObject("variables") : new JsonObject();
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
                Store.DigUser me = token == null ? null : store.digUsers.get(store.digTokens.get(token));
                response.put("data", operation(request.get("operationName").getAsString(), vars, me));
            } catch (Fail e) {
                response.put("errors", Collections.singletonList(Collections.singletonMap("message", e.getMessage())));
                response.put("data", null);
            } catch (RuntimeException e) {
                response.put("errors", Collections.singletonList(Collections.singletonMap("message", "AnonyError.UNKNOWN: " + e)));
                response.put("data", null);
            }
        }
        StubServer.sendJson(ex, response);
    }

    private static String string(JsonObject vars, String name, String fallback) {
        JsonElement e = vars.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private Object operation(String name, JsonObject vars, Store.DigUser me) {
        switch (name) {
            case "Login":
                return one("login", login(string(vars, "key", ""), string(vars, "password", "")));
            case "User": {
                String id = string(vars, "id", "@");
                Store.DigUser u = id.equals("@") ? auth(me) : store.digUsers.get(id);
                if (u == null) throw new Fail("UserNotFound");
                return one("user", userJson(u));
            }
            case "PostList":
                return one("postList", postList(vars, me));
            case "PostCreate":
                return one("postCreate", postCreate(auth(me), string(vars, "body", ""), string(vars, "catId", null)));
            case "PostUpdate":
                return one("postUpdate", postUpdate(auth(me), vars));
            case "PostReport": {
                Store.DigUser u = auth(me);
                post(string(vars, "id", "")).reporters.add(u.id);
                return one("postReport", true);
            }
            case "UserUpdate":
                return one("user", userUpdate(auth(me), vars));
            case "UploadConfig":
                return one("uploadConfig", uploadConfig(me == null ? null : auth(me), string(vars, "zone", "avatar")));
            default:
                throw new Fail("NotImp");
        }
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Store.DigUser auth(Store.DigUser me) {
        if (me == null) throw new Fail("UserAuth");
        if (me.blocked) throw new Fail("UserBlocked");
        return me;
    }

    /**
     * key is "user:<uuid>" of an app account. The first login keeps the password; later ones must
     * give the same.
     */
    private Object login(String key, String password) {
        Store.Account account = key.startsWith("user:") ? store.accounts.get(key.substring(5)) : null;
        if (account == null || account.deleted) throw new Fail("UserNotFound");
        Store.DigUser u = null;
        for (Store.DigUser d : store.digUsers.values()) {
            if (d.key.equals(key)) u = d;
        }
        if (u == null) {
            if (password.isEmpty()) throw new Fail("UserPassMissmatch");
            u = new Store.DigUser();
            // the app takes its own community id to be its login key (DigFeedFragment, DigProfileActivity)
            u.id = key;
            u.key = key;
            u.password = password;
            // a community identity of its own, which the first visit offers beside the account's nickname
            u.name = "Wanderer" + (1000 + store.digUsers.size());
            u.createdAt = Store.now();
            store.digUsers.put(u.id, u);
        }
        if (!u.password.equals(password)) throw new Fail("UserPassMissmatch");
        if (u.blocked) throw new Fail("UserBlocked");
        String token = store.newId();
        store.digTokens.put(token, u.id);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("__typename", "LoginSession");
        session.put("token", token);
        session.put("user", userJson(u));
        return session;
    }

    private Map<String, Object> userJson(Store.DigUser u) {
        int postCount = 0;
        for (Store.Post p : store.posts) {
            if (!p.deleted && p.authorId.equals(u.id)) postCount++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "User");
        m.put("_id", u.id);
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("gender", u.gender);
        m.put("avatar", u.avatar);
        m.put("postCount", postCount);
        m.put("confirmed", u.confirmed);
        m.put("blocked", u.blocked);
        m.put("createdAt", (int) u.createdAt);
        return m;
    }

    private JsonObject category(String catId) {
        for (JsonElement e : store.data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(catId)) return e.getAsJsonObject();
        }
        throw new Fail("CatID");
    }

    private Map<String, Object> postJson(Store.Post p, Store.DigUser viewer) {
        JsonObject cat = category(p.catId).deepCopy();
        cat.addProperty("__typename", "Cat");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "Post");
        m.put("_id", p.id);
        m.put("body", p.body);
        m.put("cat", cat);
        m.put("author", userJson(store.digUsers.get(p.authorId)));
        m.put("liked", viewer != null && p.likes.contains(viewer.id));
        m.put("likeCount", p.likes.size());
        m.put("createdAt", (int) p.createdAt);
        return m;
    }

    private Store.Post post(String id) {
        for (Store.Post p : store.posts) {
            if (p.id.equals(id) && !p.deleted) return p;
        }
        throw new Fail("PostNotFound");
    }

    /**
     * Newest first. catId "list:all" lists every category, another id one category; userId
     * narrows to one author. bookmark is the id of the last post of the previous page, and comes
     * back null on the last page.
     */
    private Object postList(JsonObject vars, Store.DigUser me) {
        String catId = string(vars, "catId", "list:all");
        if (!catId.equals("list:all")) {
            if (catId.startsWith("list:")) throw new Fail("ListNotFound");
            category(catId);
        }
        String userId = string(vars, "userId", "");
        if (userId.equals("@")) userId = auth(me).id;
        int size = Math.max(1, Math.min(100, vars.has("size") && !vars.get("size").isJsonNull() ? vars.get("size").getAsInt() : 25));
        String bookmark = string(vars, "bookmark", "");
        List<Store.Post> matching = new ArrayList<>();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            Store.Post p = store.posts.get(i);
            if (p.deleted || !userId.isEmpty() && !p.authorId.equals(userId) || !catId.equals("list:all") && !p.catId.equals(catId)) continue;
            matching.add(p);
        }
        int start = 0;
        if (!bookmark.isEmpty()) {
            start = -1;
            for (int i = 0; i < matching.size(); i++) {
                if (matching.get(i).id.equals(bookmark)) start = i + 1;
            }
            if (start < 0) throw new Fail("ListNotFound");
        }
        int end = Math.min(matching.size(), start + size);
        List<Object> posts = new ArrayList<>();
        for (Store.Post p : matching.subList(start, end)) posts.add(postJson(p, me));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "PostList");
        m.put("posts", posts);
        m.put("bookmark", end < matching.size() ? matching.get(end - 1).id : null);
        return m;
    }

    /** Posting needs a user who has confirmed the community rules (UserUpdate confirmed). */
    private Object postCreate(Store.DigUser me, String body, String catId) {
        if (!me.confirmed) throw new Fail("UserConfirm");
        if (body.trim().isEmpty()) throw new Fail("UNKNOWN");
        Store.Post p = new Store.Post();
        p.id = "p" + store.newId().substring(0, 12);
        p.body = body;
        p.catId = catId == null ? store.data.getAsJsonArray("categories").get(0).getAsJsonObject().get("_id").getAsString() : category(catId).get("_id").getAsString();
        p.authorId = me.id;
        p.createdAt = Store.now();
        store.posts.add(p);
        return postJson(p, me);
    }

    /** Likes or unlikes a post; delete removes one of the caller's own posts. */
    private Object postUpdate(Store.DigUser me, JsonObject vars) {
        Store.Post p = post(string(vars, "id", ""));
        if (vars.has("delete") && !vars.get("delete").isJsonNull() && vars.get("delete").getAsBoolean()) {
            if (!p.authorId.equals(me.id)) throw new Fail("UserId");
            p.deleted = true;
        }
        if (vars.has("liked") && !vars.get("liked").isJsonNull()) {
            if (vars.get("liked").getAsBoolean()) p.likes.add(me.id);
            else p.likes.remove(me.id);
        }
        return true;
    }

    private Object userUpdate(Store.DigUser me, JsonObject vars) {
        String name = string(vars, "name", null);
        if (name != null) {
            if (name.trim().isEmpty()) throw new Fail("UNKNOWN");
            me.name = name.trim();
        }
        if (vars.has("avatar") && !vars.get("avatar").isJsonNull()) me.avatar = vars.get("avatar").getAsString();
        if (vars.has("gender") && !vars.get("gender").isJsonNull()) me.gender = vars.get("gender").getAsInt();
        if (vars.has("confirmed") && !vars.get("confirmed").isJsonNull()) me.confirmed = vars.get("confirmed").getAsBoolean();
        return true;
    }

    /**
     * STS credentials for the anonymous OSS client (GraphqlStsCredentialProvider: pictures, shared
     * stories) and the community's avatar uploads (me, when logged in); zone "avatar" only.
     */
    private Object uploadConfig(Store.DigUser me, String zone) {
        if (!zone.equals("avatar")) throw new Fail("StorageZoneNotSupport");
        Store.Credential c = store.newCredential(null, me == null ? null : me.id);
        JsonObject oss = store.data.getAsJsonObject("oss");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "UploadConfig");
        m.put("region", oss.get("region").getAsString());
        m.put("accessKeyId", c.accessKeyId);
        m.put("accessKeySecret", c.secret);
        m.put("bucket", oss.get("bucket").getAsString());
        m.put("path", "dig/avatar/" + (me == null ? "" : me.id + "/"));
        m.put("token", c.token);
        m.put("expiration", OssApi.iso8601(c.expiresAt));
        return m;
    }
}
