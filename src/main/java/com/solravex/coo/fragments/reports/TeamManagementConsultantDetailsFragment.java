/*
 * Shows one consultant's contact and account details for a team-management report and links to two
 * follow-on reports. The ReportsCategory given to newInstance is stored in the fragment arguments
 * and read back in onActivityCreated. Its consultant id drives one network request, and the
 * returned model is kept in a field and written into the views that onCreateView injects. The two
 * buttons build new categories for the same consultant and pass them to responseToSelected, which
 * pushes a historical-metrics or business-details fragment onto the hosting activity. Tapping the
 * phone or email text hands that text to IntentUtils.
 */
package com.solravex.coo.fragments.reports;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.ReportsCategory;
import com.solravex.coo.model.ReportsCategoryType;
import com.solravex.coo.model.gsonModels.reports.teamConsultantDetails.PRReportTeamManagementConsultantDetailsModel;
import com.solravex.coo.utils.IntentUtils;
import com.solravex.coo.utils.StringUtils;

import java.text.DecimalFormat;

import org.apache.commons.lang.WordUtils;

public class TeamManagementConsultantDetailsFragment extends FragmentBase {

    private static final String TAG = TeamManagementConsultantDetailsFragment.class.getSimpleName();
    @InjectView(R.id.consultant_details_business_summary_button)
    protected LinearLayout businessSummaryButton;
    @InjectView(R.id.consultant_details_historical_metrics_button)
    LinearLayout historicalMetricsButton;
    @InjectView(R.id.team_management_consultant_details_consultant_name_label)
    TextView nameLabelTxtView;
    @InjectView(R.id.consultant_details_home_number_label)
    TextView homeNumberLabelTxtView;
    @InjectView(R.id.consultant_details_email_address_label)
    TextView emailAddressLabelTxtView;
    @InjectView(R.id.consultant_details_address_label)
    TextView addressLabel;
    @InjectView(R.id.consultant_details_other_label)
    TextView otherLabel;
    @InjectView(R.id.consultant_details_kit_purchase_date_label)
    TextView kitPurchaseDateLabelTxtView;
    @InjectView(R.id.consultant_details_reactivation_label)
    protected TextView reactivationDateLabelTxtView;
    @InjectView(R.id.consultant_details_kit_birthday_label)
    protected TextView birthdayLabel;
    @InjectView(R.id.consultant_details_buying_discount_label)
    protected TextView buyingDiscountLabelTxtView;
    @InjectView(R.id.consultant_details_business_summary_label)
    protected TextView businessSummaryLabel;
    @InjectView(R.id.consultant_details_historical_metrics_label)
    protected TextView historicalMetricsLabel;
    @InjectView(R.id.consultant_details_home_number)
    protected TextView homeNumberTxtView;
    @InjectView(R.id.consultant_details_email_address)
    protected TextView emailAddressTxtView;
    @InjectView(R.id.consultant_details_kit_purchase_date)
    protected TextView kitPurchaseDateTxtView;
    @InjectView(R.id.consultant_details_reactivation_date)
    protected TextView reactivationDateTxtView;
    @InjectView(R.id.consultant_details_birthday)
    protected TextView birthdayTxtView;
    @InjectView(R.id.consultant_details_buying_discount)
    protected TextView buyingDiscountTxtView;
    @InjectView(R.id.consultant_details_address1)
    protected TextView address1;
    @InjectView(R.id.consultant_details_address2)
    protected TextView address2;
    @InjectView(R.id.consultant_details_address)
    protected LinearLayout address;
    /**
     * Set only by a successful, non-null network response; displayTeamManagementConsultantDetails
     * and getAddress read it without a null check, so they depend on it having been set first.
     */
    private PRReportTeamManagementConsultantDetailsModel reportTeamManagementConsultantDetails;
    /**
     * Root view inflated in onCreateView; getTeamManagementConsultantReport passes it to
     * showProgressView, which works because onActivityCreated runs after onCreateView.
     */
    private View mContentView;
    /**
     * Read back from the arguments in onActivityCreated; supplies the consultant id for the
     * request and, when present, the name shown in the header.
     */
    private ReportsCategory category;

    public TeamManagementConsultantDetailsFragment() {
    }

    public static TeamManagementConsultantDetailsFragment newInstance(ReportsCategory category){

        TeamManagementConsultantDetailsFragment fragment = new TeamManagementConsultantDetailsFragment();

        Bundle args = new Bundle();

        // The key "category" must match the one read in onActivityCreated; a fragment created
        // without these arguments gets null from getArguments() there.
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onActivityCreated(Bundle savedState) {

        super.onActivityCreated(savedState);
        category = (ReportsCategory) getArguments().getSerializable("category");
        getTeamManagementConsultantReport();
    }

    @OnClick(R.id.consultant_details_business_summary_button)
    protected void businessSummaryButtonClicked(View v){


        ReportsCategory selectedCategory;
        // The business summary category keeps the consultant name from the current category so the
        // next screen can show it; frag 1 selects BusinessDetailsReportFragment in
        // responseToSelected.
        selectedCategory = new ReportsCategory(category.getConsultantId(),
                "Business Details",ReportsCategoryType.BUSINESS);
        selectedCategory.setConsultantName(category.getConsultantName());
        responseToSelected(selectedCategory, 1);

    }

    @OnClick(R.id.consultant_details_historical_metrics_button)
    protected void setHistoricalMetricsButtonClicked(View v) {

        ReportsCategory selectedCategory;
        // The historical metrics category carries only the consultant id and the TEAM type, with
        // no name copied; frag 0 selects HistoricalMetricsFragment.
        selectedCategory = new ReportsCategory(category.getConsultantId(), "Historical Metrics", ReportsCategoryType.TEAM);
        responseToSelected(selectedCategory, 0);



    }

    /**
     * Get the Team Management Consultant Details Report from Server
     */
    private void getTeamManagementConsultantReport() {

        // The progress view stays up until one of the two callbacks below hides it.
        showProgressView(mContentView);
        networkManager.getTeamManagementConsultantDetailsReport(
                category.getConsultantId(),
                TAG,
                new NetworkManager.NetworkResponseListener<PRReportTeamManagementConsultantDetailsModel>() {
                    @Override
                    public void networkRequestCompleted(PRReportTeamManagementConsultantDetailsModel consultantDetailsModel) {

                        // A null model leaves the field and the views untouched, but the progress
                        // view is still hidden below, so the screen shows its empty labels and no
                        // error message.
                        if(consultantDetailsModel != null){
                            reportTeamManagementConsultantDetails = consultantDetailsModel;
                            displayTeamManagementConsultantDetails();
                        }

                        hideProgressView();
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {

                        // Failure hides the progress view and shows a short message.
                        hideProgressView();
                        Toast.makeText(getActivity(), "Unable to load consultant details.", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void displayTeamManagementConsultantDetails() {

        DecimalFormat decimalFormat;

        // "#0" prints no decimals and rounds with DecimalFormat's default half-even mode, so
        // "12.6" becomes "13" and "40.0" becomes "40".
        decimalFormat = new DecimalFormat("#0");

        // Only the name label is null-checked; the other views are used directly, so this method
        // assumes onCreateView has already injected them.
        if(nameLabelTxtView != null) {

            String consultantName = category.getConsultantName();

            Log.v(TAG, "Consultant name in Team Mgt Consultant Details is " + consultantName);

            // Without a consultant name in the category, the signed-in user's name from getCurrentUser
            // is shown instead.
            if (consultantName == null) {
                // Builds "First Last" from the current user, so a category created without a
                // consultant name shows the signed-in user's name.
                consultantName = getPRApplication().getCurrentUser().getFirstName() + " " + getPRApplication().getCurrentUser().getLastName();

                Log.v(TAG, "Consultant name in Team Mgt Consultant Details from User is "+ consultantName);
            }

            nameLabelTxtView.setText(consultantName);
        }

        //set text from server
        homeNumberTxtView.setText(reportTeamManagementConsultantDetails.getHomePhone());;
        emailAddressTxtView.setText(reportTeamManagementConsultantDetails.getEmailAddress());
        kitPurchaseDateTxtView.setText(reportTeamManagementConsultantDetails.getKitPurchaseDate());
        reactivationDateTxtView.setText(reportTeamManagementConsultantDetails.getReactivationDate());
        birthdayTxtView.setText(reportTeamManagementConsultantDetails.getBirthday());


        // The discount arrives as a string and is parsed before formatting; a null or non-numeric
        // value makes parseFloat throw. Example: "35.0" is shown as "35%".
        buyingDiscountTxtView.setText(decimalFormat.format(Float.parseFloat(reportTeamManagementConsultantDetails.getBuyingDiscount())) + "%");

        address1.setText(reportTeamManagementConsultantDetails.getMailingAddress1());
        // Lowercasing first lets capitalizeFully turn all-caps data into title case, so "12 MAIN
        // ST" becomes "12 Main St".
        if(address1.getText() != null && address1.getText().toString().length() > 0)
            address1.setText(WordUtils.capitalizeFully(address1.getText().toString().toLowerCase()));


        // The second address line is included only when it is neither blank nor reported as a null
        // value by StringUtils.isNULLValue; otherwise this line shows just city, state and postal
        // code.
        if(!StringUtils.isBlank(reportTeamManagementConsultantDetails.getMailingAddress2()) &&
                !StringUtils.isNULLValue(reportTeamManagementConsultantDetails.getMailingAddress2())){
            address2.setText(reportTeamManagementConsultantDetails.getMailingAddress2() + " " +
                    reportTeamManagementConsultantDetails.getMailingCity() + ", " +
                    reportTeamManagementConsultantDetails.getMailingState() + " " +
                    reportTeamManagementConsultantDetails.getMailingPostalCode());
        }

        else {
            address2.setText(reportTeamManagementConsultantDetails.getMailingCity() + ", " +
                    reportTeamManagementConsultantDetails.getMailingState() + " " +
                    reportTeamManagementConsultantDetails.getMailingPostalCode());
        }

        // capitalizeFully splits on whitespace, so "LAKE VIEW, ST 12345" becomes "Lake View, St
        // 12345"; a two-letter state code also loses its second capital.
        if(address2.getText() != null && address2.getText().toString().length() > 0)
            address2.setText(WordUtils.capitalizeFully(address2.getText().toString().toLowerCase()));
    }

    @OnClick({R.id.consultant_details_home_number, R.id.consultant_details_email_address})
    protected void intentButtonClicked(View v){

        // Identity comparison against the injected views chooses the action, and the clicked
        // TextView's current text is passed on as the phone number or email address.
        if(v==homeNumberTxtView)
            IntentUtils.call(getActivity(), (String)((TextView) v).getText());
        else  if(v==emailAddressTxtView)
            IntentUtils.email(getActivity(), (String)((TextView) v).getText());
        else if(v==address)
            IntentUtils.map(getActivity(),getAddress(reportTeamManagementConsultantDetails));

    }

    /**
     * Builds a one-line address for the map intent: address1, the optional address2, then "city,
     * state - postal". Unlike the displayed address, it puts " - " before the postal code and
     * keeps the server's casing; a null part is concatenated as the text "null".
     */
    private String getAddress(PRReportTeamManagementConsultantDetailsModel prReportTeamManagementConsultantDetailsModel) {

        String address = "";

        address += prReportTeamManagementConsultantDetailsModel.getMailingAddress1() + " ";

        if( !StringUtils.isBlank(prReportTeamManagementConsultantDetailsModel.getMailingAddress2()) &&
                !StringUtils.isNULLValue(prReportTeamManagementConsultantDetailsModel.getMailingAddress2())){
            address += prReportTeamManagementConsultantDetailsModel.getMailingAddress2() + " ";
            address += prReportTeamManagementConsultantDetailsModel.getMailingCity()+", "+prReportTeamManagementConsultantDetailsModel.getMailingState()+" - "+prReportTeamManagementConsultantDetailsModel.getMailingPostalCode();
        }
        else{
            address += prReportTeamManagementConsultantDetailsModel.getMailingCity() + ", ";
            address += prReportTeamManagementConsultantDetailsModel.getMailingState()+" - "+prReportTeamManagementConsultantDetailsModel.getMailingPostalCode();
        }

        return address;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.team_management_consultant_details, container, false);
        // Injection has to come before the setTypeface calls, because the annotated fields stay
        // null until ButterKnife binds them to views inside mContentView.
        ButterKnife.inject(this, mContentView);

        // The font is loaded from the app assets on each onCreateView and applied to labels and
        // values alike.
        Typeface textFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");
        homeNumberLabelTxtView.setTypeface(textFont);
        emailAddressLabelTxtView.setTypeface(textFont);
        addressLabel.setTypeface(textFont);
        otherLabel.setTypeface(textFont);
        kitPurchaseDateLabelTxtView.setTypeface(textFont);
        reactivationDateLabelTxtView.setTypeface(textFont);
        birthdayLabel.setTypeface(textFont);
        buyingDiscountLabelTxtView.setTypeface(textFont);
        businessSummaryLabel.setTypeface(textFont);
        historicalMetricsLabel.setTypeface(textFont);
        nameLabelTxtView.setTypeface(textFont);
        homeNumberTxtView.setTypeface(textFont);
        emailAddressTxtView.setTypeface(textFont);
        kitPurchaseDateTxtView.setTypeface(textFont);
        reactivationDateTxtView.setTypeface(textFont);
        birthdayTxtView.setTypeface(textFont);
        buyingDiscountTxtView.setTypeface(textFont);
        address1.setTypeface(textFont);
        address2.setTypeface(textFont);

        return mContentView;
    }


    @Override
    public void responseToSelected(Object selectedItem, int frag) {

        // The frag values come from the two button handlers: 0 opens historical metrics and 1
        // opens business details, while any other value does nothing. The casts to HomeActivity
        // require this fragment to be hosted by that activity.
        switch (frag){

            case 0:

                ReportsCategory category1;
                category1 = (ReportsCategory)selectedItem;

                ((HomeActivity) getActivity()).startFragment(
                        HistoricalMetricsFragment.newInstance(category1), "Historical Metrics");

                break;

            case 1:

                // The analytics event name is a fixed string and does not depend on the selected
                // category.
                Localytics.tagEvent("Adjustments Tapped");
                ReportsCategory category0;
                // The business details fragment is titled with the category's report name, which
                // businessSummaryButtonClicked sets to "Business Details".
                category0 = (ReportsCategory)selectedItem;

                ((HomeActivity) getActivity()).startFragment(
                        BusinessDetailsReportFragment.newInstance(category0), category0.getReportName());

                break;
        }


    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
