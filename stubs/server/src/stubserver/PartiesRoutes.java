// Stands in for the party services of the API proxy (parties, profit sheets, team party counts) and the web services' downline consultant details.
package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * The parties of each consultant (seeded from the data file's "parties" key, then added and edited
 * by the app), paged by status; the monthly profit summary; the profit sheet rule; the team's
 * party counts in a date range; a downline consultant's details.
 *
 * The party calls authenticate by headers: AuthorizationToken must be one issued at log-in and
 * UserGuid the guid of that same account.
 *
 * Profit sheet rule (the calculator's and every stored sheet's):
 *   party retail sales  = guest retail product sales + hostess retail product sales
 *   buying discount %   = the sheet's buyingDiscountPercent, or the consultant's own when it is 0
 *   cost of retail prod = (retail sales + hostess gift + door prizes) x (100 - discount %) / 100
 *   net party profit    = retail sales - guest discounts - hostess credit - cost - cost adjustment
 *   profit % of retail  = net profit / retail sales x 100, rounded (0 without sales)
 */
class PartiesRoutes {

    private static final DateTimeFormatter PARTY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final String[] SALES = {"guestRetailProdSales", "hostRetailProdSales", "hostGiftRetail",
            "doorPrizesRetail", "guestMiscDiscounts", "hostCredit", "cnsltCostAdjustment", "numOfGuests",
            "potentialHostessCount", "potentialRecruitCount", "buyingDiscountPercent"};

    private final StubServer server;
    private final JsonObject rates;
    private final JsonObject labels;
    private final List<JsonObject> team = new ArrayList<>();
    private final List<JsonObject> parties = new ArrayList<>();

    PartiesRoutes(StubServer server) {
        this.server = server;
        JsonObject data = server.data.getAsJsonObject("parties");
        rates = data.getAsJsonObject("buyingDiscountPercent");
        labels = data.getAsJsonObject("teamLabels");
        for (JsonElement e : data.getAsJsonArray("team")) {
            team.add(e.getAsJsonObject());
        }
        YearMonth month = YearMonth.now(ZoneOffset.UTC);
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("parties")) {
            JsonObject seed = e.getAsJsonObject();
            LocalDateTime start = month.minusMonths(seed.get("monthsAgo").getAsInt())
                    .atDay(seed.get("day").getAsInt()).atTime(seed.get("hour").getAsInt(), 0);
            JsonObject party = seed.getAsJsonObject("party").deepCopy();
            party.addProperty("consultantId", seed.get("consultantId").getAsString());
            party.addProperty("partyStatus", seed.get("status").getAsString());
            party.addProperty("partyGuid", String.format(Locale.US, "0000%04d-5eed-4a11-9a77-%012d", n, n));
            party.addProperty("partyDate", start.format(PARTY_DATE));
            party.addProperty("partyDateEnd", start.plusHours(2).format(PARTY_DATE));
            party.add("partyProfit", seed.has("profit") ? seed.getAsJsonObject("profit") : new JsonObject());
            parties.add(party);
            n++;
        }

        authorizedRoute("GET", "/mobilecoo/parties/monthlyProfitSummary/*", this::monthlyProfit);
        authorizedRoute("GET", "/mobilecoo/parties/summary/*", this::partyList);
        authorizedRoute("POST", "/mobilecoo/parties/", this::addParty);
        authorizedRoute("PUT", "/mobilecoo/parties/update/*", this::updateParty);
        authorizedRoute("POST", "/mobilecoo/parties/party-profit/calculate", this::calculate);
        authorizedRoute("GET", "/mobilecoo/parties/GetTeamPartyDetailsInDateRange/*/*/*", this::teamCounts);
        server.route("GET", "/CooWebServices/Reports/TeamManagementConsultantDetails/*", true, this::downlineDetails);
    }

    // ---- endpoints ----

    // The current and previous calendar month's net profit of the consultant's parties, cancelled
    // ones left out.
    private StubServer.Reply monthlyProfit(StubServer.Request request, JsonObject account) {
        return server.json(summary(request.args[0]));
    }

    // The caller's parties of one status, newest first, a page at a time. "Current" lists the
    // upcoming and the open ones.
    private StubServer.Reply partyList(StubServer.Request request, JsonObject account) {
        String type = request.args[0];
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(request.query.getOrDefault("pageSize", "20"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject party : partiesOf(account.get("consultantId").getAsString())) {
            String status = party.get("partyStatus").getAsString();
            if (status.equals(type) || (type.equals("Current") && (status.equals("Upcoming") || status.equals("Open")))) {
                matching.add(party);
            }
        }
        matching.sort(Comparator.comparing((JsonObject p) -> p.get("partyDate").getAsString()).reversed());
        JsonArray pageParties = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(matching.size(), page * pageSize); i++) {
            pageParties.add(answer(matching.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageCount", (matching.size() + pageSize - 1) / pageSize);
        answer.addProperty("totalResultsCount", matching.size());
        answer.add("parties", pageParties);
        return server.json(answer);
    }

    // A new party of the caller; upcoming or open by its date. The answer is the caller's summary.
    private StubServer.Reply addParty(StubServer.Request request, JsonObject account) {
        JsonObject body = server.gson.fromJson(request.body, JsonObject.class);
        String refused = refusal(body);
        if (refused != null) {
            return new StubServer.Reply(400, server.gson.toJson(refused));
        }
        JsonObject party = new JsonObject();
        party.addProperty("consultantId", account.get("consultantId").getAsString());
        party.addProperty("partyGuid", UUID.randomUUID().toString());
        party.add("partyProfit", new JsonObject());
        applyParty(party, body);
        party.addProperty("partyStatus", Instant.parse(party.get("partyDate").getAsString()).isAfter(Instant.now()) ? "Upcoming" : "Open");
        synchronized (parties) {
            parties.add(party);
        }
        return server.json(summary(account.get("consultantId").getAsString()));
    }

    // Either the party's own fields (a body with a title) or its profit sheet, which is stored and
    // answered worked out by the rule. Only the caller's own parties.
    private StubServer.Reply updateParty(StubServer.Request request, JsonObject account) {
        String consultantId = account.get("consultantId").getAsString();
        JsonObject party = null;
        for (JsonObject p : partiesOf(consultantId)) {
            if (p.get("partyGuid").getAsString().equalsIgnoreCase(request.args[0])) {
                party = p;
            }
        }
        if (party == null) {
            return new StubServer.Reply(404, "");
        }
        JsonObject body = server.gson.fromJson(request.body, JsonObject.class);
        if (!body.has("title")) {
            JsonObject sheet = new JsonObject();
            for (String key : SALES) {
                if (body.has(key)) {
                    sheet.add(key, body.get(key));
                }
            }
            synchronized (parties) {
                party.add("partyProfit", sheet);
            }
            return server.json(profitSheet(sheet, consultantId));
        }
        String refused = refusal(body);
        if (refused != null) {
            return new StubServer.Reply(400, server.gson.toJson(refused));
        }
        synchronized (parties) {
            applyParty(party, body);
        }
        return server.json(summary(consultantId));
    }

    private StubServer.Reply calculate(StubServer.Request request, JsonObject account) {
        JsonObject body = server.gson.fromJson(request.body, JsonObject.class);
        return server.json(profitSheet(body, account.get("consultantId").getAsString()));
    }

    // Each downline consultant (levels 1 to 4 below the given one) with the counts of their
    // parties dated from..to (whole days, inclusive), their guests, retail sales and net profit.
    private StubServer.Reply teamCounts(StubServer.Request request, JsonObject account) {
        LocalDate from = LocalDate.parse(request.args[1]);
        LocalDate to = LocalDate.parse(request.args[2]);
        JsonArray levels = new JsonArray();
        List<String> sponsors = List.of(request.args[0]);
        for (int level = 1; level <= 4; level++) {
            JsonArray consultants = new JsonArray();
            List<String> next = new ArrayList<>();
            for (JsonObject member : team) {
                if (!sponsors.contains(member.get("SponsorId").getAsString())) {
                    continue;
                }
                String id = member.get("ConsultantId").getAsString();
                next.add(id);
                int[] counts = new int[5];
                double retail = 0;
                double profit = 0;
                for (JsonObject party : partiesOf(id)) {
                    LocalDate date = LocalDate.parse(party.get("partyDate").getAsString(), PARTY_DATE);
                    if (date.isBefore(from) || date.isAfter(to)) {
                        continue;
                    }
                    counts[List.of("Upcoming", "Open", "Closed", "Cancelled").indexOf(party.get("partyStatus").getAsString())]++;
                    JsonObject sheet = profitSheet(party.getAsJsonObject("partyProfit"), id);
                    counts[4] += sheet.get("numOfGuests").getAsInt();
                    retail += sheet.get("retailSales").getAsDouble();
                    profit += sheet.get("netPartyProfit").getAsDouble();
                }
                JsonObject row = new JsonObject();
                row.addProperty("ID", id);
                row.addProperty("Name", member.get("ConsultantName").getAsString());
                row.addProperty("DownlineLevel", String.valueOf(level));
                row.addProperty("UpcomingCount", String.valueOf(counts[0]));
                row.addProperty("OpenCount", String.valueOf(counts[1]));
                row.addProperty("ClosedCount", String.valueOf(counts[2]));
                row.addProperty("CancelledCount", String.valueOf(counts[3]));
                row.addProperty("GuestCount", String.valueOf(counts[4]));
                row.addProperty("RetailTotal", String.valueOf(cents(retail)));
                row.addProperty("NetPartyProfit", String.valueOf(cents(profit)));
                consultants.add(row);
            }
            JsonObject downline = new JsonObject();
            downline.addProperty("Level", String.valueOf(level));
            downline.addProperty("ReportName", "Team Parties");
            downline.add("PartyCountSummaryDownlineConsultantList", consultants);
            levels.add(downline);
            sponsors = next;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ConsultantId", request.args[0]);
        answer.addProperty("ReportName", "Team Parties");
        answer.add("Labels", labels);
        answer.add("PartyCountSummaryDownlineLevelList", levels);
        return server.json(answer);
    }

    // A consultant of the session account's downline (any level), with the buying discount of
    // the rates the profit sheets use.
    private StubServer.Reply downlineDetails(StubServer.Request request) {
        String id = request.args[0];
        JsonObject member = null;
        for (JsonObject m : team) {
            if (m.get("ConsultantId").getAsString().equals(id)) {
                member = m;
            }
        }
        String sponsor = member == null ? null : member.get("SponsorId").getAsString();
        while (sponsor != null && !sponsor.equals(request.account.get("consultantId").getAsString())) {
            String up = null;
            for (JsonObject m : team) {
                if (m.get("ConsultantId").getAsString().equals(sponsor)) {
                    up = m.get("SponsorId").getAsString();
                }
            }
            sponsor = up;
        }
        if (sponsor == null) {
            return new StubServer.Reply(404, "");
        }
        JsonObject answer = member.deepCopy();
        answer.remove("SponsorId");
        answer.addProperty("BuyingDiscount", String.valueOf(rate(id)));
        return server.json(answer);
    }

    // ---- rules ----

    /** A route answered only for a caller with an account (see caller); else 401. */
    private void authorizedRoute(String method, String pattern, BiFunction<StubServer.Request, JsonObject, StubServer.Reply> handler) {
        server.route(method, pattern, false, request -> {
            JsonObject account = caller(request);
            return account == null ? new StubServer.Reply(401, "") : handler.apply(request, account);
        });
    }

    /** The account of the AuthorizationToken header, if the UserGuid header names that account. */
    private JsonObject caller(StubServer.Request request) {
        JsonObject account = server.accountOfToken(request.headers.get("authorizationtoken"));
        String guid = request.headers.get("userguid");
        if (account == null || guid == null || !account.get("guid").getAsString().equalsIgnoreCase(guid)) {
            return null;
        }
        return account;
    }

    /** Why the party can't be stored (its title, hostess name or start missing), or null. */
    private static String refusal(JsonObject body) {
        JsonObject hostess = body.getAsJsonObject("hostess");
        if (text(body, "title").isEmpty() || hostess == null || text(hostess, "firstName").isEmpty()
                || text(hostess, "lastName").isEmpty() || text(body, "partyDate").isEmpty()) {
            return "A party needs a title, the hostess's first and last name and a date.";
        }
        return null;
    }

    private static void applyParty(JsonObject party, JsonObject body) {
        for (String key : new String[]{"title", "theme", "descrition", "partyDate", "partyDateEnd"}) {
            party.addProperty(key, text(body, key));
        }
        party.addProperty("location", text(body, "descrition"));
        party.addProperty("estimatedNumberOfGuests", body.get("estimatedNumberOfGuests").getAsInt());
        if (body.has("notes")) {
            party.addProperty("notes", text(body, "notes"));
        }
        JsonObject hostess = party.has("hostess") ? party.getAsJsonObject("hostess") : new JsonObject();
        for (String key : new String[]{"firstName", "lastName", "emailAddress", "homePhone", "contactGuid"}) {
            hostess.addProperty(key, text(body.getAsJsonObject("hostess"), key));
        }
        party.add("hostess", hostess);
        JsonObject address = party.has("partyAddress") ? party.getAsJsonObject("partyAddress") : new JsonObject();
        JsonObject sent = body.getAsJsonObject("partyAddress");
        for (String key : new String[]{"address1", "address2", "city", "country", "stateProvinceId", "postalCode"}) {
            address.addProperty(key, text(sent, key));
        }
        party.add("partyAddress", address);
        party.addProperty("partyLink", "https://parties.example/p/" + party.get("partyGuid").getAsString());
    }

    /** The sheet with the rule's totals worked out (see the class comment). */
    JsonObject profitSheet(JsonObject sheet, String consultantId) {
        JsonObject answer = sheet.deepCopy();
        double retail = number(sheet, "guestRetailProdSales") + number(sheet, "hostRetailProdSales");
        int discount = (int) number(sheet, "buyingDiscountPercent");
        if (discount == 0) {
            discount = rate(consultantId);
        }
        double cost = (retail + number(sheet, "hostGiftRetail") + number(sheet, "doorPrizesRetail")) * (100 - discount) / 100;
        double net = retail - number(sheet, "guestMiscDiscounts") - number(sheet, "hostCredit") - cost
                - number(sheet, "cnsltCostAdjustment");
        answer.addProperty("retailSales", cents(retail));
        answer.addProperty("buyingDiscountPercent", discount);
        answer.addProperty("cnsltCostOfRetailProd", cents(cost));
        answer.addProperty("netPartyProfit", cents(net));
        answer.addProperty("profitPercentOfPartyRetail", retail == 0 ? 0 : Math.round(net / retail * 100));
        answer.addProperty("numOfGuests", (int) number(sheet, "numOfGuests"));
        return answer;
    }

    private JsonObject summary(String consultantId) {
        YearMonth month = YearMonth.now(ZoneOffset.UTC);
        double current = 0;
        double previous = 0;
        for (JsonObject party : partiesOf(consultantId)) {
            if (party.get("partyStatus").getAsString().equals("Cancelled")) {
                continue;
            }
            YearMonth partyMonth = YearMonth.from(LocalDate.parse(party.get("partyDate").getAsString(), PARTY_DATE));
            double net = profitSheet(party.getAsJsonObject("partyProfit"), consultantId).get("netPartyProfit").getAsDouble();
            if (partyMonth.equals(month)) {
                current += net;
            } else if (partyMonth.equals(month.minusMonths(1))) {
                previous += net;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("CurrentMonth", cents(current));
        answer.addProperty("PreviousMonth", cents(previous));
        return answer;
    }

    private JsonObject answer(JsonObject party) {
        JsonObject answer = party.deepCopy();
        answer.add("partyProfit", profitSheet(party.getAsJsonObject("partyProfit"), party.get("consultantId").getAsString()));
        answer.getAsJsonObject("partyProfit").addProperty("partyGuid", party.get("partyGuid").getAsString());
        answer.remove("consultantId");
        return answer;
    }

    private List<JsonObject> partiesOf(String consultantId) {
        List<JsonObject> own = new ArrayList<>();
        synchronized (parties) {
            for (JsonObject party : parties) {
                if (party.get("consultantId").getAsString().equals(consultantId)) {
                    own.add(party);
                }
            }
        }
        return own;
    }

    private int rate(String consultantId) {
        return rates.has(consultantId) ? rates.get(consultantId).getAsInt() : 0;
    }

    private static double number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
