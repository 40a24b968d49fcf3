package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's REST server: a small in-memory server on the JDK's HttpServer, seeded
 * from seed.json. Serves every API path under /rest-api/v130/, the mirror probe, the country
 * lookup and generated images. Nothing reachable over HTTP makes a user subscribed; only
 * {@link #subscribe} (a test's own Java call) does.
 */
public final class AppServer {

    private static final String API = "/rest-api/v130/";
    private static final Set<String> KEYS = Set.of("YOUR_API_KEY", "API_SECRET_KEY_PLACEHOLDER", "API_KEY_PLACEHOLDER");
    private static final int PAGE = 12, COMMENT_PAGE = 20, FEED_PAGE = 15;

    private final int port;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final JsonObject seed;
    private final JsonArray users;
    private final JsonArray videos;
    private final Map<String, List<JsonObject>> devices = new HashMap<>();
    private final Map<String, JsonObject> subscriptions = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Map<String, String>> ratings = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Integer> watchCounts = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private int nextId = 1000;
    private String country = "IR";
    private boolean newerVersion, loginCheck, mandatoryLogin, ipCheck, updateFixed;

    public AppServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/";
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        videos = seed.getAsJsonArray("videos");
        routes();
    }

    public static void main(String[] a) throws IOException {
        new AppServer(a.length > 0 ? Integer.parseInt(a[0]) : 18081).start();
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** Country code answered by json/ ("IR" by default). */
    public synchronized void setCountry(String code) {
        country = code;
    }

    /** When set, apk_version_info gives a version code above the app's own. */
    public synchronized void setNewerVersion(boolean newer) {
        newerVersion = newer;
    }

    /** payment_config.razorpay_exchange_rate, stored by the app as LOGIN_CHECK ("1" checks user_valid_id). */
    public synchronized void setLoginCheck(boolean check) {
        loginCheck = check;
    }

    /** app_config.mandatory_login. */
    public synchronized void setMandatoryLogin(boolean mandatory) {
        mandatoryLogin = mandatory;
    }

    /** app_config.ip_check_enable. */
    public synchronized void setIpCheck(boolean check) {
        ipCheck = check;
    }

    /** apk_version_info.is_skipable (true by default). */
    public synchronized void setUpdateSkippable(boolean skippable) {
        updateFixed = !skippable;
    }

    /** Makes a user subscribed to planTitle for the given number of days, from now. */
    public synchronized void subscribe(String userId, String planTitle, int days) {
        if (find(users, "user_id", userId) == null) throw new IllegalArgumentException("no user " + userId);
        long now = System.currentTimeMillis();
        subscriptions.put(userId, obj("plan_title", planTitle, "start", now, "end", now + days * 86400000L));
    }

    /** The admin's answer to a user's reports: a status ("confirmed", "notvalid", "rejected") and a reply. */
    public synchronized void answerReports(String userId, String status, String reply) {
        for (JsonObject r : reports) {
            if (str(r, "user_id").equals(userId)) {
                r.addProperty("status", status);
                r.addProperty("admin_reply", reply);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("/media/") && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            int code = 200;
            Object body;
            if (path.equals("/json/") || path.equals("/json")) {
                synchronized (this) {
                    body = obj("status", "success", "countryCode", country);
                }
            } else if (path.startsWith(API)) {
                Function<Map<String, String>, Object> route = routes.get(path.substring(API.length()));
                String key = ex.getRequestHeaders().getFirst("API-KEY");
                if (key == null) key = p.getOrDefault("API-KEY", "");
                if (route == null) {
                    code = 404;
                    body = obj("status", "error", "data", "not_found");
                } else if (!KEYS.contains(key)) {
                    code = 401;
                    body = obj("status", "error", "data", "invalid_api_key");
                } else {
                    synchronized (this) {
                        body = route.apply(p);
                    }
                    if (body == null) {
                        code = 404;
                        body = obj("status", "error", "data", "not_found");
                    }
                }
            } else {
                code = 404;
                body = obj("status", "error", "data", "not_found");
            }
            String json = gson.toJson(body).replace("{base}", base).replace("{port}", String.valueOf(port));
            send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(obj("status", "error", "data", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private synchronized byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.7f);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }

    private static String readSeed() {
        try (InputStream in = AppServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    // ---- dispatch table ----

    private void routes() {
        routes.put("test", p -> obj("status", "success", "domain_version", "1", "domain_1", "{base}",
                "domain_2", "{base}", "domain_3", "{base}", "domain_4", "{base}", "domain_5", "{base}"));
        routes.put("getConfigurationData", p -> configuration());
        // account
        routes.put("postEmailCheckStatus", this::emailCheck);
        routes.put("postLoginCheck", this::loginCheck);
        routes.put("postLoginStatus", this::login);
        routes.put("signUp", this::signUp);
        routes.put("setlog_ot_user", p -> status(removeDevice(p.get("userId"), p.get("androidId")) ? "success" : "error", "logout"));
        routes.put("gettuseractivedevice", this::activeDevices);
        // subscription
        routes.put("getActiveStatus", p -> activeStatus(p.get("userId")));
        routes.put("getActiveStatusappNew", p -> {
            JsonObject s = activeStatus(p.get("userId"));
            JsonObject u = find(users, "user_id", p.get("userId"));
            s.addProperty("user_valid_id", u != null && device(u, p.get("androidId")) != null ? "1" : "0");
            return s;
        });
        routes.put("getSubscriptionHistory", this::history);
        routes.put("setwatch_count", this::watchCount);
        routes.put("setwatch_count_admin", this::watchCount);
        // free subscriptions: none is ever granted
        routes.put("verifyinvitecode", p -> find(users, "user_id", p.get("userId")) == null ? status("error", "user_not_found")
                : obj("status", "success", "message", "INV" + p.get("userId"), "user_rates_count", "0"));
        routes.put("checkuserinvited", p -> status("error", "not_invited"));
        routes.put("verifyinvitebyuser", p -> status("error", inviter(p.get("inviteCode")) == null
                || inviter(p.get("inviteCode")).equals(p.get("userId")) ? "invalid_invite_code" : "free_subscription_unavailable"));
        routes.put("verifydevicefreesub", p -> status("success", "no_free_sub"));
        routes.put("add_telegram_insta_free_sub", p -> status("error", "free_subscription_unavailable"));
        // favourites and ratings
        routes.put("addToFavorite", p -> favourite(p, true));
        routes.put("removeFromFavorite", p -> favourite(p, false));
        routes.put("verifyFavoriteList", p -> status(favs(p.get("userId")).contains(p.get("contentId")) ? "success" : "error", ""));
        routes.put("getFavoriteList", p -> page(select(v -> favs(p.get("userId")).contains(str(v, "videos_id"))), p, PAGE, this::card));
        routes.put("addvideorating", this::rate);
        routes.put("removevideorating", p -> status(rates(p.get("contentId")).remove(p.get("userId")) != null ? "success" : "error", "rating_removed"));
        routes.put("verifyvideorating", this::rating);
        // comments, reports, requests
        routes.put("postComment", p -> comment(p, null));
        routes.put("postReply", p -> comment(p, p.get("replyId")));
        routes.put("getnumberComments", p -> page(filter(comments, c -> str(c, "videos_id").equals(p.get("contentId"))
                && str(c, "parent").isEmpty(), true), p, COMMENT_PAGE, this::commentRow));
        routes.put("getAllReply", p -> list(filter(comments, c -> str(c, "parent").equals(p.get("parentId")), false), this::commentRow));
        routes.put("submitReport", this::report);
        routes.put("submitRequest", this::request);
        routes.put("gettuserreport", p -> list(filter(reports, r -> str(r, "user_id").equals(p.get("userId")), true), this::reportRow));
        // catalogue
        routes.put("getHomeContent", p -> home(true));
        routes.put("getHomeContentInternational", p -> home(false));
        routes.put("getnotifContent", p -> obj("slider", obj("slider_type", "image", "slide", seed.get("notifications"))));
        routes.put("getGenre", p -> seed.get("genres"));
        routes.put("getAllCountry", p -> seed.get("countries"));
        routes.put("getAllCollections", p -> seed.get("collections"));
        routes.put("getBlog", p -> page(items(seed.getAsJsonArray("blog")), p, FEED_PAGE, o -> o));
        routes.put("getTrailer", p -> page(items(seed.getAsJsonArray("trailers")), p, FEED_PAGE, o -> o));
        routes.put("getBoxOfficeList", p -> boxOffice());
        routes.put("getSingleDetails", this::details);
        routes.put("getSearchData", this::search);
        routes.put("getMovies", p -> listing(p, v -> str(v, "is_tvseries").equals("0")));
        routes.put("getTvSerieslast", p -> listing(p, v -> str(v, "is_tvseries").equals("1")));
        routes.put("getMovieByCountryId", p -> listing(p, in("countries", seed.getAsJsonArray("countries"), "country_id", p.get("countryTitle"))));
        routes.put("getMovieByGenreId", p -> listing(p, in("genres", seed.getAsJsonArray("genres"), "genre_id", p.get("genreTitle"))));
        routes.put("getMovieByGenreIdHome", p -> listing(p, in("genres", seed.getAsJsonArray("genres"), "genre_id", p.get("movieId"))));
        routes.put("getMovieByMetaId", p -> listing(p, in("genres", seed.getAsJsonArray("genres"), "genre_id", p.get("movieId"))));
        routes.put("getMovieollectionId", p -> listing(p, in("collections", seed.getAsJsonArray("collections"), "country_id", p.get("movieId"))));
        routes.put("getMovieByStarId", p -> listing(p, in("cast", seed.getAsJsonArray("stars"), "star_id", p.get("starTitle"))));
    }

    // ---- account ----

    private Object emailCheck(Map<String, String> p) {
        String login = p.getOrDefault("email", "").trim();
        if (byLogin(login) != null) return obj("status", "exists", "data", "exists");
        if (login.contains("@")) return obj("status", "success", "data", "new");
        return obj("status", "id_is_not_found", "data", "id_is_not_found");
    }

    private JsonObject credentials(Map<String, String> p) {
        JsonObject u = byLogin(p.getOrDefault("email", "").trim());
        return u != null && str(u, "password").equals(p.get("password")) ? u : null;
    }

    private boolean deviceOk(JsonObject u, String uuid) {
        return device(u, uuid) != null || devices(u).size() < Integer.parseInt(str(config("app_config"), "login_limit"));
    }

    private Object loginCheck(Map<String, String> p) {
        JsonObject u = credentials(p);
        if (u == null) return obj("status", "error", "data", "wrong_username_or_password");
        return obj("status", "success", "user_id", str(u, "user_id"),
                "data", deviceOk(u, p.get("uuid")) ? "user_device_is_ok" : "user_device_limit_reached");
    }

    private Object login(Map<String, String> p) {
        JsonObject u = credentials(p);
        if (u == null) return obj("status", "error", "data", "wrong_username_or_password");
        if (!deviceOk(u, p.get("uuid"))) return obj("status", "error", "data", "user_device_limit_reached", "user_id", str(u, "user_id"));
        addDevice(u, p);
        return userReply(u, "login_success");
    }

    private Object signUp(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), username = p.getOrDefault("username", "").trim();
        if (!email.contains("@") || username.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return obj("status", "error", "data", "invalid_sign_up_data");
        }
        if (byLogin(email) != null || byLogin(username) != null) return obj("status", "error", "data", "user_already_exists");
        String id = String.valueOf(nextId++);
        JsonObject u = obj("user_id", id, "name", p.getOrDefault("name", username), "username", username, "email", email,
                "password", p.get("password"), "image_url", "{base}media/avatar-" + id + ".png");
        users.add(u);
        addDevice(u, p);
        return userReply(u, "sign_up_success");
    }

    private JsonObject userReply(JsonObject u, String data) {
        String token = UUID.randomUUID().toString();
        u.addProperty("token", token);
        return obj("status", "success", "data", data, "user_id", str(u, "user_id"), "name", str(u, "name"),
                "email", str(u, "email"), "image_url", str(u, "image_url"), "token", token);
    }

    private JsonObject byLogin(String login) {
        for (JsonObject u : items(users)) {
            if (!login.isEmpty() && (str(u, "email").equalsIgnoreCase(login) || str(u, "username").equalsIgnoreCase(login))) return u;
        }
        return null;
    }

    private List<JsonObject> devices(JsonObject u) {
        return devices.computeIfAbsent(str(u, "user_id"), k -> new ArrayList<>());
    }

    private JsonObject device(JsonObject u, String androidId) {
        return find(devices(u), "uuid", androidId);
    }

    private void addDevice(JsonObject u, Map<String, String> p) {
        String uuid = p.getOrDefault("uuid", "");
        if (device(u, uuid) != null) return;
        devices(u).add(obj("id", String.valueOf(nextId++), "uuid", uuid, "device_model", p.getOrDefault("deviceModel", ""),
                "os", p.getOrDefault("os", ""), "app_version", p.getOrDefault("appVersion", ""), "date", today()));
    }

    private boolean removeDevice(String userId, String androidId) {
        JsonObject u = find(users, "user_id", userId);
        return u != null && devices(u).remove(device(u, androidId));
    }

    private Object activeDevices(Map<String, String> p) {
        JsonObject u = find(users, "user_id", p.get("userId"));
        JsonArray out = new JsonArray();
        if (u == null) return out;
        for (JsonObject d : devices(u)) {
            JsonObject row = d.deepCopy();
            row.addProperty("user_id", str(u, "user_id"));
            row.addProperty("device_code", str(d, "uuid").equals(p.get("androidId")) ? "yes" : "no");
            out.add(row);
        }
        return out;
    }

    // ---- subscription ----

    private boolean subscribed(String userId) {
        JsonObject s = subscriptions.get(userId);
        return s != null && s.get("end").getAsLong() > System.currentTimeMillis();
    }

    private JsonObject activeStatus(String userId) {
        if (!subscribed(userId)) return obj("status", "inactive", "package_title", "Free", "expire_date", "", "expire_time", "0000000000");
        JsonObject s = subscriptions.get(userId);
        long end = s.get("end").getAsLong();
        return obj("status", "active", "package_title", str(s, "plan_title"),
                "expire_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date(end)), "expire_time", String.valueOf(end / 1000));
    }

    private Object history(Map<String, String> p) {
        JsonArray active = new JsonArray(), inactive = new JsonArray();
        JsonObject s = subscriptions.get(p.get("userId"));
        if (s != null) {
            SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
            long start = s.get("start").getAsLong(), end = s.get("end").getAsLong();
            (subscribed(p.get("userId")) ? active : inactive).add(obj("subscription_id", "1", "plan_title", str(s, "plan_title"),
                    "payment_timestamp", f.format(new Date(start)), "start_date", f.format(new Date(start)), "expire_date", f.format(new Date(end))));
        }
        return obj("active_subscription", active, "inactive_subscription", inactive);
    }

    private Object watchCount(Map<String, String> p) {
        if (find(videos, "videos_id", p.get("contentId")) == null) return null;
        watchCounts.merge(p.get("contentId"), 1, Integer::sum);
        return obj("status", "success", "total_view", totalView(find(videos, "videos_id", p.get("contentId"))));
    }

    private String totalView(JsonObject v) {
        return String.valueOf(Integer.parseInt(str(v, "total_view")) + watchCounts.getOrDefault(str(v, "videos_id"), 0));
    }

    private String inviter(String code) {
        return code != null && code.startsWith("INV") && find(users, "user_id", code.substring(3)) != null ? code.substring(3) : null;
    }

    // ---- favourites, ratings, comments, reports ----

    private Set<String> favs(String userId) {
        return favourites.computeIfAbsent(userId == null ? "" : userId, k -> new LinkedHashSet<>());
    }

    private Object favourite(Map<String, String> p, boolean add) {
        if (find(users, "user_id", p.get("userId")) == null) return status("error", "user_not_found");
        if (find(videos, "videos_id", p.get("contentId")) == null) return status("error", "content_not_found");
        Set<String> f = favs(p.get("userId"));
        if (add) return f.add(p.get("contentId")) ? status("success", "added_to_favorite") : status("error", "already_in_favorite");
        return f.remove(p.get("contentId")) ? status("success", "removed_from_favorite") : status("error", "not_in_favorite");
    }

    private Map<String, String> rates(String contentId) {
        return ratings.computeIfAbsent(contentId == null ? "" : contentId, k -> new HashMap<>());
    }

    private Object rate(Map<String, String> p) {
        String r = p.get("rating");
        if (find(users, "user_id", p.get("userId")) == null) return status("error", "user_not_found");
        if (find(videos, "videos_id", p.get("contentId")) == null || !("1".equals(r) || "0".equals(r))) return status("error", "invalid_rating");
        rates(p.get("contentId")).put(p.get("userId"), r);
        return status("success", "1".equals(r) ? "liked" : "disliked");
    }

    private Object rating(Map<String, String> p) {
        Map<String, String> r = rates(p.get("contentId"));
        long likes = r.values().stream().filter("1"::equals).count();
        return obj("status", r.getOrDefault(p.get("userId"), "2"), "message", "", "user_likes_count", String.valueOf(likes),
                "user_dislikes_count", String.valueOf(r.size() - likes), "user_rates_count", String.valueOf(r.size()));
    }

    private Object comment(Map<String, String> p, String parent) {
        JsonObject u = find(users, "user_id", p.get("userId"));
        String text = p.getOrDefault("comment", "").trim();
        if (u == null) return status("error", "user_not_found");
        if (text.isEmpty() || find(videos, "videos_id", p.get("movieId")) == null) return status("error", "invalid_comment");
        if (parent != null && find(comments, "comments_id", parent) == null) return status("error", "comment_not_found");
        comments.add(obj("comments_id", String.valueOf(nextId++), "videos_id", p.get("movieId"), "user_id", p.get("userId"),
                "comments", text, "spoil", "1".equals(p.get("spoil")) ? "1" : "0", "parent", parent == null ? "" : parent, "comment_at", today()));
        return status("success", parent == null ? "comment_posted" : "reply_posted");
    }

    private JsonObject commentRow(JsonObject c) {
        JsonObject row = c.deepCopy(), u = find(users, "user_id", str(c, "user_id"));
        row.remove("parent");
        row.addProperty("user_name", u == null ? "" : str(u, "name"));
        row.addProperty("user_img_url", u == null ? "" : str(u, "image_url"));
        row.addProperty("reply_id", String.valueOf(filter(comments, r -> str(r, "parent").equals(str(c, "comments_id")), false).size()));
        row.addProperty("is_admin", "0");
        row.addProperty("is_liked", rates(str(c, "videos_id")).getOrDefault(str(c, "user_id"), "2"));
        row.addProperty("is_subscriber", subscribed(str(c, "user_id")) ? "1" : "0");
        return row;
    }

    private Object report(Map<String, String> p) {
        JsonObject v = find(videos, "videos_id", p.get("contentId"));
        if (find(users, "user_id", p.get("userId")) == null || v == null) return null;
        StringBuilder m = new StringBuilder();
        for (String k : new String[]{"videoProblem", "audioProblem", "subtitleProblem", "message"}) {
            String s = p.getOrDefault(k, "").trim();
            if (!s.isEmpty()) m.append(m.length() > 0 ? " | " : "").append(s);
        }
        reports.add(obj("user_id", p.get("userId"), "name", str(v, "title"), "video_id", str(v, "videos_id"),
                "video_type", str(v, "is_tvseries").equals("1") ? "tvseries" : "movie", "message", m.toString(), "date", today(), "status", "progress"));
        return status("success", "report_submitted");
    }

    private Object request(Map<String, String> p) {
        String movie = p.getOrDefault("movieName", "").trim();
        if (find(users, "user_id", p.get("userId")) == null || movie.isEmpty()) return null;
        reports.add(obj("user_id", p.get("userId"), "name", movie, "video_id", "0", "video_type", "", "date", today(), "status", "progress",
                "message", "Request from " + p.getOrDefault("name", "") + " <" + p.getOrDefault("email", "") + ">"));
        return status("success", "request_submitted");
    }

    private JsonObject reportRow(JsonObject r) {
        JsonObject row = r.deepCopy();
        row.remove("user_id");
        return row;
    }

    // ---- catalogue ----

    private JsonObject config(String part) {
        return seed.getAsJsonObject("config").getAsJsonObject(part);
    }

    private Object configuration() {
        JsonObject c = seed.getAsJsonObject("config").deepCopy();
        c.getAsJsonObject("app_config").addProperty("mandatory_login", mandatoryLogin);
        c.getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", loginCheck ? "1" : "0");
        c.getAsJsonObject("app_config").addProperty("ip_check_enable", String.valueOf(ipCheck));
        c.getAsJsonObject("apk_version_info").addProperty("is_skipable", !updateFixed);
        if (newerVersion) {
            JsonObject apk = c.getAsJsonObject("apk_version_info");
            apk.addProperty("version_code", String.valueOf(Integer.parseInt(str(apk, "version_code")) + 1));
        }
        c.add("genre", seed.get("genres"));
        c.add("country", seed.get("countries"));
        c.add("tv_category", seed.get("tv_category"));
        return c;
    }

    private Object home(boolean full) {
        JsonObject h = obj("slider", obj("slider_type", "image", "slide", seed.get("slides")), "all_genre", seed.get("genres"));
        JsonArray features = new JsonArray();
        for (JsonObject g : items(seed.getAsJsonArray("genres"))) {
            List<JsonObject> vs = select(in("genres", seed.getAsJsonArray("genres"), "genre_id", str(g, "genre_id")));
            if (!vs.isEmpty()) {
                features.add(obj("genre_id", str(g, "genre_id"), "name", str(g, "name"), "description", str(g, "description"),
                        "image_url", str(g, "image_url"), "videos", list(vs, this::card)));
            }
        }
        h.add("features_genre_and_movie", features);
        if (full) {
            h.add("all_country", seed.get("countries"));
            h.add("trailer", obj("slider_type", "image", "slide", seed.get("trailers")));
        }
        return h;
    }

    private Object boxOffice() {
        JsonArray out = new JsonArray();
        for (JsonObject b : items(seed.getAsJsonArray("box_office"))) {
            JsonObject v = find(videos, "videos_id", str(b, "videos_id")), row = v == null ? b.deepCopy() : card(v);
            row.addProperty("is_tvseries", str(row, "is_tvseries").equals("1") ? "series" : "movie");
            for (String k : new String[]{"weekend", "gross", "weeks"}) row.addProperty(k, str(b, k));
            out.add(row);
        }
        return out;
    }

    private Object search(Map<String, String> p) {
        String q = p.getOrDefault("query", "").trim().toLowerCase();
        boolean seriesOnly = "tvseries".equals(p.get("type"));
        int from = number(p.get("yearFrom"), 0), to = number(p.get("yearTo"), 9999);
        Predicate<JsonObject> genre = in("genres", seed.getAsJsonArray("genres"), "genre_id", p.get("genre"));
        Predicate<JsonObject> country = in("countries", seed.getAsJsonArray("countries"), "country_id", p.get("country"));
        List<JsonObject> found = select(v -> !q.isEmpty() && str(v, "title").toLowerCase().contains(q)
                && (!seriesOnly || str(v, "is_tvseries").equals("1"))
                && number(str(v, "release"), 0) >= from && number(str(v, "release"), 0) <= to
                && (number(p.get("genre"), 0) == 0 || genre.test(v)) && (number(p.get("country"), 0) == 0 || country.test(v)));
        return obj("movie", page(found, p, PAGE, this::card));
    }

    private Object listing(Map<String, String> p, Predicate<JsonObject> filter) {
        return page(select(filter), p, PAGE, this::card);
    }

    /** Videos whose list field holds the id of the table row named or numbered by key. */
    private static Predicate<JsonObject> in(String field, JsonArray table, String idKey, String key) {
        String id = null;
        for (JsonObject row : items(table)) {
            if (str(row, idKey).equals(key) || str(row, "name").equalsIgnoreCase(key) || str(row, "slug").equalsIgnoreCase(key)) {
                id = str(row, idKey);
            }
        }
        JsonPrimitive want = new JsonPrimitive(id == null ? "" : id);
        return v -> v.has(field) && v.getAsJsonArray(field).contains(want);
    }

    private JsonObject card(JsonObject v) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.entrySet()) {
            if (e.getValue().isJsonPrimitive()) c.add(e.getKey(), e.getValue());
        }
        c.addProperty("total_view", totalView(v));
        return c;
    }

    private Object details(Map<String, String> p) {
        JsonObject v = find(videos, "videos_id", p.get("contentId"));
        boolean series = v != null && str(v, "is_tvseries").equals("1");
        if (v == null || series != "tvseries".equals(p.get("kind"))) return null;
        JsonObject d = card(v);
        for (String k : new String[]{"coming_soon", "not_sub"}) d.addProperty(k, "0");
        for (String k : new String[]{"movie_update_text", "ads_video_link", "ads_video_go_link", "jadvalpakhsh"}) d.addProperty(k, str(v, k));
        d.add("genre", rows(v, "genres", "genres", "genre_id"));
        d.add("country", rows(v, "countries", "countries", "country_id"));
        d.add("cast", rows(v, "cast", "stars", "star_id"));
        JsonArray sources = new JsonArray();
        if (v.has("sources")) {
            int i = 0;
            for (JsonObject s : items(v.getAsJsonArray("sources"))) {
                JsonObject row = s.deepCopy();
                row.addProperty("video_file_id", str(v, "videos_id") + "0" + ++i);
                sources.add(row);
            }
        }
        d.add("videos", sources);
        d.add("servers_list", seed.get("servers"));
        d.add("season", v.has("seasons") ? v.get("seasons") : new JsonArray());
        JsonArray related = new JsonArray();
        for (JsonObject o : select(w -> w != v && str(w, "is_tvseries").equals(str(v, "is_tvseries")))) {
            if (shares(v, o, "genres")) related.add(card(o));
        }
        d.add(series ? "related_tvseries" : "related_movie", related);
        d.add(series ? "related_movie" : "related_tvseries", new JsonArray());
        return d;
    }

    private JsonArray rows(JsonObject v, String field, String table, String idKey) {
        JsonArray out = new JsonArray();
        for (JsonElement id : v.getAsJsonArray(field)) out.add(find(seed.getAsJsonArray(table), idKey, id.getAsString()));
        return out;
    }

    private static boolean shares(JsonObject a, JsonObject b, String field) {
        for (JsonElement e : a.getAsJsonArray(field)) if (b.getAsJsonArray(field).contains(e)) return true;
        return false;
    }

    // ---- helpers ----

    private List<JsonObject> select(Predicate<JsonObject> filter) {
        return filter(items(videos), filter, false);
    }

    private static List<JsonObject> filter(List<JsonObject> all, Predicate<JsonObject> filter, boolean newestFirst) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) if (filter.test(o)) out.add(newestFirst ? 0 : out.size(), o);
        return out;
    }

    private static List<JsonObject> items(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** One 1-based page ("page" parameter, default 1) of the rows, each mapped. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p, int size, Function<JsonObject, JsonObject> map) {
        int page = Math.max(1, number(p.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return list(all.subList(from, Math.min(all.size(), from + size)), map);
    }

    private static JsonArray list(List<JsonObject> rows, Function<JsonObject, JsonObject> map) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(map.apply(o));
        return out;
    }

    private static JsonObject find(Iterable<?> rows, String key, String value) {
        for (Object o : rows) {
            JsonObject row = o instanceof JsonObject ? (JsonObject) o : ((JsonElement) o).getAsJsonObject();
            if (value != null && str(row, key).equals(value)) return row;
        }
        return null;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject status(String status, String message) {
        return obj("status", status, "message", message);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }
}
