package com.solravex.coo.model.gsonModels.contacts;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;

import java.io.Serializable;

/**
* Holds a single contact's detailed information. 
*/
public class ContactDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("anniversary")
	private String aniversary;
	
	@SerializedName("billingAddress")
	private BillingShippingAddress billingAddress;
	
	@SerializedName("billingEqualsShipping")
	private boolean billingEqualsShipping; 
	
	@SerializedName("billingFirstName")
	private String billingFirstName;
	
	@SerializedName("billingLastName")
	private String billingLastName;
	
	@SerializedName("birthday")
	private String birthday;
	
	@SerializedName("callTime")
	private String callTime;	
	
	@SerializedName("consultantInterestLevel")
	private String consultantInterestLevel; 
	
	@SerializedName("emailAddress")
	private String emailAddress;
	
	@SerializedName("facebook")
	private String facebook;
	
	@SerializedName("homePhone")
	private String homePhone; 
	
	@SerializedName("howDidYouHearAboutUs") 
	private String howDidYouHearAboutUs;
	
	@SerializedName("interest") 
	private String interest;
	
	@SerializedName("isTeamContact") 
	private boolean isTeamContact;
	
	@SerializedName("isVip") 
	private boolean isVip;
	
	@SerializedName("marketingOptIn") 
	private boolean marketingOptIn;
	
	@SerializedName("mobilePhone") 
	private String mobilePhone;
	
	@SerializedName("neighborhood") 
	private String neighborhood;
	
	@SerializedName("noEmail") 
	private boolean noEmail;
	
	@SerializedName("partyInterestLevel") 
	private String partyInterestLevel; 

	//Set before submitting a new contact.
	private String partyDesiredDate;
	
	@SerializedName("preferredLanguage")
	private String preferredLanguage;
	
	@SerializedName("shippingAddress")
	private BillingShippingAddress shippingAddress;
	
	@SerializedName("shippingFirstName")
	private String shippingFirstName;
	
	@SerializedName("shippingLastName")
	private String shippingLastName; 
	
	public ContactDetail() {
		super();
		this.billingAddress = new BillingShippingAddress();
		this.shippingAddress = new BillingShippingAddress();
	}
    
	/**
	 * @return the aniversary
	 */
	public String getAniversary() {
		return aniversary;
	}

	/**
	 * @return the billingAddress
	 */
	public BillingShippingAddress getBillingAddress() {
		return billingAddress;
	}

	/**
	 * @return the billingEqualsShipping
	 */
	public boolean isBillingEqualsShipping() {
		return billingEqualsShipping;
	}

	/**
	 * @return the billingFirstName
	 */
	public String getBillingFirstName() {
		return billingFirstName;
	}

	/**
	 * @return the billingLastName
	 */
	public String getBillingLastName() {
		return billingLastName;
	}

	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * @return the callTime
	 */
	public String getCallTime() {
		return callTime;
	}

	/**
	 * Sets the consultantInterestLevel.
	 * @param interestLevel
	 */
	public void setConsultantInterestLevel(String interestLevel) {
		this.consultantInterestLevel = interestLevel;
	}
	
	/**
	 * @return the consultantInterestLevel
	 */
	public String getConsultantInterestLevel() {
		return consultantInterestLevel;
	}

	/**
	 * Sets the email address 
	 * @param emailAddress - String representation of email.
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	/**
	 * @return the emailAddress
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * @return the facebook
	 */
	public String getFacebook() {
		return facebook;
	}
	
	/**
	 * Sets the homePhone
	 * @param homePhone
	 */
	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}
	
	/**
	 * @return the homePhone
	 */
	public String getHomePhone() {
		return homePhone;
	}

	/**
	 * Processes the contact's home phone number and returns it in the format of
	 * xxx-xxx-xxxx
	 */
	public String getHomePhoneFormatted() {
		String ret = "";

		if (this.homePhone != null && this.homePhone.length() > 0) {
			ret = homePhone.replace("(", "").replace(")", "").replace(" ", "")
					.replace("-", "");

			if (ret.length() >= 10)
				ret = ret.substring(0, 3) + "-" + ret.substring(3, 6) + "-"
						+ ret.substring(6, 10);
		}
		return ret;
	}

	/**
	 * @return the howDidYouHearAboutUs
	 */
	public String getHowDidYouHearAboutUs() {
		return howDidYouHearAboutUs;
	}

	/**
	 * @return the interest
	 */
	public String getInterest() {
		return interest;
	}

	/**
	 * @return the isTeamContact
	 */
	public boolean isTeamContact() {
		return isTeamContact;
	}

	/**
	 * @return the isVip
	 */
	public boolean isVip() {
		return isVip;
	}

	/**
	 * @return the marketingOptIn
	 */
	public boolean isMarketingOptIn() {
		return marketingOptIn;
	}
	
	/**
	 * Sets the contact's mobile phone.
	 * @param mobilePhone
	 */
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	
	/**
	 * @return the mobilePhone
	 */
	public String getMobilePhone() {
		return mobilePhone;
	}

	/**
	 * Processes the contact's mobile phone number and returns it in the format of
	 * xxx-xxx-xxxx
	 */
	public String getMobilePhoneFormatted() {
		String ret = "";

		if (this.mobilePhone != null && this.mobilePhone.length() > 0) {
			ret = mobilePhone.replace("(", "").replace(")", "").replace(" ", "")
					.replace("-", "");

			if (ret.length() >= 10)
				ret = ret.substring(0, 3) + "-" + ret.substring(3, 6) + "-"
						+ ret.substring(6, 10);
		}
		return ret;
	}
	
	/**
	 * @return the neighborhood
	 */
	public String getNeighborhood() {
		return neighborhood;
	}

	/**
	 * @return the noEmail
	 */
	public boolean isNoEmail() {
		return noEmail;
	}

	/**
	 * @param partyInterestLevel
	 * Sets the partyInterestLevel, or "0" if not interested.
	 * Setting not interested will send partyLead: false. 
	 * Anything else will send partyLead: true. 
	 * 
	 */
	public void setPartyInterestLevel(String partyInterestLevel) {
		this.partyInterestLevel = partyInterestLevel;
	}
	
	/**
	 * @return the partyInterestLevel
	 */
	public String getPartyInterestLevel() {
		return partyInterestLevel;
	}
	
	public void setPartyDesiredDate(String partyDesiredDate) {
		this.partyDesiredDate = partyDesiredDate;
	}
	
	public String getPartyDesiredDate() {
		return partyDesiredDate;
	}

	/**
	 * @return the preferredLanguage
	 */
	public String getPreferredLanguage() {
		return preferredLanguage;
	}

	/**
	 * @param preferredLanguage the preferredLanguage to set
	 */
	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	/**
	 * @return the shippingAddress
	 */
	public BillingShippingAddress getShippingAddress() {
		return shippingAddress;
	}
	
	/**
	 * Sets the shippingFirstName.
	 * @param firstName
	 */
	public void setShippingFirstName(String firstName) {
		this.shippingFirstName = firstName; 
	}

	/**
	 * @return the shippingFirstName
	 */
	public String getShippingFirstName() {
		return shippingFirstName;
	}
	
	/**
	 * Sets the shippingLastName.
	 * @param lastName
	 */
	public void setShippingLastName(String lastName) {
		this.shippingLastName = lastName;
	}
	
	/**
	 * @return the shippingLastName
	 */
	public String getShippingLastName() {
		return shippingLastName;
	}

	public String getNotes() {
		return null;
	}

}
