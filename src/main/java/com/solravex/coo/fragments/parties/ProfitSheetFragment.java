/*
 * Shows and edits the profit figures of one party, then uploads the party to the server.
 * newInstance stores the party and a consultant id in the arguments, and onCreateView inflates the
 * layout and injects the views. onActivityCreated reads the arguments and makes the sheet
 * read-only unless the id matches the signed-in consultant's. It then fills each input from the
 * party's PartyProfit and attaches a watcher that writes every edit straight back into that same
 * object. The save menu item sends the whole party through the network manager and closes the
 * fragment on success, and three underlined help labels open static web pages in a new fragment.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
 * Inherits from FragmentBase the networkManager, activity, getPRApplication and progress-view
 * helpers used below.
 */
public class ProfitSheetFragment extends FragmentBase {

    /**
     * Identifies this fragment in getFragmentTag and is passed as the request tag on both network
     * calls.
     */
    private static final String TAG = ProfitSheetFragment.class.getSimpleName();
    /**
     * Bundle key for the consultant id. The party travels under the literal key "party", which
     * newInstance and onActivityCreated must keep identical.
     */
    private static final String ARGS_CONSULTANT_ID = "ARG_CONSULTANT_ID";
    /**
     * Read from the arguments in onActivityCreated. The watchers edit its PartyProfit in place, so
     * the object uploaded on save carries every edit.
     */
    private PartyObject _party;
    /**
     * Drives the save menu item and the up indicator. onActivityCreated sets it from the consultant
     * check before the views are filled.
     */
    private boolean _readonly = false;
    private boolean calculateOnly;
    /**
     * Inflated root, kept so both network calls can pass it to showProgressView.
     */
    private View mContentView;
    
    /**
     * Injected in onCreateView and nulled in onDestroyView, so this and every other injected field
     * is valid only between those two calls.
     */
    @InjectView(R.id.progress_container)
    protected View progressContainer;
    @InjectView(R.id.partyDetailsTextLabel)
    protected TextView titleLabelTextView;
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
     * The ten editable inputs. Each is loaded from and written back to one PartyProfit property,
     * and all ten are disabled when the sheet is read-only.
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

    /**
     * State goes into the arguments Bundle, so the framework can restore it when it re-creates the
     * fragment; values set directly on fields would be lost then. The party must be serializable
     * to fit putSerializable.
     */
    public static ProfitSheetFragment newInstance(String consultantId, PartyObject party) {
        ProfitSheetFragment f = new ProfitSheetFragment();

        Bundle args = new Bundle();
        args.putSerializable("party", party);
        args.putString(ARGS_CONSULTANT_ID, consultantId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {

        super.onActivityCreated(savedState);
        // Loaded from the app's assets on every call and applied to each label and input;
        // createFromAsset throws if the asset file is absent.
        Typeface gothamFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");

        _party = (PartyObject) getArguments().getSerializable("party");
        String _consultantId = getArguments().getString(ARGS_CONSULTANT_ID);
        // Read-only unless the signed-in consultant's id equals the id passed in. A null argument
        // also gives read-only, because equals(null) is false.
        _readonly = !getPRApplication().getAppSecrets().getConsultantId().equals(_consultantId);
        // Makes the host rebuild the menu, so onPrepareOptionsMenu sees the new _readonly value.
        // Without it, a menu prepared earlier with the default false could still show the save
        // item.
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

        // Declared final so the anonymous watchers can capture it. When the party has no
        // PartyProfit, the inputs keep their layout text, get no watchers, and
        // updateCalculatedFields is skipped, since it dereferences PartyProfit without a check.
        final PartyProfit partyProfit = _party.getPartyProfit();
        if (partyProfit != null) {
            guestRetailProductSales.setTypeface(gothamFont);
            guestRetailProductSales.setSelectAllOnFocus(true);
            // setText runs before addTextChangedListener, so loading the formatted value does not
            // fire the watcher and write a re-parsed value back into the model. Every input below
            // keeps the same order.
            guestRetailProductSales.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getGuestRetailProdSales(), false));
            guestRetailProductSales.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {

                    // Re-parses the whole field on each change and stores the result. The computed
                    // totals are not redrawn here; only updateCalculatedFields does that.
                    partyProfit.setGuestRetailProdSales(FormattingUtils.formatStringToDoubleDefaultZero(guestRetailProductSales.getText().toString()));
                }
            });

            hostessRetailProductSale.setTypeface(gothamFont);
            hostessRetailProductSale.setSelectAllOnFocus(true);
            hostessRetailProductSale.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getHostRetailProdSales(), false));
            hostessRetailProductSale.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setHostRetailProdSales(FormattingUtils.formatStringToDoubleDefaultZero(hostessRetailProductSale.getText().toString()));
                }
            });

            hostessGiftRetailValueSale.setTypeface(gothamFont);
            hostessGiftRetailValueSale.setSelectAllOnFocus(true);
            hostessGiftRetailValueSale.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getHostGiftRetail(), false));
            hostessGiftRetailValueSale.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setHostGiftRetail(FormattingUtils.formatStringToDoubleDefaultZero(hostessGiftRetailValueSale.getText().toString()));
                }
            });

            doorPrizeRetailValue.setTypeface(gothamFont);
            doorPrizeRetailValue.setSelectAllOnFocus(true);
            doorPrizeRetailValue.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getDoorPrizesRetail(), false));
            doorPrizeRetailValue.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setDoorPrizesRetail(FormattingUtils.formatStringToDoubleDefaultZero(doorPrizeRetailValue.getText().toString()));
                }
            });

            numberOfGuests.setTypeface(gothamFont);
            numberOfGuests.setSelectAllOnFocus(true);
            // The three count fields use integer formatting and parsing instead of dollar
            // formatting.
            numberOfGuests.setText(FormattingUtils.formatDoubleToInteger(partyProfit.getNumOfGuests()));
            numberOfGuests.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setNumOfGuests(FormattingUtils.formatStringToIntDefaultZero(numberOfGuests.getText().toString()));
                }
            });

            numberOfPartyLeads.setTypeface(gothamFont);
            numberOfPartyLeads.setSelectAllOnFocus(true);
            numberOfPartyLeads.setText(FormattingUtils.formatDoubleToInteger(partyProfit.getPotentialHostessCount()));
            numberOfPartyLeads.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setPotentialHostessCount(FormattingUtils.formatStringToIntDefaultZero(numberOfPartyLeads.getText().toString()));
                }
            });

            numberOfRepLeads.setTypeface(gothamFont);
            numberOfRepLeads.setSelectAllOnFocus(true);
            numberOfRepLeads.setText(FormattingUtils.formatDoubleToInteger(partyProfit.getPotentialRecruitCount()));
            numberOfRepLeads.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setPotentialRecruitCount(FormattingUtils.formatStringToIntDefaultZero(numberOfRepLeads.getText().toString()));
                }
            });

            guestDiscounts.setTypeface(gothamFont);
            guestDiscounts.setSelectAllOnFocus(true);
            guestDiscounts.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getGuestMiscDiscounts(), false));
            guestDiscounts.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setGuestMiscDiscounts(FormattingUtils.formatStringToDoubleDefaultZero(guestDiscounts.getText().toString()));
                }
            });

            hostessCredit.setTypeface(gothamFont);
            hostessCredit.setSelectAllOnFocus(true);
            hostessCredit.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getHostCredit(), false));
            hostessCredit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setHostCredit(FormattingUtils.formatStringToDoubleDefaultZero(hostessCredit.getText().toString()));
                }
            });

            // Fills the computed totals from PartyProfit as loaded. It runs before the cost
            // adjustment input below is set up.
            updateCalculatedFields();
            // OR-ing in the underline flag keeps the label's other paint flags. These three labels
            // are the click targets that open help pages.
            partyLabelTextView.setPaintFlags(partyLabelTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            whatsThisGiftPrizeLabelTextView.setPaintFlags(whatsThisGiftPrizeLabelTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            whatsThisTotalsTextView.setPaintFlags(whatsThisTotalsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            cnsltCostAdjustmentValue.setTypeface(gothamFont);
            cnsltCostAdjustmentValue.setSelectAllOnFocus(true);
            cnsltCostAdjustmentValue.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getConsultantCostAdjustment(), false));
            cnsltCostAdjustmentValue.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    partyProfit.setConsultantCostAdjustment(FormattingUtils.formatStringToDoubleDefaultZero(cnsltCostAdjustmentValue.getText().toString()));
                }
            });
        }

        // Runs whether or not PartyProfit was present. Solid white replaces each input's own
        // background drawable, so locked values read as plain text.
        if (_readonly) {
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
     * Each of the three help handlers builds a StaticWebView with a title and page address and
     * routes it through responseToSelected with case 0.
     */
    @OnClick(R.id.whats_this_details_party_label)
    public void partyLabelClicked(View v) {
        StaticWebView staticWebView = new StaticWebView();
        staticWebView.setTitle("Party Details");
        staticWebView.setUrl("http://www.partyhelp.example/development/partyprofit/partydetails.html");
        responseToSelected(staticWebView, 0);
    }
    
    @OnClick(R.id.whats_this_gifts_prizes_discounts)
    public void whatsThisClicked(View v) {
        StaticWebView staticWebView = new StaticWebView();
        staticWebView.setTitle("Gifts, Prizes, & Disc.");
        staticWebView.setUrl("http://www.partyhelp.example/development/partyprofit/partydiscounts.html");
        responseToSelected(staticWebView, 0);
    }
    
    @OnClick(R.id.whats_this_totals)
    public void whatsThisTotalsClicked(View v) {
        StaticWebView staticWebView = new StaticWebView();
        staticWebView.setTitle("Party Totals");
        staticWebView.setUrl("http://www.partyhelp.example/development/partyprofit/partytotals.html");
        responseToSelected(staticWebView, 0);
    }

    /**
     * Requires _party to have a non-null PartyProfit. The dollar values here pass true as the
     * formatting flag where the inputs pass false, and the two percentages use whole-percent
     * formatting.
     */
    private void updateCalculatedFields() {
        PartyProfit partyProfit = _party.getPartyProfit();
        partyRetailSalesTextView.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getRetailSales(), true));
        buyingDiscountsTextView.setText(FormattingUtils.formatDoubleToWholePercent(partyProfit.getBuyingDiscountPercent()));
        consultantRetailCostofProductTextView.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getConsultantCostOfRetailProd(), true));
        netProfitTextView.setText(FormattingUtils.formatDoubleToDollarAmount(partyProfit.getNetPartyProfit(), true));
        profitPercentRetailTextView.setText(FormattingUtils.formatDoubleToWholePercent(partyProfit.getProfitPercentOfPartyRetail()));
    }

    private void showToast(String message) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getActivity(), message, duration);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mContentView = inflater.inflate(R.layout.parties_profit_sheet, container, false);
        // Must run before onActivityCreated, which reads every injected field.
        ButterKnife.inject(this, mContentView);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, once the view hierarchy is torn down; after it, every injected field
        // is null.
        ButterKnife.reset(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework does not call onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the menu holding the save item; onPrepareOptionsMenu then shows or hides that
        // item.
        inflater.inflate(R.menu.menu_profit_sheet, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared or invalidated, so the save item follows the current
        // _readonly.
        super.onPrepareOptionsMenu(menu);

        //Change visibility/state of menu options.
        MenuItem menuItem = menu.findItem(R.id.menu_profit_sheet_save);
        // Hidden and disabled together, so a read-only viewer cannot start the upload from this
        // item.
        menuItem.setEnabled(!_readonly);
        menuItem.setVisible(!_readonly);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_profit_sheet_save:
                // Returns true so the save item is marked as handled. Any other id falls through
                // to the base class.
                uploadProfitSheetToServer();
                calculateOnly = false;
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void uploadProfitSheetToServer() {
        this.showProgressView(mContentView);

        // Sends the whole _party, including every edit the watchers wrote into its PartyProfit. On
        // success the host, cast to StackFragmentActivityBase, finishes this fragment, so the
        // progress view is not hidden first. On failure the progress view is hidden and a toast is
        // shown, and the edits stay in place for another try.
        networkManager.uploadProfitSheetToServer(getPRApplication().getCurrentUser().getGuid(), getPRApplication().getAuthorizationToken(), getActivity(), this._party, TAG, new NetworkManager.NetworkResponseListener<Object>() {
            @Override
            public void networkRequestCompleted(Object response) {
                StackFragmentActivityBase activity = (StackFragmentActivityBase) getActivity();
                activity.finishFragment();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                hideProgressView();
                showToast("Unable to calculate profit.");
            }
        });
    }

    private void calculateProfitSheet() {
        this.showProgressView(mContentView);

        // Sends only the PartyProfit, not the whole party. On success the totals are redrawn from
        // _party's PartyProfit, not from response, so they change only if that object itself was
        // updated.
        networkManager.calculateProfitSheet(getPRApplication().getCurrentUser().getGuid(), getPRApplication().getAuthorizationToken(), getActivity(), this._party.getPartyProfit(), TAG, new NetworkManager.NetworkResponseListener<Object>() {
            @Override
            public void networkRequestCompleted(Object response) {
                updateCalculatedFields();
                hideProgressView();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                hideProgressView();
                showToast("Unable to calculate profit.");
            }
        });
    }

    @Override
    public ActionBarUpIndicator getActionBarUpIndicator() {
        // An editable sheet shows the cancel label on the up indicator; a read-only sheet uses the
        // base indicator.
        return !_readonly
                ? new ActionBarUpIndicator(activity, R.string.menu_profit_sheet_cancel)
                : super.getActionBarUpIndicator();
    }

    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        // frag tells what kind of object selectedItem is. Only 0 is handled; any other value is
        // ignored.
        switch (frag) {
            case 0:
                // StaticWebView
                StaticWebView swv = (StaticWebView) selectedItem;
                StackFragmentActivityBase stackFragmentActivity = (StackFragmentActivityBase) this.getActivity();
                // Pushes a web view fragment for the page address onto the host's stack under the
                // item's title. The host activity must be a StackFragmentActivityBase, or the cast
                // fails.
                stackFragmentActivity.startFragment(StaticWebViewFragment.newInstance(swv.getUrl()), swv.getTitle());
                break;
            default:
                break;
        }
    }
    
    @Override
    public String getFragmentTag() {
        // The simple class name, which is also the tag passed on the network calls.
        return TAG;
    }
}
