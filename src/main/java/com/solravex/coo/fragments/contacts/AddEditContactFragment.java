/*
 * Shows a form for creating or editing one contact, fills it from a ContactModel passed in the
 * fragment arguments, and saves it through the network manager. onCreateView injects the views,
 * copies the model's name, phones, email, shipping address and interest settings into the fields,
 * and resolves country and state ids from the application's country and state lists. Click
 * handlers open pick-lists for country, state and the two interest levels, plus a date picker, and
 * each writes its choice into the field and the model. On the save menu item, validateContact
 * copies the fields into that model, the request is sent, and on success the host activity is
 * notified through OnAddEditContactResponder and the fragment is finished.
 */
package com.solravex.coo.fragments.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.custom.ActionBarUpIndicator;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;
import com.solravex.coo.model.gsonModels.Country;
import com.solravex.coo.model.gsonModels.CountryState;
import com.solravex.coo.model.gsonModels.contacts.ContactDetail;
import com.solravex.coo.model.gsonModels.contacts.ContactModel;
import com.solravex.coo.model.gsonModels.contacts.ContactResult;
import com.solravex.coo.utils.StringUtils;
import com.solravex.progressview.ProgressView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.WordUtils;

public class AddEditContactFragment extends FragmentBase {

    /**
     * Static and public so other code can read whether the last visit saved a contact:
     * onCreateView resets it to false, and within this class only the save success path sets it to
     * true.
     */
    public static boolean CONTACT_ADDED_EDITED = false;
    @InjectView(R.id.contact_add_edit_first_name)
    protected EditText _firstName;
    @InjectView(R.id.contact_add_edit_last_name)
    protected EditText _lastName;
    @InjectView(R.id.contact_add_edit_home_phone)
    protected EditText _homePhone;
    @InjectView(R.id.contact_add_edit_mobile_phone)
    protected EditText _mobilePhone;
    @InjectView(R.id.contact_add_edit_email_address)
    protected EditText _email;
    @InjectView(R.id.contact_add_edit_shipping_address_line_1)
    protected EditText _addressLine1;
    @InjectView(R.id.contact_add_edit_shipping_address_line_2)
    protected EditText _addressLine2;
    @InjectView(R.id.contact_add_edit_shipping_address_country)
    protected EditText _country;
    @InjectView(R.id.contact_add_edit_shipping_address_city)
    protected EditText _city;
    @InjectView(R.id.contact_add_edit_shipping_address_state)
    protected EditText _state;
    @InjectView(R.id.contact_add_edit_shipping_address_zipcode)
    protected EditText _zip;

    /**
     * These three fields hold the hostess level, the party date and the consultant level; each one
     * opens a picker when clicked.
     */
    @InjectView(R.id.contact_add_edit_interested_in_hostess_level)
    protected EditText _hostessInterestLevelValue;
    @InjectView(R.id.contact_add_edit_party_lead_desired_date)
    protected EditText _hostessPartyDesiredDate;
    @InjectView(R.id.contact_add_edit_interested_in_consultant_level)
    protected EditText _consultantInterestLevelValue;

    @InjectView(R.id.contact_add_edit_interested_in_hostess)
    protected TextView _hostAParty;
    /**
     * The visibility of each level layout is the state of its toggle: visible means selected.
     * validateContact saves the level only while the layout is visible.
     */
    @InjectView(R.id.contact_add_edit_interested_in_hostess_level_layout)
    protected LinearLayout _hostAPartyLevel;
    @InjectView(R.id.contact_add_edit_interested_in_consultant)
    protected TextView _becomeAConsultant;
    @InjectView(R.id.contact_add_edit_interested_in_consultant_level_layout)
    protected LinearLayout _becomeAConsultantLevel;

    @InjectView(R.id.contact_add_edit_scrollview)
    protected ScrollView _scrollView;

    @InjectView(R.id.label_contact_add_edit_contact_info_header)
    protected TextView contactInfoHeaderTextView;

    @InjectView(R.id.label_contact_add_edit_at_least_one_required)
    protected TextView oneRequiredTextView;

    @InjectView(R.id.label_contact_add_edit_shipping_address_header)
    protected TextView shippingAddressHeaderTextView;

    @InjectView(R.id.label_contact_add_edit_interested_in_header)
    protected TextView interestedHeaderTextView;

    @InjectView(R.id.contact_add_edit_interested_in_linear_layout)
    protected View interestedInLayout;

    /**
     * Becomes true in onCreateView when the contact has a non-empty id; it decides whether the
     * 'Interested In' block is shown.
     */
    private Boolean _editMode = false;
    /**
     * Filled in onCreateView with the ten picker labels and read by both interest-level dialogs.
     */
    private ArrayList<String> interestLevels;
    private static final String TAG = AddEditContactFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the model and onCreateView reads it back.
     */
    public static final String ARG_CONTACT = "contact";
    /**
     * Root of the inflated layout, kept so the progress view can be shown over it while saving.
     */
    private View mContentView;
    /**
     * The model that this fragment changes in place: the pickers write ids and levels into it as
     * soon as a choice is made, and validateContact copies the text fields into it before the
     * request.
     */
    private ContactModel contactModel;

    /**
     * Starts from a fresh ContactModel; onCreateView reads its contact result, details and
     * shipping address without null checks, so a new model must supply all three.
     */
    public static AddEditContactFragment newInstance() {
        return newInstance(new ContactModel());

    }

    /**
     * The model travels in the arguments Bundle as a Serializable under ARG_CONTACT and is read
     * back in onCreateView.
     */
    public static AddEditContactFragment newInstance(ContactModel contactModel) {
        AddEditContactFragment f = new AddEditContactFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTACT, contactModel);
        f.setArguments(args);
        return f;

    }

    /**
     * Set in onAttach from the host activity and called after a successful save.
     */
    OnAddEditContactResponder mCallback;

    public interface OnAddEditContactResponder {
        public void onAddEditContactSuccess();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnAddEditContactResponder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAddEditContactResponder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CONTACT_ADDED_EDITED = false;
        Log.d(TAG, "onActivityCreated");
        mContentView = inflater.inflate(R.layout.contact_add_edit, container, false);
        ButterKnife.inject(this, mContentView);

        // Edit mode depends on the contact id alone: any non-empty id hides the 'Interested In'
        // block below, and a null or empty id keeps the add form.
        contactModel = (ContactModel) getArguments().getSerializable(ARG_CONTACT);
        ContactResult contactResult = contactModel.getContactResult();
        if (contactResult.getContactId() != null && contactResult.getContactId().length() > 0) {
            _editMode = true;
        }

        // Used for the 'Interested In' fields.
        interestLevels = new ArrayList<>();
        // Builds ten labels, 'Interest Level - 1' to 'Interest Level - 10'. The pickers show
        // these, and the value stored is the label without its prefix, for example '7'.
        for (int i = 1; i <= 10; i++) {
            interestLevels.add("Interest Level - " + i);
        }

        ContactDetail contactDetail = contactResult.getContactDetails();
        BillingShippingAddress shippingAddress = contactDetail.getShippingAddress();

        // Only the text inputs and the four headers get this typeface; the interest fields and
        // toggles keep the layout's font.
        _firstName.setTypeface(activity.getGOTHAM_BOOK());
        _lastName.setTypeface(activity.getGOTHAM_BOOK());
        _homePhone.setTypeface(activity.getGOTHAM_BOOK());
        _mobilePhone.setTypeface(activity.getGOTHAM_BOOK());
        _email.setTypeface(activity.getGOTHAM_BOOK());
        _addressLine1.setTypeface(activity.getGOTHAM_BOOK());
        _addressLine2.setTypeface(activity.getGOTHAM_BOOK());
        _country.setTypeface(activity.getGOTHAM_BOOK());
        _city.setTypeface(activity.getGOTHAM_BOOK());
        _state.setTypeface(activity.getGOTHAM_BOOK());
        _zip.setTypeface(activity.getGOTHAM_BOOK());

        contactInfoHeaderTextView.setTypeface(activity.getGOTHAM_BOOK());
        oneRequiredTextView.setTypeface(activity.getGOTHAM_BOOK());
        shippingAddressHeaderTextView.setTypeface(activity.getGOTHAM_BOOK());
        interestedHeaderTextView.setTypeface(activity.getGOTHAM_BOOK());

        // Each word of a name is shown with a capital first letter and the rest in lower case, so
        // 'mARY ann' becomes 'Mary Ann'; validateContact later writes this form back to the model.
        _firstName.setText(WordUtils.capitalizeFully(contactDetail.getShippingFirstName()));
        _lastName.setText(WordUtils.capitalizeFully(contactDetail.getShippingLastName()));
        _homePhone.setText(contactDetail.getHomePhone());
        _mobilePhone.setText(contactDetail.getMobilePhone());
        _email.setText(contactDetail.getEmailAddress());
        // Set the shipping address.
        _addressLine1.setText(shippingAddress.getAddress1());
        _addressLine2.setText(shippingAddress.getAddress2());

        // A null or empty stored country makes the form default to the country coded 'US' in the
        // application list, and that country's id and code are written into the model.
        if (shippingAddress.getCountry() == null || shippingAddress.getCountry().length() == 0) {
            Country country = getCountryByCode("US");
            _country.setText(country.get_countryCode());
            shippingAddress.setCountryId(country.get_countryId());
            shippingAddress.setCountry(country.get_countryCode());
        } else {
            // A stored country is shown as it is; whether it matches the application list is only
            // checked by the id lookups below.
            _country.setText(shippingAddress.getCountry());
        }

        // Recomputes the id from the field in both branches, so a stored country code missing from
        // the application list leaves the id as ''.
        shippingAddress.setCountryId(getCountryId());
        // Looks for a state that belongs to the country in the text field and whose state code
        // equals the model's state code. With no match, the id becomes "".
        shippingAddress.setStateProvinceId(getStateId());

        _city.setText(shippingAddress.getCity());
        // The field shows the model's state value as stored; getStateId has already compared that
        // same value against state codes.
        _state.setText(shippingAddress.getStateProvince());
        _zip.setText(shippingAddress.getPostalCode());

        // If we are editing a contact, we remove the 'Interested In' fields.
        if (_editMode) {
            interestedInLayout.setVisibility(View.GONE);
        }

        // Set the consultant interest settings
        if (contactDetail.getConsultantInterestLevel() != null &&
                !contactDetail.getConsultantInterestLevel().equals("0")) {
            // A level that is neither null nor '0' counts as selected: the level row is shown and
            // the toggle gets the selected radio drawable, the same state that a click on the
            // toggle produces.
            _becomeAConsultantLevel.setVisibility(View.VISIBLE);
            _becomeAConsultant.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.radio_button_selected,
                    0);
        }
        if (contactDetail.getConsultantInterestLevel() != null &&
                !contactDetail.getConsultantInterestLevel().equals("0")) {
            // The field shows the bare number; the picker rebuilds the label from it to preselect
            // the matching row.
            _consultantInterestLevelValue.setText(contactDetail.getConsultantInterestLevel());
        }

        // Set the hostess interest settings.
        if (contactDetail.getPartyInterestLevel() != null &&
                !contactDetail.getPartyInterestLevel().equals("0")) {
            _hostAPartyLevel.setVisibility(View.VISIBLE);
            _hostAParty.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.radio_button_selected,
                    0);
        }
        if (contactDetail.getPartyInterestLevel() != null &&
                !contactDetail.getPartyInterestLevel().equals("0")) {
            // Same rule as the consultant level: '0' or null leaves the hostess field empty and
            // its row hidden.
            _hostessInterestLevelValue.setText(contactDetail.getPartyInterestLevel());
        }

        // Set the desired date.
        if (contactModel.getContactResult().getContactId() != null &&
                !contactModel.getContactResult().getContactId().equals("")) {
            // In edit mode the desired date field is hidden; in add mode it shows the model's
            // stored date string unchanged, not the MM-dd-yyyy form that the date picker writes.
            _hostessPartyDesiredDate.setVisibility(View.GONE);
        } else {
            _hostessPartyDesiredDate.setText(contactDetail.getPartyDesiredDate());
        }
        return mContentView;
    }

    private void loadContactData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would not run and the save item would never
        // appear.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_contact_add_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every menu item before the item is checked, including items
        // passed on to the superclass.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_contact_add_edit_save:
                handled = true;
                // Check that we have either a phone or an email address.
                if (validateContact()) {
                    // validateContact has already copied the fields into contactModel by now, so
                    // the request sends the edited values. When validation fails it shows a toast
                    // and nothing is sent, but the item still counts as handled.
                    showProgressView(mContentView);

                    // Sends the model along with the consultant id from the app secrets and TAG;
                    // the listener runs either the success branch or the failure branch when the
                    // request ends.
                    networkManager.addEditContact(getActivity(),
                            contactModel,
                            getPRApplication().getAppSecrets().getConsultantId(),
                            TAG,
                            new NetworkManager.NetworkResponseListener<Object>() {
                                @Override
                                public void networkRequestCompleted(Object response) {
                                    // The success steps wait until the progress view is dismissed,
                                    // then run in order: set the static flag, notify the host,
                                    // finish the fragment, so the host already sees the flag as
                                    // true when it is notified.
                                    hideProgressView(new ProgressView.ProgressViewDismissListener() {
                                        @Override
                                        public void onProgressDismissed() {
                                            CONTACT_ADDED_EDITED = true;
                                            mCallback.onAddEditContactSuccess();
                                            ((StackFragmentActivityBase) getActivity()).finishFragment();
                                        }
                                    });
                                }

                                @Override
                                public void networkRequestFailed(NetworkManager.ResponseError error) {
                                    // On failure the form stays open, and the model keeps the
                                    // copied values, so pressing save again sends them again.
                                    hideProgressView();
                                    showToast("Unable to save contact.");
                                }
                            });
                }
                break;
        }
        if (!handled) {
            // Any item other than save goes to the superclass unchanged.
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

    /*******************************************************
     ****************
     **************** Click Handlers
     ****************
     *******************************************************/

    @OnClick(R.id.contact_add_edit_interested_in_hostess)
    protected void hostAPartyClicked(View v) {
        // Toggles the hostess level row. Hiding it does not clear the level or date fields; while
        // the row is hidden, validateContact saves '0' and an empty date instead.
        if (_hostAPartyLevel.getVisibility() == View.VISIBLE) {
            _hostAPartyLevel.setVisibility(View.GONE);
            _hostAParty.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.radio_button_unselected,
                    0);
        } else {
            _hostAPartyLevel.setVisibility(View.VISIBLE);
            _hostAParty.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.radio_button_selected,
                    0);
            // Control jumps back to top when getting focus on desired date
            // box. So the "post" here is used to scroll the scrollview down to most bottom
            // after the interested box has been shown
            _scrollView.post(new Runnable() {
                @Override
                public void run() {

                    _scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @OnClick(R.id.contact_add_edit_interested_in_consultant)
    protected void set_becomeAConsultantClicked(View v) {
        // While the row is hidden, validateContact saves the consultant level as '0', but the
        // field keeps its text, so showing the row again restores the earlier choice.
        if (_becomeAConsultantLevel.getVisibility() == View.VISIBLE) {
            _becomeAConsultantLevel.setVisibility(View.GONE);
            _becomeAConsultant.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.radio_button_unselected,
                    0);
        } else {
            _becomeAConsultantLevel.setVisibility(View.VISIBLE);
            _becomeAConsultant.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.radio_button_selected,
                    0);
        }
    }

    @OnClick(R.id.contact_add_edit_shipping_address_country)
    protected void countryClicked(View v) {
        // Lists every country by name and preselects the one whose code matches the field,
        // ignoring case. For example, field text 'xy' with a country coded 'XY' fourth in the list
        // preselects index 3; an empty field or no match preselects index 0.
        PRApplication myApp = (PRApplication) getActivity().getApplication();
        Country[] countries = myApp.getCountriesList();

        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Country");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        Integer counter = 0;
        Integer selectedPosition = 0;
        if (countries != null && countries.length > 0) {

            for (Country country : countries) {
                arrayAdapter.add(country.get_countryName());

                // See if we can find the selected country in the list so we can
                // automatically select it.
                String selectedCountryCode = _country.getText().toString();
                if (selectedCountryCode.length() > 0) {
                    if (country.get_countryCode().equalsIgnoreCase(selectedCountryCode)) {
                        selectedPosition = counter;
                    }
                }
                counter++;
            }
        } else {
            // With a null or empty country list the dialog shows a single placeholder row.
            arrayAdapter.add("No Country Available");
        }

        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setSingleChoiceItems(
                arrayAdapter, selectedPosition,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen row is mapped back to a country by name, not by index.
                        // Country and state are cleared in the fields and their ids set to '0' in
                        // the model first, so if no name matches, both stay cleared.
                        String selectedCountryName = arrayAdapter.getItem(which);
                        PRApplication myApp = (PRApplication) getActivity().getApplication();
                        Country[] countries = myApp.getCountriesList();

                        // the code is short name of country in case we want long name, use
                        // country.get_countryName()
                        _country.setText("");
                        contactModel.getContactResult().getContactDetails().getShippingAddress().setCountryId("0");

                        // Reset the state because this will change and we do not want them to still
                        // have an old state.
                        _state.setText("");
                        contactModel.getContactResult().getContactDetails().getShippingAddress().setStateProvinceId("0");

                        for (Country country : countries) {
                            if (country.get_countryName().equalsIgnoreCase(selectedCountryName)) {
                                // Only the id goes into the model here; the code reaches the
                                // model's country when validateContact copies the field on save.
                                _country.setText(country.get_countryCode());

                                // Set the country in the model.
                                contactModel.getContactResult().getContactDetails().getShippingAddress().setCountryId(country.get_countryId());
                            }
                        }
                        dialog.dismiss();
                    }
                });

        builderSingle.show();
    }

    @OnClick(R.id.contact_add_edit_shipping_address_state)
    protected void stateButtonClicked(View v) {
        // The country id comes from matching the country field against country codes. With an
        // empty field or no match it stays '', and the list then holds only states whose country
        // id is also ''.
        PRApplication myApp = (PRApplication) getActivity().getApplication();
        Country[] countries = myApp.getCountriesList();
        CountryState[] states = myApp.getStatesList();

        // Find the currently selected country.
        String selectedCountryId = "";
        for (Country country : countries) {
            if (_country.getText().length() > 0) {
                if (_country.getText().toString().equalsIgnoreCase(country.get_countryCode())) {
                    selectedCountryId = country.get_countryId();
                }
            }
        }

        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select State");

        // counter and selectedPosition index the filtered adapter, the same way the country dialog
        // indexes its list.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        Integer counter = 0;
        Integer selectedPosition = 0;
        if (states != null && states.length > 0) {
            for (CountryState state : states) {
                // counter advances only for states added to the adapter, so selectedPosition
                // indexes the filtered list, not the full states array.
                if (state.get_CountryId().equalsIgnoreCase(selectedCountryId)) {
                    arrayAdapter.add(state.get_FullName());
                    // See if we can find the selected state in the list so we can
                    // automatically select it.
                    String selectedStateCode = _state.getText().toString();
                    if (selectedStateCode.length() > 0) {
                        if (state.get_StateCode().equalsIgnoreCase(selectedStateCode)) {
                            selectedPosition = counter;
                        }
                    }
                    counter++;
                }
            }
        } else {
            // The placeholder appears only when the application has no states at all; a country
            // without states gives an empty list instead.
            arrayAdapter.add("No State Available");
        }

        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setSingleChoiceItems(
                arrayAdapter, selectedPosition,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen name is matched against the full state list, not only the
                        // selected country's states. The field and the model's state get the
                        // state's name, and the model also gets its id; the '0' and '' resets
                        // above remain if no name matches.
                        String selectedStateName = arrayAdapter.getItem(which);
                        PRApplication myApp = (PRApplication) getActivity().getApplication();
                        CountryState[] states = myApp.getStatesList();

                        _state.setText("");
                        contactModel.getContactResult().getContactDetails().getShippingAddress().setStateProvince("");
                        contactModel.getContactResult().getContactDetails().getShippingAddress().setStateProvinceId("0");
                        for (CountryState state : states) {
                            if (state.get_FullName().equalsIgnoreCase(selectedStateName)) {
                                _state.setText(state.get_Name());

                                // Set the state in the model.
                                contactModel.getContactResult().getContactDetails().getShippingAddress().setStateProvince(state.get_Name());
                                contactModel.getContactResult().getContactDetails().getShippingAddress().setStateProvinceId(state.get_StateProvinceId());
                            }
                        }
                        dialog.dismiss();
                    }
                });

        builderSingle.show();
    }

    @OnClick(R.id.contact_add_edit_interested_in_consultant_level)
    protected void interestedInConsultantClicked(View v) {
        // Preselects the row whose label equals the prefix plus the field text. For example, field
        // '4' matches 'Interest Level - 4' at index 3; empty or unmatched text preselects index 0.
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Consultant Interest Level");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        Integer counter = 0;
        Integer selectedPosition = 0;
        for (String interestLevel : interestLevels) {
            arrayAdapter.add(interestLevel);

            // See if we can find the selected level in the list so we can
            // automatically select it.
            String selectedLevel = _consultantInterestLevelValue.getText().toString();
            if (selectedLevel.length() > 0) {
                if (interestLevel.equalsIgnoreCase("Interest Level - " + selectedLevel)) {
                    selectedPosition = counter;
                }
            }
            counter++;
        }

        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setSingleChoiceItems(
                arrayAdapter, selectedPosition,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedLevelLabel = arrayAdapter.getItem(which);
                        // Removing the prefix leaves the bare number, so 'Interest Level - 10'
                        // gives '10', which is written to both the field and the model.
                        _consultantInterestLevelValue.setText(selectedLevelLabel.replace("Interest Level - ", ""));
                        contactModel.getContactResult().getContactDetails().setConsultantInterestLevel(selectedLevelLabel.replace("Interest Level - ", ""));
                        dialog.dismiss();
                    }
                });

        builderSingle.show();
    }

    @OnClick(R.id.contact_add_edit_interested_in_hostess_level)
    protected void set_hostessInterestLevelValueClicked(View v) {
        // Works like the consultant picker but reads and writes the hostess level field and the
        // model's party interest level.
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Hostess Interest Level");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        Integer counter = 0;
        Integer selectedPosition = 0;
        for (String interestLevel : interestLevels) {
            arrayAdapter.add(interestLevel);

            // See if we can find the selected level in the list so we can
            // automatically select it.
            String selectedLevel = _hostessInterestLevelValue.getText().toString();
            if (selectedLevel.length() > 0) {
                if (interestLevel.equalsIgnoreCase("Interest Level - " + selectedLevel)) {
                    selectedPosition = counter;
                }
            }
            counter++;
        }

        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setSingleChoiceItems(
                arrayAdapter, selectedPosition,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedLevelLabel = arrayAdapter.getItem(which);
                        _hostessInterestLevelValue.setText(selectedLevelLabel.replace("Interest Level - ", ""));
                        contactModel.getContactResult().getContactDetails().setPartyInterestLevel(selectedLevelLabel.replace("Interest Level - ", ""));
                        dialog.dismiss();
                    }
                });

        builderSingle.show();
    }

    @OnClick(R.id.contact_add_edit_party_lead_desired_date)
    protected void set_hostessPartyDesiredDateClicked(View v) {
        try {
            // The model's stored date uses this pattern. A null value opens the picker on today,
            // and so does a value that fails to parse, such as the empty string that
            // validateContact stores when the hostess row is hidden.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // Figure out the current date.
            Calendar calendar = Calendar.getInstance();
            try {
                String desiredDateVal = contactModel.getContactResult().getContactDetails().getPartyDesiredDate();
                if (desiredDateVal == null) {
                    // set it to be the current date.
                    calendar.setTime(new Date());
                } else {
                    calendar.setTime(df.parse(desiredDateVal));
                }
            } catch (ParseException e) {
                // set it to be the current date.
                calendar.setTime(new Date());
            }

            // Calendar.MONTH and the picker both count months from 0, so the month passes through
            // unchanged.
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    hostessPartyDesiredDate_dateSelectedListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } catch (Exception ex) {
            // Any other exception is logged, and the click then does nothing more.
            Log.e(TAG, "ERROR Handling Party Lead Desired Date Click", ex);
        }
    }

    /**
     * The picker's month is 0-based, as Calendar.set expects. The field shows MM-dd-yyyy while the
     * model gets the yyyy-MM-dd'T'HH:mm:ss form; the time part is the current clock time, because
     * only the date fields are set.
     */
    protected DatePickerDialog.OnDateSetListener hostessPartyDesiredDate_dateSelectedListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            _hostessPartyDesiredDate.setText(DateFormat.format("MM-dd-yyyy", calendar).toString());

            contactModel.getContactResult().getContactDetails().setPartyDesiredDate(
                    DateFormat.format("yyyy-MM-dd'T'HH:mm:ss", calendar).toString());
        }
    };

    /*******************************************************
     ****************
     **************** Private Helpers
     ****************
     *******************************************************/
    private boolean validateContact() {
        // Collects every missing item into one message before deciding. For example, blank first
        // and last names with no phone or email give 'Please provide First Name , Last Name ,
        // either a phone or an email address.' Only when nothing is missing are the fields copied
        // into the model and true returned; otherwise the model is left as it was and a toast
        // shows the message.
        String errorMessage = null;
        if (StringUtils.isBlank(_firstName.getText().toString())) {
            errorMessage = "Please provide First Name";
        }
        if (StringUtils.isBlank(_lastName.getText().toString())) {
            if (errorMessage == null) {
                errorMessage = "Please provide Last Name";
            } else {
                errorMessage += " , Last Name";
            }
        }
        // At least one of home phone, mobile phone or email must be non-blank, and any one of them
        // is enough.
        if (StringUtils.isBlank(_homePhone.getText().toString()) &&
                StringUtils.isBlank(_mobilePhone.getText().toString()) &&
                StringUtils.isBlank(_email.getText().toString())) {
            if (errorMessage == null) {
                errorMessage = "Please provide either a Phone or an email address";
            } else {
                errorMessage += " , either a phone or an email address";
            }
        }

        if (errorMessage == null) {
            // Put all the values into the model.
            ContactDetail contactDetail = contactModel.getContactResult().getContactDetails();
            BillingShippingAddress shippingAddress = contactDetail.getShippingAddress();

            contactDetail.setShippingFirstName(_firstName.getText().toString());
            contactDetail.setShippingLastName(_lastName.getText().toString());
            contactDetail.setHomePhone(_homePhone.getText().toString());
            contactDetail.setMobilePhone(_mobilePhone.getText().toString());
            contactDetail.setEmailAddress(_email.getText().toString());
            // Set the shipping address.
            shippingAddress.setAddress1(_addressLine1.getText().toString());
            shippingAddress.setAddress2(_addressLine2.getText().toString());
            shippingAddress.setCity(_city.getText().toString());
            shippingAddress.setCountry(_country.getText().toString());
            shippingAddress.setStateProvince(_state.getText().toString());
            shippingAddress.setPostalCode(_zip.getText().toString());

            // The level layout's own visibility decides what is saved, not the outer 'Interested
            // In' block, so in edit mode the levels loaded from the model are saved again as
            // shown.
            if (_becomeAConsultantLevel.getVisibility() == View.VISIBLE) {
                contactDetail.setConsultantInterestLevel(_consultantInterestLevelValue.getText().toString());
            } else {
                contactDetail.setConsultantInterestLevel("0");
            }

            if (_hostAPartyLevel.getVisibility() == View.VISIBLE) {
                contactDetail.setPartyInterestLevel(_hostessInterestLevelValue.getText().toString());
            } else {
                contactDetail.setPartyInterestLevel("0");
                contactDetail.setPartyDesiredDate("");
            }
            return true;
        } else {
            errorMessage += ".";
            showToast(errorMessage);
        }
        return false;
    }

    /**
     * Matches against the model's state value, not the state field, and only among states of the
     * country in the country field. It returns the first match's id, or '' when nothing matches,
     * including when the model's state or a state code is null.
     */
    private String getStateId() {
        String countryId = getCountryId();
        PRApplication myApp = (PRApplication) getActivity().getApplication();
        CountryState[] states = myApp.getStatesList();

        for (CountryState state : states) {
            if (state.get_CountryId() != null && state.get_CountryId().equalsIgnoreCase(countryId)) {
                if (state.get_StateCode() != null &&
                        state.get_StateCode().equalsIgnoreCase(contactModel.getContactResult().getContactDetails().getShippingAddress().getStateProvince())) {
                    return state.get_StateProvinceId();
                }
            }
        }
        return "";
    }

    /**
     * Returns '' instead of null so callers can store the result straight into the model.
     */
    private String getCountryId() {
        Country country = getCountryByCode(_country.getText().toString());
        if (country == null) {
            return "";
        } else {
            return country.get_countryId();
        }
    }

    /**
     * Compares country codes ignoring case, and the first match wins. An empty code and an unknown
     * code both return null.
     */
    private Country getCountryByCode(String code) {
        PRApplication myApp = (PRApplication) getActivity().getApplication();
        Country[] countries = myApp.getCountriesList();
        for (Country country : countries) {
            if (code.length() > 0) {
                if (code.equalsIgnoreCase(country.get_countryCode())) {
                    return country;
                }
            }
        }
        return null;
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ActionBarUpIndicator getActionBarUpIndicator() {
        return new ActionBarUpIndicator(activity, R.string.menu_contact_add_edit_cancel);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
