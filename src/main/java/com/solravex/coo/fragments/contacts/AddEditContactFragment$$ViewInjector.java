/*
 * Wires the views of the contact add/edit layout into an AddEditContactFragment and routes their
 * clicks to it. inject looks up each view by resource id inside source, casts it to the type of
 * the matching fragment field and stores it there, so it has to run (through ButterKnife.inject in
 * the fragment's onCreateView) after the layout is inflated and before any field is used. Six of
 * the views also get a debounced click listener that passes the clicked view to a handler method
 * on the fragment. reset nulls every field that inject filled and leaves the listeners on the
 * views untouched.
 */
package com.solravex.coo.fragments.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * Generic over T so the same lookups bind any subclass of AddEditContactFragment; every field and
 * handler used here is assigned or called directly from this class, so none of them can be made
 * private.
 */
public class AddEditContactFragment$$ViewInjector<T extends AddEditContactFragment>
        implements ButterKnife.Injector<T> {

    /**
     * Each binding is a lookup followed by a cast. The quoted description names the field, and the
     * handler where there is one, and it goes into the error thrown when the id is missing from
     * source or the view has the wrong type. A layout change that drops or retypes any of these
     * ids therefore fails here, not later as a null field.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each castView reads it straight after its own
        // findRequiredView, so the two calls of a pair must stay together and in this order.
        View view;
        view = (View) finder.findRequiredView(source, R.id.contact_add_edit_scrollview,
                "field '_scrollView'");
        target._scrollView = (ScrollView) finder.castView(view, R.id.contact_add_edit_scrollview,
                "field '_scrollView'");
        view = (View) finder.findRequiredView(source, R.id.contact_add_edit_first_name,
                "field '_firstName'");
        target._firstName = (EditText) finder.castView(view, R.id.contact_add_edit_first_name,
                "field '_firstName'");
        view = (View) finder.findRequiredView(source, R.id.contact_add_edit_last_name,
                "field '_lastName'");
        target._lastName = (EditText) finder.castView(view, R.id.contact_add_edit_last_name,
                "field '_lastName'");
        view = (View) finder.findRequiredView(source, R.id.contact_add_edit_home_phone,
                "field '_homePhone'");
        target._homePhone = (EditText) finder.castView(view, R.id.contact_add_edit_home_phone,
                "field '_homePhone'");
        view = (View) finder.findRequiredView(source, R.id.contact_add_edit_mobile_phone,
                "field '_mobilePhone'");
        target._mobilePhone = (EditText) finder.castView(view, R.id.contact_add_edit_mobile_phone,
                "field '_mobilePhone'");
        view = (View) finder.findRequiredView(source, R.id.contact_add_edit_email_address,
                "field '_email'");
        target._email = (EditText) finder.castView(view, R.id.contact_add_edit_email_address,
                "field '_email'");
        view = (View) finder.findRequiredView(source,
                R.id.contact_add_edit_shipping_address_line_1, "field '_addressLine1'");
        target._addressLine1 = (EditText) finder.castView(view,
                R.id.contact_add_edit_shipping_address_line_1, "field '_addressLine1'");
        view = (View) finder.findRequiredView(source,
                R.id.contact_add_edit_shipping_address_line_2, "field '_addressLine2'");
        target._addressLine2 = (EditText) finder.castView(view,
                R.id.contact_add_edit_shipping_address_line_2, "field '_addressLine2'");
        // For clickable views the lookup description names both the field and the handler, while
        // the cast description names only the field.
        view = (View) finder
                .findRequiredView(source, R.id.contact_add_edit_shipping_address_country,
                        "field '_country' and method 'countryClicked'");
        target._country = (EditText) finder.castView(view,
                R.id.contact_add_edit_shipping_address_country, "field '_country'");
        // The listener goes on the looked-up view, the same object now stored in target._country.
        // DebouncingOnClickListener drops a click that arrives before the re-enable step queued by
        // the previous click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                // The handler is called on target at click time, so it sees whatever state the
                // fragment holds when the user taps, not the state at bind time.
                target.countryClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.contact_add_edit_shipping_address_city,
                "field '_city'");
        target._city = (EditText) finder.castView(view, R.id.contact_add_edit_shipping_address_city,
                "field '_city'");
        view = (View) finder
                .findRequiredView(source, R.id.contact_add_edit_shipping_address_state,
                        "field '_state' and method 'stateButtonClicked'");
        target._state = (EditText) finder.castView(view,
                R.id.contact_add_edit_shipping_address_state, "field '_state'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.stateButtonClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source,
                R.id.contact_add_edit_shipping_address_zipcode, "field '_zip'");
        target._zip = (EditText) finder.castView(view,
                R.id.contact_add_edit_shipping_address_zipcode, "field '_zip'");
        view = (View) finder.findRequiredView(source,
                R.id.contact_add_edit_interested_in_hostess_level, "field '_hostessInterestLevelValue' and method 'set_hostessInterestLevelValueClicked'");
        target._hostessInterestLevelValue = (EditText) finder.castView(view,
                R.id.contact_add_edit_interested_in_hostess_level, "field '_hostessInterestLevelValue'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.set_hostessInterestLevelValueClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source,
                R.id.contact_add_edit_party_lead_desired_date, "field '_hostessPartyDesiredDate' and method 'set_hostessPartyDesiredDateClicked'");
        target._hostessPartyDesiredDate = (EditText) finder.castView(view,
                R.id.contact_add_edit_party_lead_desired_date, "field '_hostessPartyDesiredDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.set_hostessPartyDesiredDateClicked(p0);
            }
        });
        view = (View) finder
                .findRequiredView(source, R.id.contact_add_edit_interested_in_consultant_level,
                        "field '_consultantInterestLevelValue' and method 'interestedInConsultantClicked'");
        target._consultantInterestLevelValue = (EditText) finder.castView(view,
                R.id.contact_add_edit_interested_in_consultant_level, "field '_consultantInterestLevelValue'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.interestedInConsultantClicked(p0);
            }
        });
        // The two 'interested in' toggles are TextViews, not EditTexts; their handlers show or
        // hide the level layouts bound just after each of them.
        view = (View) finder
                .findRequiredView(source, R.id.contact_add_edit_interested_in_hostess,
                        "field '_hostAParty' and method 'hostAPartyClicked'");
        target._hostAParty = (TextView) finder.castView(view, R.id.contact_add_edit_interested_in_hostess,
                "field '_hostAParty'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.hostAPartyClicked(p0);
            }
        });
        // The level containers get no listener; the fragment only changes their visibility, and
        // that visibility later decides whether an interest level is saved.
        view = (View) finder
                .findRequiredView(source, R.id.contact_add_edit_interested_in_hostess_level_layout,
                        "field '_hostAPartyLevel'");
        target._hostAPartyLevel = (LinearLayout) finder.castView(view,
                R.id.contact_add_edit_interested_in_hostess_level_layout, "field '_hostAPartyLevel'");
        view = (View) finder
                .findRequiredView(source, R.id.contact_add_edit_interested_in_consultant,
                        "field '_becomeAConsultant' and method 'set_becomeAConsultantClicked'");
        target._becomeAConsultant = (TextView) finder.castView(view,
                R.id.contact_add_edit_interested_in_consultant, "field '_becomeAConsultant'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.set_becomeAConsultantClicked(p0);
            }
        });
        view = (View) finder
                .findRequiredView(source, R.id.contact_add_edit_interested_in_consultant_level_layout,
                        "field '_becomeAConsultantLevel'");
        target._becomeAConsultantLevel = (LinearLayout) finder.castView(view,
                R.id.contact_add_edit_interested_in_consultant_level_layout, "field '_becomeAConsultantLevel'");
        // The four header labels are bound only so that the fragment can set their typeface.
        view = (View) finder
                .findRequiredView(source, R.id.label_contact_add_edit_contact_info_header,
                        "field 'contactInfoHeaderTextView'");
        target.contactInfoHeaderTextView = (TextView) finder.castView(view,
                R.id.label_contact_add_edit_contact_info_header, "field 'contactInfoHeaderTextView'");
        view = (View) finder
                .findRequiredView(source, R.id.label_contact_add_edit_at_least_one_required,
                        "field 'oneRequiredTextView'");
        target.oneRequiredTextView = (TextView) finder.castView(view,
                R.id.label_contact_add_edit_at_least_one_required, "field 'oneRequiredTextView'");
        view = (View) finder
                .findRequiredView(source, R.id.label_contact_add_edit_shipping_address_header,
                        "field 'shippingAddressHeaderTextView'");
        target.shippingAddressHeaderTextView = (TextView) finder.castView(view,
                R.id.label_contact_add_edit_shipping_address_header, "field 'shippingAddressHeaderTextView'");
        view = (View) finder.findRequiredView(source,
                R.id.label_contact_add_edit_interested_in_header, "field 'interestedHeaderTextView'");
        target.interestedHeaderTextView = (TextView) finder.castView(view,
                R.id.label_contact_add_edit_interested_in_header, "field 'interestedHeaderTextView'");
        // interestedInLayout is declared as a plain View, so the looked-up view is stored without
        // a castView step.
        view = (View) finder.findRequiredView(source,
                R.id.contact_add_edit_interested_in_linear_layout, "field 'interestedInLayout'");
        target.interestedInLayout = view;
    }

    /**
     * Clears the same 24 fields that inject set. The click listeners stay on the views themselves,
     * and the fragment finds every one of these fields null until inject runs again.
     */
    @Override
    public void reset(T target) {
        target._scrollView = null;
        target._firstName = null;
        target._lastName = null;
        target._homePhone = null;
        target._mobilePhone = null;
        target._email = null;
        target._addressLine1 = null;
        target._addressLine2 = null;
        target._country = null;
        target._city = null;
        target._state = null;
        target._zip = null;
        target._hostessInterestLevelValue = null;
        target._hostessPartyDesiredDate = null;
        target._consultantInterestLevelValue = null;
        target._hostAParty = null;
        target._hostAPartyLevel = null;
        target._becomeAConsultant = null;
        target._becomeAConsultantLevel = null;
        target.contactInfoHeaderTextView = null;
        target.oneRequiredTextView = null;
        target.shippingAddressHeaderTextView = null;
        target.interestedHeaderTextView = null;
        target.interestedInLayout = null;
    }
}
