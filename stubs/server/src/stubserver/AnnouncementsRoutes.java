// Stands in for the back end's consultant announcements (the "My Website" screen), the community
// forum link and the media-center log-in.
package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Announcements are stored per consultant: the list answers those not yet expired (active and
 * pending) in the order they publish, and a POST adds one after checking it. The forum link and
 * the media-center log-in are made for the session's consultant.
 */
class AnnouncementsRoutes {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    // The app reads this form (AnnouncementItem) and posts the other (UserAnnouncement.toJson).
    private static final String ANSWER_DATE = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String POSTED_DATE = "MM/dd/yyyy";

    private final StubServer server;
    private final List<Announcement> announcements = new ArrayList<>();
    private int lastId;

    private static class Announcement {
        int id;
        String consultantId;
        String title;
        String message;
        Date publish;
        Date expire;
    }

    AnnouncementsRoutes(StubServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        for (JsonElement e : server.data.getAsJsonArray("announcements")) {
            JsonObject seed = e.getAsJsonObject();
            Announcement a = new Announcement();
            a.id = seed.get("id").getAsInt();
            a.consultantId = seed.get("consultantId").getAsString();
            a.title = seed.get("title").getAsString();
            a.message = seed.get("message").getAsString();
            a.publish = new Date(now + seed.get("publishInDays").getAsInt() * DAY_MS);
            a.expire = new Date(now + seed.get("expireInDays").getAsInt() * DAY_MS);
            announcements.add(a);
            lastId = Math.max(lastId, a.id);
        }
        server.route("GET", "/CooWebServices/consultants/Announcement", true, this::list);
        server.route("POST", "/CooWebServices/consultants/Announcement", true, this::add);
        server.route("GET", "/CooWebServices/Utils/GetForumLink", true, this::forumLink);
        server.route("GET", "/CooWebServices/mediacenter/login", true, this::mediaCenterLogin);
    }

    private static String consultantId(StubServer.Request request) {
        return request.account.get("consultantId").getAsString();
    }

    // filter=activeAndPending leaves out the expired ones; without a filter all are answered.
    private synchronized StubServer.Reply list(StubServer.Request request) {
        String filter = request.query.get("filter");
        if (filter != null && !filter.equals("activeAndPending")) {
            return new StubServer.Reply(400, server.gson.toJson("Unknown filter " + filter));
        }
        Date now = new Date();
        List<Announcement> answer = new ArrayList<>();
        for (Announcement a : announcements) {
            if (a.consultantId.equals(consultantId(request)) && (filter == null || a.expire.after(now))) {
                answer.add(a);
            }
        }
        answer.sort((x, y) -> x.publish.compareTo(y.publish));
        List<JsonObject> items = new ArrayList<>();
        for (Announcement a : answer) {
            items.add(item(a));
        }
        return server.json(items);
    }

    // Title and message must be given, both dates in MM/dd/yyyy and the expiry after publishing.
    private synchronized StubServer.Reply add(StubServer.Request request) {
        JsonObject body;
        try {
            body = server.gson.fromJson(request.body, JsonObject.class);
        } catch (JsonSyntaxException e) {
            return new StubServer.Reply(400, server.gson.toJson("Malformed announcement"));
        }
        Announcement a = new Announcement();
        a.consultantId = consultantId(request);
        a.title = text(body, "Title");
        a.message = text(body, "Message");
        if (a.title.isEmpty() || a.message.isEmpty()) {
            return new StubServer.Reply(400, server.gson.toJson("Title and Message are required"));
        }
        SimpleDateFormat df = new SimpleDateFormat(POSTED_DATE);
        df.setLenient(false);
        try {
            a.publish = df.parse(text(body, "PublishDate"));
            a.expire = df.parse(text(body, "ExpirationDate"));
        } catch (ParseException e) {
            return new StubServer.Reply(400, server.gson.toJson("Dates must be " + POSTED_DATE));
        }
        if (!a.expire.after(a.publish)) {
            return new StubServer.Reply(400, server.gson.toJson("ExpirationDate must be after PublishDate"));
        }
        a.id = ++lastId;
        announcements.add(a);
        return server.json(item(a));
    }

    // The forum signs the consultant in by the member id in its link.
    private StubServer.Reply forumLink(StubServer.Request request) {
        JsonObject community = server.data.getAsJsonObject("community");
        String link = server.baseUrl() + community.get("forumPath").getAsString() + "?member=" + consultantId(request);
        return server.json(link);
    }

    // The business number, the consultant's pay plan and a fresh token for the media center's page.
    private StubServer.Reply mediaCenterLogin(StubServer.Request request) {
        JsonObject payPlans = server.data.getAsJsonObject("mediaCenter").getAsJsonObject("payPlans");
        String id = consultantId(request);
        if (!payPlans.has(id)) {
            return new StubServer.Reply(403, server.gson.toJson("No media center for " + id));
        }
        String token = UUID.randomUUID().toString();
        JsonObject params = new JsonObject();
        params.addProperty("bn", id);
        params.addProperty("payplan", payPlans.get(id).getAsString());
        params.addProperty("token", token);
        JsonObject answer = new JsonObject();
        answer.add("params", params);
        return server.json(answer);
    }

    private static JsonObject item(Announcement a) {
        SimpleDateFormat df = new SimpleDateFormat(ANSWER_DATE);
        JsonObject item = new JsonObject();
        item.addProperty("Id", a.id);
        item.addProperty("Title", a.title);
        item.addProperty("Message", a.message);
        item.addProperty("PublishDate", df.format(a.publish));
        item.addProperty("ExpirationDate", df.format(a.expire));
        return item;
    }
}
