/*
 * Receives a set of label strings that Gson reads from a JSON object whose keys repeat the value
 * keys of PartyConsultantModel, which nests this object under its "Labels" key. Each field is
 * bound only through its @SerializedName key, and any key missing from the JSON leaves its field
 * null. There are no entries here for ActivatedDate, FirstDownlineCount or SecondDownlineCount, so
 * those values have no label to read. The getters and setters only read and replace the
 * references, because Gson bypasses them and writes the fields directly.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

public class PartyConsultantLabels {
	/**
	 * Gson matches the JSON key exactly and case-sensitively, so "BirthDay" binds but "birthDay"
	 * or "Birthday" would leave this field null.
	 */
	@SerializedName("BirthDay")
	private String birthDayLabel;
	@SerializedName("BuyingDiscount")
	private String buyingDiscountLabel;
	@SerializedName("ConsultantId")
	private String consultantIdLabel;
	@SerializedName("ConsultantKey")
	private String consultantKeyLabel;
	@SerializedName("ConsultantLevel")
	private String consultantLevelLabel;
	@SerializedName("ConsultantName")
	private String consultantNameLabel;
	@SerializedName("EmailAddress")
	private String emailAddressLabel;
	@SerializedName("HomePhone")
	private String homePhoneLabel;
	/**
	 * The annotation key, not the Java field name, decides the binding, so only a JSON key spelled
	 * exactly as "KitPurchsseDate" fills this field.
	 */
	@SerializedName("KitPurchsseDate")
	private String kitPurchaseDateLabel;
	@SerializedName("MailingAddress1")
	private String mailingAddress1Label;
	@SerializedName("MailingAddress2")
	private String mailingAddress2Label;
	@SerializedName("MailingCity")
	private String mailingCityLabel;
	@SerializedName("MailingPostalCode")
	private String mailingPostalCodeLabel;
	@SerializedName("MailingState")
	private String mailingStateLabel;
	@SerializedName("ReactivationDate")
	private String reactivationDateLabel;
	/**
	 * A JSON number or boolean under a label key is kept as its text, while an object or array
	 * there makes Gson fail the whole parse.
	 */
	@SerializedName("RollUp")
	private String rollUpLabel;
	@SerializedName("ShippingAddress1")
	private String shippingAddress1Label;
	@SerializedName("ShippingAddress2")
	private String shippingAddress2Label;
	@SerializedName("ShippingCity")
	private String shippingCityLabel;
	@SerializedName("ShippingPostalCode")
	private String shippingPostalCodeLabel;
	@SerializedName("ShippingState")
	private String shippingStateLabel;
	@SerializedName("SponsorName")
	private String sponsorNameLabel;
	@SerializedName("StatusName")
	private String statusNameLabel;

	/**
	 * Returns null until Gson or setBirthDayLabel stores a value; the same holds for every getter
	 * below.
	 */
	public String getBirthDayLabel() {
		return birthDayLabel;
	}

	/**
	 * Setters store the reference as given, null included, with no trimming or validation.
	 */
	public void setBirthDayLabel(String birthDayLabel) {
		this.birthDayLabel = birthDayLabel;
	}

	public String getBuyingDiscountLabel() {
		return buyingDiscountLabel;
	}

	public void setBuyingDiscountLabel(String buyingDiscountLabel) {
		this.buyingDiscountLabel = buyingDiscountLabel;
	}

	public String getConsultantIdLabel() {
		return consultantIdLabel;
	}

	public void setConsultantIdLabel(String consultantIdLabel) {
		this.consultantIdLabel = consultantIdLabel;
	}

	public String getConsultantKeyLabel() {
		return consultantKeyLabel;
	}

	public void setConsultantKeyLabel(String consultantKeyLabel) {
		this.consultantKeyLabel = consultantKeyLabel;
	}

	public String getConsultantLevelLabel() {
		return consultantLevelLabel;
	}

	public void setConsultantLevelLabel(String consultantLevelLabel) {
		this.consultantLevelLabel = consultantLevelLabel;
	}

	public String getConsultantNameLabel() {
		return consultantNameLabel;
	}

	public void setConsultantNameLabel(String consultantNameLabel) {
		this.consultantNameLabel = consultantNameLabel;
	}

	public String getEmailAddressLabel() {
		return emailAddressLabel;
	}

	public void setEmailAddressLabel(String emailAddressLabel) {
		this.emailAddressLabel = emailAddressLabel;
	}

	public String getHomePhoneLabel() {
		return homePhoneLabel;
	}

	public void setHomePhoneLabel(String homePhoneLabel) {
		this.homePhoneLabel = homePhoneLabel;
	}

	public String getKitPurchaseDateLabel() {
		return kitPurchaseDateLabel;
	}

	/**
	 * Sets the field bound to the "KitPurchsseDate" key, so a value set here is written back under
	 * that key if Gson serializes the object.
	 */
	public void setKitPurchaseDateLabel(String kitPurchaseDateLabel) {
		this.kitPurchaseDateLabel = kitPurchaseDateLabel;
	}

	public String getMailingAddress1Label() {
		return mailingAddress1Label;
	}

	public void setMailingAddress1Label(String mailingAddress1Label) {
		this.mailingAddress1Label = mailingAddress1Label;
	}

	public String getMailingAddress2Label() {
		return mailingAddress2Label;
	}

	public void setMailingAddress2Label(String mailingAddress2Label) {
		this.mailingAddress2Label = mailingAddress2Label;
	}

	public String getMailingCityLabel() {
		return mailingCityLabel;
	}

	public void setMailingCityLabel(String mailingCityLabel) {
		this.mailingCityLabel = mailingCityLabel;
	}

	public String getMailingPostalCodeLabel() {
		return mailingPostalCodeLabel;
	}

	public void setMailingPostalCodeLabel(String mailingPostalCodeLabel) {
		this.mailingPostalCodeLabel = mailingPostalCodeLabel;
	}

	public String getMailingStateLabel() {
		return mailingStateLabel;
	}

	public void setMailingStateLabel(String mailingStateLabel) {
		this.mailingStateLabel = mailingStateLabel;
	}

	/**
	 * The reactivation date label comes back as plain text like the others; this class does no
	 * date handling.
	 */
	public String getReactivationDateLabel() {
		return reactivationDateLabel;
	}

	public void setReactivationDateLabel(String reactivationDateLabel) {
		this.reactivationDateLabel = reactivationDateLabel;
	}

	public String getRollUpLabel() {
		return rollUpLabel;
	}

	public void setRollUpLabel(String rollUpLabel) {
		this.rollUpLabel = rollUpLabel;
	}

	public String getShippingAddress1Label() {
		return shippingAddress1Label;
	}

	public void setShippingAddress1Label(String shippingAddress1Label) {
		this.shippingAddress1Label = shippingAddress1Label;
	}

	public String getShippingAddress2Label() {
		return shippingAddress2Label;
	}

	public void setShippingAddress2Label(String shippingAddress2Label) {
		this.shippingAddress2Label = shippingAddress2Label;
	}

	public String getShippingCityLabel() {
		return shippingCityLabel;
	}

	public void setShippingCityLabel(String shippingCityLabel) {
		this.shippingCityLabel = shippingCityLabel;
	}

	public String getShippingPostalCodeLabel() {
		return shippingPostalCodeLabel;
	}

	public void setShippingPostalCodeLabel(String shippingPostalCodeLabel) {
		this.shippingPostalCodeLabel = shippingPostalCodeLabel;
	}

	public String getShippingStateLabel() {
		return shippingStateLabel;
	}

	public void setShippingStateLabel(String shippingStateLabel) {
		this.shippingStateLabel = shippingStateLabel;
	}

	public String getSponsorNameLabel() {
		return sponsorNameLabel;
	}

	public void setSponsorNameLabel(String sponsorNameLabel) {
		this.sponsorNameLabel = sponsorNameLabel;
	}

	/**
	 * A null here means the JSON object had no "StatusName" key or held null under it.
	 */
	public String getStatusNameLabel() {
		return statusNameLabel;
	}

	public void setStatusNameLabel(String statusNameLabel) {
		this.statusNameLabel = statusNameLabel;
	}

}
