/*
 * Shows one product's detail screen. A product model arrives from one of four sources as the
 * fragment argument, and the full detail is then fetched by product id. onCreateView inflates the
 * layout and binds its views, and onActivityCreated reads the argument, sets the title and starts
 * the detail request. Its success callback stores the returned model in product and calls
 * displayProductInfo, which builds the SKU price table and price range, loads the main image and
 * fills the feature text. That method then either requests related products, whose callback fills
 * up to three rows, or reveals the content and hides the progress view.
 */
package com.solravex.coo.fragments.products;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.PlayerDetailActivity;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.kitComparison.KitContentItem;
import com.solravex.coo.model.gsonModels.product.ProductDetail;
import com.solravex.coo.model.gsonModels.product.ProductDetailModel;
import com.solravex.coo.model.gsonModels.product.ProductDetailSku;
import com.solravex.coo.model.gsonModels.product.ProductListItem;
import com.solravex.coo.model.gsonModels.product.RelatedProduct;
import com.solravex.coo.service.BaseService;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * networkManager, activity, the progress-view helpers and getPRApplication are inherited from
 * FragmentBase and are not declared in this class.
 */
public class ProductFragment extends FragmentBase {
    private static final String TAG = ProductFragment.class.getSimpleName();

    /**
     * These fields are filled by ProductFragment$$ViewInjector during onCreateView and set back to
     * null in onDestroyView.
     */
    @InjectView(R.id.productDetailsScrollView)
     protected ScrollView productContainer;
    @InjectView(R.id.productDetailImageView)
     protected ImageView image;
    @InjectView(R.id.relatedProductsTopItemImageView)
     protected ImageView relatedProductImage1;
    @InjectView(R.id.relatedProductsMiddleItemImageView)
     protected ImageView relatedProductImage2;
    @InjectView(R.id.relatedProductsBottomItemImageView)
     protected ImageView relatedProductImage3;
    @InjectView(R.id.related_products_1_linear_layout)
     protected LinearLayout relatedProductOneLinearLayout;
    @InjectView(R.id.related_products_2_linear_layout)
     protected LinearLayout relatedProductTwoLinearLayout;
    @InjectView(R.id.related_products_3_linear_layout)
     protected LinearLayout relatedProductThreeLinearLayout;
    @InjectView(R.id.relatedProductsTopItem)
     protected TextView relatedProductsTop;
    @InjectView(R.id.relatedProductsMiddleItem)
     protected TextView relatedProductsMiddle;
    @InjectView(R.id.relatedProductsBottomItem)
     protected TextView relatedProductsBottom;
    @InjectView(R.id.related_products_rounded_linear_layout)
     protected LinearLayout relatedProductsLayout;
    @InjectView(R.id.priceValueLinearLayout)
     protected LinearLayout priceValueLinearLayout;
    @InjectView(R.id.productDemonstrationDetail)
     protected TextView productDemoDetail;
    @InjectView(R.id.productFeaturesDetail)
     protected TextView productFeaturesDetailTextView;
    @InjectView(R.id.productPrice)
     protected TextView productPriceTextView;
    @InjectView(R.id.featuresHeader)
     protected TextView featuresHeader;
    @InjectView(R.id.additionalHeader)
     protected TextView additionalHeader;
    @InjectView(R.id.additionalFeaturesDetailHeader)
     protected TextView additionalFeaturesHeader;
    @InjectView(R.id.additionalFeaturesDetail)
     protected TextView additionalFeaturesDetail;
    @InjectView(R.id.demonstrationHeader)
     protected TextView demonstrationHeader;
    @InjectView(R.id.relatedProductsHeaders)
     protected TextView relatedProductsHeader;

    /**
     * Base ids for the views in each SKU row; row i adds i to every base. For example, the third
     * SKU (i = 2) gets 992 for the row, 962 for the name, 942 for the retail price and 922 for
     * your price. Views can then be found by these ids inside priceValueLinearLayout.
     */
    private static final int PRODUCT_SKU_LINEAR_LAYOUT_ID = 990;
    private static final int PRODUCT_SKU_PRODUCT_NAME_ID = 960;
    private static final int PRODUCT_SKU_RETAIL_PRICE_ID = 940;
    private static final int PRODUCT_SKU_YOUR_PRICE_ID = 920;

    /**
     * The header row is built at most once per rebuild, so its ids are fixed rather than offset.
     */
    private static final int PRODUCT_SKU_HEADER_LINEAR_LAYOUT_ID = 1010;
    private static final int PRODUCT_SKU_PRODUCT_NAME_HEADER_ID = 1011;
    private static final int PRODUCT_SKU_RETAIL_PRICE_HEADER_ID = 1012;
    private static final int PRODUCT_SKU_YOUR_PRICE_HEADER_ID = 1013;

    private static final int SALE_PRODUCT_SKU_LINEAR_LAYOUT_ID = 1030;
    private static final int SALE_PRODUCT_SKU_PRODUCT_NAME_ID = 1050;
    private static final int SALE_PRODUCT_SKU_RETAIL_PRICE_ID = 1070;
    private static final int SALE_PRODUCT_SKU_YOUR_PRICE_ID = 1090;

    /**
     * After onActivityCreated, exactly one of these four holds the launch argument when it matches
     * a known type. product is later overwritten by the fetched ProductDetailModel, and every
     * display step reads that value.
     */
    private ProductListItem productListItem;
    private ProductDetailModel product;
    private RelatedProduct productRelated;
    /**
     * These are the products shown in rows one to three, kept so that a row click can open the
     * matching product.
     */
    private RelatedProduct relatedProduct1;
    private RelatedProduct relatedProduct2;
    private RelatedProduct relatedProduct3;
    private KitContentItem kitItem;

    /**
     * This is the root view from onCreateView; it is passed to showProgressView while the details
     * load.
     */
    private View mContentView;
    /**
     * This limit is sent with the related-products request and matches the three rows in the
     * layout.
     */
    private static final int MAX_RELATED_PRODUCTS_RESULTS = 3;

    /**
     * Every factory stores its model under the same key "product", and onActivityCreated tells
     * them apart by runtime type. Adding a new source type therefore needs both a factory and a
     * matching branch there.
     */
    public static ProductFragment newInstance(ProductListItem product) {
        ProductFragment f = new ProductFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        f.setArguments(args);

        return f;
    }

    public static ProductFragment newInstance(ProductDetailModel product){
        ProductFragment f = new ProductFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        f.setArguments(args);

        return f;
    }

    public static ProductFragment newInstance(RelatedProduct product){
        ProductFragment f = new ProductFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        f.setArguments(args);
        return f;
    }

    public static ProductFragment newInstance(KitContentItem kitItem){
        ProductFragment f = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", kitItem);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Orders SKUs by ascending unit-of-measure conversion and is used only with Collections.min.
     * When several SKUs share the smallest value, min returns one of them, and the loop then
     * matches all of the tied SKUs by value.
     */
    class SKUUOMComparator implements Comparator<ProductDetailSku>{
        @Override
        public int compare(ProductDetailSku firstProductSKU, ProductDetailSku secondProductSKU) {
            return firstProductSKU.getUomConversion() - secondProductSKU.getUomConversion();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // An argument of none of the four types leaves every model field null. In that case the
        // title is empty and the details request is sent with an empty id.
        Serializable argument = getArguments().getSerializable("product");

        if (argument instanceof ProductListItem)
            productListItem = (ProductListItem)argument;
        else if (argument instanceof ProductDetailModel)
            product = (ProductDetailModel) argument;
        else if (argument instanceof RelatedProduct)
            productRelated = (RelatedProduct) argument;
        else if (argument instanceof KitContentItem)
            kitItem = (KitContentItem) argument;

        String name = getProductName();

        // The title comes from the launch argument straight away, before the full details arrive.
        activity.setActionBarTitle(name);

        // This runs after onCreateView in the fragment lifecycle, so mContentView and the bound
        // views already exist when the progress view is shown.
        getProductDetails();

        Log.d(TAG, "onActivityCreated Done");
    }

    private String getProductName()
    {
        // Checks product, then productListItem, then productRelated, then kitItem, and returns the
        // first name it finds, or an empty string if none is set.
        String name = "";

        if (product != null)
            name = product.getProduct().getProductName();
        else if (productListItem != null)
            name = productListItem.getProductListItemDetails().getProductName();
        else if (productRelated != null)
            name = productRelated.getProductName();
        else if(kitItem != null)
            name = kitItem.getName();

        return name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.product, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected;

        // The video item either opens the player or shows a dialog; every other id goes to the
        // base class.
        switch(item.getItemId())
        {
            case R.id.menu_product_video:
                handleVideoClick();
                selected = true;
                break;
            default:
                selected = super.onOptionsItemSelected(item);
                break;
        }

        return selected;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // This is recomputed every time the menu is prepared. Until a detail model is in product,
        // the item stays hidden, and invalidateOptionsMenu in displayProductInfo runs this again
        // after the fetch. An embed code equal to the text "null" counts as absent.
        MenuItem videoMenuItem = menu.findItem(R.id.menu_product_video);

        boolean enabled = (product != null && product.getProduct().getEmbedCode() != null &&
                                !product.getProduct().getEmbedCode().equals("null"));


        videoMenuItem.setEnabled(enabled);
        videoMenuItem.setVisible(enabled);
    }

    /**
     * Renders the fetched product into the bound views and must run only after product is set and
     * while the view is attached. It builds the SKU table and price range, loads the main image,
     * fills the demo, description and additional-features text, and then either requests related
     * products or reveals the content and hides the progress view.
     */
    public void displayProductInfo() {
        // Makes onPrepareOptionsMenu run again now that product holds the fetched detail, so the
        // video item follows its embed code.
        ActivityCompat.invalidateOptionsMenu(getActivity());
        String price = "";
        String minPrice = "";
        String maxPrice = "";
        // Clears the header and rows left by an earlier call so that repeated renders do not stack
        // copies of the table. For that reason, the header flag below starts as false on every
        // call.
        priceValueLinearLayout.removeAllViewsInLayout();
        ProductDetail productDetail = product.getProduct();

        if (product.getSkus().length > 0)
        {
            // Only SKUs with the smallest unit-of-measure conversion take part in the price range
            ProductDetailSku productSKUtoFind = Collections.min(Arrays.asList(product.getSkus()), new SKUUOMComparator());
            // Worked example with conversions 1, 1 and 6 and retail prices "$10.00", "$12.50" and
            // "$50.00". The minimum conversion is 1, so the first SKU sets min and max to 10 and
            // the second raises max to 12.5. The third SKU is left out of the range, which gives
            // "$10.00 - $12.50".
            int minSKUUOMConversion = productSKUtoFind.getUomConversion();
            // Both bounds start at 0, and the check below treats 0 for both as meaning that no
            // matching price has been seen yet.
            float minPriceFloat = 0;
            float maxPriceFloat = 0;
            float priceFloat = 0;

            boolean isProductSkuHeaderViewAdded = false;
            for (int i = 0; i < product.getSkus().length; i++) {
                String skuName = "";
                String retailPriceDisplay = "";
                String yourPriceDisplay = "";

                ProductDetailSku prodSKU = product.getSkus()[i];
                if (prodSKU.getUomConversion() == minSKUUOMConversion) {
                    if (prodSKU.getRetailPriceDisplay() != null)
                        priceFloat = Float.valueOf(prodSKU.getRetailPriceDisplay().replace("$", ""));
                    // The first matching SKU seeds the minimum. Because maxPriceFloat is still
                    // below that price, the next branch then seeds the maximum from the same SKU.
                    if (minPriceFloat == 0 && maxPriceFloat == 0) {
                        minPriceFloat = priceFloat;
                        minPrice = prodSKU.getRetailPriceDisplay();
                    }

                    if (maxPriceFloat < priceFloat) {
                        maxPrice = prodSKU.getRetailPriceDisplay();
                        maxPriceFloat = priceFloat;
                    } else if (minPriceFloat > priceFloat) {
                        minPriceFloat = priceFloat;
                        minPrice = prodSKU.getRetailPriceDisplay();
                    }

                    skuName = prodSKU.getSkuName();
                    retailPriceDisplay = prodSKU.getRetailPriceDisplay();
                    yourPriceDisplay = prodSKU.getYourPriceDisplay();
                }

                if (product.getSkus().length > 0) {
                    // Only SKUs whose unit of measure contains "Each" get a table row. A SKU can
                    // still count toward the price range without getting a row.
                    if (product.getSkus()[i].getUom().contains("Each")) {
                        // The header is added just before the first row, so a product with no
                        // "Each" SKU gets no header.
                        if (!isProductSkuHeaderViewAdded) {
                            // Views built from the application context do not take on the
                            // activity's theme, so colour, size and typeface come only from what
                            // is set here.
                            LinearLayout productSkuHeaderLinearLayout = new LinearLayout(getActivity().getApplicationContext());
                            productSkuHeaderLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            // Heights, margins and padding in this table are in pixels; the header
                            // row is 72 pixels tall.
                            LinearLayout.LayoutParams productSkuHeaderLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 72);
                            productSkuHeaderLinearLayoutParams.setMargins(25, 0, 25, 0);
                            productSkuHeaderLinearLayout.setLayoutParams(productSkuHeaderLinearLayoutParams);
                            // A weight sum of 10 splits the row 4:2:4 across product, retail and
                            // your price. When the retail column is left out, the remaining
                            // weights add up to 8 and fill four fifths of the width.
                            productSkuHeaderLinearLayout.setWeightSum(10);
                            productSkuHeaderLinearLayout.setId(PRODUCT_SKU_HEADER_LINEAR_LAYOUT_ID);
                            productSkuHeaderLinearLayout.setBackgroundColor(getResources().getColor(R.color.gray_nav));

                            TextView productSkuProductNameHeaderTextView = new TextView(getActivity().getApplicationContext());
                            productSkuProductNameHeaderTextView.setTextColor(getResources().getColor(R.color.pure_romance_gold));

                            LinearLayout.LayoutParams productSkuProductNameHeaderTextViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4);
                            productSkuProductNameHeaderTextViewLayoutParams.setMargins(0, 5, 0, 0);

                            productSkuProductNameHeaderTextView.setLayoutParams(productSkuProductNameHeaderTextViewLayoutParams);
                            productSkuProductNameHeaderTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            productSkuProductNameHeaderTextView.setText("PRODUCT");
                            productSkuProductNameHeaderTextView.setTextSize(12);
                            productSkuProductNameHeaderTextView.setPadding(20, 0, 0, 0);
                            productSkuProductNameHeaderTextView.setTypeface(activity.getGOTHAM_BOOK());
                            productSkuProductNameHeaderTextView.setId(PRODUCT_SKU_PRODUCT_NAME_HEADER_ID);


                            TextView productSkuRetailPriceHeaderTextView = new TextView(getActivity().getApplicationContext());
                            productSkuRetailPriceHeaderTextView.setTextColor(getResources().getColor(R.color.pure_romance_gold));

                            LinearLayout.LayoutParams productSkuRetailPriceHeaderTextViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
                            productSkuRetailPriceHeaderTextViewLayoutParams.setMargins(0, 5, 0, 0);

                            productSkuRetailPriceHeaderTextView.setLayoutParams(productSkuRetailPriceHeaderTextViewLayoutParams);
                            productSkuRetailPriceHeaderTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            productSkuRetailPriceHeaderTextView.setText("RETAIL");
                            productSkuRetailPriceHeaderTextView.setTextSize(12);
                            productSkuRetailPriceHeaderTextView.setTypeface(activity.getGOTHAM_BOOK());
                            productSkuRetailPriceHeaderTextView.setId(PRODUCT_SKU_RETAIL_PRICE_HEADER_ID);

                            TextView productSkuYourPriceHeaderTextView = new TextView(getActivity().getApplicationContext());
                            productSkuYourPriceHeaderTextView.setTextColor(getResources().getColor(R.color.pure_romance_gold));

                            LinearLayout.LayoutParams productSkuYourPriceHeaderTextViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4);
                            productSkuYourPriceHeaderTextViewLayoutParams.setMargins(0, 5, 0, 0);

                            productSkuYourPriceHeaderTextView.setLayoutParams(productSkuYourPriceHeaderTextViewLayoutParams);
                            productSkuYourPriceHeaderTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            productSkuYourPriceHeaderTextView.setText("YOUR PRICE");
                            productSkuYourPriceHeaderTextView.setTypeface(activity.getGOTHAM_BOOK());
                            productSkuYourPriceHeaderTextView.setPadding(0, 0, 20, 0);
                            productSkuYourPriceHeaderTextView.setTextSize(12);
                            productSkuYourPriceHeaderTextView.setId(PRODUCT_SKU_YOUR_PRICE_HEADER_ID);

                            productSkuHeaderLinearLayout.addView(productSkuProductNameHeaderTextView);
                            // The retail column is left out when the first category name is
                            // "Business Supplies" or "Business Boosters", or when the category id
                            // is 210 or 240.
                            if (!productDetail.getFirstCategoryName().equals("Business Supplies") && productDetail.getFirstCategory() != 210 && !productDetail.getFirstCategoryName().equals("Business Boosters") && productDetail.getFirstCategory() != 240) {
                                productSkuHeaderLinearLayout.addView(productSkuRetailPriceHeaderTextView);
                            }
                            productSkuHeaderLinearLayout.addView(productSkuYourPriceHeaderTextView);
                            priceValueLinearLayout.addView(productSkuHeaderLinearLayout);

                            isProductSkuHeaderViewAdded = true;
                        }
                        // Each "Each" SKU gets one row, with ids offset by i as described at the
                        // id constants.
                        LinearLayout productSkuLinearLayout = new LinearLayout(getActivity().getApplicationContext());
                        productSkuLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams productSkuLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        productSkuLinearLayoutParams.setMargins(25, 0, 25, 0);
                        productSkuLinearLayout.setWeightSum(10);
                        productSkuLinearLayout.setLayoutParams(productSkuLinearLayoutParams);
                        productSkuLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        productSkuLinearLayout.setId(PRODUCT_SKU_LINEAR_LAYOUT_ID + i);

                        TextView productSkuProductNameTextView = new TextView(getActivity().getApplicationContext());
                        productSkuProductNameTextView.setTextColor(getResources().getColor(R.color.TextColor));

                        LinearLayout.LayoutParams productSkuProductNameTextViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4);
                        productSkuProductNameTextViewLayoutParams.setMargins(0, 5, 0, 0);

                        productSkuProductNameTextView.setLayoutParams(productSkuProductNameTextViewLayoutParams);
                        productSkuProductNameTextView.setGravity(Gravity.LEFT);
                        productSkuProductNameTextView.setText(skuName);
                        productSkuProductNameTextView.setTextSize(14);
                        productSkuProductNameTextView.setPadding(20, 0, 0, 0);
                        productSkuProductNameTextView.setId(PRODUCT_SKU_PRODUCT_NAME_ID + i);


                        TextView productSkuRetailPriceTextView = new TextView(getActivity().getApplicationContext());
                        productSkuRetailPriceTextView.setTextColor(getResources().getColor(R.color.TextColor));

                        LinearLayout.LayoutParams productSkuRetailPriceTextViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        productSkuRetailPriceTextViewLayoutParams.setMargins(0, 5, 0, 0);

                        productSkuRetailPriceTextView.setLayoutParams(productSkuRetailPriceTextViewLayoutParams);
                        productSkuRetailPriceTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                        productSkuRetailPriceTextView.setText(retailPriceDisplay);
                        productSkuRetailPriceTextView.setTextSize(14);
                        productSkuRetailPriceTextView.setId(PRODUCT_SKU_RETAIL_PRICE_ID + i);

                        TextView productSkuYourPriceTextView = new TextView(getActivity().getApplicationContext());
                        productSkuYourPriceTextView.setTextColor(getResources().getColor(R.color.TextColor));

                        LinearLayout.LayoutParams productSkuYourPriceTextViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4);
                        productSkuYourPriceTextViewLayoutParams.setMargins(0, 5, 0, 0);

                        productSkuYourPriceTextView.setLayoutParams(productSkuYourPriceTextViewLayoutParams);
                        productSkuYourPriceTextView.setGravity(Gravity.RIGHT);
                        productSkuYourPriceTextView.setText(yourPriceDisplay);
                        productSkuYourPriceTextView.setTextSize(14);
                        productSkuYourPriceTextView.setPadding(0, 0, 20, 0);
                        productSkuYourPriceTextView.setId(PRODUCT_SKU_YOUR_PRICE_ID + i);

                        productSkuLinearLayout.addView(productSkuProductNameTextView);
                        // This uses the same test as the header, so the rows have the same columns
                        // as the header above them.
                        if (!productDetail.getFirstCategoryName().equals("Business Supplies") && productDetail.getFirstCategory() != 210 && !productDetail.getFirstCategoryName().equals("Business Boosters") && productDetail.getFirstCategory() != 240) {
                            productSkuLinearLayout.addView(productSkuRetailPriceTextView);
                        }
                        productSkuLinearLayout.addView(productSkuYourPriceTextView);
                        priceValueLinearLayout.addView(productSkuLinearLayout);
                    }
                } else {
                    LinearLayout productSkuHeaderLinearLayout = (LinearLayout) priceValueLinearLayout.findViewById(PRODUCT_SKU_HEADER_LINEAR_LAYOUT_ID);
                    if (productSkuHeaderLinearLayout != null) {
                        productSkuHeaderLinearLayout.setVisibility(View.VISIBLE);
                    }

                    TextView productSkuProductNameHeaderTextView = (TextView) priceValueLinearLayout.findViewById(PRODUCT_SKU_PRODUCT_NAME_HEADER_ID);
                    if (productSkuProductNameHeaderTextView != null) {
                        productSkuProductNameHeaderTextView.setVisibility(View.VISIBLE);
                    }

                    TextView productSkuRetailPriceHeaderTextView = (TextView) priceValueLinearLayout.findViewById(PRODUCT_SKU_RETAIL_PRICE_HEADER_ID);
                    if (productSkuRetailPriceHeaderTextView != null) {
                        productSkuRetailPriceHeaderTextView.setVisibility(View.VISIBLE);
                    }

                    TextView productSkuYourPriceHeaderTextView = (TextView) priceValueLinearLayout.findViewById(PRODUCT_SKU_YOUR_PRICE_HEADER_ID);
                    if (productSkuYourPriceHeaderTextView != null) {
                        productSkuYourPriceHeaderTextView.setVisibility(View.VISIBLE);
                    }

                    for (int k = 0; k < product.getSkus().length; k++) {
                        if (product.getSkus()[i].getUom().contains("Each")) {

                            LinearLayout productSkuLinearLayout = (LinearLayout) priceValueLinearLayout.findViewById(PRODUCT_SKU_LINEAR_LAYOUT_ID + i);

                            if (productSkuLinearLayout != null) {
                                productSkuLinearLayout.setVisibility(View.VISIBLE);
                            }

                            TextView productSkuProductNameTextView = (TextView) priceValueLinearLayout.findViewById(PRODUCT_SKU_PRODUCT_NAME_ID + i);

                            if (productSkuProductNameTextView != null) {
                                productSkuProductNameTextView.setVisibility(View.VISIBLE);
                            }

                            TextView productSkuRetailPriceTextView = (TextView) priceValueLinearLayout.findViewById(PRODUCT_SKU_RETAIL_PRICE_ID + i);

                            if (productSkuRetailPriceTextView != null) {
                                productSkuRetailPriceTextView.setVisibility(View.VISIBLE);
                            }

                            TextView productSkuYourPriceTextView = (TextView) priceValueLinearLayout.findViewById(PRODUCT_SKU_YOUR_PRICE_ID + i);

                            if (productSkuYourPriceTextView != null) {
                                productSkuYourPriceTextView.setVisibility(View.VISIBLE);
                            }

                            LinearLayout saleProductSkuLinearLayout = (LinearLayout) priceValueLinearLayout.findViewById(SALE_PRODUCT_SKU_LINEAR_LAYOUT_ID + i);

                            if (saleProductSkuLinearLayout != null) {
                                saleProductSkuLinearLayout.setVisibility(View.VISIBLE);
                            }

                            TextView saleProductSkuProductNameTextView = (TextView) priceValueLinearLayout.findViewById(SALE_PRODUCT_SKU_PRODUCT_NAME_ID + i);

                            if (saleProductSkuProductNameTextView != null) {
                                saleProductSkuProductNameTextView.setVisibility(View.VISIBLE);
                            }

                            TextView saleProductSkuRetailPriceTextView = (TextView) priceValueLinearLayout.findViewById(SALE_PRODUCT_SKU_RETAIL_PRICE_ID + i);

                            if (saleProductSkuRetailPriceTextView != null) {
                                saleProductSkuRetailPriceTextView.setVisibility(View.VISIBLE);
                            }

                            TextView saleProductSkuYourPriceTextView = (TextView) priceValueLinearLayout.findViewById(SALE_PRODUCT_SKU_YOUR_PRICE_ID + i);

                            if (saleProductSkuYourPriceTextView != null) {
                                saleProductSkuYourPriceTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // Equal bounds show a single price such as "$10.00"; otherwise the result is the
            // minimum text, " - ", then the maximum text. When there are no SKUs, price stays
            // empty.
            if (minPriceFloat == maxPriceFloat) {
                price = minPrice;
            } else {
                price = minPrice + " - " + maxPrice;
            }
        }

        // The main image is requested from the service host under /products/Image/ followed by the
        // product id.
        final String imageUrl = BaseService.getHost()+ "/products/Image/" + productDetail.getProductId();

        networkManager.getImageFromUrl(imageUrl, true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
            @Override
            public void networkRequestCompleted(NetworkManager.BitmapContainer object) {
                // The URL check ignores a bitmap that belongs to a different request. The null
                // check skips the bitmap after ButterKnife.reset has cleared image.
                if (image != null && object.getUrl().equals(imageUrl))
                    image.setImageBitmap(object.getBitmap());
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // On failure, any earlier bitmap is cleared instead of being left in place.
                if (image != null)
                    image.setImageBitmap(null);
            }
        });

        // The demo and description fields hold HTML, which Html.fromHtml turns into styled text.
        String formattedProductDemoDetail = productDetail.getDemo();

        productDemoDetail.setText(Html.fromHtml(formattedProductDemoDetail));
        productDemoDetail.setTypeface(activity.getGOTHAM_BOOK());


        productFeaturesDetailTextView.setTypeface(activity.getGOTHAM_BOOK());
        productFeaturesDetailTextView.setText(Html.fromHtml(productDetail.getProductDescription()));

        productPriceTextView.setTypeface(activity.getGOTHAM_BOOK());
        productPriceTextView.setText(Html.fromHtml(price));

        // The additional block is hidden only when all four attributes are null or the text
        // "null".
        if (( productDetail.getShelfLife() == null || productDetail.getShelfLife().equals("null"))
                        && ( productDetail.getLength() == null || productDetail.getLength().equals("null"))
                        && ( productDetail.getBatteries() == null || productDetail.getBatteries().equals("null"))
                        && ( productDetail.getCircumference() == null || productDetail.getCircumference().equals("null"))
        )
        {
            additionalFeaturesHeader.setVisibility(View.GONE);
            additionalHeader.setVisibility(View.GONE);
            additionalFeaturesDetail.setVisibility(View.GONE);
        }
        else
        {   String formattedProductFeatureHeaders = "";
            String formattedProductFeatures = "";

            additionalFeaturesHeader.setVisibility(View.VISIBLE);
            additionalHeader.setVisibility(View.VISIBLE);
            additionalFeaturesDetail.setVisibility(View.VISIBLE);

            if( (productDetail.getShelfLife() != null && !productDetail.getShelfLife().equals("null") )) {
                formattedProductFeatureHeaders += "Shelf Life: ";
                formattedProductFeatures += productDetail.getShelfLife();
            }
            if( (productDetail.getLength() != null && !productDetail.getLength().equals("null") )) {
                formattedProductFeatureHeaders += "<br>Length: ";
                formattedProductFeatures += "<br>" +productDetail.getLength();
            }
            if( (productDetail.getBatteries() != null && !productDetail.getBatteries().equals("null") )) {
                formattedProductFeatureHeaders += "<br>Batteries: ";
                formattedProductFeatures += "<br>" +productDetail.getBatteries();
            }
            if( (productDetail.getCircumference() != null && !productDetail.getCircumference().equals("null") )) {
                formattedProductFeatureHeaders += "<br>Circumference: ";
                formattedProductFeatures += "<br>" +productDetail.getCircumference();
            }

            additionalFeaturesHeader.setText(Html.fromHtml(formattedProductFeatureHeaders));
            additionalFeaturesDetail.setText(Html.fromHtml(formattedProductFeatures));

        }

        // When related products are on, revealing the container and hiding the progress view are
        // left to the related-products callbacks; otherwise they happen here.
        if (productDetail.isDisplayRelatedProducts())
        {
            loadRelatedProducts();
        }
        else
        {
            productContainer.setVisibility(View.VISIBLE);

            hideProgressView();
        }
    }

    private void handleVideoClick()
    {
        // Any embed code other than the text "null" opens PlayerDetailActivity with the product
        // name and embed code as extras. Otherwise a dialog that can only be closed is shown.
        if(!product.getProduct().getEmbedCode().equals("null"))
        {
            Intent intent = new Intent(activity, PlayerDetailActivity.class);
            intent.putExtra("assetName", product.getProduct().getProductName());
            intent.putExtra("embedCode", product.getProduct().getEmbedCode());
            startActivity(intent);
        }
        else
        {
            AlertDialog.Builder noVideoAlert = new AlertDialog.Builder(activity);
            noVideoAlert.setMessage("No videos are available for this product at this time.");
            noVideoAlert.setTitle("Products - Video");
            noVideoAlert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            noVideoAlert.show();
        }
    }

    /**
     * Fills up to three related-product rows and then reveals the content. For example, with two
     * items rows one and two are shown and row three is hidden. Items after the third are ignored,
     * and an empty array hides the whole section.
     */
    public void displayRelatedProducts(RelatedProduct[] relatedProducts){

        // The activity is cast here for its typefaces.
        StackFragmentActivityBase activity = (StackFragmentActivityBase)getActivity();
        int relatedProductIndex;
        RelatedProduct relProduct;
        // Rows two and three are set visible first so that an earlier render with fewer items does
        // not leave them hidden.
        relatedProductTwoLinearLayout.setVisibility(View.VISIBLE);
        relatedProductThreeLinearLayout.setVisibility(View.VISIBLE);
        if(relatedProducts.length > 0)
        {
            if(relatedProducts.length == 1)
            {
                relatedProductTwoLinearLayout.setVisibility(View.GONE);
                relatedProductThreeLinearLayout.setVisibility(View.GONE);
            }
            else if(relatedProducts.length == 2)
            {
                relatedProductThreeLinearLayout.setVisibility(View.GONE);
            }
            for(relatedProductIndex = 0; relatedProductIndex < relatedProducts.length; relatedProductIndex++)
            {
                relProduct = relatedProducts[relatedProductIndex];
                if(relatedProductIndex == 0){

                    // The product is cached so that relatedProductOneClicked can open it when this
                    // row is tapped.
                    relatedProduct1 = relProduct;
                    relatedProductsTop.setTypeface(activity.getGOTHAM_BOOK());
                    relatedProductsTop.setText(relProduct.getProductName());

                    // Related rows request the "/small" variant of the product image.
                    final String imageUrl = BaseService.getHost()+ "/products/Image/" + relatedProduct1.getProductId() + "/small";

                    networkManager.getImageFromUrl(imageUrl, true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                        @Override
                        public void networkRequestCompleted(NetworkManager.BitmapContainer object) {
                            // The same checks as for the main image apply: a different URL or an
                            // unbound view means the bitmap is dropped.
                            if (relatedProductImage1 != null && object.getUrl().equals(imageUrl))
                                relatedProductImage1.setImageBitmap(object.getBitmap());
                        }

                        @Override
                        public void networkRequestFailed(NetworkManager.ResponseError error) {
                            if (relatedProductImage1 != null)
                                relatedProductImage1.setImageBitmap(null);
                        }
                    });
                }
                else if(relatedProductIndex == 1){

                    relatedProduct2 = relProduct;
                    relatedProductsMiddle.setTypeface(activity.getGOTHAM_BOOK());
                    relatedProductsMiddle.setText(relProduct.getProductName());

                    final String imageUrl = BaseService.getHost()+ "/products/Image/" + relatedProduct2.getProductId() + "/small";
                    networkManager.getImageFromUrl(imageUrl, true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                        @Override
                        public void networkRequestCompleted(NetworkManager.BitmapContainer object) {
                            if (relatedProductImage2 != null && object.getUrl().equals(imageUrl))
                                relatedProductImage2.setImageBitmap(object.getBitmap());
                        }

                        @Override
                        public void networkRequestFailed(NetworkManager.ResponseError error) {
                            if (relatedProductImage2 != null)
                                relatedProductImage2.setImageBitmap(null);
                        }
                    });
                }
                else if(relatedProductIndex == 2){

                    relatedProduct3 = relProduct;
                    relatedProductsBottom.setTypeface(activity.getGOTHAM_BOOK());
                    relatedProductsBottom.setText(relProduct.getProductName());

                    final String imageUrl = BaseService.getHost()+ "/products/Image/" + relatedProduct3.getProductId()  + "/small";
                    networkManager.getImageFromUrl(imageUrl, true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                        @Override
                        public void networkRequestCompleted(NetworkManager.BitmapContainer object) {
                            if (relatedProductImage3 != null && object.getUrl().equals(imageUrl))
                                relatedProductImage3.setImageBitmap(object.getBitmap());
                        }

                        @Override
                        public void networkRequestFailed(NetworkManager.ResponseError error) {
                            if (relatedProductImage3 != null)
                                relatedProductImage3.setImageBitmap(null);
                        }
                    });
                }

            }
        }
        else
        {
            relatedProductsLayout.setVisibility(View.GONE);
        }

        // Every non-error path through this method ends by showing the content and hiding the
        // progress view.
        productContainer.setVisibility(View.VISIBLE);

        hideProgressView();
    }

    /**
     * All three rows share this handler, which picks the cached product by comparing the clicked
     * view with each bound row layout.
     */
    @OnClick( {R.id.related_products_1_linear_layout, R.id.related_products_2_linear_layout, R.id.related_products_3_linear_layout} )
    public void relatedProductOneClicked(View v)
    {
        if(v == relatedProductOneLinearLayout){
            // A frag code of 0 selects the related-product branch in responseToSelected.
            responseToSelected(relatedProduct1, 0);
        }
        else if(v == relatedProductTwoLinearLayout){
            responseToSelected(relatedProduct2, 0);
        }
        else if(v == relatedProductThreeLinearLayout){
            responseToSelected(relatedProduct3, 0);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here; inject then fills every @InjectView
        // field from the inflated tree.
        mContentView = inflater.inflate(R.layout.product, container, false);
        ButterKnife.inject(this, mContentView);

        // Typefaces for the fixed headers are set once here; the text filled in later gets its
        // typeface in the display methods.
        featuresHeader.setTypeface(activity.getGOTHAM_BOOK());

        additionalHeader.setTypeface(activity.getGOTHAM_BOOK());

        additionalFeaturesHeader.setTypeface(activity.getGOTHAM_MEDIUM());

        additionalFeaturesDetail.setTypeface(activity.getGOTHAM_BOOK());

        demonstrationHeader.setTypeface(activity.getGOTHAM_BOOK());

        relatedProductsHeader.setTypeface(activity.getGOTHAM_BOOK());

        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views so that late network callbacks find null fields instead of views
        // that are no longer shown.
        ButterKnife.reset(this);
    }

    private void getProductDetails() {
        // The progress view stays up until displayProductInfo, the related-products callbacks or
        // the failure callback hides it.
        showProgressView(mContentView);

        String productId = "";

        // The "" + prefix turns the detail and list ids into text, while the related-product and
        // kit ids are used as they are. With no model set, the id stays empty.
        if (product != null)
            productId = "" + product.getProduct().getProductId();
        else if (productListItem != null)
            productId = "" + productListItem.getProductListItemDetails().getProductId();
        else if(productRelated != null)
            productId = productRelated.getProductId();
        else if(kitItem != null)
            productId = kitItem.getProductId();

        // The request carries the current user's guid and this fragment's TAG. On success, product
        // is replaced by the full model and the screen is rendered.
        networkManager.getProductDetails(getPRApplication().getCurrentUser().getGuid(), productId, TAG, new NetworkManager.NetworkResponseListener<ProductDetailModel>() {
            @Override
            public void networkRequestCompleted(ProductDetailModel object) {
                product = object;
                displayProductInfo();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // On failure, the progress view is hidden and a short toast is shown.
                hideProgressView();

                Toast.makeText(getActivity().getApplicationContext(), "Unable to get product.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests at most MAX_RELATED_PRODUCTS_RESULTS related items; this is called only from
     * displayProductInfo, after product has been set.
     */
    private void loadRelatedProducts()
    {
        String productId = "";

        if (product != null)
            productId = "" + product.getProduct().getProductId();

        networkManager.getRelatedProducts(getPRApplication().getCurrentUser().getGuid(), productId, MAX_RELATED_PRODUCTS_RESULTS, TAG, new NetworkManager.NetworkResponseListener<RelatedProduct[]>() {
            @Override
            public void networkRequestCompleted(RelatedProduct[] object) {
                // A non-empty result shows the section and hands the items to
                // displayRelatedProducts. An empty one hides the section and finishes the reveal
                // itself.
                if (object.length > 0) {
                    relatedProductsLayout.setVisibility(View.VISIBLE);
                    displayRelatedProducts(object);
                } else {
                    relatedProductsLayout.setVisibility(View.GONE);

                    productContainer.setVisibility(View.VISIBLE);

                    hideProgressView();
                }
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // This is skipped when the views have already been unbound by onDestroyView.
                if (productContainer != null) {
                    relatedProductsLayout.setVisibility(View.GONE);
                    productContainer.setVisibility(View.VISIBLE);
                }

                hideProgressView();

                Toast.makeText(getActivity().getApplicationContext(), "Unable to get related products.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Case 0 records a "Product Viewed" analytics event with the selected product's id and the
     * category of the product on screen. It then pushes a new ProductFragment for the selected
     * product through the activity.
     */
    @Override
    public void responseToSelected(Object object, int frag) {
        switch (frag){
            case 0: // this is for related products fragment
                RelatedProduct relatedProduct = (RelatedProduct)object;

                Map<String, String> data = new HashMap<>();
                data.put("Product Id", String.valueOf(relatedProduct.getProductId()));
                data.put("Product Category", String.valueOf(product.getProduct().getFirstCategory()));
                Localytics.tagEvent("Product Viewed", data);

                // The new fragment takes the RelatedProduct branch in onActivityCreated and
                // fetches its own details by id.
                ProductFragment productFragment = newInstance(relatedProduct);
                StackFragmentActivityBase activity = (StackFragmentActivityBase)getActivity();

                activity.startFragment(productFragment, relatedProduct.getProductName());
        }
    }

    /**
     * Returns the same simple class name that is passed as the tag on this fragment's network
     * requests.
     */
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
