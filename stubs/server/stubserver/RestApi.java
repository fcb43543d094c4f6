package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands for the app's REST API (network/api/*.java): form-urlencoded requests, answers in the
 * {code, message, description, exec_time, server_time, server, data} envelope. Every call but
 * app_init and the OSS callback carries the header "Token" with a token from app_init or a login.
 * Error codes follow ServiceErrorCodeActionsProvider: ten-thousands digit 1 shows the message,
 * thousands digit picks the action (1 to login, 2 fetch a new token), 100006 means the user is gone.
 */
final class RestApi implements HttpHandler {

    static final int BAD_TOKEN = 2001, BAD_PARAM = 10001, WRONG_PASSWORD = 10002, WRONG_CODE = 10003,
            NO_ACCOUNT = 10004, TAKEN = 10005, NO_PRODUCT = 10006, BAD_REDEEM = 10007, NO_OBJECT = 10008,
            LOGIN_FIRST = 11001, SERVER_ERROR = 14001, USER_DELETED = 100006;

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final StubServer server;
    private final Store store;

    RestApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = StubServer.body(ex);
        Map<String, String> f = StubServer.params(ex, body);
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring("/api/rest/".length());
        Map<String, Object> envelope = new LinkedHashMap<>();
        long started = System.nanoTime();
        int code = 0;
        String message = "ok";
        Object data = null;
        synchronized (store) {
            try {
                data = route(route, f, ex.getRequestHeaders().getFirst("Token"), ex.getRequestHeaders().getFirst("Version"));
            } catch (Fail e) {
                code = e.code;
                message = e.getMessage();
            } catch (RuntimeException e) {
                code = SERVER_ERROR;
                message = "server error: " + e;
            }
        }
        if (code == 404) {
            StubServer.send(ex, 404, null, null);
            return;
        }
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("description", message);
        envelope.put("exec_time", String.format(Locale.ROOT, "%.4f", (System.nanoTime() - started) / 1e9));
        envelope.put("server_time", Store.now());
        envelope.put("server", "stubserver");
        envelope.put("data", data);
        String json = StubServer.GSON.toJson(envelope);
        // a refused OSS callback must fail at the HTTP level, so that OSS answers the upload with 203
        int status = code != 0 && route.equals("POST Oss/callback") ? 400 : 200;
        StubServer.send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String route, Map<String, String> f, String token, String appVersion) {
        if (route.equals("PUT Index/app_init")) return appInit(token);
        if (route.equals("POST Oss/callback")) return ossCallback(f);
        Store.Session s = store.session(token);
        if (s == null) throw new Fail(BAD_TOKEN, "登录凭证已失效");
        Store.Account me = s.uuid == null ? null : store.accounts.get(s.uuid);
        if (me != null && me.deleted) throw new Fail(USER_DELETED, "账号已注销");
        switch (route) {
            case "PUT Index/app_device":
                s.pushId = f.get("getui_cid");
                return null;
            case "GET Appversion/check_version":
                return version(appVersion);
            case "GET Poistatistics/getIpAddr":
                return store.data.get("ip");
            case "POST Pointinfo/poi_geo":
                return pois(f);
            case "POST Pointinfo/poi_geo_muti":
                return poiMap(f.getOrDefault("location", ""));
            case "GET Product/list":
                return store.data.get("products");
            case "POST Product/app_single_pay":
                return createOrder(user(me), f);
            case "PUT Product/app_single_pay":
                return reportPay(user(me), f);
            case "PUT Product/app_redeem_code":
                return redeem(user(me), f.getOrDefault("redeem_code", ""));
            case "GET User/user_info":
                return loginResult(user(me), s, 0);
            case "POST User/user_info":
                return updateUser(user(me), s, f);
            case "PUT User/user_info":
                return deleteUser(user(me), f);
            case "PUT User/clear_user_data":
                store.clearCloud(confirm(user(me), f));
                return null;
            case "POST User/send_email_verify":
            case "POST User/send_mobile_verify":
                return sendCode(me, f);
            case "POST User/email_password_login":
            case "POST User/mobile_password_login":
                return passwordLogin(f);
            case "POST User/email_login":
            case "POST User/mobile_login":
                return codeLogin(f);
            case "POST User/email_set_password":
            case "POST User/mobile_set_password":
                return resetPassword(f);
            case "POST User/check_user":
            case "POST User/user_check_bind":
                return checkUser(f);
            case "POST User/user_bind_field":
                return bind(user(me), f);
            case "POST User/user_change_password":
                return changePassword(user(me), f);
            case "POST User/set_user_up_status":
                user(me).upStatus = Integer.parseInt(f.getOrDefault("up_status", "1")) == 0 ? 0 : 1;
                return null;
            case "PUT media/app_share_data":
                return share(user(me), f.getOrDefault("path", ""));
            case "GET User/user_pre_sync_upload":
                return cloudInfo(user(me));
            case "PUT Clientswitchconfig/switchConfig":
                return switchConfig(user(me), f.getOrDefault("config", ""));
            case "GET Sts/token":
                return stsToken(user(me));
            default:
                throw new Fail(404, "no such endpoint");
        }
    }

    // ---- session -------------------------------------------------------------------------------

    private static Store.Account user(Store.Account me) {
        if (me == null) throw new Fail(LOGIN_FIRST, "请先登录");
        return me;
    }

    /** A valid token keeps its owner and gets a fresh term; otherwise a new guest token. */
    private Object appInit(String token) {
        Store.Session s = store.session(token);
        Store.Account owner = s == null || s.uuid == null ? null : store.accounts.get(s.uuid);
        if (s == null || owner != null && owner.deleted) s = store.newSession(null);
        else s.expiresAt = Store.now() + store.data.get("token_days").getAsLong() * 86400L;
        return tokenJson(s);
    }

    private Map<String, Object> tokenJson(Store.Session s) {
        JsonObject limits = store.data.getAsJsonObject("limits");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("token", s.token);
        t.put("expire_time", s.expiresAt);
        t.put("api_gate_way", server.restUrl());
        limits.entrySet().forEach(e -> t.put(e.getKey(), e.getValue()));
        t.put("timeline_rm_r", store.data.get("delete_reasons"));
        t.put("share_data", store.data.get("share_data"));
        t.put("contribute_goods", store.data.get("contribute_goods"));
        return t;
    }

    private Map<String, Object> loginResult(Store.Account a, Store.Session s, int isNew) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", s.token);
        r.put("expire_time", s.expiresAt);
        r.put("is_new_user", isNew);
        r.put("user_info", userJson(a));
        return r;
    }

    private Map<String, Object> login(Store.Account a, int isNew) {
        a.loginTime = Store.now();
        return loginResult(a, store.newSession(a.uuid), isNew);
    }

    private Map<String, Object> userJson(Store.Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uuid", a.uuid);
        u.put("email", a.email);
        u.put("nickname", a.nickname);
        u.put("avatar", a.avatar);
        u.put("mobile", a.mobile);
        u.put("area_code", a.areaCode.isEmpty() ? "" : "+" + a.areaCode);
        u.put("up_status", a.upStatus);
        u.put("bucket", a.bucket);
        u.put("check_foursquare_location", 0);
        u.put("is_vip", Store.vipState(a));
        u.put("login_time", a.loginTime);
        Map<String, Object> switches = new LinkedHashMap<>(a.switches);
        switches.put("user_config_id", a.uuid);
        u.put("switch_config", switches);
        JsonObject oss = store.data.getAsJsonObject("oss");
        Map<String, Object> sts = new LinkedHashMap<>();
        sts.put("endPoint", server.ossEndpoint());
        sts.put("url_prefix", server.ossEndpoint() + "/");
        sts.put("domain", server.ossEndpoint());
        sts.put("bucket", oss.get("bucket").getAsString());
        sts.put("DurationSeconds", oss.get("sts_minutes").getAsInt() * 60);
        sts.put("RoleSessionName", "timeline-" + a.uuid);
        sts.put("RoleArn", "acs:ram::stubserver:role/timeline-user");
        sts.put("stsServiceV2", server.restUrl() + "Sts/token");
        sts.put("callbackUrl", server.restUrl() + "Oss/callback");
        sts.put("cloudStoragePath", "users/" + a.uuid + "/");
        sts.put("shareStoragePath", "share/" + a.uuid + "/");
        u.put("sts_config", sts);
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("availableSpace", String.format(Locale.ROOT, "%.2f", a.quotaBytes / (double) Store.MB));
        vip.put("usedSpace", String.format(Locale.ROOT, "%.2f", a.usedBytes / (double) Store.MB));
        vip.put("spaceUnit", "MB");
        vip.put("vip_type_mark", a.vipMark);
        vip.put("expire", a.vipExpire);
        u.put("vip_info", vip);
        return u;
    }

    // ---- accounts ------------------------------------------------------------------------------

    private static String email(Map<String, String> f) {
        return f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
    }

    private static String mobile(Map<String, String> f) {
        return f.getOrDefault("mobile", "").trim();
    }

    private static String area(Map<String, String> f) {
        return f.getOrDefault("area_code", "").trim().replace("+", "");
    }

    /** The email, else the mobile number, of a request; the key codes are kept under. */
    private static String address(Map<String, String> f) {
        String to = email(f).isEmpty() ? mobile(f) : email(f);
        if (to.isEmpty()) throw new Fail(BAD_PARAM, "请填写邮箱或手机号");
        return to;
    }

    private Store.Account find(Map<String, String> f) {
        return email(f).isEmpty() ? store.findByMobile(mobile(f), area(f)) : store.findByEmail(email(f));
    }

    private Store.Account existing(Map<String, String> f) {
        address(f);
        Store.Account a = find(f);
        if (a == null) throw new Fail(NO_ACCOUNT, "账号不存在");
        return a;
    }

    private Object sendCode(Store.Account me, Map<String, String> f) {
        String to = address(f);
        boolean byEmail = !email(f).isEmpty();
        if (byEmail ? !to.contains("@") : (!to.matches("\\d{5,15}") || area(f).isEmpty())) throw new Fail(BAD_PARAM, "邮箱或手机号格式不正确");
        int type = Integer.parseInt(f.getOrDefault("type", "0"));
        if (type == 2) {
            existing(f);
        } else if (type == (byEmail ? 7 : 3)) {
            Store.Account other = find(f);
            if (other != null && other != user(me)) throw new Fail(TAKEN, "已被其他账号绑定");
            user(me);
        } else if (type != 1) {
            throw new Fail(BAD_PARAM, "验证码类型不正确");
        }
        Store.Code code = new Store.Code();
        code.value = store.newCode();
        code.type = type;
        code.areaCode = byEmail ? "" : area(f);
        code.expiresAt = Store.now() + store.data.get("code_minutes").getAsLong() * 60L;
        store.codes.put(to, code);
        System.out.println("stubserver: verification code " + code.value + " sent to " + to);
        return null;
    }

    /** Checks and uses up the code last sent to the request's address for this purpose. */
    private void checkCode(Map<String, String> f, int type) {
        String to = address(f);
        Store.Code code = store.codes.get(to);
        if (code == null || code.type != type || code.expiresAt <= Store.now()
                || !code.value.equals(f.getOrDefault("verify", "").trim())
                || !code.areaCode.equals(email(f).isEmpty() ? area(f) : "")) {
            throw new Fail(WRONG_CODE, "验证码错误或已过期");
        }
        store.codes.remove(to);
    }

    private Object passwordLogin(Map<String, String> f) {
        Store.Account a = existing(f);
        if (a.password.isEmpty() || !a.password.equals(f.get("password"))) throw new Fail(WRONG_PASSWORD, "密码错误");
        return login(a, 0);
    }

    /** Logs in by a register code; an address without an account gets a new one (is_new_user 1 until it has a password). */
    private Object codeLogin(Map<String, String> f) {
        checkCode(f, 1);
        Store.Account a = find(f);
        if (a != null) return login(a, a.password.isEmpty() ? 1 : 0);
        a = store.newAccount();
        if (email(f).isEmpty()) {
            a.mobile = mobile(f);
            a.areaCode = area(f);
        } else {
            a.email = email(f);
        }
        return login(a, 1);
    }

    private Object resetPassword(Map<String, String> f) {
        Store.Account a = existing(f);
        checkCode(f, 2);
        a.password = newPassword(f.get("password"));
        return login(a, 0);
    }

    private static String newPassword(String password) {
        if (password == null || password.isEmpty()) throw new Fail(BAD_PARAM, "请填写密码");
        return password;
    }

    private Object checkUser(Map<String, String> f) {
        address(f);
        Store.Account a = find(f);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("check_user", a != null && !a.password.isEmpty() ? 1 : 0);
        r.put("nickname", a == null ? "" : a.nickname);
        r.put("exist_user", a != null ? 1 : 0);
        return r;
    }

    private Object bind(Store.Account me, Map<String, String> f) {
        boolean byEmail = !email(f).isEmpty();
        checkCode(f, byEmail ? 7 : 3);
        Store.Account other = find(f);
        if (other != null && other != me) throw new Fail(TAKEN, "已被其他账号绑定");
        if (byEmail) {
            me.email = email(f);
        } else {
            me.mobile = mobile(f);
            me.areaCode = area(f);
        }
        return null;
    }

    /** The account named by the request must be the caller's own. */
    private static void sameAccount(Store.Account me, Map<String, String> f) {
        if (!email(f).isEmpty() && !email(f).equalsIgnoreCase(me.email)
                || !mobile(f).isEmpty() && !(mobile(f).equals(me.mobile) && area(f).equals(me.areaCode))) {
            throw new Fail(NO_ACCOUNT, "账号不匹配");
        }
    }

    private Object changePassword(Store.Account me, Map<String, String> f) {
        sameAccount(me, f);
        if (me.password.isEmpty() || !me.password.equals(f.get("old_password"))) throw new Fail(WRONG_PASSWORD, "原密码错误");
        me.password = newPassword(f.get("new_password"));
        return null;
    }

    /** Delete and clear ask for the account and its password again. */
    private static Store.Account confirm(Store.Account me, Map<String, String> f) {
        sameAccount(me, f);
        if (me.password.isEmpty() || !me.password.equals(f.get("password"))) throw new Fail(WRONG_PASSWORD, "密码错误");
        return me;
    }

    /** Deletes the account; its other tokens now answer 100006. The caller gets a guest token. */
    private Object deleteUser(Store.Account me, Map<String, String> f) {
        confirm(me, f);
        store.clearCloud(me);
        me.deleted = true;
        return tokenJson(store.newSession(null));
    }

    private Object updateUser(Store.Account me, Store.Session s, Map<String, String> f) {
        if (f.containsKey("avatar")) me.avatar = f.get("avatar");
        if (f.containsKey("bucket")) me.bucket = f.get("bucket");
        if (f.containsKey("nickname")) me.nickname = f.get("nickname").trim();
        if (f.containsKey("password")) me.password = newPassword(f.get("password"));
        return loginResult(me, s, 0);
    }

    private Object switchConfig(Store.Account me, String config) {
        JsonObject json;
        try {
            json = JsonParser.parseString(config).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(BAD_PARAM, "配置格式不正确");
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (me.switches.containsKey(e.getKey())) me.switches.put(e.getKey(), e.getValue().getAsInt());
        }
        return null;
    }

    // ---- cloud ---------------------------------------------------------------------------------

    private Object cloudInfo(Store.Account me) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("remainSize", Store.remainBytes(me));
        r.put("status", Store.canUpload(me) ? 1 : 0);
        return r;
    }

    /** STS credentials for the user's OSS client (StsCredentialProvider). */
    private Object stsToken(Store.Account me) {
        Store.Credential c = store.newCredential(me.uuid, null);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("StatusCode", 200);
        r.put("AccessKeyId", c.accessKeyId);
        r.put("AccessKeySecret", c.secret);
        r.put("SecurityToken", c.token);
        r.put("Expiration", OssApi.iso8601(c.expiresAt));
        return r;
    }

    /**
     * OSS calls this after an upload that asked for it. Takes "object" and "size" (form or JSON
     * body); counts the object once into its owner's used space.
     */
    private Object ossCallback(Map<String, String> f) {
        Store.StoredObject o = store.objects.get(f.getOrDefault("object", ""));
        if (o == null) throw new Fail(NO_OBJECT, "对象不存在");
        Store.Account owner = o.owner == null ? null : store.accounts.get(o.owner);
        if (owner != null && !o.counted) {
            owner.usedBytes += o.bytes.length;
            o.counted = true;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("name", f.get("object"));
        r.put("bucket", f.getOrDefault("bucket", ""));
        r.put("path", f.get("object"));
        return r;
    }

    private Object share(Store.Account me, String path) {
        if (!store.objects.containsKey(path)) throw new Fail(NO_OBJECT, "分享内容不存在");
        String id = store.newId();
        store.shares.put(id, path);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("share_uuid", id);
        return r;
    }

    // ---- products and orders -------------------------------------------------------------------

    private JsonObject sku(String skuId) {
        List<JsonElement> skus = new ArrayList<>();
        store.data.getAsJsonObject("products").getAsJsonArray("sku").forEach(skus::add);
        skus.add(store.data.get("contribute_goods"));
        for (JsonElement e : skus) {
            if (e.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) return e.getAsJsonObject();
        }
        return null;
    }

    private Object createOrder(Store.Account me, Map<String, String> f) {
        String payType = f.getOrDefault("pay_type", "");
        boolean known = false;
        for (JsonElement e : store.data.getAsJsonArray("pay_types")) known |= e.getAsString().equals(payType);
        if (!known) throw new Fail(BAD_PARAM, "不支持的支付方式");
        JsonObject sku = sku(f.getOrDefault("sku_id", ""));
        if (sku == null || !sku.get("sku_type").getAsString().equals(f.get("sku_type")) || sku.get("enable_buy").getAsInt() != 1) {
            throw new Fail(NO_PRODUCT, "商品不存在");
        }
        Store.Order order = new Store.Order();
        order.outTradeNo = "TL" + store.newId().substring(0, 20).toUpperCase(Locale.ROOT);
        order.uuid = me.uuid;
        order.skuId = sku.get("sku_id").getAsString();
        order.payType = payType;
        store.orders.put(order.outTradeNo, order);
        JsonObject wx = store.data.getAsJsonObject("wechat");
        Map<String, String> p = new TreeMap<>();
        p.put("appid", wx.get("appid").getAsString());
        p.put("partnerid", wx.get("partnerid").getAsString());
        p.put("prepayid", "wx" + store.newId());
        p.put("noncestr", store.newId());
        p.put("timestamp", String.valueOf(Store.now()));
        p.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        p.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        p.put("sign", md5(signed.append("key=").append(wx.get("key").getAsString()).toString()));
        p.put("extData", order.outTradeNo);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("out_trade_no", order.outTradeNo);
        r.put("pay_param", p);
        return r;
    }

    /**
     * The app reports what the payment sheet said: "0" paid, "-1" failed, "-2" cancelled. A report
     * never pays an order; only the provider's notice does (StubServer.markPaid).
     */
    private Object reportPay(Store.Account me, Map<String, String> f) {
        Store.Order order = store.orders.get(f.getOrDefault("out_trade_no", ""));
        if (order == null || !order.uuid.equals(me.uuid)) throw new Fail(NO_PRODUCT, "订单不存在");
        order.clientReport = f.get("error");
        if (order.state.equals("UNPAID") && "-2".equals(order.clientReport)) order.state = "CANCELLED";
        if (order.state.equals("UNPAID") && "-1".equals(order.clientReport)) order.state = "FAILED";
        return null;
    }

    private Object redeem(Store.Account me, String code) {
        String key = code.trim().toUpperCase(Locale.ROOT);
        JsonObject codes = store.data.getAsJsonObject("redeem_codes");
        if (!codes.has(key) || store.usedRedeemCodes.contains(key)) throw new Fail(BAD_REDEEM, "兑换码无效或已使用");
        store.usedRedeemCodes.add(key);
        Store.grant(me, codes.getAsJsonObject(key));
        return null;
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- app info and places -------------------------------------------------------------------

    /** The latest release; is_pop is 1 when the request's "Version" header names an older one. */
    private Object version(String appVersion) {
        JsonObject v = store.data.getAsJsonObject("version").deepCopy();
        v.addProperty("url", server.baseUrl() + v.get("url").getAsString());
        v.addProperty("is_pop", appVersion != null && compareVersions(appVersion, v.get("v").getAsString()) < 0 ? 1 : 0);
        return v;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000d * 2 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject poi(JsonElement e) {
        JsonObject p = e.getAsJsonObject().deepCopy();
        p.addProperty("poi_location", p.get("poi_lon").getAsString() + "," + p.get("poi_lat").getAsString() + ",GCJ02");
        return p;
    }

    /** POIs near lat/lon within radius (1000 m by default), matching the keywords, nearest first. */
    private Object pois(Map<String, String> f) {
        boolean located = f.containsKey("lat") && f.containsKey("lon");
        double lat = located ? Double.parseDouble(f.get("lat")) : 0, lon = located ? Double.parseDouble(f.get("lon")) : 0;
        double radius = f.containsKey("radius") ? Double.parseDouble(f.get("radius")) : 1000d;
        String keywords = f.getOrDefault("keywords", "").trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("pois")) {
            JsonObject p = poi(e);
            double d = located ? distance(lat, lon, p.get("poi_lat").getAsDouble(), p.get("poi_lon").getAsDouble()) : 0;
            String text = p.get("poi_name").getAsString() + p.get("poi_address").getAsString() + p.get("poi_type").getAsString();
            if (located && keywords.isEmpty() && d > radius || !keywords.isEmpty() && !text.contains(keywords)) continue;
            p.addProperty("distance", String.valueOf(Math.round(d)));
            list.add(p);
        }
        list.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("time", String.valueOf(Store.now()));
        page.put("page_refer", list.isEmpty() ? "" : list.get(list.size() - 1).get("poi_id").getAsString());
        page.put("is_end", 1);
        page.put("data_count", list.size());
        page.put("now_page", 1);
        page.put("total_page", 1);
        page.put("offset", list.size());
        return page;
    }

    /** POIs by id; "location" holds the ids, separated by "," or "|". */
    private Object poiMap(String ids) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String id : ids.split("[,|]")) {
            for (JsonElement e : store.data.getAsJsonArray("pois")) {
                if (e.getAsJsonObject().get("poi_id").getAsString().equals(id.trim())) r.put(id.trim(), poi(e));
            }
        }
        return r;
    }
}
