/*
 * Shows a form for creating or editing a party and its hostess, then sends the result to the
 * server. The party arrives as a serialized fragment argument. onCreateView binds the views and,
 * when that party has a GUID, fills them in and stores the party and hostess GUIDs as tags on the
 * title and first-name fields. Picker dialogs fill the contact, theme, country, state, date and
 * time fields, and selectingStartTime tells the shared time listener which field to write. The
 * save menu item runs saveParty, which validates the form, builds a fresh PartyObject from the
 * field text and uploads it; a successful upload closes the fragment through the host activity.
 */
package com.solravex.coo.fragments.parties;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.solravex.coo.model.gsonModels.contacts.ContactListItem;
import com.solravex.coo.model.gsonModels.parties.PartyObject;
import com.solravex.coo.model.gsonModels.parties.ProfitSummaryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class AddPartyFragment extends FragmentBase {

    /**
     * Argument key under which newInstance stores the party and onCreateView reads it back.
     * Because it goes through putSerializable, the PartyObject must be Serializable.
     */
    public static final String ARG_PARTY = "party";

    private static final String TAG = AddPartyFragment.class.getSimpleName();

    @InjectView(R.id.textViewDate)
    protected TextView partyDateTextView;

    @InjectView(R.id.textViewStartTime)
    protected TextView partyStartTimeTextView;

    @InjectView(R.id.textViewEndTime)
    protected TextView partyEndTimeTextView;

    @InjectView(R.id.editTextFirstName)
    protected EditText firstName;

    @InjectView(R.id.editTextLastName)
    protected EditText lastName;

    @InjectView(R.id.editTextCity)
    protected EditText city;

    @InjectView(R.id.editTextState)
    protected EditText state;

    @InjectView(R.id.editTextCountry)
    protected EditText country;

    @InjectView(R.id.editTextTheme)
    protected EditText partyTheme;

    @InjectView(R.id.editTextThemeOther)
    protected EditText partyThemeOther;

    @InjectView(R.id.linearLayoutOtherTheme)
    protected LinearLayout partyThemeOtherLinearLayout;

    @InjectView(R.id.progress_container)
    protected View progressContainer;

    @InjectView(R.id.editTextEmail)
    protected EditText partyEmailEditText;

    @InjectView(R.id.editTextPhone)
    protected EditText partyPhoneEditText;

    @InjectView(R.id.editTextTitle)
    protected EditText partyTitleEditText;

    @InjectView(R.id.editTextDesc)
    protected EditText partyDescEditText;

    @InjectView(R.id.editTextAddy)
    protected EditText partyAddyEditText;

    @InjectView(R.id.editTextAddressLine2)
    protected EditText partyAddyLineTwoEditText;

    @InjectView(R.id.editTextZip)
    protected EditText partyZipEditText;

    @InjectView(R.id.editTextNotes)
    protected EditText partyNotesEditText;

    @InjectView(R.id.editTextNumGuests)
    protected EditText partyNumGuestsEditText;

    @InjectView(R.id.textViewHostessLabel)
    protected TextView hostessLabelTextView;

    @InjectView(R.id.textViewInformationLabel)
    protected TextView informationLabelTextView;

    @InjectView(R.id.textViewLocationLabel)
    protected TextView locationLabelTextView;

    @InjectView(R.id.textViewNotesLabel)
    protected TextView notesLabelTextView;

    @InjectView(R.id.textViewDateLabel)
    protected TextView dateLabelTextView;

    @InjectView(R.id.textViewStartTimeLabel)
    protected TextView startTimeLabelTextView;

    @InjectView(R.id.textViewEndTimeLabel)
    protected TextView endTimeLabelTextView;

    @InjectView(R.id.editTextThemeLabel)
    protected TextView themeLabelTextView;

    @InjectView(R.id.editTextThemeOtherLabel)
    protected TextView themeOtherLabelTextView;

    @InjectView(R.id.editTextNumGuestsLabel)
    protected TextView numGuestsLabelTextView;

    @InjectView(R.id.textViewPartyLink)
    protected TextView partyLinkTextView;

    @InjectView(R.id.party_add_table_layout)
    protected TableLayout partyAddTableLayout;

    @InjectView(R.id.tableLayoutPartyLink)
    protected TableLayout partyLinkTableLayout;

    /**
     * Holds the party passed in while the form is open. saveParty replaces it with a new object
     * built from the fields, and the upload failure callback reads that new object.
     */
    private PartyObject party;

    /**
     * Root of the inflated layout, kept so that uploadPartyToServer can hand it to
     * showProgressView.
     */
    private View mContentView;

    /**
     * Set by startTimeClicked to true and by endTimeClicked to false just before each opens the
     * time dialog. updateTime reads it to decide which text view receives the chosen time.
     */
    private Boolean selectingStartTime = false;


    /**
     * Opens the form on a fresh PartyObject. Whether onCreateView treats it as add or edit depends
     * only on that object's GUID.
     */
    public static AddPartyFragment newInstance() {
        return newInstance(new PartyObject());
    }

    public static AddPartyFragment newInstance(PartyObject party) {
        AddPartyFragment f = new AddPartyFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_PARTY, party);
        f.setArguments(args);

        return f;
    }

    /**
     * Lets the user pick the hostess from the application's contact list. The preselected row is
     * found by rebuilding "First Last" from the two name fields, each capitalized, and comparing
     * it case-insensitively with every contact's toString. For example, fields "first" and "last"
     * give "First Last". When there is no match or both names are blank, row 0 is preselected.
     */
    @OnClick(R.id.party_add_select_contact)
    public void partyAddClicked(View v) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Contact");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        int selectedPostion = 0;
        int counter = 0;
        // The target string is rebuilt from the same fields on every pass. If several contacts
        // match it, the index of the last one wins.
        for (ContactListItem contact : getPRApplication().getContactsList()) {
            arrayAdapter.add(contact.toString());
            String selectedContact = "";
            if(firstName.getText() != null && firstName.getText().toString().length() > 0) {
                selectedContact = StringUtils.capitalize(firstName.getText().toString());
            }
            if(selectedContact.length() > 0) {
                selectedContact += " ";
            }
            if(lastName.getText() != null && lastName.getText().toString().length() > 0) {
                selectedContact += StringUtils.capitalize(lastName.getText().toString());
            }
            if(selectedContact.length() > 0 && contact.toString().equalsIgnoreCase(selectedContact)) {
                selectedPostion = counter;
            }
            counter++;
        }

        builderSingle.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // which is the adapter position and is used to index getContactsList directly. This relies
        // on the list keeping the order and size it had when the dialog was built. Only the name
        // text is changed; the first-name tag that saveParty reads as the contact GUID is left as
        // it was.
        builderSingle.setSingleChoiceItems(arrayAdapter, selectedPostion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContactListItem selectedContact = getPRApplication().getContactsList().get(which);
                firstName.setText(selectedContact.getFirstName());
                lastName.setText(selectedContact.getLastName());
                dialog.dismiss();
            }
        });
        builderSingle.show();

    }

    /**
     * monthOfYear arrives zero-based, which is what Calendar.set expects, so it is passed straight
     * through. The time of day from getInstance is ignored because only the date is formatted. The
     * MM-dd-yyyy pattern must match the one that dateRowClicked and saveParty parse.
     */
    protected DatePickerDialog.OnDateSetListener dateSelectedListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            String dateString = android.text.format.DateFormat.format("MM-dd-yyyy", calendar.getTime()).toString();
            partyDateTextView.setText(dateString);
        }
    };

    /**
     * The last time chosen in either time dialog. onCreateView seeds it with the current time and
     * the time listener overwrites it, but the pickers open from the text in the fields instead.
     */
    private int hour;
    private int minute;

    /**
     * A single listener serves both time dialogs. Which field it fills is decided by
     * selectingStartTime at the moment updateTime runs.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view,
                                      int hourOfDay, int minutes) {
                    hour = hourOfDay;
                    minute = minutes;
                    updateTime(hour, minute);
                }
            };

    /**
     * Turns a 24-hour picker value into "h:mm AM/PM" text. Hour 0 becomes 12 AM, hour 12 stays 12
     * PM, and hours 13 to 23 drop by 12 and get PM. For example, (19, 5) gives "7:05 PM" and (0,
     * 30) gives "12:30 AM". Hours are not zero-padded but minutes under 10 are, which fits the
     * "h:mm a" pattern the pickers parse and the ':' and ' ' split in saveParty.
     */
    private void updateTime(int hours, int mins) {
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
        if(selectingStartTime)
            partyStartTimeTextView.setText(aTime);
        else
            partyEndTimeTextView.setText(aTime);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.parties_add, container, false);

        // Binding must happen before any field below is touched. onDestroyView undoes it.
        ButterKnife.inject(this, mContentView);

        // newInstance always stores this argument. Without it, party would be null and the
        // getPartyGuid check below would throw.
        party = (PartyObject)getArguments().getSerializable(ARG_PARTY);

        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        // The font file is loaded from the app's assets on every view creation and must exist
        // there.
        final Typeface gothamFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Gotham-Book.otf");

        // "US" is the default country code. It is overwritten only when an existing party has an
        // address.
        country.setText("US");

        firstName.setTypeface(gothamFont);
        lastName.setTypeface(gothamFont);
        partyEmailEditText.setTypeface(gothamFont);
        partyPhoneEditText.setTypeface(gothamFont);
        partyTitleEditText.setTypeface(gothamFont);
        partyDescEditText.setTypeface(gothamFont);
        partyAddyEditText.setTypeface(gothamFont);
        partyAddyLineTwoEditText.setTypeface(gothamFont);
        partyZipEditText.setTypeface(gothamFont);
        partyNotesEditText.setTypeface(gothamFont);

        hostessLabelTextView.setTypeface(gothamFont);
        informationLabelTextView.setTypeface(gothamFont);
        locationLabelTextView.setTypeface(gothamFont);
        notesLabelTextView.setTypeface(gothamFont);

        partyDateTextView.setTypeface(gothamFont);
        dateLabelTextView.setTypeface(gothamFont);
        partyStartTimeTextView.setTypeface(gothamFont);
        startTimeLabelTextView.setTypeface(gothamFont);
        partyEndTimeTextView.setTypeface(gothamFont);
        endTimeLabelTextView.setTypeface(gothamFont);
        themeLabelTextView.setTypeface(gothamFont);
        themeOtherLabelTextView.setTypeface(gothamFont);
        numGuestsLabelTextView.setTypeface(gothamFont);

        partyLinkTextView.setTypeface(gothamFont);

        // Prepares the contact list that partyAddClicked later reads when it builds its dialog.
        getPRApplication().initContactsList();

        // Edit mode applies only when the party has a non-empty GUID. Otherwise the fields keep
        // their layout defaults and the link table is hidden.
        if(party.getPartyGuid() != null && party.getPartyGuid().length() > 0) {

            if(party.getHostess() != null) {
                partyEmailEditText.setText(party.getHostess().getEmailAddress());
                partyPhoneEditText.setText(party.getHostess().getHomePhone());
                firstName.setText(party.getHostess().getFirstName());
                // The hostess contact GUID rides on the first-name field's tag, and saveParty
                // copies it into the new hostess. It is set only here, so it stays null for a new
                // party.
                firstName.setTag(party.getHostess().getContactGuid());
                lastName.setText(party.getHostess().getLastName());
            }

            partyTitleEditText.setText(party.getTitle());
            // The party GUID rides on the title field's tag. saveParty copies it into the rebuilt
            // PartyObject, and the upload failure callback uses it to choose between the update
            // and add messages.
            partyTitleEditText.setTag(party.getPartyGuid());
            partyNumGuestsEditText.setText(Integer.toString(party.getEstimatedNumberOfGuests()));
            String theme = party.getTheme();
            // A theme that matches none of the seven preset names, compared case-insensitively, is
            // shown as "Other" with its own text in the extra field, which is made visible. For
            // example, "Garden Brunch" becomes "Other" plus that text. A null or empty theme takes
            // the else branch, which keeps the extra row hidden.
            if(theme != null && theme.length() > 0 && (!theme.equalsIgnoreCase("Girl's Night") && !theme.equalsIgnoreCase("Birthday") && !theme.equalsIgnoreCase("Bachelorette") && !theme.equalsIgnoreCase("Product Launch") && !theme.equalsIgnoreCase("Little Black Dress") && !theme.equalsIgnoreCase("Bridal Shower") && !theme.equalsIgnoreCase("Back on the Market"))) {
                partyThemeOther.setText(theme);
                partyTheme.setText("Other");
                partyThemeOtherLinearLayout.setVisibility(View.VISIBLE);
            } else {
                partyThemeOther.setText("");
                partyTheme.setText(theme);
                partyThemeOtherLinearLayout.setVisibility(View.GONE);
            }
            // Address fields, and the location shown in the description field, are filled only
            // when the party has an address. partyAddTableLayout is hidden only in that case and
            // otherwise stays visible.
            BillingShippingAddress address = party.getPartyAddress();
            if(address != null) {
                partyDescEditText.setText(party.getLocation());
                partyAddyEditText.setText(address.getAddress1());
                partyAddyLineTwoEditText.setText(address.getAddress2());
                city.setText(address.getCity());
                state.setText(address.getStateProvince());
                partyZipEditText.setText(address.getPostalCode());
                country.setText(address.getCountry());

                partyAddTableLayout.setVisibility(View.GONE);
            }

            partyNotesEditText.setText(party.getNotes());

            if(party.getHostess() != null) {
                firstName.setText(party.getHostess().getFirstName());

                lastName.setText(party.getHostess().getLastName());
            }

            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

            partyDateTextView.setText(df.format(party.getPartyDate()));
            // Stored times are shown as-is. The time pickers parse them with "h:mm a", so text in
            // any other format makes a picker open at the current time instead.
            partyStartTimeTextView.setText(party.getStartTime());
            partyEndTimeTextView.setText(party.getEndTime());

            partyLinkTextView.setText(party.getPartyLink());
            // setPaintFlags replaces the view's paint flags, leaving underline as the only one
            // set.
            partyLinkTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            partyLinkTableLayout.setVisibility(View.GONE);
        }


        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field. After this, handlers that touch those fields would hit
        // null until the view is created again.
        ButterKnife.reset(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the save item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_parties_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean handled;
        // The soft keyboard is hidden before any menu item is handled, including items passed on
        // to super. If no view has focus, this is skipped.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        switch (item.getItemId()) {
            case R.id.menu_parties_add_save:
                saveParty();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void showToast(String message){
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getActivity(), message, duration);
        toast.show();
    }

    /**
     * Opens the date picker at the date already in the field. For the "Select Date" placeholder,
     * and for text that fails to parse, the calendar stays at the current date because the
     * ParseException is only logged. The outer catch logs any other failure while building or
     * showing the dialog.
     */
    @OnClick(R.id.tableRowDate)
    protected void dateRowClicked(View v) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            Calendar calendar = Calendar.getInstance();
            try {
                if(partyDateTextView.getText().toString().equals("Select Date"))
                    calendar.setTime(new Date());
                else
                    calendar.setTime(df.parse(partyDateTextView.getText().toString()));
            } catch (ParseException ex) {
                Log.d(TAG, ex.getMessage());
            }
            DatePickerDialog dialog =new DatePickerDialog(getActivity(), dateSelectedListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    @OnClick(R.id.tableRowStartTime)
    protected void startTimeClicked(View v) {
        try {
            // The parsed Date carries only a time of day, so only HOUR_OF_DAY and MINUTE are read
            // from it. For example, "7:05 PM" opens the picker at 19:05.
            SimpleDateFormat df = new SimpleDateFormat("h:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            try {
                if(partyStartTimeTextView.getText().toString().equals("Select Start Time"))
                    calendar.setTime(new Date());
                else
                    calendar.setTime(df.parse(partyStartTimeTextView.getText().toString()));
            } catch (ParseException ex) {
                Log.d(TAG, ex.getMessage());
            }
            // The flag must be set before the dialog is shown so that the shared listener writes
            // into the start field. false asks for a 12-hour picker.
            selectingStartTime = true;
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), timePickerListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false );
            dialog.show();
        }catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    @OnClick(R.id.tableRowEndTime)
    protected void endTimeClicked(View v) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("h:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            try {
                if(partyEndTimeTextView.getText().toString().equals("Select End Time"))
                    calendar.setTime(new Date());
                else
                    calendar.setTime(df.parse(partyEndTimeTextView.getText().toString()));
            } catch (ParseException ex) {
                Log.d(TAG, ex.getMessage());
            }
            // Cleared so the shared listener writes into the end field. Parsing and fallback work
            // as in startTimeClicked.
            selectingStartTime = false;
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), timePickerListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false );
            dialog.show();
        }catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    @OnClick(R.id.textViewPartyLink)
    protected void partyLinkClicked(View v) {
        // A null or empty link does nothing. Otherwise the link is opened with a VIEW intent by
        // whichever app handles that URI.
        if(party.getPartyLink() != null && party.getPartyLink().length() > 0) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(party.getPartyLink()));
            startActivity(browserIntent);
        }
    }

    /**
     * Offers eight themes, with "Other" last. The preselected row is the one equal to the field
     * text ignoring case, so an edited party with a custom theme highlights "Other", and an empty
     * field highlights row 0.
     */
    @OnClick(R.id.editTextTheme)
    public void editThemeClicked(View v) {
        String[] values = new String[] {"Girl's Night" , "Birthday" , "Bachelorette" , "Product Launch" , "Little Black Dress" , "Bridal Shower" , "Back On The Market" , "Other"};

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Theme");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        int selectedPostion = 0;
        int counter = 0;
        for (String _theme : values) {
            arrayAdapter.add(_theme);
            String selectedCountryCode = partyTheme.getText().toString();
            if(selectedCountryCode.length() > 0 && _theme.equalsIgnoreCase(selectedCountryCode))
                selectedPostion = counter;
            counter++;
        }

        builderSingle.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setSingleChoiceItems(arrayAdapter, selectedPostion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                partyTheme.setText(strName);
                // Choosing "Other" reveals the extra theme field. Any other choice hides it but
                // keeps its text, and saveParty reads that text only when the theme is exactly
                // "Other".
                if(strName.equals("Other")) {
                    partyThemeOtherLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    partyThemeOtherLinearLayout.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        builderSingle.show();

    }

    @OnClick(R.id.editTextCountry)
    public void countryTextClicked(View v) {
        // The dialog lists country names, but the field stores country codes. The row preselected
        // is the one whose code matches the field ignoring case.
        PRApplication myApp = (PRApplication) getActivity().getApplication();
        Country[] countries = myApp.getCountriesList();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Country");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        int selectedPostion = 0;
        int counter = 0;
        if(countries != null && countries.length > 0) {
            for (Country _country : countries) {
                arrayAdapter.add(_country.get_countryName());
                String selectedCountryCode = country.getText().toString();
                if(selectedCountryCode.length() > 0 && _country.get_countryCode().equalsIgnoreCase(selectedCountryCode))
                    selectedPostion = counter;
                counter++;
            }
        } else {
            // With no country list, a single placeholder row is shown, and it matches no country
            // name.
            arrayAdapter.add("No Country Available");
        }

        builderSingle.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setSingleChoiceItems(arrayAdapter, selectedPostion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                PRApplication myApp = (PRApplication) getActivity().getApplication();
                Country[] countries = myApp.getCountriesList();
                // Both fields are cleared first. The state is cleared because the state picker
                // lists only states of the chosen country, and the country is then set to the code
                // of the country whose name matches the chosen row.
                country.setText("");
                state.setText("");
                for (Country _country : countries) {
                    if (_country.get_countryName().equalsIgnoreCase(strName)) {
                        country.setText(_country.get_countryCode());
                    }
                }
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    @OnClick(R.id.editTextState)
    public void stateTextClicked(View v) {
        // The country code in the field is turned into a country id, which filters the state list
        // below.
        PRApplication myApp = (PRApplication) getActivity().getApplication();
        Country[] countries = myApp.getCountriesList();
        CountryState[] states = myApp.getStatesList();
        String selectedCountryId = "";
        for(Country countryVal : countries) {
            if(country.getText().length() > 0 && country.getText().toString().equalsIgnoreCase(countryVal.get_countryCode())) {
                selectedCountryId = countryVal.get_countryId();
            }
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select State");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        int selectedPostion = 0;
        int counter = 0;
        if(states != null && states.length > 0) {
            for (CountryState state : states) {
                // Only states of the selected country are added, and counter counts only those, so
                // selectedPostion matches the adapter row. For example, the fourth listed state
                // gets index 3 even if it is the tenth entry overall.
                if(state.get_CountryId().equalsIgnoreCase(selectedCountryId)) {
                    arrayAdapter.add(state.get_FullName());
                    String selectedStateCode = this.state.getText().toString();
                    if(selectedStateCode.length() > 0 && state.get_StateCode().equalsIgnoreCase(selectedStateCode))
                        selectedPostion = counter;
                    counter++;
                }
            }
        } else {
            arrayAdapter.add("No State Available");
        }

        builderSingle.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setSingleChoiceItems(arrayAdapter, selectedPostion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen full name is matched against the whole state list, not just the
                // listed country. If several states share that name, the last one's code is
                // written.
                String strName = arrayAdapter.getItem(which);
                PRApplication myApp = (PRApplication) getActivity().getApplication();
                CountryState[] states = myApp.getStatesList();
                state.setText("");
                for (CountryState state : states) {
                    if (state.get_FullName().equalsIgnoreCase(strName)) {
                        AddPartyFragment.this.state.setText(state.get_StateCode());
                    }
                }
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    private void saveParty() {
        // The progress overlay is shown before validation. Every path that ends without uploading
        // hides it again.
        setNetworkActivityInProgress(true, true);
        //Validate entries
        String message = null;
        // Each blank required field adds to message, and a non-null message blocks the save.
        if(com.solravex.coo.utils.StringUtils.isBlank(partyTitleEditText.getText().toString())) {
            message = "Please provide title";
        }
        if(com.solravex.coo.utils.StringUtils.isBlank(firstName.getText().toString())) {
            if(message == null) {
                message = "Please provide First Name";
            } else {
                message += " , First Name";
            }
        }
        if(com.solravex.coo.utils.StringUtils.isBlank(lastName.getText().toString())) {
            if(message == null) {
                message = "Please provide Last Name";
            } else {
                message += " , Last Name";
            }
        }
        if(com.solravex.coo.utils.StringUtils.isBlank(partyEmailEditText.getText().toString())) {
            if(message == null) {
                message = "Please provide Email";
            } else {
                message += " , Email";
            }
        }
        if(com.solravex.coo.utils.StringUtils.isBlank(partyPhoneEditText.getText().toString())) {
            if(message == null) {
                message = "Please provide Phone Number";
            } else {
                message += " , Last Name";
            }
        }
        if(com.solravex.coo.utils.StringUtils.isBlank(partyTheme.getText().toString())) {
            if(message == null) {
                message = "Please provide Theme";
            } else {
                message += " , Party Theme";
            }
        }
        if(com.solravex.coo.utils.StringUtils.isBlank(partyDateTextView.getText().toString())) {
            if(message == null) {
                message = "Please provide Party Date";
            } else {
                message += " , Party Date";
            }
        }
        String stateId = "";
        String countryId = "";
        PRApplication myApp = (PRApplication) getActivity().getApplication();
        Country[] countries = myApp.getCountriesList();
        CountryState[] states = myApp.getStatesList();
        // The country and state ids sent with the address are resolved from the codes in the
        // fields. Each id stays at its empty default when nothing matches.
        for(Country countryVal : countries) {
            if(country.getText().length() > 0 && country.getText().toString().equalsIgnoreCase(countryVal.get_countryCode())) {
                countryId = countryVal.get_countryId();
            }
        }
        String stateText = state.getText().toString();
        // A state is matched on both the resolved country id and its code, so a state code is
        // looked up only within the chosen country.
        for (CountryState state : states) {
            if(state.get_CountryId().equalsIgnoreCase(countryId)) {
                if (state.get_StateCode().equalsIgnoreCase(stateText))
                    stateId = state.get_StateProvinceId();
            }
        }
        // Only the hostess contact GUID (from the first-name tag) and the party GUID (from the
        // title tag) are carried over from the earlier object. getHostess and getPartyAddress are
        // called without null checks.
        if(message == null) {
            // A new object replaces the one passed in. The party and hostess contact GUIDs are
            // carried over from the title and first-name fields' tags. The hostess and address
            // objects are used without null checks.
            party = new PartyObject();

            // A failure anywhere while building the object lands in the catch: an unparseable
            // date, time text without ':' or with non-numeric parts, or a guest count that is not
            // an integer. The catch hides the progress overlay, shows a toast and sends nothing.
            try {
                party.getHostess().setFirstName(firstName.getText().toString());
                party.getHostess().setLastName(lastName.getText().toString());
                party.getHostess().setContactGuid((String) firstName.getTag());

                party.getHostess().setEmailAddress(partyEmailEditText.getText().toString());
                party.getHostess().setHomePhone(partyPhoneEditText.getText().toString());

                party.setTitle(partyTitleEditText.getText().toString());

                SimpleDateFormat customDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date convPartyDate = customDateFormat.parse(partyDateTextView.getText().toString());
                String sTimeString = partyStartTimeTextView.getText().toString();
                // Reads back updateTime's format, for example "7:05 PM" → ["7", "05 PM"] → hour 7
                // (12 is hour 0 of the half day), then ["05", "PM"] → minute 5. Text without a ':' throws and lands in the catch.
                String[] startTimeSplit = sTimeString.split(":");
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(convPartyDate);
                calendar.set(Calendar.HOUR, Integer.parseInt(startTimeSplit[0]) % 12);
                startTimeSplit = startTimeSplit[1].split(" ");
                calendar.set(Calendar.MINUTE, Integer.parseInt(startTimeSplit[0]));
                calendar.set(Calendar.AM_PM, (startTimeSplit.length > 1 && startTimeSplit[1].equals("AM") ? Calendar.AM : Calendar.PM));
                party.setPartyDate(calendar.getTime());

                // The end time is parsed the same way onto the same calendar, so it keeps the
                // party date. For example, that date plus "9:30 PM" yields 21:30 on that day.
                String eTimeString = partyEndTimeTextView.getText().toString();
                String[] endTimeSplit = eTimeString.split(":");
                calendar.set(Calendar.HOUR, Integer.parseInt(endTimeSplit[0]) % 12);
                endTimeSplit = endTimeSplit[1].split(" ");
                calendar.set(Calendar.MINUTE, Integer.parseInt(endTimeSplit[0]));
                calendar.set(Calendar.AM_PM, (endTimeSplit.length > 1 && endTimeSplit[1].equals("AM") ? Calendar.AM : Calendar.PM));
                party.setPartyDateEnd(calendar.getTime());


                // Exactly "Other", compared case-sensitively, makes the extra field's text the
                // stored theme. Any other value is stored as it appears.
                party.setTheme(partyTheme.getText().toString().equals("Other") ? partyThemeOther.getText().toString() : partyTheme.getText().toString());

                // The guest count is set only when the field is non-empty. Integer.valueOf throws
                // on non-digit text, which is handled by the catch below.
                if (partyNumGuestsEditText.getText() != null && partyNumGuestsEditText.getText().length() > 0)
                    party.setEstimatedNumberOfGuests(Integer.valueOf(partyNumGuestsEditText.getText().toString()));

                // The GUID comes from the title tag. It is null for a new party and carries the
                // existing GUID for an edited one.
                party.setPartyGuid((String) partyTitleEditText.getTag());
                party.setDescription(partyDescEditText.getText().toString());
                party.getPartyAddress().setAddress1(partyAddyEditText.getText().toString());
                party.getPartyAddress().setAddress2(partyAddyLineTwoEditText.getText().toString());
                party.getPartyAddress().setCity(city.getText().toString());
                party.getPartyAddress().setStateProvince(state.getText().toString());
                party.getPartyAddress().setPostalCode(partyZipEditText.getText().toString());
                party.getPartyAddress().setCountry(country.getText().toString());
                party.getPartyAddress().setCountryId(countryId);
                party.getPartyAddress().setStateProvinceId(stateId);

                party.setNotes(partyNotesEditText.getText().toString());
            } catch (Exception e) {
                setNetworkActivityInProgress(false, true);
                e.printStackTrace();
                Log.d(TAG, "Exception while adding a party: " + e.getMessage());
                showToast("Unable to add party.");
                return;
            }

            //Send to backend
            uploadPartyToServer();
        } else {
            setNetworkActivityInProgress(false, true);
            // The toast shows a fixed list of the required fields in place of the text accumulated
            // during validation.
            message = "Please provide First Name, Last Name, Email, Phone, Party Title, Date, Start Time, End Time and Theme.";
            showToast(message);
        }
    }


    /**
     * Covers the content view with a progress view and uploads the party under the current user's
     * GUID and authorization token.
     */
    private void uploadPartyToServer() {
        showProgressView(mContentView);
        networkManager.uploadPartyToServer(getPRApplication().getCurrentUser().getGuid(),
                getPRApplication().getAuthorizationToken(), getActivity(), party, TAG, new
                        NetworkManager.NetworkResponseListener<ProfitSummaryModel>() {
                            @Override
                            public void networkRequestCompleted(ProfitSummaryModel profitSummaryModel) {
                                // On success the host activity must be a
                                // StackFragmentActivityBase, which removes this fragment.
                                StackFragmentActivityBase activity = (StackFragmentActivityBase) getActivity();
                                activity.finishFragment();
                            }

                            @Override
                            public void networkRequestFailed(NetworkManager.ResponseError error) {
                                // On failure the progress view is hidden and the form stays open
                                // with its text intact. Whether the toast says update or add
                                // depends on whether the rebuilt party carries a GUID.
                                hideProgressView();
                                if(party.getPartyGuid() != null && party.getPartyGuid().length() > 0)
                                    showToast("Unable to update party.");
                                else
                                    showToast("Unable to add party.");
                            }
                        }
        );
    }

    /**
     * The fade is optional, and the visibility change takes effect immediately either way.
     * saving=true shows the overlay and false hides it.
     */
    public void setNetworkActivityInProgress(boolean saving, boolean animate) {
        if (saving) {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public ActionBarUpIndicator getActionBarUpIndicator() {
        // The up indicator carries the cancel label.
        return new ActionBarUpIndicator(activity, R.string.menu_parties_add_cancel);
    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
