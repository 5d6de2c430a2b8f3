/*
 * Binds the order header fragment's annotated view fields to views found in an inflated layout,
 * and unbinds them again. inject looks up every view by resource id, casts it to the field's type
 * and stores it on the target. It also wires the tracking-number view's click to the fragment's
 * handler. reset nulls those same fields. The fragment calls inject right after inflating its
 * layout and reset when its view is destroyed, so the fields are non-null only between those two
 * calls.
 */
package com.solravex.coo.fragments.orders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * Injector for OrderHeaderFragment and its subclasses; the fields it writes must be at least
 * package-visible, which the fragment's protected fields satisfy because both classes share a
 * package.
 */
public class OrderHeaderFragment$$ViewInjector<T extends OrderHeaderFragment> implements ButterKnife.Injector<T> {
  /**
   * Performs the lookups in declaration order; if any id is missing or has the wrong type, the
   * call throws part way through and leaves earlier fields already assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each view must be fully handled before the
    // next findRequiredView overwrites it.
    View view;
    // findRequiredView throws instead of returning null, using the quoted text to name the field
    // in the error message; mContainer is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.orderHeaderContainer, "field 'mContainer'");
    target.mContainer= view;
    // The description names both the field and the click method because this one view feeds both
    // bindings.
    view = finder.findRequiredView(source, R.id.txt_list_item_order_tracking_number, "field 'mTrackingNumberTextView' and method 'trackingNumberClicked'");
    // castView casts to the field's declared type, here TextView, and reports the field name if
    // the cast fails.
    target.mTrackingNumberTextView= finder.castView(view, R.id.txt_list_item_order_tracking_number, "field 'mTrackingNumberTextView'");
    // The listener must be set here, while the local still points at the tracking-number view;
    // moving it below the next lookup would attach it to the tracking label instead.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops repeated taps that arrive before it re-enables, so only
        // the first of a rapid burst reaches the fragment.
        @Override public void doClick(
          View p0
        ) {
          // Passes the clicked view through, because the handler reads its current text to decide
          // whether to act.
          target.trackingNumberClicked(p0);
        }
      });
    // Each remaining label and value pair follows the same find-then-cast pattern, with no
    // listeners.
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_tracking_header, "field 'mTrackingNumberLabelView'");
    target.mTrackingNumberLabelView= finder.castView(view, R.id.txt_list_item_order_details_tracking_header, "field 'mTrackingNumberLabelView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_section_label, "field 'mSectionLabelTextView'");
    target.mSectionLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_section_label, "field 'mSectionLabelTextView'");
    view = finder.findRequiredView(source, R.id.order_details_order_number_label, "field 'mOrderNumberLabelTextView'");
    target.mOrderNumberLabelTextView= finder.castView(view, R.id.order_details_order_number_label, "field 'mOrderNumberLabelTextView'");
    view = finder.findRequiredView(source, R.id.order_details_order_number, "field 'mOrderNumberTextView'");
    target.mOrderNumberTextView= finder.castView(view, R.id.order_details_order_number, "field 'mOrderNumberTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_date_label, "field 'mOrderDateLabelTextView'");
    target.mOrderDateLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_date_label, "field 'mOrderDateLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_date, "field 'mOrderDateTextView'");
    target.mOrderDateTextView= finder.castView(view, R.id.txt_list_item_order_details_date, "field 'mOrderDateTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_type_label, "field 'mOrderTypeLabelTextView'");
    target.mOrderTypeLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_type_label, "field 'mOrderTypeLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_type, "field 'mOrderTypeTextView'");
    target.mOrderTypeTextView= finder.castView(view, R.id.txt_list_item_order_details_type, "field 'mOrderTypeTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_cust_name_label, "field 'mCustomerNameLabelTextView'");
    target.mCustomerNameLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_cust_name_label, "field 'mCustomerNameLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_cust_name, "field 'mCustomerNameTextView'");
    target.mCustomerNameTextView= finder.castView(view, R.id.txt_list_item_order_details_cust_name, "field 'mCustomerNameTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_retail_total_label, "field 'mRetailTotalLabelTextView'");
    target.mRetailTotalLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_retail_total_label, "field 'mRetailTotalLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_retail_total, "field 'mRetailTotalTextView'");
    target.mRetailTotalTextView= finder.castView(view, R.id.txt_list_item_order_details_retail_total, "field 'mRetailTotalTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_shipping_label, "field 'mShippingLabelTextView'");
    target.mShippingLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_shipping_label, "field 'mShippingLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_shipping, "field 'mShippingTextView'");
    target.mShippingTextView= finder.castView(view, R.id.txt_list_item_order_details_shipping, "field 'mShippingTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_tax_label, "field 'mTaxLabelTextView'");
    target.mTaxLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_tax_label, "field 'mTaxLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_tax, "field 'mTaxTextView'");
    target.mTaxTextView= finder.castView(view, R.id.txt_list_item_order_details_tax, "field 'mTaxTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_addtl_discount_label, "field 'mAddtlDiscountLabelTextView'");
    target.mAddtlDiscountLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_addtl_discount_label, "field 'mAddtlDiscountLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_addtl_discount, "field 'mAddtlDiscountTextView'");
    target.mAddtlDiscountTextView= finder.castView(view, R.id.txt_list_item_order_details_addtl_discount, "field 'mAddtlDiscountTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_donation_label, "field 'mDonationLabelTextView'");
    target.mDonationLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_donation_label, "field 'mDonationLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_donation, "field 'mDonationTextView'");
    target.mDonationTextView= finder.castView(view, R.id.txt_list_item_order_details_donation, "field 'mDonationTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_invoice_total_label, "field 'mInvoiceTotalLabelTextView'");
    target.mInvoiceTotalLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_invoice_total_label, "field 'mInvoiceTotalLabelTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_invoice_total, "field 'mInvoiceTotalTextView'");
    target.mInvoiceTotalTextView= finder.castView(view, R.id.txt_list_item_order_details_invoice_total, "field 'mInvoiceTotalTextView'");
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_status_label, "field 'mStatusLabelTextView'");
    target.mStatusLabelTextView= finder.castView(view, R.id.txt_list_item_order_details_status_label, "field 'mStatusLabelTextView'");
    // Status is bound last; the fragment colors this view based on its text after filling it.
    view = finder.findRequiredView(source, R.id.txt_list_item_order_details_status, "field 'mStatusTextView'");
    target.mStatusTextView= finder.castView(view, R.id.txt_list_item_order_details_status, "field 'mStatusTextView'");
  }

  /**
   * Clears every field set by inject, so any later null check in the fragment sees the views as
   * gone; the click listener stays on the view object itself.
   */
  @Override public void reset(T target) {
    target.mContainer = null;
    target.mTrackingNumberTextView = null;
    target.mTrackingNumberLabelView = null;
    target.mSectionLabelTextView = null;
    target.mOrderNumberLabelTextView = null;
    target.mOrderNumberTextView = null;
    target.mOrderDateLabelTextView = null;
    target.mOrderDateTextView = null;
    target.mOrderTypeLabelTextView = null;
    target.mOrderTypeTextView = null;
    target.mCustomerNameLabelTextView = null;
    target.mCustomerNameTextView = null;
    target.mRetailTotalLabelTextView = null;
    target.mRetailTotalTextView = null;
    target.mShippingLabelTextView = null;
    target.mShippingTextView = null;
    target.mTaxLabelTextView = null;
    target.mTaxTextView = null;
    target.mAddtlDiscountLabelTextView = null;
    target.mAddtlDiscountTextView = null;
    target.mDonationLabelTextView = null;
    target.mDonationTextView = null;
    target.mInvoiceTotalLabelTextView = null;
    target.mInvoiceTotalTextView = null;
    target.mStatusLabelTextView = null;
    target.mStatusTextView = null;
  }
}
