/*
 * Logs in once per test, opens a home-menu entry and checks what the fragments pushed on top show
 * against the stub server's answers. The helpers all act on whatever fragment `top(home)` returns.
 * `list` and `awaitList` find that fragment's standard list, and `awaitProduct` waits for the
 * detail scroll view. `layOut` forces a very tall layout so every row of a list or recycler gets a
 * view, and `awaitImage` advances the clock until a bitmap arrives. Steps inside a test depend on
 * order: each click or back press assumes the screen the previous step left on top.
 */
package com.solravex.coo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.activities.PlayerDetailActivity;
import com.solravex.coo.fragments.kitcomparison.KitDetailsFragment;
import com.solravex.coo.fragments.products.ProductFragment;
import com.solravex.coo.fragments.products.ProductListFragment;
import com.solravex.coo.fragments.products.ProductSearchFragment;
import com.solravex.coo.fragments.videos.AssetListFragment;
import com.solravex.coo.model.gsonModels.product.RelatedProduct;
import com.solravex.coo.utils.PRSharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Products (categories, a category's pages, search, details and related products), the starter
 * kits with their contents and PDF, and the videos with the player, from the home menu.
 */
public class ProductsTest extends AppTestBase {

    @Test
    public void aCategoryListsItsProductsAndLoadsTheNextPage() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Products");
        // The `ListView` is taken before its adapter is set, so the wait polls this same view
        // until the category answer fills it.
        ListView categories = list(home);
        waitFor(() -> categories.getAdapter() != null);
        assertEquals("Product Categories", text(home, R.id.action_bar_title));
        // `rows` joins the `toString` of every non-null item, so the string form lists exactly the
        // adapter's non-null rows in order.
        assertEquals("[Sale Items, Bath & Body, Lotions & Massage, Intimate Apparel, Business Supplies]", rows(categories).toString());

        // The row view may be null because `performItemClick` only needs position and id; position
        // 1 is the second category, as the next title check shows.
        categories.performItemClick(null, 1, 1);
        ListView products = awaitList(home, ProductListFragment.class);
        assertEquals("Bath & Body", text(home, R.id.action_bar_title));
        // 20 of the 23 products, then the load-more row; showing it asks for page 2.
        assertEquals(21, products.getAdapter().getCount());
        assertEquals("Bath Bomb Citrus", products.getAdapter().getItem(0).toString());
        // Only a laid-out load-more row triggers the next page, so the tall layout stands in for
        // scrolling to the end. The count then reaches 23 once page 2 is appended asynchronously.
        layOut(products);
        waitFor(() -> products.getAdapter().getCount() == 23);
        assertEquals("Shower Gel Vanilla", products.getAdapter().getItem(22).toString());

        // The sale entry lists the products on sale.
        home.onBackPressed();
        // Runs the pending back-stack pop so `list(home)` reads the category screen again rather
        // than the product list.
        idle();
        // Position 0 is the first category row, the sale entry.
        list(home).performItemClick(null, 0, 0);
        ListView sale = awaitList(home, ProductListFragment.class);
        assertEquals("[Bath Bomb Lavender, Body Butter Lavender, Massage Candle]", rows(sale).toString());
    }

    @Test
    public void aSearchFindsTheProductsWithEveryWordAndAnEmptyOneFindsNone() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Products");
        waitFor(() -> list(home).getAdapter() != null);
        // The mixed-case words check that matching ignores case and needs every word, since only
        // the four body butters contain both.
        search(home, "body BUTTER");
        ListView found = awaitList(home, ProductSearchFragment.class);
        assertEquals("Search Results", text(home, R.id.action_bar_title));
        assertEquals("[Body Butter Citrus, Body Butter Lavender, Body Butter Rose, Body Butter Vanilla]", rows(found).toString());

        home.onBackPressed();
        idle();
        // Searching with an empty text still pushes the search screen, which then shows its error
        // layout instead of a list.
        search(home, "");
        Fragment empty = top(home);
        assertTrue(empty instanceof ProductSearchFragment);
        // The error container is fetched once and polled, because it only turns visible after the
        // server's empty answer is handled.
        View error = empty.getView().findViewById(R.id.error_layout_container);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No Products Found", text(error, R.id.error_text));
        // Shown once: a later failure shows the usual text.
        assertEquals(null, PRSharedPrefs.getErrorValue(home));
        // The empty search never sets an adapter on its list.
        assertEquals(null, ((ListView) empty.getView().findViewById(android.R.id.list)).getAdapter());
    }

    @Test
    public void aProductShowsItsPricesImageAndRelatedProductsAndPlaysItsVideo() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Products");
        waitFor(() -> list(home).getAdapter() != null);
        // Second category, then its second product on the next line.
        list(home).performItemClick(null, 1, 1);
        awaitList(home, ProductListFragment.class).performItemClick(null, 1, 1);
        // Lets the product fragment's transaction run before polling for its detail view.
        idle();
        View product = awaitProduct(home);
        assertEquals("Bath Bomb Lavender", text(home, R.id.action_bar_title));
        // The range over the single-unit SKUs; the case is left out of the rows.
        assertEquals("$12.00 - $15.00", text(product, R.id.productPrice));
        LinearLayout prices = (LinearLayout) product.findViewById(R.id.priceValueLinearLayout);
        assertEquals(3, prices.getChildCount());
        assertEquals("Bath Bomb Lavender Gift Box", text(prices, 961));
        assertEquals("$15.00", text(prices, 941));
        assertEquals("$9.00", text(prices, 921));
        assertEquals("Shelf Life: ", text(product, R.id.additionalFeaturesDetailHeader));
        // Three of the four related products, with images from the server.
        waitFor(() -> "Lace Robe".equals(text(product, R.id.relatedProductsBottomItem)));
        assertEquals("Massage Candle", text(product, R.id.relatedProductsTopItem));
        // Both images come from the server, so each is polled until a real bitmap replaces
        // whatever the view showed first.
        awaitImage(product, R.id.productDetailImageView);
        awaitImage(product, R.id.relatedProductsTopItemImageView);

        // The product's video item is in the activity's options menu; it starts the player
        // activity, whose video URI `videoOf` reads.
        shadowOf(home).clickMenuItem(R.id.menu_product_video);
        PlayerDetailActivity player = followStart(home, PlayerDetailActivity.class);
        assertEquals(server.baseUrl() + "/CooWebServices/Media/Video/bath-bomb-demo.mp4", videoOf(player));

        // The first related row is the top related product, so its tap opens that product's page
        // on top of this one.
        product.findViewById(R.id.related_products_1_linear_layout).performClick();
        idle();
        View related = awaitProduct(home);
        assertEquals("Massage Candle", text(home, R.id.action_bar_title));
        assertEquals("$22.00", text(related, R.id.productPrice));
        // One related product: the other two rows hide.
        waitFor(() -> "Warming Lotion".equals(text(related, R.id.relatedProductsTopItem)));
        // With one related product only the first row stays; the second row is `GONE`, not merely
        // empty.
        assertEquals(View.GONE, related.findViewById(R.id.related_products_2_linear_layout).getVisibility());
    }

    @Test
    public void businessSuppliesShowNoRetailColumnAndAMissingProductSaysSo() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Products");
        waitFor(() -> list(home).getAdapter() != null);
        // Position 4 is the last category, business supplies.
        list(home).performItemClick(null, 4, 4);
        awaitList(home, ProductListFragment.class).performItemClick(null, 0, 0);
        idle();
        View product = awaitProduct(home);
        // The price row is found by the numeric id the product screen gives it; two children means
        // the retail column is left out.
        LinearLayout row = (LinearLayout) product.findViewById(990);
        assertEquals(2, row.getChildCount());
        assertEquals("$15.00", text(row, 920));
        // No related products: the section hides, and no video is offered.
        assertEquals(View.GONE, product.findViewById(R.id.related_products_rounded_linear_layout).getVisibility());
        // A product without a video hides the menu item rather than leaving it disabled.
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.menu_product_video).isVisible());

        // Builds a related-product record straight from JSON with an id the server has no product
        // for, and opens it directly, skipping the lists.
        RelatedProduct gone = new Gson().fromJson("{\"ProductId\":\"999\",\"ProductName\":\"Gone\"}", RelatedProduct.class);
        home.startFragment(ProductFragment.newInstance(gone), gone.getProductName());
        idle();
        // The failure is only visible as a toast, so the latest toast text is polled until it
        // matches.
        waitFor(() -> "Unable to get product.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void kitsShowTheirDealsAndContentsAndTheComparisonPdf() throws Exception {
        HomeActivity home = logIn();
        // The start copies the country's comparison PDF where the PDF row opens it.
        File pdf = new File(Environment.getExternalStorageDirectory(), "coo/kits.pdf");
        // The copy may still be running when `logIn` returns, so the file's existence is awaited
        // before reading it.
        waitFor(pdf::exists);
        // The asset and the copied file must match byte for byte; try-with-resources closes the
        // asset stream even when the assert fails.
        try (InputStream asset = home.getAssets().open("US_Kit_Comparison.pdf")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(pdf.toPath()));
        }

        openMenuItem(home, "Kit Comparison");
        RecyclerView kits = (RecyclerView) home.findViewById(R.id.kit_comparison_recycle_view);
        // Waits for at least one child as well as the adapter, since `getChildAt` below needs rows
        // that are already laid out.
        waitFor(() -> kits.getAdapter() != null && kits.getChildCount() > 0);
        // Lays out all four kit rows; only the first rows would get views at the default height.
        layOut(kits);
        assertEquals(4, kits.getAdapter().getItemCount());
        View standard = kits.getChildAt(0);
        assertEquals("Standard Starter Kit", text(standard, R.id.kit_comparison_name));
        // No sale price: the retail price stands in both places.
        assertEquals("only\n$99\nvalued over\n$99", text(standard, R.id.kit_comparison_deal));
        assertEquals(home.getString(R.string.standard_kit), text(standard, R.id.kit_comparison_description));
        assertEquals("only\n$179\nvalued over\n$199", text(kits.getChildAt(1), R.id.kit_comparison_deal));
        // A price with a fractional part keeps one decimal and a thousands separator.
        assertEquals("only\n$1,299.5\nvalued over\n$1,299.5", text(kits.getChildAt(2), R.id.kit_comparison_deal));
        assertEquals(home.getString(R.string.premium_kit), text(kits.getChildAt(2), R.id.kit_comparison_description));
        awaitImage(standard, R.id.kit_comparison_image);
        // Lays the rows out again after the image arrives, before `getChildAt(3)` is used.
        layOut(kits);

        // The fourth kit's PDF button must start a `VIEW` intent on the copied file with the PDF
        // MIME type.
        kits.getChildAt(3).findViewById(R.id.kit_pdf_button).performClick();
        // The shadow records started activities; this takes the latest one without running it.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getAbsolutePath(), view.getData().getPath());

        // Child 1 is the second kit, whose contents list opens.
        kits.getChildAt(1).performClick();
        idle();
        assertTrue(top(home) instanceof KitDetailsFragment);
        assertEquals("Deluxe Kit", text(home, R.id.action_bar_title));
        // The kit-details fragment's root view is the `RecyclerView` itself.
        RecyclerView contents = (RecyclerView) top(home).getView();
        layOut(contents);
        assertEquals(4, contents.getAdapter().getItemCount());
        View candle = contents.getChildAt(1);
        assertEquals("Massage Candle", text(candle, R.id.kit_detail_name));
        assertEquals("Quantity: 2", text(candle, R.id.kit_detail_quantity));
        awaitImage(candle, R.id.kit_detail_image);

        // A content row opens the product it names; the price matches the same product's page
        // reached from related products.
        candle.performClick();
        idle();
        View product = awaitProduct(home);
        assertEquals("$22.00", text(product, R.id.productPrice));
    }

    @Test
    public void videosShowLabelsAndRecentVideosAndPlayTheChosenOne() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Videos");
        ListView labels = list(home);
        waitFor(() -> labels.getAdapter() != null);
        // "Top Videos" goes second; a label's "L-" prefix is dropped.
        assertEquals("[New This Month, Top Videos, Product Training, Party Tips]", rows(labels).toString());
        // The header shows the first label's videos: an empty description gives way to the name.
        assertEquals("A tour of the spring pieces.", text(home, R.id.video_list_header_most_recent_description));
        assertEquals("Hosting Your First Party", text(home, R.id.video_list_header_weekly_update_1_title));
        assertEquals("Booking From a Party", text(home, R.id.video_list_header_weekly_update_4_title));
        awaitImage(top(home).getView(), R.id.video_list_header_most_recent);

        // The second weekly-update entry plays the video checked next, by title and URI.
        home.findViewById(R.id.video_list_header_weekly_update_2).performClick();
        PlayerDetailActivity player = followStart(home, PlayerDetailActivity.class);
        assertEquals("Bath Bomb Demo", player.getTitle().toString());
        assertEquals(server.baseUrl() + "/CooWebServices/Media/Video/vid-103.mp4", videoOf(player));

        // Top Videos: the most viewed first.
        labels.performItemClick(null, 2, 2);
        // `awaitList` also checks the fragment class, because the labels list already has an
        // adapter while the new screen is still pending.
        ListView top = awaitList(home, AssetListFragment.class);
        assertEquals("Top Videos", text(home, R.id.action_bar_title));
        assertEquals("[Hosting Your First Party, Booking From a Party, Bath Bomb Demo, Massage Candle Demo, Spring Collection Walkthrough]", rows(top).toString());
        // Back, then `idle`, so the next click lands on the labels list again.
        home.onBackPressed();
        idle();

        // Click positions here run one past the label's place in `rows`, because position 0 holds
        // the null item that `rows` leaves out.
        labels.performItemClick(null, 3, 3);
        ListView training = awaitList(home, AssetListFragment.class);
        assertEquals("[Bath Bomb Demo, Massage Candle Demo, Lotion Pairings]", rows(training).toString());
        // The asset list has no such item, so position 2 is its third row.
        training.performItemClick(null, 2, 2);
        player = followStart(home, PlayerDetailActivity.class);
        assertEquals("Lotion Pairings", player.getTitle().toString());
        assertEquals(server.baseUrl() + "/CooWebServices/Media/Video/vid-106.mp4", videoOf(player));
    }

    // ---- helpers ----

    private static ListView list(HomeActivity home) {
        // Reads the standard list id from whichever fragment is on top, so it changes with every
        // screen pushed or popped.
        return (ListView) top(home).getView().findViewById(android.R.id.list);
    }

    /** Waits for the screen of the given class on top and for its list's first page. */
    private static ListView awaitList(HomeActivity home, Class<? extends Fragment> screen) throws Exception {
        // Runs pending transactions first so the polling starts on the new screen.
        idle();
        // Both conditions are needed: right after a click the previous screen, with its own
        // adapter, can still be on top.
        waitFor(() -> screen.isInstance(top(home)) && list(home).getAdapter() != null);
        return list(home);
    }

    /** Waits for a product's details on top and returns its view. */
    private static View awaitProduct(HomeActivity home) throws Exception {
        // The scroll view turns visible only once the product's details are filled in, so
        // visibility marks a loaded product.
        waitFor(() -> top(home) instanceof ProductFragment
                && top(home).getView().findViewById(R.id.productDetailsScrollView).getVisibility() == View.VISIBLE);
        return top(home).getView();
    }

    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null items are skipped, so rows without an item (a load-more row or header) do not
            // appear in the result.
            if (adapter.getItem(i) != null) {
                rows.add(adapter.getItem(i).toString());
            }
        }
        return rows;
    }

    private static void search(HomeActivity home, String words) {
        // The search box belongs to the current top fragment, so this must be called while a list
        // screen is on top.
        EditText field = (EditText) top(home).getView().findViewById(R.id.list_search);
        field.setText(words);
        // Sends the search editor action as the keyboard's search key would; setting the text
        // alone starts no search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Lays the view out tall enough to show every row, as scrolling to the end would. */
    private static void layOut(View view) {
        // An exact 480 by 20000 measure makes the list create a view for every row; 20000 only
        // needs to exceed the total row height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Layout must follow measure with the same size, or the children keep their old positions.
        view.layout(0, 0, 480, 20000);
        idle();
    }

    /** Waits for the image from the server; Volley's image loader hands answers on 100 ms later. */
    private static void awaitImage(View parent, int id) throws Exception {
        ImageView image = (ImageView) parent.findViewById(id);
        waitFor(() -> {
            // Each poll advances the clock by 100 ms, so the loader's delayed delivery can run
            // between checks.
            letTheClockRun(100);
            // A placeholder is not enough: the drawable must be a `BitmapDrawable` holding a
            // bitmap.
            return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
        });
    }

    private static String videoOf(PlayerDetailActivity player) {
        VideoView video = (VideoView) player.findViewById(R.id.player_video_view);
        assertNotNull(video);
        // The shadow records the URI the player set on its `VideoView`, so no playback is needed
        // to read it.
        return shadowOf(video).getVideoURIString();
    }
}
