/*
 * Binds the product detail layout to ProductFragment's fields. inject looks up each view by
 * resource id, casts it to the field's declared type and stores it on the target, and reset sets
 * the same fields back to null. The three related-product rows also get click listeners, and all
 * of them forward to the fragment's single relatedProductOneClicked handler, which tells the rows
 * apart by comparing the clicked view. The fragment calls inject right after inflating its layout
 * and reset when its view is destroyed, so the fields are non-null only between those two calls.
 */
package com.solravex.coo.fragments.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * T is bounded by ProductFragment, so subclasses of the fragment reuse these same bindings.
 */
public class ProductFragment$$ViewInjector<T extends ProductFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds and then casts. findRequiredView throws with the quoted
   * description when the id is not in source, so a layout missing any of these ids fails here
   * instead of leaving a null field. The local view variable is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.productDetailsScrollView, "field 'productContainer'");
    target.productContainer = finder.castView(view, R.id.productDetailsScrollView, "field 'productContainer'");
    view = finder.findRequiredView(source, R.id.productDetailImageView, "field 'image'");
    target.image = finder.castView(view, R.id.productDetailImageView, "field 'image'");
    view = finder.findRequiredView(source, R.id.relatedProductsTopItemImageView, "field 'relatedProductImage1'");
    target.relatedProductImage1 = finder.castView(view, R.id.relatedProductsTopItemImageView, "field 'relatedProductImage1'");
    view = finder.findRequiredView(source, R.id.relatedProductsMiddleItemImageView, "field 'relatedProductImage2'");
    target.relatedProductImage2 = finder.castView(view, R.id.relatedProductsMiddleItemImageView, "field 'relatedProductImage2'");
    view = finder.findRequiredView(source, R.id.relatedProductsBottomItemImageView, "field 'relatedProductImage3'");
    target.relatedProductImage3 = finder.castView(view, R.id.relatedProductsBottomItemImageView, "field 'relatedProductImage3'");
    // The description names both the field and the handler because this one view feeds both; the
    // cast call names only the field.
    view = finder.findRequiredView(source, R.id.related_products_1_linear_layout, "field 'relatedProductOneLinearLayout' and method 'relatedProductOneClicked'");
    target.relatedProductOneLinearLayout = finder.castView(view, R.id.related_products_1_linear_layout, "field 'relatedProductOneLinearLayout'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // moved past the first one, so a quick double tap opens one product rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.relatedProductOneClicked(p0);
        }
      });
    // Row two reuses the row-one handler; the fragment picks the matching cached related product
    // by checking which view was clicked.
    view = finder.findRequiredView(source, R.id.related_products_2_linear_layout, "field 'relatedProductTwoLinearLayout' and method 'relatedProductOneClicked'");
    target.relatedProductTwoLinearLayout = finder.castView(view, R.id.related_products_2_linear_layout, "field 'relatedProductTwoLinearLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.relatedProductOneClicked(p0);
        }
      });
    // Row three is wired the same way, so every related-product row ends up in one handler method.
    view = finder.findRequiredView(source, R.id.related_products_3_linear_layout, "field 'relatedProductThreeLinearLayout' and method 'relatedProductOneClicked'");
    target.relatedProductThreeLinearLayout = finder.castView(view, R.id.related_products_3_linear_layout, "field 'relatedProductThreeLinearLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.relatedProductOneClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relatedProductsTopItem, "field 'relatedProductsTop'");
    target.relatedProductsTop = finder.castView(view, R.id.relatedProductsTopItem, "field 'relatedProductsTop'");
    view = finder.findRequiredView(source, R.id.relatedProductsMiddleItem, "field 'relatedProductsMiddle'");
    target.relatedProductsMiddle = finder.castView(view, R.id.relatedProductsMiddleItem, "field 'relatedProductsMiddle'");
    view = finder.findRequiredView(source, R.id.relatedProductsBottomItem, "field 'relatedProductsBottom'");
    target.relatedProductsBottom = finder.castView(view, R.id.relatedProductsBottomItem, "field 'relatedProductsBottom'");
    view = finder.findRequiredView(source, R.id.related_products_rounded_linear_layout, "field 'relatedProductsLayout'");
    target.relatedProductsLayout = finder.castView(view, R.id.related_products_rounded_linear_layout, "field 'relatedProductsLayout'");
    view = finder.findRequiredView(source, R.id.priceValueLinearLayout, "field 'priceValueLinearLayout'");
    target.priceValueLinearLayout = finder.castView(view, R.id.priceValueLinearLayout, "field 'priceValueLinearLayout'");
    view = finder.findRequiredView(source, R.id.productDemonstrationDetail, "field 'productDemoDetail'");
    target.productDemoDetail = finder.castView(view, R.id.productDemonstrationDetail, "field 'productDemoDetail'");
    view = finder.findRequiredView(source, R.id.productFeaturesDetail, "field 'productFeaturesDetailTextView'");
    target.productFeaturesDetailTextView = finder.castView(view, R.id.productFeaturesDetail, "field 'productFeaturesDetailTextView'");
    view = finder.findRequiredView(source, R.id.productPrice, "field 'productPriceTextView'");
    target.productPriceTextView = finder.castView(view, R.id.productPrice, "field 'productPriceTextView'");
    view = finder.findRequiredView(source, R.id.featuresHeader, "field 'featuresHeader'");
    target.featuresHeader = finder.castView(view, R.id.featuresHeader, "field 'featuresHeader'");
    view = finder.findRequiredView(source, R.id.additionalHeader, "field 'additionalHeader'");
    target.additionalHeader = finder.castView(view, R.id.additionalHeader, "field 'additionalHeader'");
    view = finder.findRequiredView(source, R.id.additionalFeaturesDetailHeader, "field 'additionalFeaturesHeader'");
    target.additionalFeaturesHeader = finder.castView(view, R.id.additionalFeaturesDetailHeader, "field 'additionalFeaturesHeader'");
    view = finder.findRequiredView(source, R.id.additionalFeaturesDetail, "field 'additionalFeaturesDetail'");
    target.additionalFeaturesDetail = finder.castView(view, R.id.additionalFeaturesDetail, "field 'additionalFeaturesDetail'");
    view = finder.findRequiredView(source, R.id.demonstrationHeader, "field 'demonstrationHeader'");
    target.demonstrationHeader = finder.castView(view, R.id.demonstrationHeader, "field 'demonstrationHeader'");
    view = finder.findRequiredView(source, R.id.relatedProductsHeaders, "field 'relatedProductsHeader'");
    target.relatedProductsHeader = finder.castView(view, R.id.relatedProductsHeaders, "field 'relatedProductsHeader'");
  }

  /**
   * Clears every field that inject set. Once this has run, the fragment's network callbacks see
   * null in image and the related-product image views and skip setting bitmaps.
   */
  @Override public void reset(T target) {
    target.productContainer = null;
    target.image = null;
    target.relatedProductImage1 = null;
    target.relatedProductImage2 = null;
    target.relatedProductImage3 = null;
    target.relatedProductOneLinearLayout = null;
    target.relatedProductTwoLinearLayout = null;
    target.relatedProductThreeLinearLayout = null;
    target.relatedProductsTop = null;
    target.relatedProductsMiddle = null;
    target.relatedProductsBottom = null;
    target.relatedProductsLayout = null;
    target.priceValueLinearLayout = null;
    target.productDemoDetail = null;
    target.productFeaturesDetailTextView = null;
    target.productPriceTextView = null;
    target.featuresHeader = null;
    target.additionalHeader = null;
    target.additionalFeaturesHeader = null;
    target.additionalFeaturesDetail = null;
    target.demonstrationHeader = null;
    target.relatedProductsHeader = null;
  }
}
