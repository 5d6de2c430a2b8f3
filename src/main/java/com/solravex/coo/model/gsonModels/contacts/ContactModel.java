/*
 * Wraps a Gson-parsed contact response and turns its details back into request JSON. toJson picks
 * a raw template by whether the contact id is empty. The new-contact template takes shipping data
 * and derived lead flags; the update template takes billing and shipping addresses plus profile
 * fields. Either template is read into one string, its placeholder tokens are replaced in sequence
 * with ContactDetail values, and empty quoted values are finally turned into JSON null.
 */
package com.solravex.coo.model.gsonModels.contacts;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.R;
import com.solravex.coo.model.gsonModels.BaseModel;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;
import com.solravex.coo.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 *  Holds a contact's details. 
 */
public class ContactModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Initialized here so that a model created with new already has a result to fill. When the
	 * JSON carries "result", Gson replaces this object.
	 */
	@SerializedName("result")
	private ContactResult contactResult = new ContactResult();

	/**
	 * @return the result (Contact Details)
	 */
	public ContactResult getContactResult() {
		// Returns the live object, so callers fill in a new or edited contact through it before
		// calling toJson.
		return contactResult;
	}



	/**
	 * Converts the contact details to JSON for updating or creating a contact,
	 * by filling the placeholders of a raw JSON template.
	 * 
	 * @param context
	 *            used to open the raw template
	 * @return the JSON, or an empty string on failure
	 */
    public String toJson(Context context){
    	// One catch covers both branches. A missing raw resource, an I/O error or a null detail or
    	// address ends in a printed stack trace and "" instead of an exception, so callers must
    	// treat "" as failure.
    	try {
    		/** see if we're updating or saving a new one */
        	if (contactResult.getContactId() == null || contactResult.getContactId().length() == 0) {
        		/** this is a new contact */
        		
        		/** import the blank contact json that we'll replace */
        		InputStream inputStream = context.getResources().openRawResource(R.raw.new_contact);
        		// Without a charset argument, InputStreamReader decodes the template with the
        		// platform default charset.
        		InputStreamReader inputreader = new InputStreamReader(inputStream);
        		StringBuilder builder = new StringBuilder();
        		BufferedReader buffreader = new BufferedReader(inputreader);
        		String line;

        		try {
        		// readLine drops line terminators, so the template is joined into a single line.
        		// JSON whitespace is unaffected, but a placeholder split across two lines would
        		// never be matched.
        		while ((line = buffreader.readLine()) != null) {
        			builder.append(line);
        		}
        		} finally {
        			// Closing the BufferedReader also closes the wrapped reader and the resource
        			// stream, even when reading fails.
        			buffreader.close();
        		}
        		
        		// ctd and its address are used without null checks. A ContactDetail built with its
        		// no-argument constructor already holds both addresses.
        		ContactDetail ctd = contactResult.getContactDetails(); 
        		// Each String.replace swaps every literal occurrence, in chain order. Text fields
        		// pass through jsonText, while country and state ids, interest levels and the
        		// desired date go in unchanged. PARTY_LEAD and OPPORTUNITY_LEAD become "true"
        		// unless the level is null or "0": for example "2" gives true, while "0" and null
        		// give false, and a null level also empties its level token.
        		BillingShippingAddress shipping = ctd.getShippingAddress();
        		
        		/** replace the appropriate placeholders with the appropriate details */
        		String json = builder.toString().replace("FIRST_NAME", StringUtils.jsonText(ctd.getShippingFirstName() != null ? ctd.getShippingFirstName() : ""))
        				.replace("LAST_NAME", StringUtils.jsonText(ctd.getShippingLastName() != null ? ctd.getShippingLastName() : ""))
        				.replace("EMAIL_ADDRESS", StringUtils.jsonText(ctd.getEmailAddress()!= null ? ctd.getEmailAddress() : ""))
        				.replace("NOTE", StringUtils.jsonText(ctd.getNotes() != null ? ctd.getNotes() : ""))
        				.replace("ADDRESS1", StringUtils.jsonText(shipping.getAddress1() != null ? shipping.getAddress1() : ""))
        				.replace("ADDRESS2", StringUtils.jsonText(shipping.getAddress2() != null ? shipping.getAddress2() : ""))
        				.replace("CITY", StringUtils.jsonText(shipping.getCity() != null ? shipping.getCity() : ""))
        				.replace("_COUNTRY_", StringUtils.jsonText(shipping.getCountry() != null ? shipping.getCountry(): ""))
        				.replace("COUNTRYID", shipping.getCountryId() != null ? shipping.getCountryId() : "")
        				.replace("ZIP", StringUtils.jsonText(shipping.getPostalCode() != null ? shipping.getPostalCode() : ""))
        				.replace("_STATE_", StringUtils.jsonText(shipping.getStateProvince() != null ? shipping.getStateProvince() : ""))
        				.replace("STATEID", shipping.getStateProvinceId() != null ? shipping.getStateProvinceId() : "")
        				.replace("PARTY_LEAD", String.valueOf(ctd.getPartyInterestLevel() != null && !ctd.getPartyInterestLevel().equals("0")))
        				.replace("OPPORTUNITY_LEAD", String.valueOf(ctd.getConsultantInterestLevel() != null && !ctd.getConsultantInterestLevel().equals("0")))
        				.replace("OPPORTUNITYLEAD_INTEREST_LEVEL", ctd.getConsultantInterestLevel() != null ? ctd.getConsultantInterestLevel() : "")
        				.replace("PARTYLEAD_INTEREST_LEVEL", ctd.getPartyInterestLevel() != null ? ctd.getPartyInterestLevel() : "") 
        				.replace("PARTYLEAD_DESIRED_DATE", ctd.getPartyDesiredDate() != null ? ctd.getPartyDesiredDate() : "");
        		
        		/** remove home phone number if there was no phone number provided. */
        		if(ctd.getHomePhone() != null && ctd.getHomePhone().length() > 0) {
        			// Phones are handled after the chain but before the null conversion below. An
        			// absent or empty phone therefore becomes "" and then null, provided the token
        			// sits in quotes right after a colon.
        			json = json.replace("HOME_PHONE_NUMBER", StringUtils.jsonText(ctd.getHomePhone()));
        		} else {
        			json = json.replace("HOME_PHONE_NUMBER", "");
        		}

                /** remove mobile phone number if there was no phone number provided. */
        		if(ctd.getMobilePhone() != null && ctd.getMobilePhone().length() > 0) {
        			json = json.replace("MOBILE_PHONE_NUMBER", StringUtils.jsonText(ctd.getMobilePhone()));
        		} else {
        			json = json.replace("MOBILE_PHONE_NUMBER", "");
        		}
        		
        		// replaceAll treats :"" as a regex for a colon followed directly by an empty
        		// string literal, so "city":"" becomes "city":null. A space after the colon would
        		// stop the match, so this relies on the template's compact formatting.
        		json = json.replaceAll(":\"\"", ":null");
        		
        		return json; 
        	} else {
        		/** this is an update to a contact */
        		
        		/** import the blank contact json that we'll replace */
        		InputStream inputStream = context.getResources().openRawResource(R.raw.update_contact);
        		// Same read-and-join as the new-contact path, but using the update template.
        		InputStreamReader inputreader = new InputStreamReader(inputStream);
        		StringBuilder builder = new StringBuilder();
        		BufferedReader buffreader = new BufferedReader(inputreader);
        		String line;

        		try {
        		while ((line = buffreader.readLine()) != null) {
        			builder.append(line);
        		}
        		} finally {
        			buffreader.close();
        		}
        		
        		// The update path needs both the billing and the shipping address of the same
        		// ContactDetail.
        		ContactDetail ctd = contactResult.getContactDetails(); 
        		BillingShippingAddress billing = ctd.getBillingAddress(); 
        		// Order matters in the update chain. CONSULTANT_INTEREST_LEVEL and
        		// PARTY_INTEREST_LEVEL are replaced before INTEREST because both contain that
        		// token; swapping them would turn PARTY_INTEREST_LEVEL into PARTY_ plus the
        		// interest text plus _LEVEL. Anniversary, birthday, ids and interest levels go in
        		// without jsonText, and the four boolean flags are written as true or false.
        		BillingShippingAddress shipping = ctd.getShippingAddress();
        		
        		/** replace the appropriate placeholders with the appropriate details */
        		String json = builder.toString().replace("ANNIVERSARY", ctd.getAniversary()!=null ? ctd.getAniversary() : "")
        				.replace("BILLING_FIRST_NAME", StringUtils.jsonText(ctd.getBillingFirstName()!=null ? ctd.getBillingFirstName() : ""))
        				.replace("BILLING_LAST_NAME", StringUtils.jsonText(ctd.getBillingLastName()!=null ? ctd.getBillingLastName() : ""))
        				.replace("BILLING_ADDRESS_1", StringUtils.jsonText(billing.getAddress1()!=null ? billing.getAddress1() : ""))
        				.replace("BILLING_ADDRESS_2", StringUtils.jsonText(billing.getAddress2()!=null ? billing.getAddress2() : ""))
        				.replace("BILLING_CITY", StringUtils.jsonText(billing.getCity()!=null ? billing.getCity() : ""))
        				.replace("BILLING_COUNTRY_CODE", StringUtils.jsonText(billing.getCountry()!=null ? billing.getCountry() : ""))
        				.replace("BILLING_COUNTRY_ID", billing.getCountryId()!=null ? billing.getCountryId() : "")
        				.replace("BILLING_POSTAL_CODE", StringUtils.jsonText(billing.getPostalCode()!=null ? billing.getPostalCode() : ""))
        				.replace("BILLING_STATE_PROVINCE_CODE", StringUtils.jsonText(billing.getStateProvince()!=null ? billing.getStateProvince() : ""))
        				.replace("BILLING_STATE_PROVINCE_ID", billing.getStateProvinceId()!=null ? billing.getStateProvinceId() : "")
        				.replace("BILLING_EQUALS_SHIPPING", String.valueOf(true))
        				.replace("SHIPPING_FIRST_NAME", StringUtils.jsonText(ctd.getShippingFirstName()!=null ? ctd.getShippingFirstName() : ""))
        				.replace("SHIPPING_LAST_NAME", StringUtils.jsonText(ctd.getShippingLastName()!=null ? ctd.getShippingLastName() : ""))
        				.replace("SHIPPING_ADDRESS_1",StringUtils.jsonText(shipping.getAddress1()!=null ? shipping.getAddress1() : ""))
        				.replace("SHIPPING_ADDRESS_2",StringUtils.jsonText(shipping.getAddress2()!=null ? shipping.getAddress2() : ""))
        				.replace("SHIPPING_CITY", StringUtils.jsonText(shipping.getCity()!=null ? shipping.getCity() : ""))
        				.replace("SHIPPING_COUNTRY_CODE", StringUtils.jsonText(shipping.getCountry()!=null ? shipping.getCountry() : ""))
        				.replace("SHIPPING_COUNTRY_ID", shipping.getCountryId()!=null ? shipping.getCountryId() : "")
        				.replace("SHIPPING_POSTAL_CODE", StringUtils.jsonText(shipping.getPostalCode()!=null ? shipping.getPostalCode() : ""))
        				.replace("SHIPPING_STATE_PROVINCE_CODE", StringUtils.jsonText(shipping.getStateProvince()!=null ? shipping.getStateProvince() : ""))
        				.replace("SHIPPING_STATE_PROVINCE_ID", shipping.getStateProvinceId()!=null ? shipping.getStateProvinceId() : "")
        				.replace("EMAIL_ADDRESS", StringUtils.jsonText(ctd.getEmailAddress()!=null ? ctd.getEmailAddress() : ""))
        				.replace("IS_TEAM_CONTACT", String.valueOf(ctd.isTeamContact()))
        				.replace("IS_VIP", String.valueOf(ctd.isVip()))
        				.replace("MARKETING_OPT_IN", String.valueOf(ctd.isMarketingOptIn()))
        				.replace("NO_EMAIL", String.valueOf(ctd.isNoEmail()))
        				.replace("CONSULTANT_INTEREST_LEVEL", ctd.getConsultantInterestLevel()!=null ? ctd.getConsultantInterestLevel() : "")
        				.replace("PARTY_INTEREST_LEVEL", ctd.getPartyInterestLevel()!=null ? ctd.getPartyInterestLevel() : "")
        				.replace("BIRTHDAY", ctd.getBirthday()!=null ? ctd.getBirthday() : "")
        				.replace("FACEBOOK", StringUtils.jsonText(ctd.getFacebook()!=null ? ctd.getFacebook() : ""))
        				.replace("CALL_TIME", StringUtils.jsonText(ctd.getCallTime()!=null ? ctd.getCallTime() : ""))
        				.replace("HOW_DID_YOU_HEAR_ABOUT_US", StringUtils.jsonText(ctd.getHowDidYouHearAboutUs()!=null ? ctd.getHowDidYouHearAboutUs() : ""))
        				.replace("INTEREST", StringUtils.jsonText(ctd.getInterest()!=null?ctd.getInterest() : ""))
        				.replace("NEIGHBORHOOD",StringUtils.jsonText(ctd.getNeighborhood()!=null ? ctd.getNeighborhood() : ""))
        				.replace("PREFERRED_LANGUAGE", StringUtils.jsonText(ctd.getPreferredLanguage()!=null ? ctd.getPreferredLanguage() : ""));
        		
        		/** remove home phone number if there was no phone number provided. */
        		if(ctd.getHomePhone() != null && ctd.getHomePhone().length() > 0) {
        			// HOME_PHONE and MOBILE_PHONE are replaced only after the chain. A non-empty
        			// number goes through jsonText, and a null or empty one becomes "", which the
        			// step below turns into null.
        			json = json.replace("HOME_PHONE", StringUtils.jsonText(ctd.getHomePhone()));
        		} else {
        			json = json.replace("HOME_PHONE", "");
        		}

                /** remove mobile phone number if there was no phone number provided. */
        		if(ctd.getMobilePhone() != null && ctd.getMobilePhone().length() > 0) {
        			json = json.replace("MOBILE_PHONE", StringUtils.jsonText(ctd.getMobilePhone()));
        		} else {
        			json = json.replace("MOBILE_PHONE", "");
        		}
        		
        		// Same empty-to-null conversion as in the new-contact path, applied once all
        		// tokens are filled.
        		json = json.replaceAll(":\"\"", ":null");
        		
        		return json; 
        	}

    	}  catch (Exception ex) {
    		// The stack trace goes to standard error; the caller sees only the empty string.
    		ex.printStackTrace();
    		return "";
    	}
    }
}
