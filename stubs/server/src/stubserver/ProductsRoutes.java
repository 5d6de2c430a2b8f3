// Stands in for the back end's product catalogue, starter kits and video library (with their images) for tests and the start command.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Product categories, products paged 20 at a time by category or by search words, product
 * details with their SKUs and related products, starter kits, video labels and their videos, from
 * the "products" key of the seed data. The images and videos that the answers name are addresses
 * on this server; it draws each image as a small solid PNG when asked.
 */
class ProductsRoutes {

    private static final int PAGE_SIZE = 20;
    // The app's "Sale Items" entry asks for this category.
    private static final int SALE_CATEGORY = 9999;
    private static final int TOP_VIDEOS = 5;

    private final StubServer server;
    private final JsonObject catalogue;

    ProductsRoutes(StubServer server) {
        this.server = server;
        this.catalogue = server.data.getAsJsonObject("products");
        String products = "/CooWebServices/products";
        server.route("GET", products + "/CategoryList/*/0", true, this::categories);
        // One path for both lists: a category (the words "''") or search words (the category "''").
        server.route("GET", products + "/ProductSearch/*/*/*/*/20/false/0/name/ascending", true, this::search);
        server.route("GET", products + "/GetSkuByProduct/*/*/0", true, this::details);
        server.route("GET", products + "/GetRelatedProductsById/*/*/*/null", true, this::related);
        server.route("GET", products + "/kits/contents", true, this::kits);
        server.route("GET", products + "/Image/*", false, r -> productImage(r.args[0], 240));
        server.route("GET", products + "/Image/*/small", false, r -> productImage(r.args[0], 80));
        server.route("GET", products + "/kits/Image/*", false, this::kitImage);
        server.route("GET", "/CooWebServices/Media/GetAssetLabels", true, this::videoLabels);
        server.route("GET", "/CooWebServices/Media/GetVideoStatistics", true, this::topVideos);
        server.route("GET", "/CooWebServices/Media/GetAssetsByLabel/*", true, this::videosOfLabel);
        server.route("GET", "/CooWebServices/Media/Image/*", false, this::videoImage);
    }

    // ---- products ----

    private StubServer.Reply categories(StubServer.Request request) {
        return server.json(catalogue.getAsJsonArray("categories"));
    }

    // Products of the category, or those whose name or description holds every search word,
    // sorted by name, one page of 20; the total counts every match.
    private StubServer.Reply search(StubServer.Request request) {
        String category = decode(request.args[1]);
        String words = decode(request.args[2]);
        int page = Integer.parseInt(request.args[3]);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (category.equals("''") ? matches(product, words) : inCategory(product, Integer.parseInt(category))) {
                found.add(product);
            }
        }
        found.sort(Comparator.comparing(p -> p.get("name").getAsString()));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject item = new JsonObject();
            item.add("Product", productDetail(found.get(i)));
            item.add("Sku", skus(found.get(i)).get(0));
            items.add(item);
        }
        JsonObject response = new JsonObject();
        response.addProperty("PageCount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        response.add("Products", items);
        response.addProperty("TotalResultsCount", found.size());
        JsonObject answer = new JsonObject();
        answer.add("SearchResponse", response);
        return server.json(answer);
    }

    private StubServer.Reply details(StubServer.Request request) {
        JsonObject product = product(request.args[1]);
        if (product == null) {
            return new StubServer.Reply(404, "");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("HasAudio", false);
        answer.addProperty("HideMedia", false);
        answer.add("Product", productDetail(product));
        answer.add("Skus", skus(product));
        return server.json(answer);
    }

    // The product's related products that exist, at most as many as asked for.
    private StubServer.Reply related(StubServer.Request request) {
        JsonObject product = product(request.args[1]);
        if (product == null) {
            return new StubServer.Reply(404, "");
        }
        int max = Integer.parseInt(request.args[2]);
        JsonArray answer = new JsonArray();
        if (product.has("related")) {
            for (JsonElement id : product.getAsJsonArray("related")) {
                JsonObject other = product(id.getAsString());
                if (other != null && answer.size() < max) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ProductId", id.getAsString());
                    item.addProperty("ProductName", other.get("name").getAsString());
                    answer.add(item);
                }
            }
        }
        return server.json(answer);
    }

    private boolean inCategory(JsonObject product, int category) {
        if (category == SALE_CATEGORY) {
            return product.get("sale").getAsBoolean();
        }
        for (JsonElement id : product.getAsJsonArray("categories")) {
            if (id.getAsInt() == category) {
                return true;
            }
        }
        return false;
    }

    // Every word of the query in the name or the description, ignoring case; no words match nothing.
    private static boolean matches(JsonObject product, String query) {
        String text = (product.get("name").getAsString() + " " + product.get("description").getAsString()).toLowerCase(Locale.ROOT);
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (query.trim().isEmpty()) {
            return false;
        }
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject product(String id) {
        return byId(catalogue.getAsJsonArray("products"), id);
    }

    private String categoryName(int id) {
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("CategoryId").getAsInt() == id) {
                return e.getAsJsonObject().get("CategoryName").getAsString();
            }
        }
        return null;
    }

    // The fields that ProductDetail and ProductListItemDetails read.
    private JsonObject productDetail(JsonObject product) {
        int firstCategory = product.getAsJsonArray("categories").get(0).getAsInt();
        JsonObject detail = new JsonObject();
        detail.addProperty("ProductId", product.get("id").getAsInt());
        detail.addProperty("ProductName", product.get("name").getAsString());
        detail.addProperty("ProductDescription", product.get("description").getAsString());
        detail.addProperty("ShortDescription", product.get("description").getAsString());
        detail.addProperty("Demo", product.get("demo").getAsString());
        detail.addProperty("FirstCategory", firstCategory);
        detail.addProperty("FirstCategoryName", categoryName(firstCategory));
        detail.addProperty("DisplayRelatedProducts", product.has("related"));
        detail.addProperty("EmbedCode", product.has("embed") ? videoUrl(product.get("embed").getAsString()) : null);
        detail.addProperty("ShelfLife", product.has("shelfLife") ? product.get("shelfLife").getAsString() : null);
        detail.addProperty("Length", (String) null);
        detail.addProperty("Batteries", (String) null);
        detail.addProperty("Circumference", (String) null);
        return detail;
    }

    // The product's own SKUs, or one "Each" SKU at its price; your price is 60% of retail.
    private JsonArray skus(JsonObject product) {
        JsonArray skus = new JsonArray();
        if (product.has("skus")) {
            int id = product.get("id").getAsInt() * 10;
            for (JsonElement e : product.getAsJsonArray("skus")) {
                JsonObject given = e.getAsJsonObject();
                skus.add(sku(++id, given.get("name").getAsString(), given.get("uom").getAsString(),
                        given.get("conversion").getAsInt(), given.get("retail").getAsString(), given.get("yours").getAsString()));
            }
        } else {
            double price = product.get("price").getAsDouble();
            skus.add(sku(product.get("id").getAsInt() * 10 + 1, product.get("name").getAsString(), "Each", 1,
                    String.format(Locale.US, "$%.2f", price), String.format(Locale.US, "$%.2f", price * 0.6)));
        }
        return skus;
    }

    private static JsonObject sku(int id, String name, String uom, int conversion, String retail, String yours) {
        JsonObject sku = new JsonObject();
        sku.addProperty("SkuId", id);
        sku.addProperty("SkuName", name);
        sku.addProperty("UOM", uom);
        sku.addProperty("UOMConversion", conversion);
        sku.addProperty("RetailPrice", Double.parseDouble(retail.replace("$", "")));
        sku.addProperty("RetailPriceDisplay", retail);
        sku.addProperty("YourPrice", Double.parseDouble(yours.replace("$", "")));
        sku.addProperty("YourPriceDisplay", yours);
        return sku;
    }

    // ---- kits ----

    private StubServer.Reply kits(StubServer.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("kits")) {
            JsonObject kit = e.getAsJsonObject().deepCopy();
            kit.addProperty("headerImage", server.baseUrl() + "/CooWebServices/products/kits/Image/" + kit.remove("id").getAsString());
            answer.add(kit);
        }
        return server.json(answer);
    }

    // ---- videos ----

    private StubServer.Reply videoLabels(StubServer.Request request) {
        return server.json(catalogue.getAsJsonArray("videoLabels"));
    }

    // The most viewed videos first.
    private StubServer.Reply topVideos(StubServer.Request request) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
        }
        videos.sort((a, b) -> b.get("views").getAsInt() - a.get("views").getAsInt());
        JsonArray answer = new JsonArray();
        for (JsonObject video : videos.subList(0, Math.min(TOP_VIDEOS, videos.size()))) {
            answer.add(asset(video));
        }
        return server.json(answer);
    }

    private StubServer.Reply videosOfLabel(StubServer.Request request) {
        if (byId(catalogue.getAsJsonArray("videoLabels"), request.args[0]) == null) {
            return new StubServer.Reply(404, "");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("videos")) {
            for (JsonElement label : e.getAsJsonObject().getAsJsonArray("labels")) {
                if (label.getAsString().equals(request.args[0])) {
                    answer.add(asset(e.getAsJsonObject()));
                }
            }
        }
        return server.json(answer);
    }

    // The fields that Asset reads; the embed code is the video's address.
    private JsonObject asset(JsonObject video) {
        JsonObject asset = new JsonObject();
        asset.addProperty("name", video.get("name").getAsString());
        asset.addProperty("description", video.get("description").getAsString());
        asset.addProperty("embed_code", videoUrl(video.get("id").getAsString()));
        asset.addProperty("preview_image_url", server.baseUrl() + "/CooWebServices/Media/Image/" + video.get("id").getAsString());
        return asset;
    }

    private String videoUrl(String code) {
        return server.baseUrl() + "/CooWebServices/Media/Video/" + code + ".mp4";
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- images: one solid colour each, from the name of what they show ----

    private StubServer.Reply productImage(String id, int size) {
        return product(id) == null ? new StubServer.Reply(404, "") : StubServer.png(id, size);
    }

    private StubServer.Reply kitImage(StubServer.Request request) {
        return byId(catalogue.getAsJsonArray("kits"), request.args[0]) == null ? new StubServer.Reply(404, "") : StubServer.png(request.args[0], 160);
    }

    private StubServer.Reply videoImage(StubServer.Request request) {
        return byId(catalogue.getAsJsonArray("videos"), request.args[0]) == null ? new StubServer.Reply(404, "") : StubServer.png(request.args[0], 120);
    }

    // ---- helpers ----

    // A path segment as the app's URI encoding sent it ('+' stays a plus).
    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
