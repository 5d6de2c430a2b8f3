/*
 * Exercises the SDK's request, parsing and cache code directly, without the scanner screen. Before
 * each test, pointSdkAtStubServer points the SDK's TEST environment at the stub server and gives
 * PlayerConfig the OAuth key and secret before initialising it. fetch and pages run ApiRequests
 * and poll until the callback has delivered one response, or until the last page of a POI list has
 * arrived; layer builds on fetch to load a Layer20. Tests then check the parsed layer, POI,
 * action, filter and animation objects, OAuth signing, visual search with a cached reference
 * image, and the image cache's failure path.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.net.Uri;

import com.pelvalia.api.ApiRequest;
import com.pelvalia.api.ApiResponse;
import com.pelvalia.api.LayerDetailRequest;
import com.pelvalia.api.LayerListRequest;
import com.pelvalia.api.LayerListResponse;
import com.pelvalia.api.LayerPoiRequest;
import com.pelvalia.api.LayerResponse;
import com.pelvalia.api.PoiListResponse;
import com.pelvalia.core.animation.AnimationType;
import com.pelvalia.core.animation.PoiAnimation;
import com.pelvalia.data.Action;
import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.AnchorReferenceImage;
import com.pelvalia.data.Filter;
import com.pelvalia.data.GeoPOI;
import com.pelvalia.data.Material;
import com.pelvalia.data.POI;
import com.pelvalia.data.RequestMethod;
import com.pelvalia.data.cache.CacheCallback;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.OAuthSigner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.ScannerRoutes;

/**
 * The scanner SDK's requests as the SDK joins them: signed with its OAuth key against the stub
 * server (reached through the SDK's TEST setting), parsed into its layer, POI and action objects,
 * and its resource cache. The JDK's own TLS talks to the stub server (Conscrypt breaks its
 * start-up in this JVM).
 */
public class ScannerSdkTest extends AppTestBase {

    // The key and secret the app's Scan item initialises the SDK with, as the stub server's data has them.
    private static final String KEY = "YOUR_OAUTH_KEY";
    /**
     * The bad-signature test swaps the shared PlayerConfig's secret and restores this one in a
     * finally, so later requests in the run still sign correctly.
     */
    private static final String SECRET = "YOUR_OAUTH_SECRET";

    /**
     * The stub server's host as written to the test preferences; URLs expected in the parsed JSON
     * are built on it.
     */
    private String host;

    @Before
    public void pointSdkAtStubServer() {
        host = ScannerScreen.pointSdkAt(server);
        PlayerConfig config = PlayerConfig.getInstance();
        config.setOAuthKey(KEY);
        config.setOAuthSecret(SECRET);
        // init runs after the key and secret are set, so the SDK is initialised with them.
        config.init(RuntimeEnvironment.getApplication());
    }

    private static ApiResponse fetch(ApiRequest request) throws Exception {
        final List<ApiResponse> answers = new ArrayList<>();
        // The callback appends each answer; the wait polls until the list is non-empty, and only
        // the first answer is returned.
        request.execute(answers::add);
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private static List<PoiListResponse> pages(LayerPoiRequest request) throws Exception {
        final List<PoiListResponse> pages = new ArrayList<>();
        request.execute(response -> pages.add((PoiListResponse) response));
        // A paged request calls back once per page, and the wait ends when the latest page reports
        // no more pages, so every page is returned in arrival order.
        waitFor(() -> !pages.isEmpty() && !pages.get(pages.size() - 1).hasMorePages());
        return pages;
    }

    private static Layer20 layer(String id) throws Exception {
        LayerResponse response = (LayerResponse) fetch(new LayerDetailRequest(id));
        // Fails here on an unknown layer, so callers never go on with a null layer.
        assertTrue(response.isSuccess());
        return response.getLayer();
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void layerDetailsAreFetchedSignedAndABadSignatureIsRefused() throws Exception {
        // getBaseUrl returns the host pointSdkAt wrote, showing that the TEST environment reads
        // it.
        assertEquals(host, PlayerConfig.getInstance().getBaseUrl());
        Layer20 layer = layer("101");
        assertEquals("springcatalog", layer.getName());
        assertEquals("Spring Catalogue", layer.getTitle());
        assertTrue(layer.radiusHidden);
        assertEquals(2, layer.getReferenceImages().length);
        assertEquals("7", layer.getReferenceImages()[0].id);
        assertEquals("http://" + host + "/images/reference/cover.png", layer.getReferenceImages()[0].url);
        assertEquals("backpage", layer.getReferenceImages()[0].links.get(0).name);
        assertEquals(1f, layer.getReferenceImages()[0].links.get(0).target.id[0], 0f);

        LayerResponse unknown = (LayerResponse) fetch(new LayerDetailRequest("999"));
        assertFalse(unknown.isSuccess());
        assertEquals("No such layer", unknown.getErrorString());

        // With a wrong secret the server refuses the signature; detail requests then report -1 and
        // POI pages -3, negative codes rather than HTTP statuses.
        PlayerConfig.getInstance().setOAuthSecret("not-the-secret");
        try {
            assertEquals(-1, fetch(new LayerDetailRequest("101")).getResponseCode());
            // An empty parameter map and a null location ask for the layer's POIs with no extras
            // and no position.
            assertEquals(-3, pages(new LayerPoiRequest(layer, new HashMap(), null)).get(0).getResponseCode());
        } finally {
            PlayerConfig.getInstance().setOAuthSecret(SECRET);
        }
    }

    @Test
    public void aQueryValueWithAnAmpersandIsSignedAndSentWhole() {
        // %26 is an ampersand encoded inside the value; after signing, q must still decode to the
        // whole Food & Drink instead of being split into a new parameter at the ampersand.
        Uri signed = new OAuthSigner(KEY, SECRET).signUri("GET", Uri.parse("https://" + host + "/api/layer/detail/101/?q=Food%20%26%20Drink"));
        assertEquals("Food & Drink", signed.getQueryParameter("q"));
    }

    @Test
    public void poiPagesAreFilteredByRadiusAndFilterAndParsed() throws Exception {
        Layer20 layer = layer("102");
        // From 52.37, 4.89 the stub answers in two pages, hall and cafe, then barn and garden; the
        // second page's index is 1, counting from zero.
        List<PoiListResponse> pages = pages(new LayerPoiRequest(layer, new HashMap(), at(52.37, 4.89)));
        assertEquals(2, pages.size());
        assertEquals(List.of("hall", "cafe"), ids(pages.get(0).pois));
        assertEquals(List.of("barn", "garden"), ids(pages.get(1).pois));
        assertEquals(1, pages.get(1).getPageIndex());

        GeoPOI hall = (GeoPOI) pages.get(0).pois.get(0);
        assertEquals("Town Hall", hall.title);
        assertEquals("Rooms for up to 80 guests", hall.description);
        // Coordinates are floats, hence the 1e-5 tolerance.
        assertEquals(52.37f, hall.latitude, 1e-5);
        assertTrue(hall.hasAlt);
        assertEquals(2f, hall.alt, 1e-5);
        // The JSON action, then the geo action the SDK adds on a geo layer.
        assertEquals(2, hall.actions.length);
        Action call = hall.actions[0];
        assertEquals("Call", call.getLabel());
        assertEquals("tel:+15550100", call.getUri());
        assertTrue(call.isAutoTrigger());
        assertEquals(50, call.getRange());
        // The added geo action's URI starts with the POI's own latitude.
        assertTrue(hall.actions[1].getUri().startsWith("geo:52.37"));

        // The filter's chosen value goes with the request and is written back to the filter; a
        // radius param replaces the layer's.
        Map params = new HashMap();
        // RADIOLIST names the filter, and its value venue narrows the answer to hall and barn on a
        // single page.
        params.put("RADIOLIST", "venue");
        params.put("radius", "200");
        pages = pages(new LayerPoiRequest(layer, params, at(52.37, 4.89)));
        assertEquals(List.of("hall", "barn"), ids(pages.get(0).pois));
        assertEquals(1, pages.size());
        // The radius parameter has been written back onto the layer's int radius field.
        assertEquals(200, layer.radius);
        Filter radioList = layer.getFilters().get(0);
        assertEquals("venue", radioList.json.getString("selectedvalue"));
    }

    @Test
    public void visionPoisParseTheirObjectTransformActionsAndAnimations() throws Exception {
        // The layer is fetched by its name rather than by a numeric id.
        Layer20 layer = layer("springcatalog");
        List<PoiListResponse> pages = pages(new LayerPoiRequest(layer, new HashMap(), null));
        PoiListResponse page = pages.get(0);
        assertEquals(List.of("cover-video", "back-shop"), ids(page.pois));
        // The third POI's text has no title: it is dropped, not kept half filled.
        assertEquals(2, pages.size());
        // The second page still succeeds, only empty, so dropping the untitled POI does not fail
        // the page.
        assertTrue(pages.get(1).isSuccess());
        assertTrue(pages.get(1).pois.isEmpty());
        assertEquals(2, page.referenceImages.size());

        POI video = (POI) page.pois.get(0);
        assertEquals(AnchorKind.REFERENCE_IMAGE, video.anchor.getKind());
        assertEquals("cover", ((AnchorReferenceImage) video.anchor).getName());
        assertEquals(2, video.displayType);
        assertEquals(0.5f, video.model.size, 1e-6);
        assertEquals("http://" + host + "/images/reference/cover_high.png", video.model.url);
        assertEquals(0.1f, video.transform.translation[1], 1e-6);
        assertEquals(90f, video.transform.angle, 1e-6);
        assertTrue(video.transform.isUniformScale());
        assertEquals("video/mp4", video.actions[0].getContentType());
        // A translucent colour turns blending on; an opaque one leaves it unset.
        Material front = (Material) video.model.materials.materials.get(0);
        Material back = (Material) video.model.materials.materials.get(1);
        assertEquals(Boolean.TRUE, front.useBlending);
        assertNull(back.useBlending);
        assertEquals("cover_low.png", back.texture.url);

        // getAnimations takes an event index; the grow animation under index 0 starts at value 0
        // before it runs.
        PoiAnimation grow = (PoiAnimation) video.animations.getAnimations(0).get(0);
        assertEquals(AnimationType.SCALE, grow.getType());
        assertEquals(0f, grow.getCurrentValue(), 1e-6);
        PoiAnimation spin = (PoiAnimation) video.animations.getAnimations(4).get(0);
        assertEquals(AnimationType.ROTATE, spin.getType());
        // Triggering event 4 starts its rotate animation and makes it the single active one.
        video.animations.trigger(4);
        assertTrue(spin.isRunning());
        assertEquals(1, video.animations.getActive().size());

        POI shop = (POI) page.pois.get(1);
        assertEquals(RequestMethod.POST, shop.actions[0].getMethod());
        // The POST action's params are kept as the raw JSON list of names, here lat and lon.
        assertEquals("[\"lat\",\"lon\"]", shop.actions[0].getParams());
        // A POI without animations still gives an empty list for event 0, not null.
        assertTrue(shop.animations.getAnimations(0).isEmpty());
        assertNull(shop.model);
    }

    @Test
    public void visualSearchFindsTheLayerOfAMatchingPictureFromTheCachedReference() throws Exception {
        ScannerRoutes routes = ScannerRoutes.of(server);
        String url = "http://" + host + "/images/reference/cover_medium.png";
        int before = routes.imageDownloads("/images/reference/cover_medium.png");
        // Loading the same URL twice gives one path and a single download, so the second load is
        // answered from the cache.
        String first = cachedFile(url);
        String second = cachedFile(url);
        assertEquals(first, second);
        assertEquals(before + 1, routes.imageDownloads("/images/reference/cover_medium.png"));

        // The reference as a camera would give it: larger, smoothed, as a JPEG.
        BufferedImage reference = ImageIO.read(new File(first));
        // The scan is written to the app's cache directory, and LayerListRequest is handed that
        // path.
        File scan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.jpg");
        // Scaling to 480 pixels with bilinear interpolation blurs the reference as a camera
        // picture would, and JPEG adds compression loss, so the match has to tolerate both.
        ImageIO.write(scaled(reference, 480), "jpg", scan);
        LayerListResponse found = (LayerListResponse) fetch(new LayerListRequest(scan.getPath(), at(52.37, 4.89)));
        assertTrue(found.isSuccess());
        assertEquals(1, found.layers.size());
        assertEquals("springcatalog", ((Layer20) found.layers.get(0)).getName());

        // A plain gray picture has nothing to match, so the search succeeds with no layers; the
        // null location also shows the request runs without a position.
        BufferedImage gray = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = gray.createGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, 480, 480);
        g.dispose();
        ImageIO.write(gray, "jpg", scan);
        LayerListResponse nothing = (LayerListResponse) fetch(new LayerListRequest(scan.getPath(), null));
        assertTrue(nothing.isSuccess());
        assertTrue(nothing.layers.isEmpty());
    }

    @Test
    public void aResourceThatCannotBeFetchedFailsEachTimeItIsAsked() throws Exception {
        // A relative address opens no connection: the load fails, and again when asked once more.
        for (int i = 0; i < 2; i++) {
            // A one-element array lets the anonymous callback set a flag that the polling lambda
            // can read.
            final boolean[] failed = new boolean[1];
            AppContext.getInstance().getImageCache().load("cover_low.png", new CacheCallback() {
                @Override
                public void onLoaded(String key, Object result) {
                }

                @Override
                public void onLoadFailed(String key) {
                    failed[0] = true;
                }
            });
            // Each pass waits for its own failure callback, so a cache that silently remembered
            // the first failure would leave the second pass waiting.
            waitFor(() -> failed[0]);
        }

    }

    private static String cachedFile(String url) throws Exception {
        // The callback stores the cached file's path, or the marker failed, which then trips the
        // existence check below.
        final String[] path = new String[1];
        AppContext.getInstance().getImageCache().load(url, new CacheCallback() {
            @Override
            public void onLoaded(String key, Object result) {
                path[0] = (String) result;
            }

            @Override
            public void onLoadFailed(String key) {
                path[0] = "failed";
            }
        });
        waitFor(() -> path[0] != null);
        assertTrue(new File(path[0]).exists());
        return path[0];
    }

    /**
     * Draws the image stretched to a size-by-size RGB square, without keeping its aspect ratio.
     */
    private static BufferedImage scaled(BufferedImage image, int size) {
        BufferedImage out = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, size, size, null);
        g.dispose();
        return out;
    }

    /**
     * Casts each element to POI, so any other type throws ClassCastException; the ids keep the
     * list's order.
     */
    private static List<String> ids(List pois) {
        List<String> ids = new ArrayList<>();
        for (Object poi : pois) {
            ids.add(((POI) poi).id);
        }
        return ids;
    }
}
