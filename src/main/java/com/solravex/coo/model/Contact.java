/*
 * Holds one contact's phones, billing and shipping addresses, email, yes/no flags and free-text
 * profile fields, and can be serialized. The setters for id, phones, names, address parts and
 * email store null when StringUtils.isBlank or isNULLValue flags the input; every other setter
 * stores its value as given. The formatting getters build display lines for the addresses and
 * phones from the stored fields. toJson fills a raw JSON template: the update template when a
 * contact id is set, otherwise the new-contact template. Two contacts are equal when their
 * shipping first and last names match.
 */
package com.solravex.coo.model;

import android.content.Context;

import com.solravex.coo.R;
import com.solravex.coo.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.apache.commons.lang.WordUtils;

public class Contact implements Serializable{

	/**
	 * Fixed stream version for Java serialization, so serialized contacts stay readable after
	 * fields are added, as long as this number is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null or empty means the contact has no id yet, so toJson picks the new-contact template; any
	 * other value picks the update template.
	 */
	private String _contactId;
	private String _homePhone;
	private String _mobilePhone;
	
	private String _billingFirstName;
	private String _billingLastName;
	private String _billingAddress1;
	private String _billingAddress2;
	private String _billingCity;
	private String _billingState;
	private String _billingCountry;
	private String _billingPostalCode;
	
	private String _shippingFirstName;
	private String _shippingLastName;
	private String _shippingAddress1;
	private String _shippingAddress2;
	private String _shippingCity;
	private String _shippingState;
	private String _shippingCountry;
	private String _shippingPostalCode;
	
	private String _contactEmail;
	
	private boolean _marketingOptIn;
	private boolean _isTeamContact;	
	private boolean _isVIP;
	private boolean _noEmail;

	private String _preferredLanguage;
	private String _partyLeadDesiredDate;
	private String _anniversary;
	private String _birthday;
	private String _callTime;
	private String _howDidYouHearAboutUs;
	private String _notes;
	private String _facebook;
	private String _interest;
	private String _neighborhood;
	
	//Key values
	private String _partyLeadInterestLevel = "0";
	/**
	 * Both interest levels start at "0". The new-contact branch of toJson reads "0" as "not a
	 * lead" and calls equals on these fields, so a null level there throws, and toJson returns "".
	 */
	private String _opportunityLeadInterestLevel = "0";	
	
	/**
	 * These ids are put into the JSON templates exactly as stored, without going through
	 * StringUtils.jsonText as most text fields do.
	 */
	private String _billingStateId;
	private String _billingCountryId;
	private String _shippingStateId;
	private String _shippingCountryId;
	
	public Contact(){
	}

	//ContactId
	public String get_ContactId() {
		return _contactId;
	}
	public void set_ContactId(String _contactId) {
		// Turns blank or null-marker input into real null, so toJson's null-or-empty test on the
		// id sees "no id" and builds a new-contact payload.
		this._contactId = StringUtils.isBlank(_contactId)||StringUtils.isNULLValue(_contactId) ? null : _contactId;
	}
	
	@Override
	public String toString(){
		// Builds the display name from the shipping names only. commons-lang capitalize
		// upper-cases the first letter and leaves the rest alone. For example, "ann" and "lee"
		// give "Ann Lee", "lee" alone gives "Lee", and no names give "".
		String fullName = "";
		
		if (_shippingFirstName != null && _shippingFirstName.length() > 0){			
			fullName = org.apache.commons.lang.StringUtils.capitalize(_shippingFirstName);
		}
		
		// The space is added whenever a first name was written, even if no last name follows, so
		// "ann" alone gives "Ann " with a trailing space.
		if (fullName.length() > 0){
			fullName += " ";
		}
		
		if (_shippingLastName != null && _shippingLastName.length() > 0){
			fullName += org.apache.commons.lang.StringUtils.capitalize(_shippingLastName);
		}
		
		return fullName;
	}
	
	//Home Phone
	public String get_homePhone() {
		return _homePhone;
	}

	public void set_homePhone(String _homePhone) {
		// Same blank/null-marker normalization as the id. The same pattern is used by every phone,
		// name, address and email setter, so those getters return either null or a non-blank
		// value.
		this._homePhone = StringUtils.isBlank(_homePhone)||StringUtils.isNULLValue(_homePhone) ? null : _homePhone;
	}

	//Mobile Phone
	public String get_mobilePhone() {
		return _mobilePhone;
	}
	
	public void set_mobilePhone(String _mobilePhone) {
		this._mobilePhone = StringUtils.isBlank(_mobilePhone)||StringUtils.isNULLValue(_mobilePhone) ? null : _mobilePhone;
	}
	
	//Shipping address.
	public String get_shippingFirstName() {
		return _shippingFirstName;
	}
	public void set_shippingFirstName(String _shippingFirstName) {
		this._shippingFirstName = StringUtils.isBlank(_shippingFirstName)||StringUtils.isNULLValue(_shippingFirstName) ? null : _shippingFirstName;
	}
	
	public String get_shippingLastName() {
		return _shippingLastName;
	}
	public void set_shippingLastName(String _shippingLastName) {
		this._shippingLastName = StringUtils.isBlank(_shippingLastName)||StringUtils.isNULLValue(_shippingLastName) ? null : _shippingLastName;
	}
	
	public String get_shippingAddress1() {
		return _shippingAddress1;
	}
	public void set_shippingAddress1(String _shippingAddress1) {
		this._shippingAddress1 = StringUtils.isBlank(_shippingAddress1)||StringUtils.isNULLValue(_shippingAddress1) ? null : _shippingAddress1;
	}
	
	public String get_shippingAddress2() {
		return _shippingAddress2;
	}
	public void set_shippingAddress2(String _shippingAddress2) {
		this._shippingAddress2 = StringUtils.isBlank(_shippingAddress2)||StringUtils.isNULLValue(_shippingAddress2) ? null : _shippingAddress2;
	}
	
	public String get_shippingCity() {
		return _shippingCity;
	}
	public void set_shippingCity(String _shippingCity) {
		this._shippingCity = StringUtils.isBlank(_shippingCity)||StringUtils.isNULLValue(_shippingCity) ? null : _shippingCity;
	}
	
	public String get_shippingState() {
		return _shippingState;
	}
	public void set_shippingState(String _shippingState) {
		this._shippingState = StringUtils.isBlank(_shippingState)||StringUtils.isNULLValue(_shippingState) ? null : _shippingState;
	}
	
	public String get_shippingCountry() {
		return _shippingCountry;
	}
	public void set_shippingCountry(String _shippingCountry) {
		this._shippingCountry = StringUtils.isBlank(_shippingCountry)||StringUtils.isNULLValue(_shippingCountry) ? null : _shippingCountry;
	}
		
	public String get_shippingPostalCode() {
		return _shippingPostalCode;
	}

	public void set_shippingPostalCode(String _shippingPostalCode) {
		this._shippingPostalCode = StringUtils.isBlank(_shippingPostalCode)||StringUtils.isNULLValue(_shippingPostalCode) ? null : _shippingPostalCode;
	}
	
	//Billing address.
	public String get_billingFirstName() {
		return _billingFirstName;
	}
	public void set_billingFirstName(String _billingFirstName) {
		this._billingFirstName = StringUtils.isBlank(_billingFirstName)||StringUtils.isNULLValue(_billingFirstName) ? null : _billingFirstName;
	}
	
	public String get_billingLastName() {
		return _billingLastName;
	}
	
	public void set_billingLastName(String _billingLastName) {
		this._billingLastName = StringUtils.isBlank(_billingLastName)||StringUtils.isNULLValue(_billingLastName) ? null : _billingLastName;
	}
	
	public String get_billingAddress1() {
		return _billingAddress1;
	}
	public void set_billingAddress1(String _billingAddress1) {
		this._billingAddress1 = StringUtils.isBlank(_billingAddress1)||StringUtils.isNULLValue(_billingAddress1) ? null : _billingAddress1;
	}
	
	public String get_billingAddress2() {
		return _billingAddress2;
	}
	public void set_billingAddress2(String _billingAddress2) {
		this._billingAddress2 = StringUtils.isBlank(_billingAddress2)||StringUtils.isNULLValue(_billingAddress2) ? null : _billingAddress2;
	}
	
	public String get_billingCity() {
		return _billingCity;
	}
	public void set_billingCity(String _billingCity) {
		this._billingCity = StringUtils.isBlank(_billingCity)||StringUtils.isNULLValue(_billingCity) ? null : _billingCity;
	}
	
	public String get_billingState() {
		return _billingState;
	}
	public void set_billingState(String _billingState) {
		this._billingState = StringUtils.isBlank(_billingState)||StringUtils.isNULLValue(_billingState) ? null : _billingState;
	}
	public String get_billingCountry() {
		return _billingCountry;
	}
	public void set_billingCountry(String _billingCountry) {
		this._billingCountry = StringUtils.isBlank(_billingCountry)||StringUtils.isNULLValue(_billingCountry) ? null : _billingCountry;
	}
	
	public String get_billingPostalCode() {
		return _billingPostalCode;
	}
	public void set_billingPostalCode(String _billingPostalCode) {
		this._billingPostalCode = StringUtils.isBlank(_billingPostalCode)||StringUtils.isNULLValue(_billingPostalCode) ? null : _billingPostalCode;
	}
	
	public String get_contactEmail() {
		return _contactEmail;
	}
	public void set_contactEmail(String _contactEmail) {
		this._contactEmail = StringUtils.isBlank(_contactEmail)||StringUtils.isNULLValue(_contactEmail) ? null : _contactEmail;
	}
	
	/**
	 * Joins city, state, postal code and country into one line, adding separators only when text
	 * already precedes. City goes through WordUtils.capitalizeFully. State and postal code are
	 * kept as stored. Example: "new york", "NY", "10001", "us" gives "New York, NY 10001\n United
	 * States".
	 */
	public String get_billingAddressLine2Formatted(){
		String formattedBillingAdress = "";
		
		if (_billingCity != null && _billingCity.length() > 0){
			formattedBillingAdress = WordUtils.capitalizeFully(_billingCity);
		}
		
		if (_billingState != null && _billingState.length() > 0){
			if (_billingState.length() > 0 && formattedBillingAdress.length() > 0){
				formattedBillingAdress += ", " + _billingState;
			}else{
				formattedBillingAdress += _billingState;
			}
		}
		
		if (_billingPostalCode != null && _billingPostalCode.length() > 0){
			if (_billingPostalCode.length() > 0 && formattedBillingAdress.length() > 0){
				formattedBillingAdress += " " + _billingPostalCode;
			}else{
				formattedBillingAdress += _billingPostalCode;
			}
			// The line break is added only when a postal code exists. Without one, the country
			// stays on the same line, for example "New York, NY United States".
			formattedBillingAdress += "\n";
		}
		
		if (_billingCountry != null && _billingCountry.length() > 0){
			if (_billingCountry.length() > 0 && formattedBillingAdress.length() > 0){
				// Any case of "US" becomes "United States" and other country values pass through
				// unchanged. The leading space also lands after the postal code's line break, so
				// the second line starts with a space.
				formattedBillingAdress += " " + (_billingCountry.equalsIgnoreCase("US") ? "United States" : _billingCountry);
			}else{
				formattedBillingAdress += (_billingCountry.equalsIgnoreCase("US") ? "United States" : _billingCountry);
			}
		}
		
		return formattedBillingAdress;
	}
	
	/**
	 * capitalizeFully lowercases each word and then upper-cases its first letter, so "12 MAIN ST"
	 * and "apt 4" become "12 Main St Apt 4". Either part may be missing, and then no separating
	 * space is added.
	 */
	public String get_billingAddressLine1Formatted(){
		String formattedBillingAdress = "";
		
		if (_billingAddress1 != null && _billingAddress1.length() > 0){
			formattedBillingAdress = WordUtils.capitalizeFully(_billingAddress1);
		} 
		
		if (_billingAddress2 != null && _billingAddress2.length() > 0){
			if (formattedBillingAdress.length() > 0){
				formattedBillingAdress +=  " ";
			}
			formattedBillingAdress +=  WordUtils.capitalizeFully(_billingAddress2);
		}
		
		return formattedBillingAdress;
	}
	
	/**
	 * Same rules as get_billingAddressLine1Formatted, applied to the shipping address fields.
	 */
	public String get_shippingAddressLine1Formatted(){
		String formattedShippingAdress = "";
		
		if (_shippingAddress1 != null && _shippingAddress1.length() > 0){
			formattedShippingAdress = WordUtils.capitalizeFully(_shippingAddress1);
		} 
		if (_shippingAddress2 != null && _shippingAddress2.length() > 0){
			if (formattedShippingAdress.length() > 0){
				formattedShippingAdress +=  " ";
			}
			formattedShippingAdress +=  WordUtils.capitalizeFully(_shippingAddress2);
		}
		
		return formattedShippingAdress;
	}
	
	/**
	 * Same rules and output shape as get_billingAddressLine2Formatted, including the "US"
	 * expansion and the line break after the postal code, applied to the shipping fields.
	 */
	public String get_shippingAddressLine2Formatted(){
		String formattedShippingAdress = "";
		
		if (_shippingCity != null && _shippingCity.length() > 0){
			formattedShippingAdress = WordUtils.capitalizeFully(_shippingCity);
		}
		
		if (_shippingState != null && _shippingState.length() > 0){
			if (_shippingState.length() > 0 && formattedShippingAdress.length() > 0){
				formattedShippingAdress += ", " + _shippingState;
			}else{
				formattedShippingAdress += _shippingState;
			}
		}
		
		if (_shippingPostalCode != null && _shippingPostalCode.length() > 0){
			if (_shippingPostalCode.length() > 0 && formattedShippingAdress.length() > 0){
				formattedShippingAdress += " " + _shippingPostalCode;
			}else{
				formattedShippingAdress += _shippingPostalCode;
			}
			formattedShippingAdress += "\n";
		}
		
		if (_shippingCountry != null && _shippingCountry.length() > 0){
			if (_shippingCountry.length() > 0 && formattedShippingAdress.length() > 0){
				formattedShippingAdress += " " + (_shippingCountry.equalsIgnoreCase("US") ? "United States" : _shippingCountry);
			}else{
				formattedShippingAdress += (_shippingCountry.equalsIgnoreCase("US") ? "United States" : _shippingCountry);
			}
		}
	
		return formattedShippingAdress;
	}
	
	/**
	 * Strips parentheses, spaces and hyphens. Any other characters, such as '+' or '.', are kept.
	 * With ten or more characters left, only the first ten are regrouped 3-3-4. Example: "(555)
	 * 123-4567" gives "555-123-4567", while "+1 555 123 4567" gives "+15-551-2345". Shorter input
	 * comes back stripped but ungrouped.
	 */
	public String get_homePhoneFormatted(){
		String homePhoneNumber = "";
		if (_homePhone != null && _homePhone.length() > 0){			
			homePhoneNumber = (_homePhone.replace("(", "").replace(")", "").replace(" ", "").replace("-", ""));					
			if (homePhoneNumber.length() >= 10){
				homePhoneNumber = homePhoneNumber.substring(0, 3) + "-" + 
								  homePhoneNumber.substring(3, 6) + "-" + 
								  homePhoneNumber.substring(6, 10);
			}	
		}
		return homePhoneNumber;
	}
	
	
	@Override
	public boolean equals(Object contact){
		// Only the shipping first and last names are compared, case-insensitively, and every other
		// field is ignored. instanceof is false for null, so null returns false. commons-lang
		// equalsIgnoreCase treats two nulls as equal, so two contacts with no names are equal.
		boolean result = false;
		
		if (!(contact instanceof Contact)){
			return result;
		} 
		
		Contact contactToCompare = (Contact)contact;
		if (org.apache.commons.lang.StringUtils.equalsIgnoreCase(this.get_shippingFirstName(), contactToCompare.get_shippingFirstName()) && 
			org.apache.commons.lang.StringUtils.equalsIgnoreCase(this.get_shippingLastName(), contactToCompare.get_shippingLastName())) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Same stripping and 3-3-4 grouping as get_homePhoneFormatted, applied to the mobile number.
	 */
	public String get_mobilePhoneFormatted(){
		String mobilePhoneNumber = "";
		if (_mobilePhone != null && _mobilePhone.length() > 0){			
			mobilePhoneNumber = (_mobilePhone.replace("(", "").replace(")", "").replace(" ", "").replace("-", ""));					
			if (mobilePhoneNumber.length() >= 10){
				mobilePhoneNumber = mobilePhoneNumber.substring(0, 3) + "-" + 
								  	mobilePhoneNumber.substring(3, 6) + "-" + 
								  	mobilePhoneNumber.substring(6, 10);
			}	
		}
		return mobilePhoneNumber;
	}
	
	public String get_partyLeadInterestLevel() {
		return _partyLeadInterestLevel;
	}


	/**
	 * Stored without normalization. toJson inserts this value directly and, for new contacts,
	 * compares it with "0", so null makes toJson return "".
	 */
	public void set_partyLeadInterestLevel(String _partyLeadInterestLevel) {
		this._partyLeadInterestLevel = _partyLeadInterestLevel;
	}

	public String get_opportunityLeadInterestLevel() {
		return _opportunityLeadInterestLevel;
	}


	/**
	 * Stored as given, like the party level. toJson places it into both templates and tests it
	 * against "0" for new contacts.
	 */
	public void set_opportunityLeadInterestLevel(
			String _opportunityLeadIntersetLevel) {
		this._opportunityLeadInterestLevel = _opportunityLeadIntersetLevel;
	}
	
	public String get_partyLeadDesiredDate() {
		return _partyLeadDesiredDate;
	}

	/**
	 * This setter, like the others below it, does not turn blank input into null. toJson inserts
	 * these values as given, and date values go in without StringUtils.jsonText.
	 */
	public void set_partyLeadDesiredDate(String _partyLeadDesiredDate) {
		this._partyLeadDesiredDate = _partyLeadDesiredDate;
	}

	public String get_anniversary() {
		return _anniversary;
	}
	
	public void set_anniversary(String _anniversary) {
		this._anniversary = _anniversary;
	}

	public String get_billingStateId() {
		return _billingStateId;
	}

	public void set_billingStateId(String _billingStateId) {
		this._billingStateId = _billingStateId;
	}

	public String get_billingCountryId() {
		return _billingCountryId;
	}

	public void set_billingCountryId(String _billingCountryId) {
		this._billingCountryId = _billingCountryId;
	}

	public String get_shippingStateId() {
		return _shippingStateId;
	}

	public void set_shippingStateId(String _shippingStateId) {
		this._shippingStateId = _shippingStateId;
	}

	public String get_shippingCountryId() {
		return _shippingCountryId;
	}

	public void set_shippingCountryId(String _shippingCountryId) {
		this._shippingCountryId = _shippingCountryId;
	}

	public boolean is_isVIP() {
		return _isVIP;
	}

	public void set_isVIP(boolean _isVIP) {
		this._isVIP = _isVIP;
	}

	public boolean is_isTeamContact() {
		return _isTeamContact;
	}

	public void set_isTeamContact(boolean _isTeamContact) {
		this._isTeamContact = _isTeamContact;
	}

	public boolean is_marketingOptIn() {
		return _marketingOptIn;
	}

	public void set_marketingOptIn(boolean _marketingOptIn) {
		this._marketingOptIn = _marketingOptIn;
	}
	
	public boolean is_noEmail() {
		return _noEmail;
	}

	public void set_noEmail(boolean _noEmail) {
		this._noEmail = _noEmail;
	}

	public String get_neighborhood() {
		return _neighborhood;
	}

	public void set_neighborhood(String _neighborhood) {
		this._neighborhood = _neighborhood;
	}

	public String get_howDidYouHearAboutUs() {
		return _howDidYouHearAboutUs;
	}

	public void set_howDidYouHearAboutUs(String _howDidYouHearAboutUs) {
		this._howDidYouHearAboutUs = _howDidYouHearAboutUs;
	}

	public String get_facebook() {
		return _facebook;
	}

	public void set_facebook(String _facebook) {
		this._facebook = _facebook;
	}

	public String get_interest() {
		return _interest;
	}

	public void set_interest(String _interest) {
		this._interest = _interest;
	}

	public String get_preferredLanguage() {
		return _preferredLanguage;
	}

	public void set_preferredLanguage(String _preferredLanguage) {
		this._preferredLanguage = _preferredLanguage;
	}

	public String get_birthday() {
		return _birthday;
	}

	public void set_birthday(String _birthday) {
		this._birthday = _birthday;
	}

	public String get_callTime() {
		return _callTime;
	}

	public void set_callTime(String _callTime) {
		this._callTime = _callTime;
	}

	public String get_notes() {
		return _notes;
	}

	public void set_notes(String _notes) {
		this._notes = _notes;
	}

	/**
	 * Reads the chosen raw template line by line, replaces its placeholder words with field
	 * values, then turns empty quoted values into JSON null. Missing fields become "" first. Any
	 * exception, including a missing resource or a null interest level, is printed and gives "".
	 */
	public String toJson(Context context){	
		try {
			String replaced;
			String update = "";
			
			//Existing contact: fill the update template
			if (this._contactId != null && this._contactId.length() != 0){				
				// The update template is used when the contact already has an id.
				InputStream text = context.getResources().openRawResource(R.raw.update_contact);
				InputStreamReader isr = new InputStreamReader(text);
				StringBuilder sb=new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				try {
				// Lines are appended without their line breaks, so the template is flattened onto
				// one line. The finally block closes the reader even when reading throws.
				String read = br.readLine();
				while(read != null) {
				    sb.append(read);
				    read =br.readLine();
				}
				} finally {
					br.close();
				}
				// String.replace changes every occurrence in order, so token order matters:
				// "CONSULTANT_INTEREST_LEVEL" and "PARTY_INTEREST_LEVEL" are replaced before the
				// shorter "INTEREST", which would otherwise break them apart.
				// "BILLING_EQUALS_SHIPPING" is always "true", and the flags become "true" or
				// "false".
				replaced = (sb.toString()
							.replace("ANNIVERSARY",(_anniversary != null ? _anniversary : ""))
							.replace("BILLING_FIRST_NAME",StringUtils.jsonText(_billingFirstName != null ? _billingFirstName : ""))
							.replace("BILLING_LAST_NAME",StringUtils.jsonText(_billingLastName != null ? _billingLastName : ""))
							.replace("BILLING_ADDRESS_1", StringUtils.jsonText(_billingAddress1 != null ? _billingAddress1 : ""))
							.replace("BILLING_ADDRESS_2",StringUtils.jsonText(_billingAddress2 != null ? _billingAddress2 : ""))
							.replace("BILLING_CITY",StringUtils.jsonText(_billingCity != null ? _billingCity : ""))
							.replace("BILLING_COUNTRY_CODE",StringUtils.jsonText(_billingCountry != null ? _billingCountry : ""))
							.replace("BILLING_COUNTRY_ID", (_billingCountryId != null ? _billingCountryId : ""))
							.replace("BILLING_POSTAL_CODE",StringUtils.jsonText(_billingPostalCode != null ? _billingPostalCode : ""))
							.replace("BILLING_STATE_PROVINCE_CODE",StringUtils.jsonText(_billingState != null ? _billingState : ""))
							.replace("BILLING_STATE_PROVINCE_ID", (_billingStateId != null ? _billingStateId : ""))
							.replace("BILLING_EQUALS_SHIPPING",(Boolean.TRUE.toString()))
							.replace("SHIPPING_FIRST_NAME",StringUtils.jsonText(_shippingFirstName != null ? _shippingFirstName : ""))
							.replace("SHIPPING_LAST_NAME",StringUtils.jsonText(_shippingLastName != null ? _shippingLastName : ""))
							.replace("SHIPPING_ADDRESS_1",StringUtils.jsonText(_shippingAddress1 != null ? _shippingAddress1 : ""))
							.replace("SHIPPING_ADDRESS_2",StringUtils.jsonText(_shippingAddress2 != null ? _shippingAddress2 : ""))
							.replace("SHIPPING_CITY",StringUtils.jsonText(_shippingCity != null ? _shippingCity : ""))
							.replace("SHIPPING_COUNTRY_CODE",StringUtils.jsonText(_shippingCountry != null ? _shippingCountry : ""))
							.replace("SHIPPING_COUNTRY_ID",(_shippingCountryId != null ? _shippingCountryId : ""))
							.replace("SHIPPING_POSTAL_CODE",StringUtils.jsonText(_shippingPostalCode != null ? _shippingPostalCode : ""))
							.replace("SHIPPING_STATE_PROVINCE_CODE",StringUtils.jsonText(_shippingState != null ? _shippingState : ""))
							.replace("SHIPPING_STATE_PROVINCE_ID",(_shippingStateId != null ? _shippingStateId : ""))
							.replace("EMAIL_ADDRESS",StringUtils.jsonText(_contactEmail != null ? _contactEmail : ""))
							.replace("IS_TEAM_CONTACT",(Boolean.toString(_isTeamContact)))
							.replace("IS_VIP",(Boolean.toString(_isVIP)))
							.replace("MARKETING_OPT_IN",(Boolean.toString(_marketingOptIn)))
							.replace("NO_EMAIL",(Boolean.toString(_noEmail)))
							.replace("CONSULTANT_INTEREST_LEVEL",(_opportunityLeadInterestLevel))
							.replace("PARTY_INTEREST_LEVEL",(_partyLeadInterestLevel))
							.replace("BIRTHDAY",(_birthday != null ? _birthday : ""))
							.replace("FACEBOOK",StringUtils.jsonText(_facebook != null ? _facebook : ""))
							.replace("CALL_TIME",StringUtils.jsonText(_callTime != null ? _callTime : ""))
							.replace("HOW_DID_YOU_HEAR_ABOUT_US",StringUtils.jsonText(_howDidYouHearAboutUs != null ? _howDidYouHearAboutUs : ""))
							.replace("INTEREST",StringUtils.jsonText(_interest != null ? _interest : ""))
							.replace("NEIGHBORHOOD",StringUtils.jsonText(_neighborhood != null ? _neighborhood : ""))
							.replace("PREFERRED_LANGUAGE",StringUtils.jsonText(_preferredLanguage != null ? _preferredLanguage : "")));
				
				
				// Phones are handled after the main chain. A missing phone becomes "", which the
				// :"" rewrite below turns into null when the template quotes that token.
				if (_homePhone != null && _homePhone.length() > 0){
					 replaced = replaced.replace("HOME_PHONE",StringUtils.jsonText(_homePhone));
				}else{
					replaced = replaced.replace("HOME_PHONE","");
				}
				
				if (_mobilePhone != null && _mobilePhone.length() > 0){
					replaced = replaced.replace("MOBILE_PHONE",StringUtils.jsonText(_mobilePhone));
				}else{
					replaced = replaced.replace("MOBILE_PHONE","");
				}
				
				// replaceAll takes a regex that matches a colon followed directly by two quotes.
				// For example, "city":"" becomes "city":null, but a template written with a space
				// after the colon would not match.
				replaced = replaced.replaceAll(":\"\"",":null");
			}
			else {
				// New contacts use a smaller template. Their name and address come only from the
				// shipping fields, and the note is included.
				InputStream text = context.getResources().openRawResource(R.raw.new_contact);
				InputStreamReader isr = new InputStreamReader(text);
				StringBuilder sb=new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				try {
				String read = br.readLine();
				while(read != null) {
				    sb.append(read);
				    read =br.readLine();
				}
				} finally {
					br.close();
				}
				// "PARTY_LEAD" and "OPPORTUNITY_LEAD" become "true" unless the level is exactly
				// "0". For example, level "3" gives "true" and the default "0" gives "false". Both
				// equals calls need the level to be non-null.
				replaced = (sb.toString()
							.replace("FIRST_NAME",StringUtils.jsonText(_shippingFirstName != null ? _shippingFirstName : ""))
							.replace("LAST_NAME",StringUtils.jsonText(_shippingLastName != null ? _shippingLastName : ""))
							.replace("EMAIL_ADDRESS",StringUtils.jsonText(_contactEmail != null ? _contactEmail : ""))
							.replace("NOTE",StringUtils.jsonText(_notes != null ? _notes : ""))
							.replace("ADDRESS1",StringUtils.jsonText(_shippingAddress1 != null ? _shippingAddress1 : ""))
							.replace("ADDRESS2",StringUtils.jsonText(_shippingAddress2 != null ? _shippingAddress2 : ""))
							.replace("CITY",StringUtils.jsonText(_shippingCity != null ? _shippingCity : ""))
							.replace("_COUNTRY_",StringUtils.jsonText(_shippingCountry != null ? _shippingCountry : ""))
							.replace("COUNTRYID",(_shippingCountryId != null ? _shippingCountryId : ""))
							.replace("ZIP",StringUtils.jsonText(_shippingPostalCode != null ? _shippingPostalCode : ""))
							.replace("_STATE_",StringUtils.jsonText(_shippingState != null ? _shippingState : ""))
							.replace("STATEID",(_shippingStateId != null ? _shippingStateId : ""))
							.replace("PARTY_LEAD",(Boolean.valueOf(!_partyLeadInterestLevel.equals("0"))).toString())
							.replace("OPPORTUNITY_LEAD",(Boolean.valueOf(!_opportunityLeadInterestLevel.equals("0")).toString()))
							.replace("OPPORTUNITYLEAD_INTEREST_LEVEL",(_opportunityLeadInterestLevel != null ? _opportunityLeadInterestLevel : ""))
							.replace("PARTYLEAD_INTEREST_LEVEL",(_partyLeadInterestLevel != null ? (_partyLeadInterestLevel ): ""))
							.replace("PARTYLEAD_DESIRED_DATE",(_partyLeadDesiredDate != null ? _partyLeadDesiredDate : "")));

				// The new-contact template uses the longer tokens "HOME_PHONE_NUMBER" and
				// "MOBILE_PHONE_NUMBER", and empty phones again become "" before the null rewrite.
				if (_homePhone != null && _homePhone.length() > 0){
					 replaced = replaced.replace("HOME_PHONE_NUMBER",StringUtils.jsonText(_homePhone));
				}else{
					replaced = replaced.replace("HOME_PHONE_NUMBER","");
				}
				
				if (_mobilePhone != null && _mobilePhone.length() > 0){
					replaced = replaced.replace("MOBILE_PHONE_NUMBER",StringUtils.jsonText(_mobilePhone));
				}else{
					replaced = replaced.replace("MOBILE_PHONE_NUMBER","");
				}
					
				// Same :"" to :null regex rewrite as the update branch, so this template has to
				// write empty values with no space after the colon.
				replaced = replaced.replaceAll(":\"\"",":null");
			}
			
			update = replaced;
			return update;
		}catch(Exception e) {
			e.printStackTrace();
			return "";
		}		
	}	
}
