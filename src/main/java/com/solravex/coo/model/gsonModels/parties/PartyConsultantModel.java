/*
 * Holds one consultant record as Gson reads it from JSON with capitalized keys. Contact and
 * address details, level, status and sponsor are strings, the two downline counts are ints, and a
 * nested PartyConsultantLabels object sits under "Labels". Gson fills the fields directly by their
 * @SerializedName keys, so the getters and setters serve only later code. Missing String or object
 * keys leave null, and missing count keys leave 0.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartyConsultantModel implements Serializable {
	/**
	 * Java serialization compares this value on reading; changing it makes streams written with
	 * the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Dates such as this one are kept as the raw JSON text; nothing here parses or checks their
	 * format.
	 */
	@SerializedName("ActivatedDate")
	private String activatedDate;

	@SerializedName("BirthDay")
	private String birthday;

	/**
	 * Stored as a String, so the discount text passes through unchanged and nothing here converts
	 * it to a number.
	 */
	@SerializedName("BuyingDiscount")
	private String buyingDiscount;

	@SerializedName("ConsultantId")
	private String consultantId;

	@SerializedName("ConsultantKey")
	private String consultantKey;

	@SerializedName("ConsultantLevel")
	private String consultantLevel;

	@SerializedName("ConsultantName")
	private String consultantName;

	@SerializedName("EmailAddress")
	private String emailAddress;

	/**
	 * A missing key or a JSON null leaves 0, so 0 cannot tell an absent count from a real zero; a
	 * value that is not a whole number, such as 2.5, makes the parse fail.
	 */
	@SerializedName("FirstDownlineCount")
	private int firstDownlineCount;

	@SerializedName("HomePhone")
	private String homePhone;

	@SerializedName("KitPurchaseDate")
	private String kitPurchaseDate;

	@SerializedName("MailingAddress1")
	private String mailingAddress1;

	@SerializedName("MailingAddress2")
	private String mailingAddress2;

	@SerializedName("MailingCity")
	private String mailingCity;

	@SerializedName("MailingPostalCode")
	private String mailingPostalCode;

	@SerializedName("MailingState")
	private String mailingState;

	/**
	 * Nested object under "Labels"; it is null when that key is absent, and then no label text is
	 * available for any field.
	 */
	@SerializedName("Labels")
	private PartyConsultantLabels partyConsultantLabels;

	@SerializedName("ReactivationDate")
	private String reactivationDate;

	@SerializedName("RollUp")
	private String rollUp;

	/**
	 * Same rules as firstDownlineCount: an absent key or a null value gives 0.
	 */
	@SerializedName("SecondDownlineCount")
	private int secondDownlineCount;

	@SerializedName("ShippingAddress1")
	private String shippingAddress1;

	@SerializedName("ShippingAddress2")
	private String shippingAddress2;

	@SerializedName("ShippingCity")
	private String shippingCity;

	@SerializedName("ShippingPostalCode")
	private String shippingPostalCode;

	@SerializedName("ShippingState")
	private String shippingState;

	@SerializedName("SponsorName")
	private String sponsorName;

	@SerializedName("StatusName")
	private String statusName;

	/**
	 * Static, so it exposes the constant without an instance; Gson skips static fields by default,
	 * so serialVersionUID never appears in the JSON.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getActivatedDate() {
		return activatedDate;
	}

	public void setActivatedDate(String activatedDate) {
		this.activatedDate = activatedDate;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBuyingDiscount() {
		return buyingDiscount;
	}

	public void setBuyingDiscount(String buyingDiscount) {
		this.buyingDiscount = buyingDiscount;
	}

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getConsultantKey() {
		return consultantKey;
	}

	public void setConsultantKey(String consultantKey) {
		this.consultantKey = consultantKey;
	}

	public String getConsultantLevel() {
		return consultantLevel;
	}

	public void setConsultantLevel(String consultantLevel) {
		this.consultantLevel = consultantLevel;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public int getFirstDownlineCount() {
		return firstDownlineCount;
	}

	/**
	 * Accepts any int, negative values included; nothing checks the range.
	 */
	public void setFirstDownlineCount(int firstDownlineCount) {
		this.firstDownlineCount = firstDownlineCount;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getKitPurchaseDate() {
		return kitPurchaseDate;
	}

	public void setKitPurchaseDate(String kitPurchaseDate) {
		this.kitPurchaseDate = kitPurchaseDate;
	}

	/**
	 * Callers must check for null before reading any label from the returned object.
	 */
	public PartyConsultantLabels getPartyConsultantLabels() {
		return partyConsultantLabels;
	}

	/**
	 * Stores the reference itself, so later changes to the passed labels object show through this
	 * model.
	 */
	public void setPartyConsultantLabels(PartyConsultantLabels partyConsultantLabels) {
		this.partyConsultantLabels = partyConsultantLabels;
	}

	public String getMailingAddress1() {
		return mailingAddress1;
	}

	public void setMailingAddress1(String mailingAddress1) {
		this.mailingAddress1 = mailingAddress1;
	}

	public String getMailingAddress2() {
		return mailingAddress2;
	}

	public void setMailingAddress2(String mailingAddress2) {
		this.mailingAddress2 = mailingAddress2;
	}

	public String getMailingCity() {
		return mailingCity;
	}

	public void setMailingCity(String mailingCity) {
		this.mailingCity = mailingCity;
	}

	public String getMailingPostalCode() {
		return mailingPostalCode;
	}

	public void setMailingPostalCode(String mailingPostalCode) {
		this.mailingPostalCode = mailingPostalCode;
	}

	public String getMailingState() {
		return mailingState;
	}

	public void setMailingState(String mailingState) {
		this.mailingState = mailingState;
	}

	/**
	 * Returns the raw date text or null; an empty JSON string stays an empty string rather than
	 * becoming null.
	 */
	public String getReactivationDate() {
		return reactivationDate;
	}

	public void setReactivationDate(String reactivationDate) {
		this.reactivationDate = reactivationDate;
	}

	public String getRollUp() {
		return rollUp;
	}

	public void setRollUp(String rollUp) {
		this.rollUp = rollUp;
	}

	public int getSecondDownlineCount() {
		return secondDownlineCount;
	}

	public void setSecondDownlineCount(int secondDownlineCount) {
		this.secondDownlineCount = secondDownlineCount;
	}

	public String getShippingAddress1() {
		return shippingAddress1;
	}

	public void setShippingAddress1(String shippingAddress1) {
		this.shippingAddress1 = shippingAddress1;
	}

	public String getShippingAddress2() {
		return shippingAddress2;
	}

	public void setShippingAddress2(String shippingAddress2) {
		this.shippingAddress2 = shippingAddress2;
	}

	public String getShippingCity() {
		return shippingCity;
	}

	public void setShippingCity(String shippingCity) {
		this.shippingCity = shippingCity;
	}

	public String getShippingPostalCode() {
		return shippingPostalCode;
	}

	public void setShippingPostalCode(String shippingPostalCode) {
		this.shippingPostalCode = shippingPostalCode;
	}

	public String getShippingState() {
		return shippingState;
	}

	public void setShippingState(String shippingState) {
		this.shippingState = shippingState;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getStatusName() {
		return statusName;
	}

	/**
	 * Like the other setters, it stores the value as given, null included.
	 */
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

}
