/*
 * Shows the contact, kit and mailing-address details of one downline consultant, fetched by id.
 * newInstance packs the id into a ReportsCategory argument, and onCreateView inflates the layout
 * and binds the TextView fields. onActivityCreated reads the argument and sends the request
 * through the inherited networkManager, with a progress view shown until either callback hides it.
 * A successful response is stored in mPartyConsultantModel, and loadConsultant applies the font
 * and fills the views from it. The click handlers hand the phone number, the email or a built
 * address string to IntentUtils, and onDestroyView clears the bindings.
 */
package com.solravex.coo.fragments.parties;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.ReportsCategory;
import com.solravex.coo.model.ReportsCategoryType;
import com.solravex.coo.model.gsonModels.parties.PartyConsultantModel;
import com.solravex.coo.utils.IntentUtils;
import com.solravex.coo.utils.StringUtils;

import java.text.DecimalFormat;

import org.apache.commons.lang.WordUtils;

public class PartyDownlineConsultantDetailsFragment extends FragmentBase {

    /**
     * Serves as the log tag, as the request tag passed to networkManager, and as the value
     * returned by getFragmentTag.
     */
    private static final String TAG = PartyDownlineConsultantDetailsFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the category and onActivityCreated reads it back.
     */
    private static final String ARG_CATEGORY = "category";


    /**
     * Set in onActivityCreated; only its consultant id is read, to build the details request.
     */
    private ReportsCategory category;
    /**
     * Null until a request succeeds; loadConsultant and addressClicked both check it before
     * reading.
     */
    private PartyConsultantModel mPartyConsultantModel;

    /**
     * Kept so getConsultantDetails can pass the inflated layout to showProgressView.
     */
    private View mContentView;

    /**
     * Each bound field is set in onCreateView and nulled in onDestroyView, so these views are
     * usable only between those two calls.
     */
    @InjectView(R.id.parties_downline_consultant_details_home_number_label)
    protected TextView homeNumberLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_email_address_label)
    protected TextView emailAddressLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_address_label)
    protected TextView addressLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_other_label)
    protected TextView otherLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_kit_purchase_date_label)
    protected TextView purchaseDateLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_reactivation_label)
    protected TextView reactivationLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_kit_birthday_label)
    protected TextView kitBirthdayLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_buying_discount_label)
    protected TextView buyingDiscountLabelTextView;

    @InjectView(R.id.parties_downline_consultant_details_home_number)
    protected TextView homeNumberTextView;

    @InjectView(R.id.parties_downline_consultant_details_email_address)
    protected TextView emailAddressTextView;

    @InjectView(R.id.parties_downline_consultant_details_kit_purchase_date)
    protected TextView kitPurchaseDateTextView;

    @InjectView(R.id.parties_downline_consultant_details_reactivation_date)
    protected TextView reactivationDateTextView;

    @InjectView(R.id.parties_downline_consultant_details_birthday)
    protected TextView birthdayTextView;

    @InjectView(R.id.parties_downline_consultant_details_buying_discount)
    protected TextView buyingDiscountTextView;

    @InjectView(R.id.parties_downline_consultant_details_address1)
    protected TextView addressOneTextView;

    @InjectView(R.id.parties_downline_consultant_details_address2)
    protected TextView addressTwoTextView;



    /**
     * @param consultantId
     * @return A new instance of fragment PartyDownlineConsultantDetailsFragment.
     */
    public static PartyDownlineConsultantDetailsFragment newInstance(String consultantId) {
        PartyDownlineConsultantDetailsFragment fragment = new PartyDownlineConsultantDetailsFragment();
        Bundle args = new Bundle();
        // The category is built from the id, a fixed title and the TEAM type. It travels in the
        // arguments bundle, so it is available again when the system recreates the fragment.
        args.putSerializable(ARG_CATEGORY, new ReportsCategory(
                consultantId, "Downline Details", ReportsCategoryType.TEAM));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, which is why the id
     * goes through the arguments instead of a constructor parameter.
     */
    public PartyDownlineConsultantDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.parties_downline_consultant_details, container, false);
        // Must follow inflation, since the injector searches this view for the ids.
        ButterKnife.inject(this, mContentView);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the injector's reset so the fields stop pointing at views of the destroyed layout.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedState);
        // Relies on the fragment having been created through newInstance; without arguments
        // getArguments returns null and this line throws.
        this.category = (ReportsCategory) getArguments().getSerializable(ARG_CATEGORY);
        getConsultantDetails();
    }

    private void getConsultantDetails() {
        // Shown before the request and hidden by both callbacks. On failure loadConsultant is not
        // called, so the views keep their layout defaults.
        showProgressView(mContentView);

        networkManager.getTeamManagementConsultantDetails(category.getConsultantId(), TAG, new NetworkManager.NetworkResponseListener<PartyConsultantModel>() {
            @Override
            public void networkRequestCompleted(PartyConsultantModel responseObject) {
                // Stored before loadConsultant runs, since loadConsultant reads the field rather
                // than taking the response as a parameter.
                PartyDownlineConsultantDetailsFragment.this.mPartyConsultantModel = responseObject;

                loadConsultant();
                hideProgressView();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                hideProgressView();
            }
        });
    }

    public void loadConsultant() {
        // The font is loaded from assets on every call. It is applied to the name label and all
        // sixteen bound views even when no model is stored.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");
        // The pattern "#0" keeps no decimal places, so the discount is shown as a whole number.
        DecimalFormat formatter = new DecimalFormat("#0");

        // The name label is looked up in the hosting activity, not in this fragment's layout, so
        // it is not bound by the injector and may be absent; the null checks cover the font and
        // text steps.
        TextView nameTextView = (TextView) activity.findViewById(R.id.parties_downline_consultant_details_consultant_name_label);


        if (nameTextView != null) {
            nameTextView.setTypeface(font);
        }

        homeNumberLabelTextView.setTypeface(font);
        emailAddressLabelTextView.setTypeface(font);
        addressLabelTextView.setTypeface(font);
        otherLabelTextView.setTypeface(font);
        purchaseDateLabelTextView.setTypeface(font);
        reactivationLabelTextView.setTypeface(font);
        kitBirthdayLabelTextView.setTypeface(font);
        buyingDiscountLabelTextView.setTypeface(font);

        homeNumberTextView.setTypeface(font);
        emailAddressTextView.setTypeface(font);
        kitPurchaseDateTextView.setTypeface(font);
        reactivationDateTextView.setTypeface(font);
        birthdayTextView.setTypeface(font);
        buyingDiscountTextView.setTypeface(font);
        addressOneTextView.setTypeface(font);
        addressTwoTextView.setTypeface(font);

        // Without a model, only the typefaces change and the texts stay as they were.
        if (mPartyConsultantModel != null) {

            String consultantName = mPartyConsultantModel.getConsultantName();
            Log.v(TAG, "Consultant name in Team Mgt Consultant Details is " + consultantName);

            if (nameTextView != null) {
                nameTextView.setText(consultantName);
            }
            homeNumberTextView.setText(mPartyConsultantModel.getHomePhone());

            String email = mPartyConsultantModel.getEmailAddress();
            if (email != null) {
                email = email.toLowerCase();
            }

            emailAddressTextView.setText(email);
            kitPurchaseDateTextView.setText(mPartyConsultantModel.getKitPurchaseDate());
            reactivationDateTextView.setText(mPartyConsultantModel.getReactivationDate());
            birthdayTextView.setText(mPartyConsultantModel.getBirthday());
            // The discount string is parsed and then rounded half-even: "30.0" shows as "30%" and
            // "32.5" as "32%". A null or non-numeric value makes parseFloat throw.
            buyingDiscountTextView.setText(formatter.format(Float.parseFloat(mPartyConsultantModel.getBuyingDiscount())) + "%");

            addressOneTextView.setText(mPartyConsultantModel.getMailingAddress1());
            // Title-cases the first address line after it is set: "123 MAIN ST" becomes "123 Main
            // St". Empty text is left alone.
            if (addressOneTextView.getText() != null && addressOneTextView.getText().toString().length() > 0) {
                String str = WordUtils.capitalizeFully(addressOneTextView.getText().toString().toLowerCase());
                addressOneTextView.setText(str);
            }

            // The second address line is included only when it passes both StringUtils checks.
            // City, state and postal code are concatenated as they are, so a null among them shows
            // as the word null.
            if (!StringUtils.isBlank(mPartyConsultantModel.getMailingAddress2()) && !StringUtils.isNULLValue(mPartyConsultantModel.getMailingAddress2())) {
                addressTwoTextView.setText(mPartyConsultantModel.getMailingAddress2() + " " + mPartyConsultantModel.getMailingCity() + ", " + mPartyConsultantModel.getMailingState() + " " + mPartyConsultantModel.getMailingPostalCode());
            } else {
                addressTwoTextView.setText(mPartyConsultantModel.getMailingCity() + ", " + mPartyConsultantModel.getMailingState() + " " + mPartyConsultantModel.getMailingPostalCode());
            }

            // Title-casing covers the whole line, including the state: "Apt 4 SPRINGFIELD, IL
            // 62701" becomes "Apt 4 Springfield, Il 62701".
            if (addressTwoTextView.getText() != null && addressTwoTextView.getText().toString().length() > 0) {
                String str = WordUtils.capitalizeFully(addressTwoTextView.getText().toString().toLowerCase());
                addressTwoTextView.setText(str);
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @OnClick(R.id.parties_downline_consultant_details_home_number)
    @SuppressWarnings("unused")
    protected void homeNumberClicked(View v) {
        TextView textView = (TextView)v;
        // Dials the text the view currently shows, which loadConsultant set from the model's home
        // phone.
        String number = (String)textView.getText();
        IntentUtils.call(getActivity(), number);
    }

    @OnClick(R.id.parties_downline_consultant_details_email_address)
    @SuppressWarnings("unused")
    protected void emailAddressClicked(View v) {
        TextView textView = (TextView)v;
        // Uses the displayed address, which loadConsultant already lowercased, rather than the
        // model value.
        String address = (String)textView.getText();
        IntentUtils.email(getActivity(), address);
    }

    @OnClick(R.id.parties_downline_consultant_details_address)
    @SuppressWarnings("unused")
    protected void addressClicked(View v) {
        // The address comes from the model, not the views, so nothing happens until a response
        // has been stored.
        if (mPartyConsultantModel == null) {
            return;
        }
        IntentUtils.map(getActivity(), getAddress(mPartyConsultantModel));
    }


    /**
     * Builds the map query from raw model values, without the title-casing applied to the views.
     * "12 Oak Rd", "Unit 3", "Austin", "TX", "78701" gives "12 Oak Rd, Unit 3 Austin, TX - 78701".
     * Without a usable second line it gives "12 Oak Rd, Austin, TX - 78701".
     */
    private String getAddress(PartyConsultantModel details) {

        String address = "";

        address += details.getMailingAddress1() + ", ";

        if (!StringUtils.isBlank(details.getMailingAddress2()) && !StringUtils.isNULLValue(details.getMailingAddress2())) {
            address += details.getMailingAddress2() + " ";
            address += details.getMailingCity() + ", " + details.getMailingState() + " - " + details.getMailingPostalCode();
        } else {
            address += details.getMailingCity() + ", ";
            address += details.getMailingState() + " - " + details.getMailingPostalCode();
        }

        return address;
    }

}
