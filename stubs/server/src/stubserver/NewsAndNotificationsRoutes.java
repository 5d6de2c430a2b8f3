// Stands in for the news paths of the app's web services and for the push-notification server's
// device registration, as part of StubServer.
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * News categories, archived articles, a category's articles and one article with its content,
 * all from the seed's "news" items (the current news stays in StubServer); and the push
 * registrations that the app posts, kept by consultant id.
 */
class NewsAndNotificationsRoutes {

    private final StubServer server;

    NewsAndNotificationsRoutes(StubServer server) {
        this.server = server;
        server.route("GET", "/CooWebServices/News/Category", true, this::categories);
        server.route("GET", "/CooWebServices/News/Archive", true, this::archive);
        server.route("GET", "/CooWebServices/News/All/*", true, this::category);
        server.route("GET", "/CooWebServices/News/Articles/*", true, this::article);
        server.route("POST", "/PushService/register/android", false, this::register);
    }

    // The category names of all articles, in alphabetical order.
    private StubServer.Reply categories(StubServer.Request request) {
        TreeSet<String> names = new TreeSet<>();
        for (JsonObject item : server.news) {
            names.add(item.get("category").getAsString());
        }
        return server.json(names);
    }

    // Articles older than the current-news window, newest first.
    private StubServer.Reply archive(StubServer.Request request) {
        return server.articles(item -> item.get("daysAgo").getAsInt() > server.currentNewsDays);
    }

    // Every article of the category named in the path (current and archived), newest first.
    private StubServer.Reply category(StubServer.Request request) {
        String name = URLDecoder.decode(request.args[0], StandardCharsets.UTF_8);
        return server.articles(item -> item.get("category").getAsString().equals(name));
    }

    // One article by id with its HTML content, which the lists leave out.
    private StubServer.Reply article(StubServer.Request request) {
        for (JsonObject item : server.news) {
            if (item.getAsJsonObject("article").get("Id").getAsString().equals(request.args[0])) {
                JsonObject article = server.article(item);
                article.add("ContentHtml", item.get("contentHtml"));
                return server.json(article);
            }
        }
        return new StubServer.Reply(404, "");
    }

    // The body is {"registrationId", "consultantId", "appId"}; a known consultant's device is
    // stored (once per registration id) and the stored registration is answered with 201.
    private StubServer.Reply register(StubServer.Request request) {
        JsonObject body;
        try {
            body = server.gson.fromJson(request.body, JsonObject.class);
        } catch (RuntimeException e) {
            return new StubServer.Reply(400, "");
        }
        if (body == null || !body.has("registrationId") || !body.has("consultantId")
                || body.get("registrationId").getAsString().isEmpty()) {
            return new StubServer.Reply(400, "");
        }
        String consultantId = body.get("consultantId").getAsString();
        if (server.account(consultantId) == null) {
            return new StubServer.Reply(404, "");
        }
        List<String> devices = server.pushRegistrations.computeIfAbsent(consultantId, id -> new ArrayList<>());
        synchronized (devices) {
            if (!devices.contains(body.get("registrationId").getAsString())) {
                devices.add(body.get("registrationId").getAsString());
            }
        }
        return new StubServer.Reply(201, server.gson.toJson(body));
    }
}
