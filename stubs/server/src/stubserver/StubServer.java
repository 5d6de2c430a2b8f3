// Stands in for the app's back-end web services (mobile services, web services, API proxy, contact-card and notification servers) for tests and the start command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Serves the paths the app builds under its service URLs, with the host part replaced by this
 * server's base URL. Routes are a method plus a path pattern whose "*" segments are handed to the
 * handler; the seed data lives in memory as Gson trees.
 */
public class StubServer {

    private static final String SESSION_COOKIE = "CooSession";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    // Session cookie -> account, authorization token -> account, both issued at log-in.
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final List<JsonObject> accounts = new ArrayList<>();
    final List<JsonObject> news = new ArrayList<>();
    final ScannerRoutes scannerRoutes;
    final int currentNewsDays;
    private volatile int minimumVersionCode;
    private volatile boolean withdrawn;
    private HttpServer server;
    // The seed data; each area of the back end reads its own key.
    final JsonObject data;
    // The devices registered for push messages: consultant id -> registration ids.
    final Map<String, List<String>> pushRegistrations = new ConcurrentHashMap<>();

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-server-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        minimumVersionCode = data.get("minimumVersionCode").getAsInt();
        withdrawn = data.get("withdrawn").getAsBoolean();
        currentNewsDays = data.get("currentNewsDays").getAsInt();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            accounts.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("news")) {
            news.add(e.getAsJsonObject());
        }

        // The last argument says whether the route needs the session cookie of a log-in.
        route("GET", "/CooMobileServices/api/android/versions/*", false, this::versionCheck);
        route("POST", "/CooWebServices/users/AuthenticateUser/*", false, this::authenticate);
        route("GET", "/CooWebServices/consultants/GetConsultant/*", true, this::consultant);
        route("GET", "/CooWebServices/News/Current", true, this::currentNews);
        // The signed-in consultant's profile picture, a solid placeholder of their own colour.
        route("GET", "/proxy/consultants/ProfileImage", true, r -> png(r.account.get("guid").getAsString(), 96));
        // The other areas of the back end, each in its own class of this package.
        new ProductsRoutes(this);
        new NewsAndNotificationsRoutes(this);
        new OrdersRoutes(this);
        new ReportsRoutes(this);
        new PartiesRoutes(this);
        scannerRoutes = new ScannerRoutes(this);
        new AnnouncementsRoutes(this);
        new ContactsRoutes(this);
    }

    /** A 200 answer with the element as JSON. */
    Reply json(JsonElement answer) {
        return new Reply(200, gson.toJson(answer));
    }

    /** A 200 answer with the object as JSON. */
    Reply json(Object answer) {
        return new Reply(200, gson.toJson(answer));
    }

    /** The member's text, trimmed; "" when it or the object is missing or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::dispatch);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setMinimumVersionCode(int minimumVersionCode) {
        this.minimumVersionCode = minimumVersionCode;
    }

    public void setWithdrawn(boolean withdrawn) {
        this.withdrawn = withdrawn;
    }

    /** The push registration ids that the app has registered for the consultant, oldest first. */
    public List<String> pushRegistrations(String consultantId) {
        List<String> devices = pushRegistrations.getOrDefault(consultantId, new ArrayList<>());
        synchronized (devices) {
            return new ArrayList<>(devices);
        }
    }

    public static void main(String[] args) {
        StubServer stubServer = new StubServer();
        stubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // The server's dispatcher thread keeps the process alive until it is killed.
        System.out.println(stubServer.baseUrl());
    }

    // ---- endpoints ----

    private Reply versionCheck(Request request) {
        if (withdrawn) {
            return new Reply(410, "\"Withdrawn\"");
        }
        if (Integer.parseInt(request.args[0]) < minimumVersionCode) {
            return new Reply(409, "\"Update required\"");
        }
        return new Reply(200, "\"OK\"");
    }

    // The body is the password as a JSON string literal; "-1" tells the app the log-in failed.
    private Reply authenticate(Request request) {
        String password = gson.fromJson(request.body, String.class);
        JsonObject account = account(request.args[0]);
        JsonObject answer = new JsonObject();
        if (account == null || !account.get("password").getAsString().equals(password)) {
            answer.addProperty("UserGuid", "-1");
            answer.add("AuthorizationToken", null);
            return json(answer);
        }
        String session = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        sessions.put(session, account);
        tokens.put(token, account);
        answer.addProperty("UserGuid", account.get("guid").getAsString());
        answer.addProperty("AuthorizationToken", token);
        Reply reply = json(answer);
        reply.cookie = SESSION_COOKIE + "=" + session + "; Path=/";
        return reply;
    }

    // The home screen asks by the user's guid; the consultant id is accepted too.
    private Reply consultant(Request request) {
        JsonObject account = account(request.args[0]);
        if (account == null) {
            return new Reply(404, "");
        }
        JsonObject consultant = account.getAsJsonObject("consultant").deepCopy();
        consultant.addProperty("UserGuid", account.get("guid").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("Consultant", consultant);
        return json(answer);
    }

    // Articles posted within currentNewsDays, newest first; the post date is daysAgo before now,
    // in ISO 8601, which the app's plain Gson reads into a Date.
    private Reply currentNews(Request request) {
        return articles(item -> item.get("daysAgo").getAsInt() <= currentNewsDays);
    }

    // The articles the filter takes, newest first.
    Reply articles(Predicate<JsonObject> filter) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject item : news) {
            if (filter.test(item)) {
                chosen.add(item);
            }
        }
        chosen.sort((a, b) -> a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt());
        JsonArray answer = new JsonArray();
        for (JsonObject item : chosen) {
            answer.add(article(item));
        }
        return json(answer);
    }

    /** A solid square PNG in a colour of the name's own, for the images the answers name. */
    static Reply png(String name, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode() * 47, 360) / 360f, 0.35f, 0.85f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Reply reply = new Reply(200, "");
        reply.bytes = out.toByteArray();
        reply.contentType = "image/png";
        return reply;
    }

    // ---- data ----

    JsonObject account(String consultantIdOrGuid) {
        for (JsonObject account : accounts) {
            if (account.get("consultantId").getAsString().equals(consultantIdOrGuid)
                    || account.get("guid").getAsString().equalsIgnoreCase(consultantIdOrGuid)) {
                return account;
            }
        }
        return null;
    }

    JsonObject article(JsonObject item) {
        JsonObject article = item.getAsJsonObject("article").deepCopy();
        long postDate = System.currentTimeMillis() - item.get("daysAgo").getAsInt() * DAY_MS;
        article.addProperty("PostDate", Instant.ofEpochMilli(postDate).truncatedTo(ChronoUnit.SECONDS).toString());
        return article;
    }

    // ---- routing ----

    /** The account that the authorization token was issued to, or null. */
    JsonObject accountOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    interface Handler {
        Reply handle(Request request);
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final Handler handler;
        final boolean session;

        Route(String method, String pattern, Handler handler, boolean session) {
            this.method = method;
            this.pattern = pattern.split("/", -1);
            this.handler = handler;
            this.session = session;
        }

        // The "*" segments of the pattern, or null when the path doesn't match.
        String[] match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != pattern.length) {
                return null;
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; i < path.length; i++) {
                if (pattern[i].equals("*")) {
                    args.add(path[i]);
                } else if (!pattern[i].equals(path[i])) {
                    return null;
                }
            }
            return args.toArray(new String[0]);
        }
    }

    static class Request {
        final String[] args;
        final String body;
        // The decoded query parameters, the request headers (first value, names in lower case)
        // and the account of the session cookie (null without one).
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonObject account;
        // The decoded path and the body's bytes, for routes that sign paths or take files.
        String path;
        byte[] bytes;

        Request(String[] args, String body) {
            this.args = args;
            this.body = body;
        }
    }

    static class Reply {
        final int status;
        final String body;
        String cookie;
        // A reply of other bytes than JSON text (an image), its content type and more headers.
        byte[] bytes;
        String contentType;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    void route(String method, String pattern, boolean session, Handler handler) {
        routes.add(new Route(method, pattern, handler, session));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply = new Reply(404, "");
        String[] path = exchange.getRequestURI().getRawPath().split("/", -1);
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        for (Route route : routes) {
            String[] args = route.match(exchange.getRequestMethod(), path);
            if (args == null) {
                continue;
            }
            JsonObject account = sessionAccount(exchange);
            if (route.session && account == null) {
                reply = new Reply(401, "");
                break;
            }
            Request request = new Request(args, new String(raw, StandardCharsets.UTF_8));
            request.account = account;
            request.path = exchange.getRequestURI().getPath();
            request.bytes = raw;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
            try {
                reply = route.handler.handle(request);
            } catch (RuntimeException e) {
                reply = new Reply(500, "");
            }
            // A handler that doesn't know the record asked for (null) leaves it to the next route
            // of the same path: areas that share a path each answer for their own records.
            if (reply == null) {
                reply = new Reply(404, "");
                continue;
            }
            break;
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType != null ? reply.contentType : "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private JsonObject sessionAccount(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }
}
