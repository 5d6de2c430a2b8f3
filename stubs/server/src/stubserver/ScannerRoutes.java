// Stands in for the AR scanner SDK's server: layer details, visual search, a layer's POIs and the
// images, each request checked for the OAuth signature the SDK makes; and for a layer
// developer's server that answers the layer's asynchronous and download actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The scanner's server, from the "scanner" key of the data: its layers with their reference
 * images (PNG files beside the data, named by "file") and POIs ("hotspots"). The SDK asks
 * https://host/api/... and http://host/images/... of one host, so {@link #sdkHost} opens a port
 * that speaks both, TLS with the certificate in scanner-tls.p12, and hands the requests to the
 * stub server.
 */
public class ScannerRoutes {

    private static final String KEYSTORE_PASSWORD = "stubpass";
    private static final int REFERENCE_SIZE = 32;

    private final StubServer server;
    // The host:port of the TLS front sdkHost opened, once it has.
    private String sdkHost;
    private final JsonObject scanner;
    private final long startTime = System.currentTimeMillis() / 1000 * 1000;
    private final Map<String, AtomicInteger> imageDownloads = new ConcurrentHashMap<>();
    private final AtomicInteger visualSearches = new AtomicInteger();
    // The query of each signed POI request, in the order they came.
    private final List<Map<String, String>> poiRequests = new CopyOnWriteArrayList<>();
    // Each action request received, oldest first.
    private final List<ActionRequest> actionRequests = new CopyOnWriteArrayList<>();
    // The shares uploaded, oldest first.
    private final List<Share> shares = new CopyOnWriteArrayList<>();
    // While set, the visual search answers with this error (code 20) instead of searching.
    private volatile String searchError;
    // The reference images' pictures, read once from their files.
    private final Map<String, BufferedImage> referencePictures = new ConcurrentHashMap<>();

    public ScannerRoutes(StubServer server) {
        this.server = server;
        this.scanner = server.data.getAsJsonObject("scanner");
        signedRoute("GET", "/api/layer/detail/*/", this::layerDetail);
        signedRoute("POST", "/api/layer/list/relevant/visual/all/", this::visualSearch);
        signedRoute("GET", "/api/layer/pois/*/", this::pois);
        server.route("GET", "/images/*/*", false, this::image);
        server.route("GET", "/actions/*", false, r -> action(r, "GET"));
        server.route("POST", "/actions/*", false, r -> action(r, "POST"));
        signedRoute("POST", "/api/social/share/*/", this::share);
    }

    /** The scanner routes of that server. */
    public static ScannerRoutes of(StubServer server) {
        return server.scannerRoutes;
    }

    /** How many times the image at that path was sent in full (not answered "not modified"). */
    public int imageDownloads(String path) {
        AtomicInteger count = imageDownloads.get(path);
        return count == null ? 0 : count.get();
    }

    /** How many visual search requests (signed ones) have come in. */
    public int visualSearches() {
        return visualSearches.get();
    }

    /** The queries of the signed POI requests so far (lat, lon, radius, filter keys, pageKey...). */
    public List<Map<String, String>> poiRequests() {
        return new ArrayList<>(poiRequests);
    }

    /** The action requests received so far, oldest first. */
    public List<ActionRequest> actionRequests() {
        return new ArrayList<>(actionRequests);
    }

    /** An action request as it came: method, the name in /actions/<name>, query and body. */
    public static class ActionRequest {
        public final String method;
        public final String name;
        public final Map<String, String> query;
        public final String body;

        ActionRequest(String method, String name, Map<String, String> query, String body) {
            this.method = method;
            this.name = name;
            this.query = query;
            this.body = body;
        }
    }

    /** The visual search fails with that message (errorCode 20) from now on; null searches again. */
    public void setSearchError(String message) {
        searchError = message;
    }

    /** A share the SDK uploaded for a layer: its text fields and its files, by field name. */
    public static final class Share {
        public final String layer;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Share(String layer) {
            this.layer = layer;
        }
    }

    /** The shares uploaded so far, oldest first. */
    public List<Share> shares() {
        return new ArrayList<>(shares);
    }

    // ---- endpoints ----

    private StubServer.Reply layerDetail(StubServer.Request request) {
        JsonObject layer = layer(request.args[0]);
        if (layer == null) {
            return answer(2, "No such layer", null, null);
        }
        return answer(0, "ok", "layer", layerOut(layer, request));
    }

    // The uploaded image against every reference image, both as 32x32 gray levels: the layers that
    // hold one within the match threshold (mean absolute difference), the closest first, or none.
    private StubServer.Reply visualSearch(StubServer.Request request) {
        visualSearches.incrementAndGet();
        String error = searchError;
        if (error != null) {
            return answer(20, error, null, null);
        }
        byte[] upload = multipartFile(request, "image");
        JsonArray layers = new JsonArray();
        if (upload != null) {
            int[] scan;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload));
                scan = image == null ? null : grayThumbnail(image);
            } catch (IOException e) {
                scan = null;
            }
            if (scan == null) {
                return answer(30, "Unreadable image", null, null);
            }
            double threshold = scanner.get("matchThreshold").getAsDouble();
            List<JsonObject> found = new ArrayList<>();
            Map<JsonObject, Double> differences = new HashMap<>();
            for (JsonElement e : scanner.getAsJsonArray("layers")) {
                JsonObject layer = e.getAsJsonObject();
                for (JsonElement r : array(layer, "referenceImages")) {
                    double difference = meanDifference(scan, grayThumbnail(picture(r.getAsJsonObject())));
                    if (difference < threshold && difference < differences.getOrDefault(layer, Double.MAX_VALUE)) {
                        if (!differences.containsKey(layer)) {
                            found.add(layer);
                        }
                        differences.put(layer, difference);
                    }
                }
            }
            found.sort((a, b) -> Double.compare(differences.get(a), differences.get(b)));
            for (JsonObject layer : found) {
                layers.add(layerOut(layer, request));
            }
        }
        return answer(0, "ok", "layers", layers);
    }

    // A share for the developer of the layer the path names: a multipart/form-data upload of text
    // fields (share_type, services, message, title, link...) and the screenshot file. Kept when
    // it names its share type.
    private StubServer.Reply share(StubServer.Request request) {
        JsonObject layer = layer(request.args[0]);
        if (layer == null) {
            return answer(2, "No such layer", null, null);
        }
        List<Part> parts = multipart(request);
        if (parts == null) {
            return answer(30, "Malformed upload", null, null);
        }
        Share share = new Share(layer.get("name").getAsString());
        for (Part part : parts) {
            if (part.filename != null) {
                share.files.put(part.name, part.content);
            } else {
                share.fields.put(part.name, new String(part.content, StandardCharsets.UTF_8));
            }
        }
        if (!share.fields.containsKey("share_type")) {
            return answer(31, "No share type", null, null);
        }
        shares.add(share);
        return answer(0, "ok", null, null);
    }

    // The layer's POIs: geolocated ones within the radius of lat/lon, matching the RADIOLIST
    // filter by category; reference image ones only for the recognized images; nearest first,
    // in pages of pageSize from pageKey.
    private StubServer.Reply pois(StubServer.Request request) {
        poiRequests.add(new TreeMap<>(request.query));
        JsonObject layer = layer(request.args[0]);
        if (layer == null) {
            return answer(2, "No such layer", null, null);
        }
        double lat = Double.parseDouble(request.query.getOrDefault("lat", "0"));
        double lon = Double.parseDouble(request.query.getOrDefault("lon", "0"));
        double radius = request.query.containsKey("radius")
                ? Double.parseDouble(request.query.get("radius")) : layer.get("radius").getAsDouble();
        String category = null;
        for (Map.Entry<String, String> param : request.query.entrySet()) {
            if (param.getKey().startsWith("RADIOLIST") && !"all".equals(param.getValue())) {
                category = param.getValue();
            }
        }
        List<String> recognized = new ArrayList<>();
        if (request.query.containsKey("recognizedReferenceImage")) {
            for (String id : request.query.get("recognizedReferenceImage").split(",")) {
                for (JsonElement r : array(layer, "referenceImages")) {
                    if (r.getAsJsonObject().get("id").getAsString().equals(id)) {
                        recognized.add(r.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        for (JsonElement e : array(layer, "hotspots")) {
            JsonObject poi = e.getAsJsonObject();
            JsonObject anchor = poi.getAsJsonObject("anchor");
            double distance = 0;
            if (anchor.has("geolocation")) {
                JsonObject at = anchor.getAsJsonObject("geolocation");
                distance = distance(lat, lon, at.get("lat").getAsDouble(), at.get("lon").getAsDouble());
                if (distance > radius) {
                    continue;
                }
            } else if (anchor.has("referenceImage") && !recognized.contains(anchor.get("referenceImage").getAsString())) {
                continue;
            }
            if (category != null && poi.has("category") && !category.equals(poi.get("category").getAsString())) {
                continue;
            }
            found.add(poi);
            distances.put(poi, distance);
        }
        found.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
        int pageSize = scanner.get("pageSize").getAsInt();
        int from = 0;
        if (request.query.containsKey("pageKey")) {
            try {
                from = Integer.parseInt(request.query.get("pageKey"));
            } catch (NumberFormatException e) {
                return answer(40, "Bad page key", null, null);
            }
        }
        JsonArray hotspots = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + pageSize); i++) {
            JsonObject poi = found.get(i).deepCopy();
            poi.remove("category");
            poi.addProperty("distance", Math.round(distances.get(found.get(i))));
            absolute(poi.getAsJsonObject("object"), "url", request);
            absolute(poi.getAsJsonObject("icon"), "url", request);
            hotspots.add(poi);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.addProperty("errorString", "ok");
        answer.addProperty("layer", layer.get("name").getAsString());
        answer.add("hotspots", hotspots);
        answer.addProperty("radius", (int) radius);
        // The layer's own actions come with every page (the client replaces them with each
        // page's); its dialog and message with the first page only.
        if (layer.has("actions")) {
            JsonArray actions = layer.getAsJsonArray("actions").deepCopy();
            for (JsonElement action : actions) {
                absolute(action.getAsJsonObject(), "uri", request);
            }
            answer.add("actions", actions);
        }
        if (from == 0) {
            if (layer.has("showDialog")) {
                answer.add("showDialog", layer.get("showDialog").deepCopy());
            }
            if (layer.has("showMessage")) {
                answer.add("showMessage", layer.get("showMessage"));
            }
        }
        boolean more = from + pageSize < found.size();
        answer.addProperty("morePages", more);
        answer.addProperty("nextPageKey", more ? String.valueOf(from + pageSize) : null);
        if (layer.has("referenceImages")) {
            JsonArray images = new JsonArray();
            for (JsonElement r : array(layer, "referenceImages")) {
                JsonObject image = referenceOut(r.getAsJsonObject(), request);
                // The images the client has recognized are the ones its augments are tracked on.
                image.addProperty("active", recognized.contains(r.getAsJsonObject().get("name").getAsString()));
                images.add(image);
            }
            answer.add("referenceImages", images);
        }
        return server.json(answer);
    }

    // /images/reference/<name>[_low|_medium|_high].png: the reference image's picture as a
    // gray PNG, 32, 64 or 128 pixels wide (128 without a suffix); /images/<set>/<name>...png:
    // an augment's picture that a hotspot of the data names (object, icon or imageURL), a solid
    // placeholder of that size. Cacheable for imageMaxAgeSeconds, with an ETag that If-None-Match
    // may repeat for a 304.
    private StubServer.Reply image(StubServer.Request request) {
        String set = request.args[0];
        String file = request.args[1];
        if (!file.endsWith(".png")) {
            return new StubServer.Reply(404, "");
        }
        String name = file.substring(0, file.length() - 4);
        int size = 128;
        for (String[] suffix : new String[][] {{"_low", "32"}, {"_medium", "64"}, {"_high", "128"}}) {
            if (name.endsWith(suffix[0])) {
                name = name.substring(0, name.length() - suffix[0].length());
                size = Integer.parseInt(suffix[1]);
            }
        }
        byte[] png;
        if (set.equals("reference")) {
            JsonObject reference = null;
            for (JsonElement e : scanner.getAsJsonArray("layers")) {
                for (JsonElement r : array(e.getAsJsonObject(), "referenceImages")) {
                    if (r.getAsJsonObject().get("name").getAsString().equals(name)) {
                        reference = r.getAsJsonObject();
                    }
                }
            }
            if (reference == null) {
                return new StubServer.Reply(404, "");
            }
            png = png(picture(reference), size);
        } else if (augmentNamed("/images/" + set + "/" + name)) {
            png = StubServer.png(set + "/" + name, size).bytes;
        } else {
            return new StubServer.Reply(404, "");
        }
        String etag = "\"" + hex(png) + "\"";
        StubServer.Reply reply;
        if (etag.equals(request.headers.get("if-none-match"))) {
            reply = new StubServer.Reply(304, "");
        } else {
            reply = new StubServer.Reply(200, "");
            reply.bytes = png;
            reply.headers.put("Content-Type", "image/png");
            imageDownloads.computeIfAbsent("/images/" + set + "/" + file, k -> new AtomicInteger()).incrementAndGet();
        }
        reply.headers.put("ETag", etag);
        reply.headers.put("Last-Modified", httpDate(startTime));
        reply.headers.put("Expires", httpDate(System.currentTimeMillis()
                + scanner.get("imageMaxAgeSeconds").getAsLong() * 1000));
        return reply;
    }

    // /actions/<name>: a layer's action request, recorded and answered as "actionAnswers" in the
    // data has it: a status with a body (and its content type) or a redirect to "location".
    private StubServer.Reply action(StubServer.Request request, String method) {
        String name = request.args[0];
        actionRequests.add(new ActionRequest(method, name, new HashMap<>(request.query), request.body));
        JsonObject answers = scanner.getAsJsonObject("actionAnswers");
        if (!answers.has(name)) {
            return new StubServer.Reply(404, "");
        }
        JsonObject answer = answers.getAsJsonObject(name);
        StubServer.Reply reply = new StubServer.Reply(answer.get("status").getAsInt(), stringOrNull(answer, "body") == null ? "" : answer.get("body").getAsString());
        reply.contentType = answer.has("contentType") ? answer.get("contentType").getAsString() : "text/plain; charset=utf-8";
        if (answer.has("location")) {
            reply.headers.put("Location", answer.get("location").getAsString());
        }
        return reply;
    }

    // Whether a hotspot of the data shows the picture at that path (without size suffix and
    // ".png"), as its object, its icon or its image.
    private boolean augmentNamed(String path) {
        for (JsonElement e : scanner.getAsJsonArray("layers")) {
            for (JsonElement h : array(e.getAsJsonObject(), "hotspots")) {
                JsonObject poi = h.getAsJsonObject();
                for (String url : new String[] {
                        poi.has("object") ? stringOrNull(poi.getAsJsonObject("object"), "url") : null,
                        poi.has("icon") ? stringOrNull(poi.getAsJsonObject("icon"), "url") : null,
                        stringOrNull(poi, "imageURL")}) {
                    if (url != null && url.startsWith(path) && url.endsWith(".png")
                            && url.substring(path.length(), url.length() - 4).matches("|_low|_medium|_high")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String stringOrNull(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    // ---- OAuth 1.0 one-legged HMAC-SHA1, as the SDK signs: the decoded query parameters but
    // the signature, sorted, joined as k=v&..., after the method and https://host/path ----

    // The SDK's API: each request is answered only when its OAuth signature checks out.
    private void signedRoute(String method, String pattern, StubServer.Handler handler) {
        server.route(method, pattern, false, request -> {
            StubServer.Reply refused = checkSignature(request, method);
            return refused != null ? refused : handler.handle(request);
        });
    }

    private StubServer.Reply checkSignature(StubServer.Request request, String method) {
        String signature = request.query.get("oauth_signature");
        if (signature == null || !scanner.get("oauthKey").getAsString().equals(request.query.get("oauth_consumer_key"))) {
            return refuse();
        }
        Map<String, String> params = new TreeMap<>(request.query);
        params.remove("oauth_signature");
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            base.append(base.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        String text = method + "&" + encode("https://" + request.headers.get("host") + request.path) + "&" + encode(base.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(scanner.get("oauthSecret").getAsString()) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8)) ? null : refuse();
        } catch (Exception e) {
            return refuse();
        }
    }

    private StubServer.Reply refuse() {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 401);
        answer.addProperty("errorString", "Invalid signature");
        return new StubServer.Reply(401, server.gson.toJson(answer));
    }

    // Percent-encodes all but letters, digits and _-!.~'()*, as android.net.Uri.encode does.
    static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "_-!.~'()*".indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append(String.format("%%%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    // ---- data ----

    private JsonObject layer(String idOrName) {
        for (JsonElement e : scanner.getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            if (layer.get("id").getAsString().equals(idOrName) || layer.get("name").getAsString().equals(idOrName)) {
                return layer;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private JsonObject layerOut(JsonObject layer, StubServer.Request request) {
        JsonObject out = layer.deepCopy();
        out.remove("hotspots");
        if (out.has("referenceImages")) {
            JsonArray images = new JsonArray();
            for (JsonElement r : array(layer, "referenceImages")) {
                images.add(referenceOut(r.getAsJsonObject(), request));
            }
            out.add("referenceImages", images);
        }
        return out;
    }

    private JsonObject referenceOut(JsonObject reference, StubServer.Request request) {
        JsonObject out = reference.deepCopy();
        out.remove("file");
        absolute(out, "url", request);
        return out;
    }

    private static void absolute(JsonObject o, String key, StubServer.Request request) {
        if (o != null && o.has(key) && o.get(key).getAsString().startsWith("/")) {
            o.addProperty(key, "http://" + request.headers.get("host") + o.get(key).getAsString());
        }
    }

    private StubServer.Reply answer(int code, String message, String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorString", message);
        if (key != null) {
            answer.add(key, value);
        }
        return server.json(answer);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- images ----

    /** A reference image's picture, from the PNG file beside the data that its "file" names. */
    BufferedImage picture(JsonObject reference) {
        String file = reference.get("file").getAsString();
        return referencePictures.computeIfAbsent(file, f -> {
            try (InputStream in = ScannerRoutes.class.getResourceAsStream("/" + f)) {
                if (in == null) {
                    throw new IllegalStateException("No reference image file " + f);
                }
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * The image scaled to 32x32 by averaging, in gray levels. A one-band (gray) image's samples
     * are its levels as stored: Java's getRGB would brighten them through its linear gray space.
     */
    static int[] grayThumbnail(BufferedImage image) {
        int[] gray = new int[REFERENCE_SIZE * REFERENCE_SIZE];
        int w = image.getWidth(), h = image.getHeight();
        boolean oneBand = image.getRaster().getNumBands() == 1;
        for (int ty = 0; ty < REFERENCE_SIZE; ty++) {
            for (int tx = 0; tx < REFERENCE_SIZE; tx++) {
                long sum = 0;
                int count = 0;
                for (int y = ty * h / REFERENCE_SIZE; y < Math.max(ty * h / REFERENCE_SIZE + 1, (ty + 1) * h / REFERENCE_SIZE); y++) {
                    for (int x = tx * w / REFERENCE_SIZE; x < Math.max(tx * w / REFERENCE_SIZE + 1, (tx + 1) * w / REFERENCE_SIZE); x++) {
                        sum += oneBand ? image.getRaster().getSample(x, y, 0) : luma(image.getRGB(x, y));
                        count++;
                    }
                }
                gray[ty * REFERENCE_SIZE + tx] = (int) (sum / count);
            }
        }
        return gray;
    }

    private static int luma(int rgb) {
        return (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
    }

    static double meanDifference(int[] a, int[] b) {
        long sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return (double) sum / a.length;
    }

    // The picture scaled to size x size (each pixel the gray level of the picture's pixel it
    // falls on), as a PNG of gray RGB pixels (a gray-type image would change the levels by its
    // linear colour space).
    private static byte[] png(BufferedImage picture, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int w = picture.getWidth(), h = picture.getHeight();
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int g = luma(picture.getRGB(x * w / size, y * h / size));
                image.setRGB(x, y, (g << 16) | (g << 8) | g);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(bytes), 8)) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    // The file part of a multipart/form-data body with that field name, or null.
    private static byte[] multipartFile(StubServer.Request request, String field) {
        List<Part> parts = multipart(request);
        for (Part part : parts == null ? new ArrayList<Part>() : parts) {
            if (part.name.equals(field) && part.filename != null) {
                return part.content;
            }
        }
        return null;
    }

    /** A body part of a multipart/form-data upload. */
    private static final class Part {
        String name;
        String filename;
        byte[] content;
    }

    // The parts of a multipart/form-data body as RFC 2046 delimits them: each delimiter is CRLF
    // "--" boundary (the first may open the body), then optional white space and CRLF, or "--"
    // closing the body; the CRLF before a delimiter belongs to it, not to the part. Each part is
    // header lines, an empty line and the content; it needs a form-data disposition with a name.
    // Null when the body is no such multipart (no close delimiter, a bad line or header).
    private static List<Part> multipart(StubServer.Request request) {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || at < 0 || request.bytes == null) {
            return null;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] dashBoundary = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.bytes;
        int position;
        if (startsWith(body, dashBoundary, 0)) {
            position = dashBoundary.length;
        } else {
            int first = indexOf(body, delimiter, 0);
            if (first < 0) {
                return null;
            }
            position = first + delimiter.length;
        }
        List<Part> parts = new ArrayList<>();
        while (true) {
            if (startsWith(body, "--".getBytes(StandardCharsets.ISO_8859_1), position)) {
                return parts;
            }
            while (position < body.length && (body[position] == ' ' || body[position] == '\t')) {
                position++;
            }
            if (!startsWith(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), position)) {
                return null;
            }
            int start = position + 2;
            int end = indexOf(body, delimiter, start);
            if (end < 0) {
                return null;
            }
            Part part = part(body, start, end);
            if (part == null) {
                return null;
            }
            parts.add(part);
            position = end + delimiter.length;
        }
    }

    // The part between start and end: its header lines up to an empty line, then its content.
    private static Part part(byte[] body, int start, int end) {
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headersEnd < 0 || headersEnd + 4 > end) {
            return null;
        }
        Part part = new Part();
        for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                return null;
            }
            if (line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                String[] params = line.substring(colon + 1).split(";");
                if (!params[0].trim().equalsIgnoreCase("form-data")) {
                    return null;
                }
                for (int i = 1; i < params.length; i++) {
                    String[] param = params[i].trim().split("=", 2);
                    String value = param.length < 2 ? "" : param[1].trim().replaceAll("^\"|\"$", "");
                    if (param[0].equalsIgnoreCase("name")) {
                        part.name = value;
                    } else if (param[0].equalsIgnoreCase("filename")) {
                        part.filename = value;
                    }
                }
            }
        }
        if (part.name == null) {
            return null;
        }
        part.content = Arrays.copyOfRange(body, headersEnd + 4, end);
        return part;
    }

    private static boolean startsWith(byte[] data, byte[] pattern, int at) {
        if (at + pattern.length > data.length) {
            return false;
        }
        for (int j = 0; j < pattern.length; j++) {
            if (data[at + j] != pattern[j]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- one port for https and http ----

    /**
     * The host ("127.0.0.1:port") to give the SDK's TEST setting: a port that takes TLS (first
     * byte 0x16) and plain HTTP alike and passes both on to the stub server.
     */
    public static String sdkHost(StubServer server) {
        return of(server).openSdkHost();
    }

    private synchronized String openSdkHost() {
        if (sdkHost != null) {
            return sdkHost;
        }
        try {
            SSLSocketFactory tls = tlsContext(true).getSocketFactory();
            int backend = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
            ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = front.accept();
                        daemon(() -> relay(client, tls, backend));
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "scanner-front");
            accept.setDaemon(true);
            accept.start();
            sdkHost = "127.0.0.1:" + front.getLocalPort();
            return sdkHost;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A client SSL socket factory that trusts the stub server's certificate. */
    public static SSLSocketFactory trustingSocketFactory() {
        try {
            return tlsContext(false).getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext tlsContext(boolean server) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = ScannerRoutes.class.getResourceAsStream("/scanner-tls.p12")) {
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        if (server) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEYSTORE_PASSWORD.toCharArray());
            context.init(kmf.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            context.init(null, tmf.getTrustManagers(), null);
        }
        return context;
    }

    private static void relay(Socket client, SSLSocketFactory tls, int backendPort) {
        try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            Socket front = client;
            OutputStream toBackend = backend.getOutputStream();
            if (first == 0x16) {
                SSLSocket ssl = (SSLSocket) tls.createSocket(client, new ByteArrayInputStream(new byte[] {(byte) first}), true);
                ssl.setUseClientMode(false);
                front = ssl;
            } else {
                toBackend.write(first);
            }
            Socket frontSocket = front;
            Thread back = daemon(() -> pump(backend, frontSocket));
            pump(frontSocket, backend);
            back.join();
            frontSocket.close();
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    // Copies until the source ends, then ends the output of the destination.
    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        }
        try {
            if (to instanceof SSLSocket) {
                to.close();
            } else {
                to.shutdownOutput();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "scanner-relay");
        t.setDaemon(true);
        t.start();
        return t;
    }
}
