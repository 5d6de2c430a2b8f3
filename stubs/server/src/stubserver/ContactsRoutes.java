// Stands in for the contacts part of the app's back end: each consultant's contacts, the country
// and state lists, and the contact-card (customer invitation) service.
package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Keeps each consultant's contacts in the seed data's "contacts" object (consultant id -> list
 * of {contactGuid, canEditContactDetail, detail}), adds and edits them as the app sends them and
 * answers the name list and the details from what it holds. Sent contact cards are recorded under
 * "contactCards".
 */
public class ContactsRoutes {

    private final StubServer server;

    ContactsRoutes(StubServer server) {
        this.server = server;
        if (!server.data.has("contactCards")) {
            server.data.add("contactCards", new JsonArray());
        }
        server.route("GET", "/CooWebServices/contacts/*/names", true, this::names);
        server.route("GET", "/CooWebServices/contacts/detail/*/*", true, this::detail);
        server.route("POST", "/CooWebServices/contacts/create/basic/*", true, this::create);
        server.route("PUT", "/CooWebServices/contacts/*", true, this::update);
        server.route("GET", "/CooWebServices/Utils/GetCountries", false, r -> visibleInOrder("countries"));
        server.route("GET", "/CooWebServices/Utils/GetStateProvinces", false, r -> visibleInOrder("stateProvinces"));
        server.route("POST", "/MobileContactCard/api/CustomerInvitation/", false, this::contactCard);
    }

    /** The phone numbers that contact cards were sent to for the consultant, oldest first. */
    public static List<String> contactCardsSent(StubServer server, String consultantId) {
        List<String> numbers = new ArrayList<>();
        synchronized (server.data) {
            for (JsonElement e : server.data.getAsJsonArray("contactCards")) {
                if (e.getAsJsonObject().get("ConsultantId").getAsString().equals(consultantId)) {
                    numbers.add(e.getAsJsonObject().get("CustomerPhoneNumber").getAsString());
                }
            }
        }
        return numbers;
    }

    // ---- endpoints ----

    // The consultant's contacts by last name, then first name: the app's sections need them sorted.
    private StubServer.Reply names(StubServer.Request request) {
        JsonArray contacts = contactsOf(request, request.args[0]);
        if (contacts == null) {
            return new StubServer.Reply(403, "");
        }
        List<JsonObject> items = new ArrayList<>();
        synchronized (server.data) {
            for (JsonElement e : contacts) {
                JsonObject detail = e.getAsJsonObject().getAsJsonObject("detail");
                JsonObject item = new JsonObject();
                item.addProperty("contactId", e.getAsJsonObject().get("contactGuid").getAsString());
                item.add("firstName", detail.get("shippingFirstName"));
                item.add("lastName", detail.get("shippingLastName"));
                items.add(item);
            }
        }
        items.sort(Comparator.comparing((JsonObject i) -> sortKey(i.get("lastName")))
                .thenComparing(i -> sortKey(i.get("firstName"))));
        JsonArray result = new JsonArray();
        items.forEach(result::add);
        return result(result);
    }

    private StubServer.Reply detail(StubServer.Request request) {
        JsonArray contacts = contactsOf(request, request.args[0]);
        if (contacts == null) {
            return new StubServer.Reply(403, "");
        }
        synchronized (server.data) {
            JsonObject contact = find(contacts, request.args[1]);
            if (contact == null) {
                return new StubServer.Reply(404, "");
            }
            return result(contact.deepCopy());
        }
    }

    // The body is the app's new-contact template filled in; a contact needs a first and last name
    // and a phone number or an e-mail address.
    private StubServer.Reply create(StubServer.Request request) {
        JsonArray contacts = contactsOf(request, request.args[0]);
        if (contacts == null) {
            return new StubServer.Reply(403, "");
        }
        JsonObject body = server.gson.fromJson(request.body, JsonObject.class);
        if (!valid(body)) {
            return new StubServer.Reply(400, "");
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("contactGuid", UUID.randomUUID().toString());
        contact.addProperty("canEditContactDetail", true);
        contact.add("detail", body);
        synchronized (server.data) {
            contacts.add(contact);
        }
        return result(contact.deepCopy());
    }

    // The body is the app's update template: it replaces the contact's details.
    private StubServer.Reply update(StubServer.Request request) {
        JsonArray contacts = contactsOf(request, request.account.get("consultantId").getAsString());
        JsonObject body = server.gson.fromJson(request.body, JsonObject.class);
        if (!valid(body)) {
            return new StubServer.Reply(400, "");
        }
        synchronized (server.data) {
            JsonObject contact = find(contacts, request.args[0]);
            if (contact == null) {
                return new StubServer.Reply(404, "");
            }
            if (!contact.get("canEditContactDetail").getAsBoolean()) {
                return new StubServer.Reply(403, "");
            }
            contact.add("detail", body);
            return result(contact.deepCopy());
        }
    }

    private StubServer.Reply visibleInOrder(String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("Visible").getAsBoolean()) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort(Comparator.comparingInt(i -> i.get("Ordering").getAsInt()));
        JsonArray answer = new JsonArray();
        items.forEach(answer::add);
        return server.json(answer);
    }

    // {"ConsultantId": ..., "CustomerPhoneNumber": ...}: a known consultant and a number of at
    // least ten digits.
    private StubServer.Reply contactCard(StubServer.Request request) {
        JsonObject body = server.gson.fromJson(request.body, JsonObject.class);
        String consultantId = text(body, "ConsultantId");
        String phone = text(body, "CustomerPhoneNumber");
        if (consultantId.isEmpty() || server.account(consultantId) == null
                || phone.replaceAll("[^0-9]", "").length() < 10) {
            return new StubServer.Reply(400, "");
        }
        JsonObject card = new JsonObject();
        card.addProperty("ConsultantId", consultantId);
        card.addProperty("CustomerPhoneNumber", phone);
        card.addProperty("SentAt", Instant.now().toString());
        synchronized (server.data) {
            server.data.getAsJsonArray("contactCards").add(card);
        }
        return server.json(card);
    }

    // ---- data ----

    /** The contacts of the consultant in the path, or null unless the session is that consultant's. */
    private JsonArray contactsOf(StubServer.Request request, String consultantIdOrGuid) {
        JsonObject account = server.account(consultantIdOrGuid);
        if (account == null || account != request.account) {
            return null;
        }
        String id = account.get("consultantId").getAsString();
        synchronized (server.data) {
            JsonObject all = server.data.getAsJsonObject("contacts");
            if (!all.has(id)) {
                all.add(id, new JsonArray());
            }
            return all.getAsJsonArray(id);
        }
    }

    private static JsonObject find(JsonArray contacts, String contactGuid) {
        for (JsonElement e : contacts) {
            if (e.getAsJsonObject().get("contactGuid").getAsString().equalsIgnoreCase(contactGuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean valid(JsonObject detail) {
        return detail != null && !text(detail, "shippingFirstName").isEmpty()
                && !text(detail, "shippingLastName").isEmpty()
                && !(text(detail, "homePhone").isEmpty() && text(detail, "mobilePhone").isEmpty()
                        && text(detail, "emailAddress").isEmpty());
    }

    private static String sortKey(JsonElement name) {
        return name == null || name.isJsonNull() ? "" : name.getAsString().toUpperCase(Locale.ROOT);
    }

    private StubServer.Reply result(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", 0);
        answer.addProperty("responseMessage", "Success");
        answer.add("result", result);
        return server.json(answer);
    }
}
