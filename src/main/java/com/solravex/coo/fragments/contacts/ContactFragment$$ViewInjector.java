/*
 * Binds ContactFragment's fourteen view fields to views in its layout and wires six of those views
 * to the fragment's click methods. inject looks up each id with findRequiredView, casts the view
 * to the field's type with castView, and for clickable ids attaches a DebouncingOnClickListener
 * that forwards the click to the fragment. reset nulls the same fourteen fields. ContactFragment
 * calls ButterKnife.inject on its inflated layout in onCreateView and ButterKnife.reset in
 * onDestroyView, so the fields are usable only between those two calls.
 */
package com.solravex.coo.fragments.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * T is bounded by ContactFragment so subclasses bind the same way. The fields are protected, not
 * private, so this class in the same package can assign them directly.
 */
public class ContactFragment$$ViewInjector<T extends ContactFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the content view passed to ButterKnife.inject, and finder decides how to search it
   * for each id.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findRequiredView reassigns it.
    View view;
    // The description string only feeds the error raised when the id is not found in source.
    view = finder.findRequiredView(source, R.id.vw_contact_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.vw_contact_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.vw_detail_phone_home, "field 'mHomePhoneTextView'");
    target.mHomePhoneTextView = finder.castView(view, R.id.vw_detail_phone_home, "field 'mHomePhoneTextView'");
    view = finder.findRequiredView(source, R.id.vw_detail_phone_mobile, "field 'mMobilePhoneTextView'");
    target.mMobilePhoneTextView = finder.castView(view, R.id.vw_detail_phone_mobile, "field 'mMobilePhoneTextView'");
    // This id carries both a field and a click method, so the description names both and the same
    // view gets a listener right after the cast.
    view = finder.findRequiredView(source, R.id.vw_detail_email, "field 'mEmailTextView' and method 'emailClicked'");
    target.mEmailTextView = finder.castView(view, R.id.vw_detail_email, "field 'mEmailTextView'");
    // The debouncing listener drops a rapid repeat click, so a double tap opens the email intent
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the clicked view itself.
          target.emailClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vw_detail_billing_address, "field 'mBillingAddressTextView' and method 'clickedBillingAddress'");
    target.mBillingAddressTextView = finder.castView(view, R.id.vw_detail_billing_address, "field 'mBillingAddressTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // clickedBillingAddress casts this view to TextView to read its text, which holds
          // because the same id was cast to a TextView field just above.
          target.clickedBillingAddress(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vw_detail_shipping_address, "field 'mShippingAddressTextView' and method 'clickedShippingAddress'");
    target.mShippingAddressTextView = finder.castView(view, R.id.vw_detail_shipping_address, "field 'mShippingAddressTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickedShippingAddress(p0);
        }
      });
    // The label views are bound only so ContactFragment can set their typefaces; they get no
    // listeners.
    view = finder.findRequiredView(source, R.id.lbl_detail_home_phone_label, "field 'mHomePhoneLabelTextView'");
    target.mHomePhoneLabelTextView = finder.castView(view, R.id.lbl_detail_home_phone_label, "field 'mHomePhoneLabelTextView'");
    view = finder.findRequiredView(source, R.id.lbl_detail_mobile_phone_label, "field 'mMobilePhoneLabelTextView'");
    target.mMobilePhoneLabelTextView = finder.castView(view, R.id.lbl_detail_mobile_phone_label, "field 'mMobilePhoneLabelTextView'");
    // The lowercase b in mbillingAddressLabelTextView must match the field name in ContactFragment
    // exactly.
    view = finder.findRequiredView(source, R.id.lbl_detail_billing_address_label, "field 'mbillingAddressLabelTextView'");
    target.mbillingAddressLabelTextView = finder.castView(view, R.id.lbl_detail_billing_address_label, "field 'mbillingAddressLabelTextView'");
    view = finder.findRequiredView(source, R.id.lbl_detail_shipping_address_label, "field 'mShippingAddressLabelTextView'");
    target.mShippingAddressLabelTextView = finder.castView(view, R.id.lbl_detail_shipping_address_label, "field 'mShippingAddressLabelTextView'");
    view = finder.findRequiredView(source, R.id.lbl_detail_email_label, "field 'mEmailLabelTextView'");
    target.mEmailLabelTextView = finder.castView(view, R.id.lbl_detail_email_label, "field 'mEmailLabelTextView'");
    // The three icon views are both fields and click targets; ContactFragment controls their
    // visibility after the details load.
    view = finder.findRequiredView(source, R.id.icn_contact_home_phone, "field 'mHomePhoneCallImageView' and method 'homePhoneCallClicked'");
    target.mHomePhoneCallImageView = finder.castView(view, R.id.icn_contact_home_phone, "field 'mHomePhoneCallImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.homePhoneCallClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icn_contact_mobile_phone, "field 'mMobilePhoneCallImageView' and method 'mobilePhoneCallClicked'");
    target.mMobilePhoneCallImageView = finder.castView(view, R.id.icn_contact_mobile_phone, "field 'mMobilePhoneCallImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mobilePhoneCallClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icn_contact_mobile_message, "field 'mMobilePhoneMessageImageView' and method 'mobilePhoneMessageClicked'");
    target.mMobilePhoneMessageImageView = finder.castView(view, R.id.icn_contact_mobile_message, "field 'mMobilePhoneMessageImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mobilePhoneMessageClicked(p0);
        }
      });
  }

  /**
   * Only the field references are cleared. The listeners stay on the old views, which are
   * discarded with the destroyed layout.
   */
  @Override public void reset(T target) {
    target.mNameTextView = null;
    target.mHomePhoneTextView = null;
    target.mMobilePhoneTextView = null;
    target.mEmailTextView = null;
    target.mBillingAddressTextView = null;
    target.mShippingAddressTextView = null;
    target.mHomePhoneLabelTextView = null;
    target.mMobilePhoneLabelTextView = null;
    target.mbillingAddressLabelTextView = null;
    target.mShippingAddressLabelTextView = null;
    target.mEmailLabelTextView = null;
    target.mHomePhoneCallImageView = null;
    target.mMobilePhoneCallImageView = null;
    target.mMobilePhoneMessageImageView = null;
  }
}
