// Stands in for the app's backend: every host that callback/ApiClient calls,
// plus the WeChat oauth2 access_token/userinfo calls of the wxapi code. A JDK HttpServer on 127.0.0.1
// answering from data.json beside this file; ApiClient reaches it through the nicestore.server setting.
package nicestore.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Every answer is worked out from data.json and maps in memory, all under one lock, so nothing
 * leaves the machine: no SMS, payment, payout or WeChat call happens. Each start() throws away
 * every change, token and code from the run before.
 */
public final class BackendServer {

    /** The data file, relative to the project directory. */
    public static final String DATA = "stubs/nicestore/backend/data.json";
    // The shared secret of mine/cart/CartRequestUtil.
    private static final String CART_SECRET = "CART_SECRET_PLACEHOLDER";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static String base;
    private static JsonObject db;
    private static final Map<String, String> tokens = new HashMap<>();    // token -> user id
    private static final Map<String, String[]> codes = new HashMap<>();   // verificationId -> phone, code, key
    private static final Map<String, String> lastCodes = new HashMap<>(); // phone -> last issued code
    private static final Map<String, String> wxTokens = new HashMap<>();  // WeChat access_token -> openid
    private static final Map<String, Route> routes = new HashMap<>();
    private static int seq;

    private interface Route {
        JsonObject answer(Req r) throws Exception;
    }

    private static final class Req {
        final Map<String, String> p;
        final String token;
        final JsonObject user;
        final String versionCode;

        Req(Map<String, String> p, String token, String versionCode) {
            this.p = p;
            this.token = token == null ? "" : token;
            this.user = tokens.containsKey(this.token) ? find("users", "id", tokens.get(this.token)) : null;
            this.versionCode = versionCode;
        }

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    // The route table: path -> handler; true = needs a signed-in user (else code 403).
    static {
        on("/getFrontDefault", false, BackendServer::frontDefault);
        on("/api/front/v1/banner/popup/list", false, r -> ok(obj("list", where("popups",
                o -> num(o, "startTime") <= now() && now() <= num(o, "endTime")))));
        on("/api/front/v1/user/clientId/upload", true, r -> {
            // The push client id is only stored on the user; nothing here ever sends a push with
            // it.
            r.user.addProperty("clientId", r.p("clientId"));
            r.user.addProperty("pushType", r.p("pushType"));
            return ok(null);
        });
        on("/api/front/v1/toutiao/callback", false, r ->
                r.p("eventType").matches("[01]") ? ok(null) : fail("2", "参数错误"));
        on("/api/front/v1.1/user/notifyMessage/list", false, r -> ok(sorted(where("messages",
                o -> str(o, "userId").equals("0") || r.user != null && str(o, "userId").equals(str(r.user, "id"))), "createTime", true)));
        on("/api/front/v1.1/category/list", false, r -> ok(db.get("categories")));
        // module/banner/BannerPresenterImpl: categoryId 0 = the home screen's icon banners, else that category's banners.
        on("/api/front/v1/banner/list", false, r -> ok(r.p("categoryId").equals("0") ? db.get("iconBanners")
                : find("categories", "id", r.p("categoryId")) == null ? new JsonArray()
                : find("categories", "id", r.p("categoryId")).get("sysBanners")));
        on("/api/front/v1/category/property/list", false, r ->
                ok(where("properties", o -> str(o, "categoryId").equals(r.p("categoryId")))));
        on("/api/front/v1.3/subject/list", false, r -> {
            JsonArray themes = new JsonArray();
            for (JsonObject t : where("themes", o -> true)) {
                JsonObject v = t.deepCopy();
                v.add("items", GSON.toJsonTree(where("items", o -> str(o, "favoritesId").equals(str(t, "favoritesId")))));
                themes.add(v);
            }
            return ok(themes);
        });
        on("/api/front/v1/item/recommend", false, r -> ok(more(page(where("items", o -> bool(o, "recommend")), r, "pageNo", 10))));
        on("/api/front/v1/item/oneLevelCategorySearch", false, r -> ok(more(page(sortItems(
                where("items", o -> str(o, "cid").equals(r.p("cid"))), r.p("sort")), r, "pageNo", 10))));
        on("/api/front/v1.4/subject/itemsByfavoritesId", false, BackendServer::themeItems);
        on("/api/front/v1/item/analysisSearch", false, r -> ok(more(page(sortItems(
                where("items", o -> matches(o, r.p("text"))), r.p("sort")), r, "pageNo", 10))));
        on("/api/front/v1/search/list", false, r -> ok(db.get("hotWords")));
        on("/api/front/v1/item/twoLevelCategorySearch", false, r -> ok(more(page(sortItems(where("items",
                o -> (r.p("cid").isEmpty() || str(o, "cid").equals(r.p("cid"))) && matches(o, r.p("text"))), r.p("sort")), r, "pageNo", 10))));
        on("/api/front/v1/item/newPeople", false, r -> ok(more(page(where("items", o -> bool(o, "newPeople")), r, "pageNo", 10))));
        on("/api/front/v1/item/info", false, BackendServer::itemInfo);
        on("/h5/desc", false, BackendServer::itemDesc);
        on("/api/front/v1/item/appShareOrBuy", false, BackendServer::shareOrBuy);
        on("/api/front/v1/item/autarkyInfo", false, r -> {
            JsonObject item = find("items", "numIid", r.p("numIid"));
            return item == null ? fail("2", "商品不存在") : ok(item);
        });
        // This URL has no client_id or redirect_uri, so Taobao's authorize page would not accept
        // it; updateTaobao then marks the user bound with whatever nick is sent, with no Taobao
        // check.
        on("/api/front/v1.3/user/getAuthUrl", true, r -> ok(obj("authUrl",
                "https://oauth.taobao.com/authorize?response_type=code&view=wap&state=" + str(r.user, "id"))));
        on("/api/front/v1.1/user/updateTaobao", true, r -> {
            r.user.addProperty("taobaoBuyStatus", "1");
            r.user.addProperty("taobaoNick", r.p("nick"));
            return ok(null);
        });
        on("/api/front/v1/shop/search", false, BackendServer::cartSearch);
        on("/api/open/v1/verification/getCode", false, BackendServer::issueCode);
        on("/api/admin/v1/account/login", false, BackendServer::phoneLogin);
        on("/api/admin/v1/account/register", false, BackendServer::phoneRegister);
        on("/api/admin/v1/account/quitLogin", true, r -> {
            tokens.remove(r.token);
            return ok(null);
        });
        on("/api/admin/v1/account/checkInivteNum", false, r ->
                inviter(r.p("inviteNum")) != null ? ok(null) : fail("2", "邀请码不存在"));
        on("/api/front/v1.1/user/wechat/login", false, BackendServer::wechatLogin);
        on("/api/front/v1/user/wechat/register", false, BackendServer::wechatRegister);
        on("/api/front/v1.2/user/wechat/getParentInfo", false, r -> {
            JsonObject u = inviter(r.p("phoneOrInvite"));
            if (u == null) {
                u = inviter(str(find("users", "phone", r.p("phoneOrInvite")), "inviteNum"));
            }
            return u == null ? fail("2", "邀请人不存在") : ok(obj("inviteNum", str(u, "inviteNum"),
                    "phone", str(u, "phone"), "nick", str(u, "nick"), "headimgurl", str(u, "avatar")));
        });
        on("/api/front/v1.2/user/getAccount", true, r -> ok(view(r.user)));
        on("/api/front/v1/user/getFunsNum", true, r -> {
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject f : fans(r.user)) {
                fans.add(view(f));
            }
            return ok(page(sorted(fans, "createTime", true), r, "pageNum", 30));
        });
        on("/getDefaultInviteInfo", false, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : where("users", o -> bool(o, "userVip") && !bool(o, "blocked"))) {
                a.add(obj("name", str(u, "nick"), "avatar", str(u, "avatar"), "inviteNum", str(u, "inviteNum")));
            }
            return ok(a);
        });
        on("/api/admin/v1/user/bindPhone", true, BackendServer::bindPhone);
        on("/api/front/v1/user/wechat/updateInfo", true, BackendServer::bindWechat);
        on("/api/admin/v1/user/getFusionBalance", true, r -> fusion(r, false));
        on("/api/admin/v1/user/fusionAccount", true, r -> fusion(r, true));
        on("/api/front/v1.4/user/bindingAlipay", true, r -> {
            if (bool(r.user, "blocked")) {
                return tip();
            }
            if (r.p("accountNo").isEmpty() || r.p("name").isEmpty()) {
                return fail("2", "请输入支付宝账号和姓名");
            }
            if (!r.p("verificationId").isEmpty() && verified(r) == null) {
                return fail("2", "验证码错误");
            }
            // The Alipay account is stored as given and alipayStatus set to 1 with no Alipay
            // check; an SMS code is checked only when a verificationId is sent.
            r.user.addProperty("alipayNo", r.p("accountNo"));
            r.user.addProperty("name", r.p("name"));
            r.user.addProperty("alipayStatus", 1);
            r.user.addProperty("bindAlipay", true);
            return ok(null);
        });
        on("/api/front/v1.4/user/withdrawDeposit", true, BackendServer::withdraw);
        on("/api/front/v1/user/getWithdrawParameter", false, r -> ok(db.get("withdraw")));
        on("/api/front/v1/user/fundDetail/list", true, BackendServer::incomes);
        on("/api/front/v1/user/getInviteNumUrl", true, r -> ok(obj(
                "backgroundUrl", String.join(",", GSON.fromJson(db.get("inviteBackgrounds"), String[].class)),
                "inviteNumUrl", "https://h5.store.example/luckyMoney?invite=" + str(r.user, "inviteNum") + "&channelCode=Vivo",
                "inviteNum", str(r.user, "inviteNum"))));
        on("/api/front/v1.1/user/inviteNew", true, BackendServer::inviteNew);
        on("/api/front/v1/user/upgrade", true, r -> {
            int second = 0;
            for (JsonObject f : fans(r.user)) {
                second += fans(f).size();
            }
            return ok(obj("directlyFunsNum", fans(r.user).size(), "recommendFunsNum", second, "firmOrder",
                    where("orders", o -> owns(r.user, o) && num(o, "operateType") > 0
                            && str(o, "tkStatus").matches("3|12|14|16|22")).size()));
        });
        on("/api/front/v1/user/examine", true, r -> {
            r.user.addProperty("examine", true);
            return ok(null);
        });
        on("/api/front/v1/user/order/list", true, BackendServer::orders);
        on("/api/front/v1/user/order/checkOwnOrder", true, r -> ok(obj("state", order(r) != null)));
        on("/api/front/v1/user/order/openRedPacket", true, BackendServer::openRedPacket);
        on("/api/front/v1/pay/generate/order", true, BackendServer::createOrder);
        on("/api/front/v1/user/address/selectByid", true, r -> {
            List<JsonObject> all = where(r.user.getAsJsonArray("addresses"), o -> true);
            List<JsonObject> def = where(r.user.getAsJsonArray("addresses"), o -> num(o, "status") == 1);
            return all.isEmpty() ? fail("2", "暂无收货地址") : ok(def.isEmpty() ? all.get(0) : def.get(0));
        });
        on("/api/front/v1/user/order/detail", true, BackendServer::orderDetail);
        on("/api/front/v1/dict/order/refund/list", false, r -> ok(db.get("refundDict")));
        on("/api/front/v1/user/order/refund/add", true, BackendServer::refund);
        on("/sns/oauth2/access_token", false, BackendServer::wxAccessToken);
        on("/sns/userinfo", false, r -> {
            String openid = wxTokens.get(r.p("access_token"));
            // Answers with whatever fields the account has in data.json, minus authCode, and a
            // token stays valid for the whole run.
            return openid == null || !openid.equals(r.p("openid"))
                    ? obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest")
                    : wxAccount("openid", openid);
        });
    }

    private BackendServer() {
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with fresh data; returns the base URL, e.g. http://127.0.0.1:8123. */
    public static synchronized String start(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(in).getAsJsonObject();
        }
        tokens.clear();
        codes.clear();
        lastCodes.clear();
        wxTokens.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public static void stop() {
        HttpServer running;
        synchronized (BackendServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** Test hook: the last SMS code issued to this phone (no SMS is sent), or null. */
    public static synchronized String smsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Test hook: signs in the user with this phone and returns the new token, or null. */
    public static synchronized String signIn(String phone) {
        JsonObject u = find("users", "phone", phone);
        return u == null ? null : token(u);
    }

    private static void on(String path, boolean login, Route route) {
        routes.put(path, login ? r -> r.user == null ? fail("403", "登录已过期，请重新登录") : route.answer(r) : route);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        synchronized (BackendServer.class) {
            try {
                Route route = routes.get(path);
                // Every /img/ path gets a generated one-colour 48x48 PNG, so image URLs in
                // data.json need no files behind them.
                if (path.startsWith("/img/")) {
                    type = "image/png";
                    body = png(path);
                } else if (route == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                    p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                    Req r = new Req(p, ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("appVersionCode"));
                    // {server} in stored data becomes this server's base URL, so detail-page and
                    // image links point back here rather than to a live host.
                    body = GSON.toJson(route.answer(r)).replace("{server}", base).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    // ---- handlers ----

    private static JsonObject frontDefault(Req r) {
        JsonObject d = db.getAsJsonObject("appData").deepCopy();
        JsonObject latest = db.getAsJsonObject("latestVersion");
        // The update prompt goes only to clients older than the latest version.
        int client;
        try {
            client = Integer.parseInt(r.versionCode);
        } catch (NumberFormatException e) {
            client = 0;
        }
        if (client < latest.get("appVersionCode").getAsInt()) {
            d.add("updateInfo", latest);
        }
        return ok(d);
    }

    // The theme item list sends the favorites form: coupon times in epoch ms, itemId, and commissionRate as the percent the client copies into tkRate.
    private static JsonObject themeItems(Req r) throws Exception {
        JsonObject theme = find("themes", "favoritesId", r.p("favoritesId"));
        JsonArray list = page(where("items", o -> str(o, "favoritesId").equals(r.p("favoritesId"))), r, "pageNo", 10).deepCopy();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (JsonElement e : list) {
            JsonObject it = e.getAsJsonObject();
            for (String key : new String[]{"couponStartTime", "couponEndTime"}) {
                if (!str(it, key).isEmpty()) {
                    it.addProperty(key, String.valueOf(day.parse(str(it, key)).getTime()));
                }
            }
            it.add("itemId", it.get("numIid"));
            it.add("commissionRate", it.get("tkRate"));
        }
        return ok(obj("banner", str(theme, "imageUrl"), "list", list));
    }

    private static JsonObject itemInfo(Req r) {
        JsonObject item = find("items", "numIid", r.p("numIid"));
        if (item == null) {
            return fail("2", "商品不存在");
        }
        JsonObject it = item.deepCopy();
        String cat = str(find("categories", "cid", str(item, "cid")), "name");
        it.addProperty("catName", cat);
        it.addProperty("catLeafName", cat);
        it.addProperty("freeShipment", true);
        return ok(obj("detaiUrl", "{server}/h5/desc?numIid=" + r.p("numIid"), "item", it));
    }

    private static JsonObject itemDesc(Req r) {
        JsonObject item = find("items", "numIid", r.p("numIid"));
        if (item == null) {
            return fail("2", "商品不存在");
        }
        StringBuilder html = new StringBuilder("<div>");
        for (String key : new String[]{"smallImages", "detailsImages"}) {
            if (item.has(key)) {
                for (JsonElement e : item.getAsJsonArray(key)) {
                    html.append("<img src=\"").append(e.getAsString()).append("\">");
                }
            }
        }
        return ok(obj("pcDescContent", html.append("</div>").toString()));
    }

    private static JsonObject shareOrBuy(Req r) {
        JsonObject item = find("items", "numIid", r.p("numIid"));
        if (item == null) {
            return fail("2", "商品不存在");
        }
        JsonObject it = item.deepCopy();
        // The password is the item id in base 36, upper case, between ￥ signs, so numIid 123 gives
        // ￥3F￥; it is not a Taobao password and opens nothing in Taobao.
        it.addProperty("tbkPwd", "￥" + Long.toString(Long.parseLong(r.p("numIid")), 36).toUpperCase(Locale.US) + "￥");
        it.addProperty("qrItemUrl", "https://h5.store.example/item?numIid=" + r.p("numIid")
                + (r.user == null ? "" : "&invite=" + str(r.user, "inviteNum")));
        return ok(it);
    }

    // Cart coupons: data = ISO-8859-1 text of gzip(hex(json xor the secret's bytes)), sign = md5(S + json + S).
    private static JsonObject cartSearch(Req r) throws Exception {
        String hex = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(
                r.p("data").getBytes(StandardCharsets.ISO_8859_1)))), StandardCharsets.ISO_8859_1);
        int k = 0;
        for (byte b : CART_SECRET.getBytes(StandardCharsets.UTF_8)) {
            k ^= b;
        }
        byte[] raw = new byte[hex.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ k);
        }
        String json = new String(raw, StandardCharsets.UTF_8);
        // Only the sign is checked; coupons then come only from items in data.json whose numIid or
        // title matches a cart entry, and nothing is looked up on Taobao.
        if (!md5(CART_SECRET + json + CART_SECRET).equalsIgnoreCase(r.p("sign"))) {
            return fail("2", "签名错误");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            out.addAll(GSON.toJsonTree(where("items", o -> str(o, "numIid").equals(str(c, "numIid"))
                    || str(o, "title").equals(str(c, "title")))).getAsJsonArray());
        }
        return ok(out);
    }

    private static JsonObject issueCode(Req r) {
        String phone = r.p("key");
        JsonObject u = find("users", "phone", phone);
        if (!phone.matches("1\\d{10}")) {
            return fail("2", "请输入正确的手机号");
        }
        if (u != null && bool(u, "blocked")) {
            return tip();
        }
        if (r.p("checkStatus").equals("1") && u == null) {
            return fail("1", "该手机号未注册，请先注册");
        }
        String id = "v" + (++seq);
        // Codes are never removed or marked used, so one verificationId can confirm any number of
        // logins, registrations or bindings until the next start().
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        String key = Integer.toHexString(RANDOM.nextInt());
        codes.put(id, new String[]{phone, code, key});
        lastCodes.put(phone, code);
        return ok(obj("id", id, "verificationKey", key));
    }

    /** The phone an SMS code was issued to, when code, id and (if sent) key match; else null. */
    private static String verified(Req r) {
        String[] c = codes.get(r.p("verificationId"));
        if (c == null || !c[1].equals(r.p("verificationCode"))
                || r.p.containsKey("verificationKey") && !c[2].equals(r.p("verificationKey"))) {
            return null;
        }
        return c[0];
    }

    private static JsonObject phoneLogin(Req r) {
        if (!r.p("phone").equals(verified(r))) {
            return fail("2", "验证码错误");
        }
        JsonObject u = find("users", "phone", r.p("phone"));
        if (u == null) {
            return fail("1", "该手机号未注册，请先注册");
        }
        if (bool(u, "blocked")) {
            return tip();
        }
        u.addProperty("clientId", r.p("clientId"));
        u.addProperty("pushType", r.p("pushType"));
        return ok(obj("token", token(u), "inviteNum", str(u, "inviteNum")));
    }

    private static JsonObject phoneRegister(Req r) {
        if (!r.p("phone").equals(verified(r))) {
            return fail("2", "验证码错误");
        }
        if (find("users", "phone", r.p("phone")) != null) {
            return fail("2", "该手机号已注册，请直接登录");
        }
        if (inviter(r.p("inviteNum")) == null) {
            return fail("2", "邀请码不存在");
        }
        JsonObject u = newUser(r.p("phone"), r.p("inviteNum"));
        u.addProperty("clientId", r.p("clientId"));
        u.addProperty("pushType", r.p("pushType"));
        return ok(obj("token", token(u), "inviteNum", str(u, "inviteNum")));
    }

    private static JsonObject wechatLogin(Req r) {
        JsonObject u = wechatUser(r.p("openid"), r.p("unionid"));
        if (u == null) {
            // Not registered: resultCode 4167 sends the app to the bind-phone screen with an inviter.
            JsonObject a = ok(obj("token", "", "inviteNum", str(find("users", "userVip", "true"), "inviteNum")));
            a.addProperty("resultCode", "4167");
            a.addProperty("msg", "请绑定手机号");
            return a;
        }
        if (bool(u, "blocked")) {
            return tip();
        }
        u.addProperty("clientId", r.p("clientId"));
        u.addProperty("pushType", r.p("pushType"));
        return ok(obj("token", token(u), "inviteNum", str(u, "inviteNum")));
    }

    private static JsonObject wechatRegister(Req r) {
        String phone = verified(r);
        if (phone == null) {
            return fail("2", "验证码错误");
        }
        if (inviter(r.p("invite")) == null) {
            return fail("2", "邀请码不存在");
        }
        JsonObject u = find("users", "phone", phone);
        if (u != null && bool(u, "blocked")) {
            return tip();
        }
        JsonObject other = wechatUser(r.p("openid"), r.p("unionid"));
        if (other != null && other != u || u != null && !str(u, "wechatStatus").isEmpty() && other != u) {
            return fail("2", "该手机号或微信已绑定其他账号");
        }
        if (u == null) {
            u = newUser(phone, r.p("invite"));
            u.addProperty("nick", r.p("nickname"));
            u.addProperty("avatar", r.p("headimgurl"));
        }
        setWechat(u, r);
        return ok(obj("token", token(u), "inviteNum", str(u, "inviteNum")));
    }

    private static JsonObject bindPhone(Req r) {
        String phone = verified(r);
        if (phone == null) {
            return fail("2", "验证码错误");
        }
        JsonObject other = find("users", "phone", phone);
        if (other == r.user) {
            return fail("2", "已绑定该手机号");
        }
        if (other != null) {
            return fail("4161", "该手机号已绑定其他账号");
        }
        r.user.addProperty("phone", phone);
        return ok(null);
    }

    private static JsonObject bindWechat(Req r) {
        JsonObject other = wechatUser(r.p("openid"), r.p("unionid"));
        if (other != null && other != r.user) {
            return fail("4161", "该微信已绑定其他账号");
        }
        setWechat(r.user, r);
        return ok(null);
    }

    // Account merge: a = the account of the phone, b = the account of the WeChat openid; type 1 keeps a, 2 keeps b.
    private static JsonObject fusion(Req r, boolean merge) {
        JsonObject a = find("users", "phone", r.p("phone"));
        JsonObject b = find("users", "wechatStatus", r.p("openid"));
        if (a == null || b == null || a == b || !r.p("type").matches("[12]")) {
            return fail("2", "账号不存在");
        }
        JsonObject kept = r.p("type").equals("1") ? a : b;
        JsonObject dropped = kept == a ? b : a;
        String balance = money(num(a, "balance") + num(b, "balance"));
        if (!merge) {
            JsonObject v = view(kept);
            v.addProperty("balance", balance);
            return ok(v);
        }
        kept.addProperty("balance", balance);
        kept.addProperty("phone", str(a, "phone"));
        for (String key : new String[]{"wechatStatus", "wechatUnionid", "weChatNo"}) {
            kept.addProperty(key, str(b, key));
        }
        for (String list : new String[]{"orders", "incomes", "messages"}) {
            for (JsonObject o : where(list, e -> owns(dropped, e))) {
                o.addProperty("userId", str(kept, "id"));
            }
        }
        for (JsonObject f : fans(dropped)) {
            f.addProperty("parent", str(kept, "inviteNum"));
        }
        db.getAsJsonArray("users").remove(dropped);
        tokens.values().removeIf(id -> id.equals(str(a, "id")) || id.equals(str(b, "id")));
        return ok(null);
    }

    private static JsonObject withdraw(Req r) {
        if (bool(r.user, "blocked")) {
            return tip();
        }
        double amount;
        try {
            amount = Double.parseDouble(r.p("amount"));
        } catch (NumberFormatException e) {
            return fail("2", "请输入正确的提现金额");
        }
        String refusal = amount <= 0 ? "请输入正确的提现金额"
                : r.p("type").equals("1") && str(r.user, "wechatStatus").isEmpty() ? "请先绑定微信账号"
                : r.p("type").equals("2") && !bool(r.user, "bindAlipay") ? "请先绑定支付宝账号"
                : !r.p("type").matches("[12]") ? "请选择提现方式"
                : amount > num(r.user, "balance") + 1e-9 ? "可提现余额不足" : null;
        if (refusal != null) {
            return ok(obj("status", 3, "remark", refusal, "extractAmount", money(amount)));
        }
        // Only the balance and the income list change; nothing is paid to WeChat or Alipay, and a
        // refusal comes back as status 3 inside a code 0 answer.
        r.user.addProperty("balance", money(num(r.user, "balance") - amount));
        // A withdrawal is listed under all types only (transationType 3), with a "-" status.
        db.getAsJsonArray("incomes").add(obj("userId", str(r.user, "id"), "createTime", now(), "name", "提现",
                "remark", r.p("type").equals("1") ? "提现到微信" : "提现到支付宝", "transationType", 3,
                "transationStatus", 6, "amount", money(amount)));
        return ok(obj("status", 1, "remark", "预计1-3个工作日到账", "extractAmount", money(amount)));
    }

    private static JsonObject incomes(Req r) {
        long from = r.p("timeStart").isEmpty() ? Long.MIN_VALUE : Long.parseLong(r.p("timeStart"));
        long to = r.p("timeEnd").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("timeEnd"));
        return ok(page(sorted(where("incomes", o -> owns(r.user, o)
                && (!r.p.containsKey("transationType") || str(o, "transationType").equals(r.p("transationType")))
                && num(o, "createTime") >= from && num(o, "createTime") <= to), "createTime", true), r, "pageNum", 40));
    }

    private static JsonObject inviteNew(Req r) throws Exception {
        JsonObject act = db.getAsJsonObject("inviteNew");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long start = day.parse(str(act, "inviteNewStart")).getTime();
        long end = day.parse(str(act, "inviteNewEnd")).getTime() + 86400000L;
        int count = 0;
        for (JsonObject f : fans(r.user)) {
            if (num(f, "createTime") >= start && num(f, "createTime") < end) {
                count++;
            }
        }
        return ok(obj("inviteNewAmount", str(act, "inviteNewAmount"), "inviteNewStart", str(act, "inviteNewStart"),
                "inviteNewEnd", str(act, "inviteNewEnd"), "inviteRestNum", String.valueOf(Math.max(0, (int) num(act, "limit") - count)),
                "inviteNum", str(r.user, "inviteNum"), "cashGiftTotal", money(count * num(act, "inviteNewAmount")),
                "inviteTotal", String.valueOf(fans(r.user).size())));
    }

    private static JsonObject orders(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : sorted(where("orders", e -> owns(r.user, e)
                && (!r.p("operateType").equals("1") || num(e, "operateType") > 0)
                && (r.p("tkStatus").isEmpty() || str(e, "tkStatus").equals(r.p("tkStatus")))), "createTime", true)) {
            JsonObject v = o.deepCopy();
            JsonObject item = find("items", "numIid", str(o, "numIid"));
            v.addProperty("pictUrl", str(item, "pictUrl"));
            v.addProperty("itemTitle", str(item, "title"));
            v.addProperty("price", num(item, "zkFinalPrice"));
            v.addProperty("sellerNick", str(item, "nick"));
            list.add(v);
        }
        return ok(page(list, r, "pageNo", 10));
    }

    /** The signed-in user's order whose tradeParentId is the tradeId param, or null. */
    private static JsonObject order(Req r) {
        List<JsonObject> l = where("orders", o -> owns(r.user, o) && str(o, "tradeParentId").equals(r.p("tradeId")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonObject openRedPacket(Req r) {
        JsonObject o = order(r);
        double amount;
        try {
            amount = Double.parseDouble(r.p("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (o == null || num(o, "operateType") != 3 || amount < 0) {
            return fail("2", "红包不存在或已领取");
        }
        o.addProperty("operateType", 1);
        r.user.addProperty("balance", money(num(r.user, "balance") + amount));
        db.getAsJsonArray("incomes").add(obj("userId", str(r.user, "id"), "createTime", now(), "name", "订单红包",
                "remark", "订单" + str(o, "id") + "红包", "transationType", 0, "transationStatus", 0, "amount", money(amount)));
        return ok(obj("amount", money(amount)));
    }

    private static JsonObject createOrder(Req r) throws Exception {
        JsonObject o;
        if (!r.p("tradeId").isEmpty()) {
            o = order(r);
            if (o == null || num(o, "tkStatus") != 11) {
                return fail("2", "订单不存在或已支付");
            }
        } else {
            JsonObject item = find("items", "numIid", r.p("numIid"));
            int count = r.i("count", 0);
            JsonObject address = find(r.user.getAsJsonArray("addresses"), "addressId", r.p("addressId"));
            if (item == null || num(item, "userType") != 2) {
                return fail("2", "商品不存在");
            }
            if (count < 1) {
                return fail("2", "请选择购买数量");
            }
            if (address == null) {
                return fail("2", "请选择收货地址");
            }
            long id = 0;
            for (JsonObject e : where("orders", x -> true)) {
                id = Math.max(id, (long) num(e, "id"));
            }
            // The new order's tradeParentId is (id + 1) * 10 + 7, so with a highest order id of 41
            // the new order is 42 with tradeParentId 427; it stays at tkStatus 11, as nothing here
            // marks an order paid.
            o = obj("id", id + 1, "userId", str(r.user, "id"), "numIid", item.get("numIid"), "count", count,
                    "payPrice", Math.round((num(item, "zkFinalPrice") - num(item, "couponAmount")) * count * 100) / 100.0, "tkStatus", 11,
                    "operateType", 1, "orderType", 1, "createTime", now(), "tradeParentId", (id + 1) * 10 + 7,
                    "balance", 0, "crashGift", "0", "addressId", address.get("addressId"), "remark", r.p("remark"));
            db.getAsJsonArray("orders").add(o);
        }
        o.addProperty("payType", r.i("type", 2));
        String tradeId = str(o, "tradeParentId");
        String nonce = Integer.toHexString(RANDOM.nextInt());
        String orderInfo = "out_trade_no=" + tradeId + "&total_amount=" + money(num(o, "payPrice"))
                + "&subject=" + str(find("items", "numIid", str(o, "numIid")), "title");
        // appId, partnerId and prepayId are fixed or made up and sign is md5(orderInfo + nonce),
        // so a payment SDK would not accept them; they only fill the answer's fields.
        return ok(obj("appId", "wx0000000000standin", "partnerId", "1900000001", "timestamp", String.valueOf(now() / 1000),
                "prepayId", "wx_prepay_" + tradeId, "nonceStr", nonce, "orderInfo", orderInfo,
                "sign", md5(orderInfo + nonce).toUpperCase(Locale.US), "createTime", o.get("createTime"), "tradeId", tradeId));
    }

    private static JsonObject orderDetail(Req r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail("2", "订单不存在");
        }
        JsonObject item = find("items", "numIid", str(o, "numIid"));
        JsonObject a = find(r.user.getAsJsonArray("addresses"), "addressId", str(o, "addressId"));
        JsonObject shipping = o.has("shipping") ? o.getAsJsonObject("shipping") : obj("shippingSeq", "", "shippingCompany", "", "list", new JsonArray());
        return ok(obj("tradeId", str(o, "tradeParentId"), "tkStatus", o.get("tkStatus"), "picUrl", str(item, "pictUrl"),
                "itemTitle", str(item, "title"), "price", str(item, "zkFinalPrice"), "payPrice", money(num(o, "payPrice")),
                "count", str(o, "count"), "createTime", o.get("createTime"), "payType", o.get("payType"),
                "receiverName", str(a, "receiver"), "receiverPhone", str(a, "phone"), "receiverProvince", str(a, "province"),
                "receiverCity", str(a, "city"), "receiverDistrict", str(a, "area"), "receiverAddress", str(a, "detailAddress"),
                "shippingCompany", str(shipping, "shippingCompany"), "shippingSeq", str(shipping, "shippingSeq"),
                "orderShipping", shipping));
    }

    private static JsonObject refund(Req r) {
        JsonObject o = order(r);
        JsonObject dict = db.getAsJsonObject("refundDict");
        // A refund request is only stored on the order; no money moves and tkStatus is left
        // unchanged.
        if (o == null || num(o, "orderType") != 1 || !str(o, "tkStatus").matches("17|18|22")) {
            return fail("2", "该订单不能申请售后");
        }
        if (o.has("refund")) {
            return fail("2", "已提交过售后申请");
        }
        if (find(dict.getAsJsonArray("refundType"), "code", r.p("type")) == null
                || find(dict.getAsJsonArray("refundCause"), "code", r.p("cause")) == null) {
            return fail("2", "请选择退款原因");
        }
        o.add("refund", obj("type", r.p("type"), "cause", r.p("cause"), "details", r.p("details"),
                "phone", r.p("phone"), "createTime", now()));
        return ok(null);
    }

    private static JsonObject wxAccessToken(Req r) {
        // Unlike WeChat, appid, secret and grant_type are not checked, a code works any number of
        // times, and the token never expires whatever expires_in says; no route accepts the
        // refresh_token.
        JsonObject acc = wxAccount("authCode", r.p("code"));
        if (acc == null) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        String token = "wxat" + (++seq);
        wxTokens.put(token, str(acc, "openid"));
        return obj("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + seq,
                "openid", str(acc, "openid"), "scope", "snsapi_userinfo", "unionid", str(acc, "unionid"));
    }

    // ---- users ----

    private static String token(JsonObject u) {
        // Tokens never expire here; a user can hold any number at once, and only quitLogin, an
        // account merge or start() removes them.
        String t = Long.toHexString(RANDOM.nextLong()) + Integer.toHexString(++seq);
        tokens.put(t, str(u, "id"));
        return t;
    }

    private static JsonObject tip() {
        return fail("40316", str(db, "tipMessage"));
    }

    /** The user whose invite code this is, unless blocked; else null. */
    private static JsonObject inviter(String inviteNum) {
        JsonObject u = find("users", "inviteNum", inviteNum);
        return u == null || bool(u, "blocked") ? null : u;
    }

    private static JsonObject wechatUser(String openid, String unionid) {
        JsonObject u = find("users", "wechatUnionid", unionid);
        return u != null ? u : find("users", "wechatStatus", openid);
    }

    private static void setWechat(JsonObject u, Req r) {
        u.addProperty("wechatStatus", r.p("openid"));
        u.addProperty("wechatUnionid", r.p("unionid"));
        u.addProperty("weChatNo", r.p("nickname"));
    }

    private static JsonObject wxAccount(String key, String value) {
        JsonObject acc = find("wechatAccounts", key, value);
        if (acc == null) {
            return null;
        }
        acc = acc.deepCopy();
        acc.remove("authCode");
        return acc;
    }

    private static JsonObject newUser(String phone, String parent) {
        long id = 0;
        for (JsonObject e : where("users", x -> true)) {
            id = Math.max(id, (long) num(e, "id"));
        }
        JsonObject u = obj("id", String.valueOf(id + 1), "phone", phone, "nick", "用户" + phone.substring(phone.length() - 4),
                "avatar", "", "balance", "0.00", "inviteNum", "NS" + (id + 1), "parent", parent, "crashGift", 0,
                "accruedIncome", "0.00", "todayAccruedIncome", "0.00", "lastAccruedIncome", "0.00", "userVip", false,
                "taobaoBuyStatus", "", "alipayStatus", 0, "bindAlipay", false, "alipayNo", "", "name", "", "weChatNo", "",
                "wechatStatus", "", "wechatUnionid", "", "createTime", String.valueOf(now()), "commissionRate", 0.4,
                "newUser", true, "city", "", "addresses", new JsonArray());
        db.getAsJsonArray("users").add(u);
        return u;
    }

    private static List<JsonObject> fans(JsonObject u) {
        return where("users", o -> str(o, "parent").equals(str(u, "inviteNum")));
    }

    /** A user as the app sees it: without the stand-in's own keys, with the fans count. */
    private static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        for (String key : new String[]{"addresses", "parent", "blocked", "clientId", "pushType"}) {
            v.remove(key);
        }
        v.addProperty("funsNum", fans(u).size());
        // Withdrawing is possible once the balance reaches the smallest withdraw amount.
        v.addProperty("canWithdrawNow", num(u, "balance") >= db.getAsJsonObject("withdraw").getAsJsonArray("withdrawParameter").get(0).getAsDouble());
        return v;
    }

    private static boolean owns(JsonObject u, JsonObject o) {
        return str(o, "userId").equals(str(u, "id"));
    }

    // ---- lists ----

    private static List<JsonObject> where(String list, Predicate<JsonObject> test) {
        return where(db.getAsJsonArray(list), test);
    }

    private static List<JsonObject> where(JsonArray a, Predicate<JsonObject> test) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            if (test.test(e.getAsJsonObject())) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static JsonObject find(String list, String key, String value) {
        return find(db.getAsJsonArray(list), key, value);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        List<JsonObject> l = value.isEmpty() ? new ArrayList<>() : where(a, o -> str(o, key).equals(value));
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String key, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> num(o, key));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    // sort: price_asc / price_des (price after coupon), total_sales_asc / total_sales_des; else as listed.
    private static List<JsonObject> sortItems(List<JsonObject> l, String sort) {
        Comparator<JsonObject> c = sort.startsWith("price_") ? Comparator.comparingDouble(o -> num(o, "zkFinalPrice") - num(o, "couponAmount"))
                : sort.startsWith("total_sales_") ? Comparator.comparingDouble(o -> num(o, "volume")) : null;
        if (c != null) {
            l.sort(sort.endsWith("_des") ? c.reversed() : c);
        }
        return l;
    }

    private static boolean matches(JsonObject item, String text) {
        return text.isEmpty() || text.equals("null") || str(item, "title").toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    private static JsonArray page(List<JsonObject> l, Req r, String pageKey, int size) {
        int no = Math.max(1, r.i(pageKey, 1));
        int s = Math.max(1, r.i("pageSize", size));
        JsonArray a = new JsonArray();
        for (int i = (no - 1) * s; i < Math.min(l.size(), no * s); i++) {
            a.add(l.get(i));
        }
        return a;
    }

    // Item lists answer no data past their last page; the clients take that as the end ("已经到底了").
    private static JsonArray more(JsonArray a) {
        return a.size() == 0 ? null : a;
    }

    // ---- JSON and bytes ----

    private static JsonObject ok(Object data) {
        JsonObject o = fail("0", "成功");
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    private static JsonObject fail(String code, String msg) {
        return obj("code", code, "resultCode", code, "msg", msg);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return str(o, key).equals("true");
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A 48x48 PNG of one colour taken from the path, for every image URL that points here. */
    private static byte[] png(String path) throws IOException {
        int w = 48;
        int c = path.hashCode() | 0x808080;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (c >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
