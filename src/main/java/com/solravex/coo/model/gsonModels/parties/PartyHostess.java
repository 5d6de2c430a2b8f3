/*
 * Holds a hostess contact record as Gson reads it from JSON with lowercase camel-case keys, unlike
 * the capitalized keys of the consultant model. Contact fields are strings, the address is a
 * nested BillingShippingAddress and noEmailAddress is a boolean. Gson fills these fields directly,
 * and the accessors only read or replace them.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;

import java.io.Serializable;

public class PartyHostess implements Serializable{
	/**
	 * Java serialization checks this when reading; changing it breaks reading of previously
	 * written instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the JSON has no "address" key or holds null there.
	 */
	@SerializedName("address")
	private BillingShippingAddress address;
	@SerializedName("bestTimeToCall")
	private String bestTimeToCall;
	@SerializedName("contactGuid")
	private String contactGuid;
	@SerializedName("emailAddress")
	private String emailAddress;
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("groupNames")
	private String groupNames;
	@SerializedName("homePhone")
	private String homePhone;
	@SerializedName("imageGuid")
	private String imageGuid;
	@SerializedName("lastName")
	private String lastName;
	/**
	 * Kept as a String, so whatever JSON text arrives, for example true, is stored as text and not
	 * checked.
	 */
	@SerializedName("marketingOptIn")
	private String marketingOptIn;
	@SerializedName("mobilePhone")
	private String mobilePhone;
	/**
	 * A missing key or a JSON null leaves false; Gson's boolean reader also accepts a JSON string
	 * such as "true".
	 */
	@SerializedName("noEmailAddress")
	private boolean noEmailAddress;
	@SerializedName("phoneNumber")
	private String phoneNumber;

	public BillingShippingAddress getAddress() {
		return address;
	}

	public void setAddress(BillingShippingAddress address) {
		this.address = address;
	}

	public String getBestTimeToCall() {
		return bestTimeToCall;
	}

	public void setBestTimeToCall(String bestTimeToCall) {
		this.bestTimeToCall = bestTimeToCall;
	}

	public String getContactGuid() {
		return contactGuid;
	}

	public void setContactGuid(String contactGuid) {
		this.contactGuid = contactGuid;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGroupNames() {
		return groupNames;
	}

	public void setGroupNames(String groupNames) {
		this.groupNames = groupNames;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getImageGuid() {
		return imageGuid;
	}

	public void setImageGuid(String imageGuid) {
		this.imageGuid = imageGuid;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMarketingOptIn() {
		return marketingOptIn;
	}

	public void setMarketingOptIn(String marketingOptIn) {
		this.marketingOptIn = marketingOptIn;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/**
	 * Uses the is-prefix for the boolean; a false result does not show that emailAddress holds a
	 * value.
	 */
	public boolean isNoEmailAddress() {
		return noEmailAddress;
	}

	public void setNoEmailAddress(boolean noEmailAddress) {
		this.noEmailAddress = noEmailAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
