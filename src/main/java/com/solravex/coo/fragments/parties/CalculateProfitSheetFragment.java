/*
 * Lets the user enter party sales, gift, prize, guest and discount figures and asks the server to
 * compute profit totals from them. onCreateView inflates the layout and binds the view fields.
 * onActivityCreated, which needs those bound views, styles the views, seeds each input with zero,
 * and attaches a text watcher to each input. Each watcher copies its field's parsed value into one
 * PartyProfit instance, which is held inside _party. The Calculate button sends that PartyProfit
 * through networkManager, and the returned object fills the read-only result views. The three
 * underlined labels open static help pages by passing a StaticWebView to responseToSelected, which
 * pushes a web-view fragment onto the host activity.
 */
package com.solravex.coo.fragments.parties;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.custom.ActionBarUpIndicator;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.fragments.common.StaticWebViewFragment;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.StaticWebView;
import com.solravex.coo.model.gsonModels.parties.PartyObject;
import com.solravex.coo.model.gsonModels.parties.PartyProfit;
import com.solravex.coo.utils.FormattingUtils;

/**
 * Relies on the host activity being a StackFragmentActivityBase. Several paths cast getActivity()
 * to that type to push or finish fragments.
 */
public class CalculateProfitSheetFragment extends FragmentBase
{
    /**
     * Serves both as this fragment's tag through getFragmentTag and as the request tag passed with
     * every networkManager call.
     */
    private static final String TAG = ProfitSheetFragment.class.getSimpleName();
    private static final String ARGS_CONSULTANT_ID    = "ARG_CONSULTANT_ID";
    /**
     * Created fresh in onActivityCreated. It carries the PartyProfit that the input watchers
     * update and that uploadProfitSheetToServer sends whole.
     */
    private PartyObject _party;
    /**
     * When true, onActivityCreated removes the Calculate button and disables every input. It
     * starts false.
     */
    private boolean _readonly = false;

    @InjectView(R.id.progress_container)
    protected View progressContainer;

    @InjectView(R.id.partyDetailsTextLabel)
    protected TextView titleLabelTextView;

    /**
     * This is one of three labels drawn underlined and bound to a click handler that opens a help
     * page.
     */
    @InjectView(R.id.whats_this_details_party_label)
    protected TextView partyLabelTextView;

    @InjectView(R.id.guestRetailProductSalesLabel)
    protected TextView guestRetailSalesLabelTextView;

    @InjectView(R.id.hostessRetailProductSaleLabel)
    protected TextView hostessRetailProductSalesLabelTextView;

    @InjectView(R.id.hostessGiftRetailValueSaleLabel)
    protected TextView hostessGiftRetailValuesLabelTextView;

    @InjectView(R.id.doorPrizeRetailValueLabel)
    protected TextView doorPrizeLabelTextView;

    @InjectView(R.id.numberOfGuestsLabel)
    protected TextView numberGuestsLabelTextView;

    @InjectView(R.id.numberOfPartyLeadsLabel)
    protected TextView numberPartyLeadsLabelTextView;

    @InjectView(R.id.numberOfRepLeadsLabel)
    protected TextView numberRepLeadsLabelTextView;

    @InjectView(R.id.header_label_gifts_prizes_discounts)
    protected TextView giftPrizeDiscountLabelTextView;

    @InjectView(R.id.whats_this_gifts_prizes_discounts)
    protected TextView whatsThisGiftPrizeLabelTextView;

    @InjectView(R.id.guestDiscountsLabel)
    protected TextView guestsDiscountsLabelTextView;

    @InjectView(R.id.hostessCreditLabel)
    protected TextView hostessCreditLevelLabelTextView;

    @InjectView(R.id.partyRetailSalesLabel)
    protected TextView retailSalesLabelTextView;

    /**
     * The value views in this group are never edited by the user. updateCalculatedFields
     * overwrites them with server results.
     */
    @InjectView(R.id.partyRetailSales)
    protected TextView partyRetailSalesTextView;

    @InjectView(R.id.buyingDiscountsLabel)
    protected TextView buyingDiscountlabelTextView;

    @InjectView(R.id.buyingDiscounts)
    protected TextView buyingDiscountsTextView;

    @InjectView(R.id.consultantCostOfRetailProdLabel)
    protected TextView consultantRetailCostofProductLabelTextView;

    @InjectView(R.id.consultantCostOfRetailProd)
    protected TextView consultantRetailCostofProductTextView;

    @InjectView(R.id.netPartyProfitLabel)
    protected TextView netProfitLabelTextView;

    @InjectView(R.id.netPartyProfit)
    protected TextView netProfitTextView;

    @InjectView(R.id.profitPercentOfPartyRetailLabel)
    protected TextView profitPercentRetailLabelTextView;

    @InjectView(R.id.profitPercentOfPartyRetail)
    protected TextView profitPercentRetailTextView;

    @InjectView(R.id.cnsltCostAdjustmentValueLabel)
    protected TextView consultantCostAdjustmentLabelTextView;

    @InjectView(R.id.whats_this_totals)
    protected TextView whatsThisTotalsTextView;

    /**
     * The EditText fields below are the calculator's inputs. Each one has a watcher that writes
     * its parsed value into the shared PartyProfit.
     */
    @InjectView(R.id.guestRetailProductSales)
    protected EditText guestRetailProductSales;

    @InjectView(R.id.hostessRetailProductSale)
    protected EditText hostessRetailProductSale;

    @InjectView(R.id.hostessGiftRetailValueSale)
    protected EditText hostessGiftRetailValueSale;

    @InjectView(R.id.doorPrizeRetailValue)
    protected EditText doorPrizeRetailValue;

    @InjectView(R.id.numberOfGuests)
    protected EditText numberOfGuests;

    @InjectView(R.id.numberOfPartyLeads)
    protected EditText numberOfPartyLeads;

    @InjectView(R.id.numberOfRepLeads)
    protected EditText numberOfRepLeads;

    @InjectView(R.id.guestDiscounts)
    protected EditText guestDiscounts;

    @InjectView(R.id.hostessCredit)
    protected EditText hostessCredit;

    @InjectView(R.id.cnsltCostAdjustmentValue)
    protected EditText cnsltCostAdjustmentValue;

    @InjectView(R.id.calculateButton)
    protected Button calculateButton;
    /**
     * The inflated root is kept because showProgressView is given it whenever a network request
     * starts.
     */
    private View mContentView;
    /**
     * Set to true each time the Calculate button is pressed, just before calculateProfitSheet
     * runs.
     */
    private boolean calculateOnly;

    /**
     * Takes no arguments and stores no bundle, so every instance starts with the same empty form.
     */
    public static CalculateProfitSheetFragment newInstance()
    {
        return new CalculateProfitSheetFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedState)
    {
        super.onActivityCreated(savedState);

        // The font is loaded from assets once per call, and that one Typeface is shared by every
        // label, input and the button.
        Typeface gothamFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");

        // Asks the activity to rebuild its options menu, so onCreateOptionsMenu inflates this
        // fragment's menu.
        ActivityCompat.invalidateOptionsMenu(getActivity());

        titleLabelTextView.setTypeface(gothamFont);
        partyLabelTextView.setTypeface(gothamFont);
        guestRetailSalesLabelTextView.setTypeface(gothamFont);
        hostessRetailProductSalesLabelTextView.setTypeface(gothamFont);
        hostessGiftRetailValuesLabelTextView.setTypeface(gothamFont);
        doorPrizeLabelTextView.setTypeface(gothamFont);
        numberGuestsLabelTextView.setTypeface(gothamFont);
        numberPartyLeadsLabelTextView.setTypeface(gothamFont);
        numberRepLeadsLabelTextView.setTypeface(gothamFont);
        giftPrizeDiscountLabelTextView.setTypeface(gothamFont);
        whatsThisGiftPrizeLabelTextView.setTypeface(gothamFont);
        guestsDiscountsLabelTextView.setTypeface(gothamFont);
        hostessCreditLevelLabelTextView.setTypeface(gothamFont);
        retailSalesLabelTextView.setTypeface(gothamFont);
        partyRetailSalesTextView.setTypeface(gothamFont);
        buyingDiscountlabelTextView.setTypeface(gothamFont);
        buyingDiscountsTextView.setTypeface(gothamFont);
        consultantRetailCostofProductLabelTextView.setTypeface(gothamFont);
        consultantRetailCostofProductTextView.setTypeface(gothamFont);
        netProfitLabelTextView.setTypeface(gothamFont);
        netProfitTextView.setTypeface(gothamFont);
        profitPercentRetailLabelTextView.setTypeface(gothamFont);
        profitPercentRetailTextView.setTypeface(gothamFont);
        consultantCostAdjustmentLabelTextView.setTypeface(gothamFont);
        whatsThisTotalsTextView.setTypeface(gothamFont);

        // A new PartyObject and PartyProfit are built on every call. Anything entered before the
        // activity was recreated is not carried into the model.
        _party = new PartyObject();
        // Declared final so the anonymous watchers can capture it. All of them write to this one
        // instance, which is attached to _party afterwards so calculateProfitSheet sends the
        // edited values.
        final PartyProfit partyProfit = new PartyProfit();
        if (partyProfit != null)
        {
            guestRetailProductSales.setTypeface(gothamFont);
            // Selecting all text on focus lets a typed number replace the seeded zero instead of
            // being appended to it.
            guestRetailProductSales.setSelectAllOnFocus(true);
            // setText runs before the watcher is added, so the seeded zero never reaches
            // partyProfit. The model keeps its own initial value until the user edits the field.
            guestRetailProductSales.setText(FormattingUtils.formatDoubleToDollarAmount(0, false));
            guestRetailProductSales.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The whole field text is re-parsed after each change rather than applying the
                    // edit, so the stored value always matches what is displayed. For example,
                    // typing 12 after clearing stores 1 and then 12.
                    partyProfit.setGuestRetailProdSales(FormattingUtils.formatStringToDoubleDefaultZero(guestRetailProductSales.getText().toString()));
                }
            });
            hostessRetailProductSale.setTypeface(gothamFont);
            hostessRetailProductSale.setSelectAllOnFocus(true);
            hostessRetailProductSale.setText(FormattingUtils.formatDoubleToDollarAmount(0, false));
            hostessRetailProductSale.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partyProfit.setHostRetailProdSales(FormattingUtils.formatStringToDoubleDefaultZero(hostessRetailProductSale.getText().toString()));
                }
            });

            hostessGiftRetailValueSale.setTypeface(gothamFont);
            hostessGiftRetailValueSale.setSelectAllOnFocus(true);
            hostessGiftRetailValueSale.setText(FormattingUtils.formatDoubleToDollarAmount(0, false));
            hostessGiftRetailValueSale.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partyProfit.setHostGiftRetail(FormattingUtils.formatStringToDoubleDefaultZero(hostessGiftRetailValueSale.getText().toString()));
                }
            });

            doorPrizeRetailValue.setTypeface(gothamFont);
            doorPrizeRetailValue.setSelectAllOnFocus(true);
            doorPrizeRetailValue.setText(FormattingUtils.formatDoubleToDollarAmount(0, false));
            doorPrizeRetailValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partyProfit.setDoorPrizesRetail(FormattingUtils.formatStringToDoubleDefaultZero(doorPrizeRetailValue.getText().toString()));
                }
            });

            numberOfGuests.setTypeface(gothamFont);
            numberOfGuests.setSelectAllOnFocus(true);
            // Count fields are seeded through the integer formatter and parsed as int, unlike the
            // dollar fields, which use the double helpers.
            numberOfGuests.setText(FormattingUtils.formatDoubleToInteger(0));
            numberOfGuests.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partyProfit.setNumOfGuests(FormattingUtils.formatStringToIntDefaultZero(numberOfGuests.getText().toString()));
                }
            });

            numberOfPartyLeads.setTypeface(gothamFont);
            numberOfPartyLeads.setSelectAllOnFocus(true);
            numberOfPartyLeads.setText(FormattingUtils.formatDoubleToInteger(0));
            numberOfPartyLeads.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The party-leads input feeds the potential hostess count on the model.
                    partyProfit.setPotentialHostessCount(FormattingUtils.formatStringToIntDefaultZero(numberOfPartyLeads.getText().toString()));
                }
            });

            numberOfRepLeads.setTypeface(gothamFont);
            numberOfRepLeads.setSelectAllOnFocus(true);
            numberOfRepLeads.setText(FormattingUtils.formatDoubleToInteger(0));
            numberOfRepLeads.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The rep-leads input feeds the potential recruit count.
                    partyProfit.setPotentialRecruitCount(FormattingUtils.formatStringToIntDefaultZero(numberOfRepLeads.getText().toString()));
                }
            });

            guestDiscounts.setTypeface(gothamFont);
            guestDiscounts.setSelectAllOnFocus(true);
            guestDiscounts.setText(FormattingUtils.formatDoubleToDollarAmount(0, false));
            guestDiscounts.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The guest discounts input is stored as the model's miscellaneous guest
                    // discounts.
                    partyProfit.setGuestMiscDiscounts(FormattingUtils.formatStringToDoubleDefaultZero(guestDiscounts.getText().toString()));
                }
            });

            hostessCredit.setTypeface(gothamFont);
            hostessCredit.setSelectAllOnFocus(true);
            hostessCredit.setText(FormattingUtils.formatDoubleToDollarAmount(0, false));
            hostessCredit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partyProfit.setHostCredit(FormattingUtils.formatStringToDoubleDefaultZero(hostessCredit.getText().toString()));
                }
            });

            calculateButton.setTypeface(gothamFont);
            // In read-only mode the button is removed from its parent layout rather than disabled,
            // so there is no way to trigger calculateProfitSheet from this screen.
            if (_readonly)
                ((ViewGroup)calculateButton.getParent()).removeView(calculateButton);
            else
            {
                calculateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The flag is set before the request starts.
                        calculateOnly = true;
                        calculateProfitSheet();
                    }
                });
            }

            // Underline the labels.
            partyLabelTextView.setPaintFlags(partyLabelTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // ORing in UNDERLINE_TEXT_FLAG keeps whatever paint flags the view already had, such
            // as anti-aliasing, while adding the underline.
            whatsThisGiftPrizeLabelTextView.setPaintFlags(whatsThisGiftPrizeLabelTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            whatsThisTotalsTextView.setPaintFlags(whatsThisTotalsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The cost adjustment input is set up after the button and underlines, but it follows
            // the same seed-then-watch order as the other dollar inputs.
            cnsltCostAdjustmentValue.setTypeface(gothamFont);
            cnsltCostAdjustmentValue.setSelectAllOnFocus(true);
            cnsltCostAdjustmentValue.setText(FormattingUtils.formatDoubleToDollarAmount(0, false));
            cnsltCostAdjustmentValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partyProfit.setConsultantCostAdjustment(FormattingUtils.formatStringToDoubleDefaultZero(cnsltCostAdjustmentValue.getText().toString()));
                }
            });
        }

        // Attaching the model only after all watchers exist is harmless, because watchers write to
        // partyProfit directly. _party only needs to reference that same instance.
        _party.setPartyProfit(partyProfit);

        // Read-only mode disables each input and paints its background white, so values are shown
        // as plain text that cannot be edited.
        if (_readonly)
        {
            guestRetailProductSales.setEnabled(false);
            hostessRetailProductSale.setEnabled(false);
            hostessGiftRetailValueSale.setEnabled(false);
            doorPrizeRetailValue.setEnabled(false);
            numberOfGuests.setEnabled(false);
            numberOfPartyLeads.setEnabled(false);
            numberOfRepLeads.setEnabled(false);
            guestDiscounts.setEnabled(false);
            hostessCredit.setEnabled(false);
            cnsltCostAdjustmentValue.setEnabled(false);

            guestRetailProductSales.setBackgroundColor(Color.WHITE);
            hostessRetailProductSale.setBackgroundColor(Color.WHITE);
            hostessGiftRetailValueSale.setBackgroundColor(Color.WHITE);
            doorPrizeRetailValue.setBackgroundColor(Color.WHITE);
            numberOfGuests.setBackgroundColor(Color.WHITE);
            numberOfPartyLeads.setBackgroundColor(Color.WHITE);
            numberOfRepLeads.setBackgroundColor(Color.WHITE);
            guestDiscounts.setBackgroundColor(Color.WHITE);
            hostessCredit.setBackgroundColor(Color.WHITE);
            cnsltCostAdjustmentValue.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Each help handler fills a StaticWebView with a title and page address, then routes it
     * through responseToSelected with selector 0. That is the only selector the switch handles.
     */
    @OnClick(R.id.whats_this_details_party_label)
    public void partyLabelClicked(View v)
    {
        StaticWebView staticWebView = new StaticWebView();
        staticWebView.setTitle("Party Details");
        staticWebView.setUrl("http://ww2.vendor.example/development/partyprofit/partydetails.html");
        responseToSelected(staticWebView, 0);
    }

    @OnClick(R.id.whats_this_gifts_prizes_discounts)
    public void whatsThisClicked(View v)
    {
        StaticWebView staticWebView = new StaticWebView();
        staticWebView.setTitle("Gifts, Prizes, & Disc.");
        staticWebView.setUrl("http://ww2.vendor.example/development/partyprofit/partydiscounts.html");
        responseToSelected(staticWebView, 0);
    }

    @OnClick(R.id.whats_this_totals)
    public void whatsThisTotalsClicked(View v)
    {
        StaticWebView staticWebView = new StaticWebView();
        staticWebView.setTitle("Party Totals");
        staticWebView.setUrl("http://ww2.vendor.example/development/partyprofit/partytotals.html");
        responseToSelected(staticWebView, 0);
    }

    /**
     * Called only from calculateProfitSheet's success path. It writes the five server-computed
     * figures into the result views, with money values through the dollar formatter and ratios
     * through the whole-percent formatter.
     */
    private void updateCalculatedFields(PartyProfit partyProfit)
    {
        partyRetailSalesTextView.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getRetailSales(), true));
        buyingDiscountsTextView.setText(FormattingUtils.formatDoubleToWholePercent(partyProfit.getBuyingDiscountPercent()));
        consultantRetailCostofProductTextView.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getConsultantCostOfRetailProd(), true));
        netProfitTextView.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getNetPartyProfit(), true));
        profitPercentRetailTextView.setText(FormattingUtils.formatDoubleToWholePercent(partyProfit.getProfitPercentOfPartyRetail()));
    }

    private void showToast(String message)
    {
        // Uses the long duration and the current activity as context. It is called from network
        // failure callbacks.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.parties_calculate_profit_sheet, container, false);

        // Binding must happen here, before onActivityCreated runs, because that method reads every
        // injected field.
        ButterKnife.inject(this, mContentView);

        return mContentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Clears the bound fields once the view is gone. Any use of them after this point would
        // meet null.
        ButterKnife.reset(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this, the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    /*
    ** Menu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_profit_sheet, menu);
    }

    /*
    ** Profit Calculation
     */

    private void uploadProfitSheetToServer()
    {
        // Sends the whole _party, not just its PartyProfit. On success it finishes this fragment
        // through the host activity. On failure it hides the progress view and shows the same
        // message as a failed calculation.
        showProgressView(mContentView);

        networkManager.uploadProfitSheetToServer(this.getPRApplication().getCurrentUser().getGuid(), this.getPRApplication().getAuthorizationToken(), getActivity(), _party, TAG, new NetworkManager.NetworkResponseListener<Object>() {
            @Override
            public void networkRequestCompleted(Object response)
            {
                // This cast fails if the host activity is not a StackFragmentActivityBase.
                StackFragmentActivityBase activity = (StackFragmentActivityBase) CalculateProfitSheetFragment.this.getActivity();
                activity.finishFragment();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error)
            {
                hideProgressView();

                showToast("Unable to calculate profit.");
            }
        });
    }

    private void calculateProfitSheet()
    {
        // Shows the progress view over mContentView, then sends only the PartyProfit. The success
        // callback treats the response as a PartyProfit holding the computed totals.
        showProgressView(mContentView);

        networkManager.calculateProfitSheet(this.getPRApplication().getCurrentUser().getGuid(), this.getPRApplication().getAuthorizationToken(), getActivity(), _party.getPartyProfit(), TAG, new NetworkManager.NetworkResponseListener<Object>() {
            @Override
            public void networkRequestCompleted(Object response)
            {
                // The fields are filled before the progress view is hidden, so the user sees the
                // results as soon as the overlay goes away.
                updateCalculatedFields((PartyProfit) response);

                hideProgressView();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error)
            {
                // On failure the inputs and previous results are left as they were, and only a
                // toast is shown.
                hideProgressView();

                showToast("Unable to calculate profit.");
            }
        });
    }

    @Override
    public ActionBarUpIndicator getActionBarUpIndicator() {
        // Supplies a custom back-arrow drawable together with the standard up-navigation
        // description string.
        return new ActionBarUpIndicator(this.getResources().getDrawable(R.drawable.back_arrow_gold), R.string.abc_action_bar_up_description);
    }

    @Override
    public void responseToSelected(Object selectedItem, int frag)
    {
        // Only selector 0 is handled; it pushes a StaticWebViewFragment for the page address,
        // titled from the StaticWebView. Any other value does nothing.
        switch (frag)
        {
            case 0:
                StaticWebView staticWebView = (StaticWebView) selectedItem;
                ((StackFragmentActivityBase) getActivity()).startFragment(StaticWebViewFragment.newInstance(staticWebView.getUrl()), staticWebView.getTitle());
                break;
        }
    }

    @Override
    public String getFragmentTag()
    {
        // Returns the same TAG used for network requests.
        return TAG;
    }
}
