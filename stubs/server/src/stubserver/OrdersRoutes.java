// Stands in for the back end's orders, backorders and daily-sale services (part of the stub server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * A consultant's order history by date range and page, one order's products and totals, the
 * backorder summary and the day's sale. Orders sit in the seed data with the number of days ago
 * they were placed and their lines; every amount is computed from the lines and the product
 * prices.
 */
class OrdersRoutes {

    private static final DateTimeFormatter PATH_DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private final StubServer server;
    private final JsonObject products;
    private final List<JsonObject> orders = new ArrayList<>();

    OrdersRoutes(StubServer server) {
        this.server = server;
        products = server.data.getAsJsonObject("skus");
        for (JsonElement e : server.data.getAsJsonArray("orders")) {
            orders.add(e.getAsJsonObject());
        }
        // guid, from, to, page, page size, then the app's fixed sort and filter segments.
        server.route("GET", "/CooWebServices/Orders/GetOrderHistoryByBeeBusinessGuid/*/*/*/*/*/*/*/*/*", true, this::orderHistory);
        server.route("GET", "/CooWebServices/Orders/GetConsultantOrderById/*/*", true, this::order);
        server.route("GET", "/CooWebServices/orders/GetBackOrderSummary/*", true, this::backorders);
        server.route("GET", "/CooWebServices/DiscountPlan/GetDailySaleList/*", true, this::dailySales);
    }

    // The consultant's orders placed between the two dates (both included), newest first, one
    // page of the size the path asks for.
    private StubServer.Reply orderHistory(StubServer.Request request) {
        JsonObject account = consultant(request);
        if (account == null) {
            return new StubServer.Reply(404, "");
        }
        LocalDate from;
        LocalDate to;
        int page;
        int pageSize;
        try {
            from = LocalDate.parse(request.args[1], PATH_DATE);
            to = LocalDate.parse(request.args[2], PATH_DATE);
            page = Integer.parseInt(request.args[3]);
            pageSize = Integer.parseInt(request.args[4]);
        } catch (RuntimeException e) {
            return new StubServer.Reply(400, "");
        }
        if (page < 1 || pageSize < 1) {
            return new StubServer.Reply(400, "");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : ordersOf(account)) {
            LocalDate date = date(order);
            if (!date.isBefore(from) && !date.isAfter(to)) {
                found.add(order);
            }
        }
        found.sort((a, b) -> a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt());
        JsonArray histories = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            histories.add(history(found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("NumPages", (found.size() + pageSize - 1) / pageSize);
        answer.addProperty("NumResults", found.size());
        answer.add("OrderHistories", histories);
        answer.addProperty("ResultPage", page);
        return server.json(answer);
    }

    private StubServer.Reply order(StubServer.Request request) {
        JsonObject account = consultant(request);
        JsonObject order = account == null ? null : orderOf(account, request.args[1]);
        if (order == null) {
            return new StubServer.Reply(404, "");
        }
        JsonArray products = new JsonArray();
        for (JsonElement line : order.getAsJsonArray("lines")) {
            JsonObject l = line.getAsJsonObject();
            JsonObject product = product(l);
            JsonObject p = new JsonObject();
            p.addProperty("SkuCode", l.get("sku").getAsString());
            p.addProperty("Name", product.get("name").getAsString());
            p.addProperty("UnitOfMeasureName", product.get("uom").getAsString());
            p.addProperty("Quantity", l.get("qty").getAsInt());
            p.addProperty("Price", product.get("price").getAsBigDecimal());
            p.addProperty("Subtotal", lineSubtotal(l));
            p.addProperty("BuyingDiscountAmount", lineDiscount(order, l));
            p.addProperty("Total", lineSubtotal(l).subtract(lineDiscount(order, l)));
            products.add(p);
        }
        Totals totals = new Totals(order);
        JsonObject summary = new JsonObject();
        summary.addProperty("BusinessSupplyTotal", 0);
        summary.addProperty("BusinessSupplyTotalDiscount", 0);
        summary.addProperty("Donation", totals.donation);
        summary.addProperty("OrderLevelDiscounts", totals.orderDiscount);
        summary.addProperty("RetailTotal", totals.retail);
        summary.addProperty("RetailTotalDiscount", totals.retail.subtract(totals.subtotal));
        summary.addProperty("Shipping", totals.shipping);
        summary.addProperty("Subtotal", totals.subtotal);
        summary.addProperty("Tax", totals.tax);
        summary.addProperty("Total", totals.total);
        JsonObject shipping = new JsonObject();
        shipping.add("ShippingAddress", order.get("shipTo"));
        shipping.add("TrackingNumber", order.get("trackingNumber"));
        JsonObject answer = new JsonObject();
        answer.add("Products", products);
        answer.add("ShippingSummary", shipping);
        answer.add("TotalOrderSummary", summary);
        return server.json(answer);
    }

    // Corporate: every product on backorder or unavailable. Yours: the lines of the consultant's
    // open orders (neither fully shipped nor cancelled) that hold such a product.
    private StubServer.Reply backorders(StubServer.Request request) {
        JsonObject account = consultant(request);
        if (account == null) {
            return new StubServer.Reply(404, "");
        }
        JsonArray backordered = new JsonArray();
        JsonArray unavailable = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("backorders")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            String eta = b.get("etaDays").isJsonNull() ? null
                    : LocalDate.now().plusDays(b.get("etaDays").getAsInt()).format(SHOWN_DATE);
            item.addProperty("ETA", eta);
            item.addProperty("ETADisplay", eta == null ? "No date available" : "Expected " + eta);
            item.addProperty("ProductName", products.getAsJsonObject(b.get("sku").getAsString()).get("name").getAsString());
            item.add("Reason", b.get("reason"));
            item.addProperty("StatusValue", b.get("status").getAsString());
            item.addProperty("WarehouseCode", "MAIN");
            item.addProperty("WarehouseValue", "Main Warehouse");
            ("Unavailable".equals(b.get("status").getAsString()) ? unavailable : backordered).add(item);
        }
        List<JsonObject> own = ordersOf(account);
        own.sort((a, b) -> a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt());
        JsonArray yours = new JsonArray();
        for (JsonObject order : own) {
            String status = order.get("status").getAsString();
            if (status.equals("Fully Shipped") || status.equals("Cancelled")) {
                continue;
            }
            for (JsonElement line : order.getAsJsonArray("lines")) {
                JsonObject l = line.getAsJsonObject();
                JsonObject b = backorder(l.get("sku").getAsString());
                if (b == null) {
                    continue;
                }
                JsonObject shipTo = order.getAsJsonObject("shipTo");
                JsonObject item = new JsonObject();
                item.addProperty("CustomerName", shipTo.get("firstName").getAsString() + " " + shipTo.get("lastName").getAsString());
                item.addProperty("InStock", b.get("status").getAsString());
                item.addProperty("OrderNumber", order.get("number").getAsString());
                item.addProperty("OrderReference", order.get("number").getAsString());
                item.addProperty("OrderType", order.get("type").getAsString());
                item.addProperty("Pid", l.get("sku").getAsString());
                item.addProperty("ProductName", product(l).get("name").getAsString());
                item.addProperty("Quantity", l.get("qty").getAsInt());
                yours.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("BackOrderedProducts", backordered);
        answer.addProperty("OrderTypeGuid", (String) null);
        answer.add("UnavailableProducts", unavailable);
        answer.add("YourBackOrders", yours);
        return server.json(answer);
    }

    // The sales running today; their days are counted from today.
    private StubServer.Reply dailySales(StubServer.Request request) {
        if (consultant(request) == null) {
            return new StubServer.Reply(404, "");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("dailySales")) {
            JsonObject sale = e.getAsJsonObject();
            if (sale.get("startDays").getAsInt() > 0 || sale.get("endDays").getAsInt() < 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("StartDateValue", LocalDate.now().plusDays(sale.get("startDays").getAsInt()).format(SHOWN_DATE));
            item.addProperty("EndDateValue", LocalDate.now().plusDays(sale.get("endDays").getAsInt()).format(SHOWN_DATE));
            item.addProperty("Title", sale.get("title").getAsString());
            JsonArray levels = new JsonArray();
            for (JsonElement l : sale.getAsJsonArray("levels")) {
                JsonObject level = new JsonObject();
                level.add("LevelNumber", l.getAsJsonObject().get("level"));
                level.add("ParameterDescription", l.getAsJsonObject().get("parameters"));
                level.add("RequirementDescription", l.getAsJsonObject().get("requirements"));
                levels.add(level);
            }
            item.add("Levels", levels);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("DailySaleItems", items);
        return server.json(answer);
    }

    // ---- data ----

    // The consultant the path names, when that is the one logged in: nobody reads another's records.
    private JsonObject consultant(StubServer.Request request) {
        JsonObject account = server.account(request.args[0]);
        return account != null && account == request.account ? account : null;
    }

    private List<JsonObject> ordersOf(JsonObject account) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("consultantId").getAsString().equals(account.get("consultantId").getAsString())) {
                own.add(order);
            }
        }
        return own;
    }

    private JsonObject orderOf(JsonObject account, String number) {
        for (JsonObject order : ordersOf(account)) {
            if (order.get("number").getAsString().equals(number)) {
                return order;
            }
        }
        return null;
    }

    private JsonObject backorder(String sku) {
        for (JsonElement e : server.data.getAsJsonArray("backorders")) {
            if (e.getAsJsonObject().get("sku").getAsString().equals(sku)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject product(JsonObject line) {
        return products.getAsJsonObject(line.get("sku").getAsString());
    }

    private static LocalDate date(JsonObject order) {
        return LocalDate.now().minusDays(order.get("daysAgo").getAsInt());
    }

    private JsonObject history(JsonObject order) {
        Totals totals = new Totals(order);
        long millis = date(order).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject h = new JsonObject();
        h.addProperty("OrderNumber", order.get("number").getAsString());
        // The services' JSON date: epoch milliseconds and a zone offset.
        h.addProperty("OrderDate", "/Date(" + millis + "+0000)/");
        h.addProperty("OrderType", order.get("type").getAsString());
        h.addProperty("ShipDate", (String) null);
        h.addProperty("OrderTypeGuid", order.get("typeGuid").getAsString());
        h.addProperty("RetailTotal", totals.retail);
        h.addProperty("InvoiceTotal", totals.total);
        h.addProperty("OrderStatus", order.get("status").getAsString());
        return h;
    }

    private BigDecimal lineSubtotal(JsonObject line) {
        return money(product(line).get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(line.get("qty").getAsInt())));
    }

    private BigDecimal lineDiscount(JsonObject order, JsonObject line) {
        return money(lineSubtotal(line).multiply(order.get("buyingDiscountRate").getAsBigDecimal()));
    }

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /** An order's amounts: retail is the lines at full price, tax falls on the discounted goods. */
    private class Totals {
        BigDecimal retail = money(BigDecimal.ZERO);
        BigDecimal subtotal = money(BigDecimal.ZERO);
        final BigDecimal orderDiscount;
        final BigDecimal shipping;
        final BigDecimal donation;
        final BigDecimal tax;
        final BigDecimal total;

        Totals(JsonObject order) {
            for (JsonElement line : order.getAsJsonArray("lines")) {
                retail = retail.add(lineSubtotal(line.getAsJsonObject()));
                subtotal = subtotal.add(lineSubtotal(line.getAsJsonObject()).subtract(lineDiscount(order, line.getAsJsonObject())));
            }
            orderDiscount = money(order.get("orderDiscount").getAsBigDecimal());
            shipping = money(order.get("shipping").getAsBigDecimal());
            donation = money(order.get("donation").getAsBigDecimal());
            tax = money(subtotal.subtract(orderDiscount).multiply(order.get("taxRate").getAsBigDecimal()));
            total = subtotal.subtract(orderDiscount).add(shipping).add(tax).add(donation);
        }
    }
}
