/*
 * Binds the views of the consultant-details layout to the TextView fields of
 * PartyDownlineConsultantDetailsFragment and wires three click handlers, following the ButterKnife
 * Injector contract. inject looks up each view by id through the supplied Finder and casts it into
 * the matching field. For the phone, email and address views it also attaches a debouncing
 * listener that forwards to the fragment's handler. reset nulls every field that inject set, so
 * the fields are usable only between the two calls. The fragment calls both: ButterKnife.inject in
 * onCreateView and ButterKnife.reset in onDestroyView.
 */
package com.solravex.coo.fragments.parties;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * The bound on T lets the injector assign the fragment's protected fields and call its protected
 * handlers directly; those members are reachable because both classes sit in the same package.
 */
public class PartyDownlineConsultantDetailsFragment$$ViewInjector<T extends
        PartyDownlineConsultantDetailsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener is attached before the local is
        // reassigned; moving a setOnClickListener below the next lookup would attach it to the
        // wrong view.
        View view;
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_home_number_label,
                        "field 'homeNumberLabelTextView'");
        // castView casts to the field's type, TextView, and fails with the quoted description if
        // the layout has a different widget under this id.
        target.homeNumberLabelTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_home_number_label,
                "field 'homeNumberLabelTextView'");
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_email_address_label,
                        "field 'emailAddressLabelTextView'");
        target.emailAddressLabelTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_email_address_label,
                "field 'emailAddressLabelTextView'");
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_address_label,
                        "field 'addressLabelTextView'");
        target.addressLabelTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_address_label,
                "field 'addressLabelTextView'");
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_other_label,
                        "field 'otherLabelTextView'");
        target.otherLabelTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_other_label,
                "field 'otherLabelTextView'");
        view = finder
                .findRequiredView(
                        source,
                        R.id.parties_downline_consultant_details_kit_purchase_date_label,
                        "field 'purchaseDateLabelTextView'");
        target.purchaseDateLabelTextView = finder
                .castView(
                        view,
                        R.id.parties_downline_consultant_details_kit_purchase_date_label,
                        "field 'purchaseDateLabelTextView'");
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_reactivation_label,
                        "field 'reactivationLabelTextView'");
        target.reactivationLabelTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_reactivation_label,
                "field 'reactivationLabelTextView'");
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_kit_birthday_label,
                        "field 'kitBirthdayLabelTextView'");
        target.kitBirthdayLabelTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_kit_birthday_label,
                "field 'kitBirthdayLabelTextView'");
        view = finder
                .findRequiredView(
                        source,
                        R.id.parties_downline_consultant_details_buying_discount_label,
                        "field 'buyingDiscountLabelTextView'");
        target.buyingDiscountLabelTextView = finder
                .castView(
                        view,
                        R.id.parties_downline_consultant_details_buying_discount_label,
                        "field 'buyingDiscountLabelTextView'");
        // This view backs both a field and a click method, so the lookup description names both
        // while the cast description names only the field.
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_home_number,
                        "field 'homeNumberTextView' and method 'homeNumberClicked'");
        target.homeNumberTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_home_number,
                "field 'homeNumberTextView'");
        // DebouncingOnClickListener ignores further clicks that follow an accepted one in quick
        // succession, so a fast double tap dials once. target is declared final so this anonymous
        // listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homeNumberClicked(p0);
            }
        });
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_email_address,
                        "field 'emailAddressTextView' and method 'emailAddressClicked'");
        target.emailAddressTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_email_address,
                "field 'emailAddressTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emailAddressClicked(p0);
            }
        });
        view = finder
                .findRequiredView(
                        source,
                        R.id.parties_downline_consultant_details_kit_purchase_date,
                        "field 'kitPurchaseDateTextView'");
        target.kitPurchaseDateTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_kit_purchase_date,
                "field 'kitPurchaseDateTextView'");
        view = finder
                .findRequiredView(
                        source,
                        R.id.parties_downline_consultant_details_reactivation_date,
                        "field 'reactivationDateTextView'");
        target.reactivationDateTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_reactivation_date,
                "field 'reactivationDateTextView'");
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_birthday,
                        "field 'birthdayTextView'");
        target.birthdayTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_birthday,
                "field 'birthdayTextView'");
        view = finder
                .findRequiredView(source,
                        R.id.parties_downline_consultant_details_buying_discount,
                        "field 'buyingDiscountTextView'");
        target.buyingDiscountTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_buying_discount,
                "field 'buyingDiscountTextView'");
        view = finder.findRequiredView(source,
                R.id.parties_downline_consultant_details_address1,
                "field 'addressOneTextView'");
        target.addressOneTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_address1,
                "field 'addressOneTextView'");
        view = finder.findRequiredView(source,
                R.id.parties_downline_consultant_details_address2,
                "field 'addressTwoTextView'");
        target.addressTwoTextView = finder.castView(view,
                R.id.parties_downline_consultant_details_address2,
                "field 'addressTwoTextView'");
        // The address block is bound only for its click and has no field, so reset has nothing to
        // clear for it and the fragment never touches this view directly.
        view = finder.findRequiredView(source,
                R.id.parties_downline_consultant_details_address,
                "method 'addressClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addressClicked(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.homeNumberLabelTextView = null;
        target.emailAddressLabelTextView = null;
        target.addressLabelTextView = null;
        target.otherLabelTextView = null;
        target.purchaseDateLabelTextView = null;
        target.reactivationLabelTextView = null;
        target.kitBirthdayLabelTextView = null;
        target.buyingDiscountLabelTextView = null;
        target.homeNumberTextView = null;
        target.emailAddressTextView = null;
        target.kitPurchaseDateTextView = null;
        target.reactivationDateTextView = null;
        target.birthdayTextView = null;
        target.buyingDiscountTextView = null;
        target.addressOneTextView = null;
        target.addressTwoTextView = null;
    }
}
