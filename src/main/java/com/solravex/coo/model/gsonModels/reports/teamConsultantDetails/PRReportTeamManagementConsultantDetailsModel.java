/*
 * Maps one consultant-detail record of a team-management report from JSON onto plain string fields
 * through Gson. Each field takes the value under the key its SerializedName constant names. The
 * nested "Labels" object is read into a PRTeamManagementConsultantDetailLabelsModel that carries
 * the same set of keys. Every value is kept as the text the payload sent, with no parsing or
 * checks, dates, discount and postal codes included, and a key missing from the JSON leaves its
 * field null. The getters and setters only read and write these fields, and toString gives the
 * report name.
 */
package com.solravex.coo.model.gsonModels.reports.teamConsultantDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRReportTeamManagementConsultantDetailsModel implements Serializable {

	/**
	 * Gson matches these keys exactly, case included; the id comes from "ConsultantId", while the
	 * labels model reads "Id" for its id.
	 */
	private static final String ID = "ConsultantId";
	private static final String REPORT_NAME = "ReportName";
	private static final String CONSULTANT_KEY = "ConsultantKey";
	private static final String CONSULTANT_NAME = "ConsultantName";
	private static final String MAILING_ADDRESS1 = "MailingAddress1";
	private static final String MAILING_ADDRESS2 = "MailingAddress2";
	private static final String MAILING_CITY = "MailingCity";
	private static final String MAILING_STATE = "MailingState";
	private static final String SHIPPING_ADDRESS1 = "ShippingAddress1";
	private static final String SHIPPING_ADDRESS2 = "ShippingAddress2";
	private static final String SHIPPING_CITY = "ShippingCity";
	private static final String SHIPPING_STATE = "ShippingState";
	private static final String EMAIL_ADDRESS = "EmailAddress";
	private static final String HOME_PHONE = "HomePhone";
	private static final String SPONSOR_NAME = "SponsorName";
	private static final String LABELS = "Labels";
	/**
	 * This key is spelled "BirthDay" with a capital D, unlike the "Birthday" key the labels model
	 * reads, and a payload key in any other case leaves birthday null.
	 */
	private static final String BIRTHDAY = "BirthDay";
	private static final String KIT_PURCHASE_DATE = "KitPurchaseDate";
	private static final String REACTIVATION_DATE = "ReactivationDate";
	private static final String ROLLUP = "RollUp";
	private static final String CONSULTANT_LEVEL = "ConsultantLevel";
	private static final String STATUS_NAME = "StatusName";
	private static final String MAILING_POSTAL_CODE = "MailingPostalCode";
	private static final String SHIPPING_POSTAL_CODE = "ShippingPostalCode";
	/**
	 * The buying discount is kept as the string sent; nothing in this class turns it into a
	 * number.
	 */
	private static final String BUYING_DISCOUNT = "BuyingDiscount";

	/**
	 * Declaration order does not matter to Gson when reading, because it binds by key, not by
	 * position, and it ignores JSON keys that no field names.
	 */
	@SerializedName(BUYING_DISCOUNT)
	private String buyingDiscount;

	/**
	 * Postal codes are held as text, so a value such as "01234" keeps its leading zero.
	 */
	@SerializedName(MAILING_POSTAL_CODE)
	private String mailingPostalCode;

	@SerializedName(SHIPPING_POSTAL_CODE)
	private String shippingPostalCode;

	@SerializedName(SHIPPING_STATE)
	private String shippingState;

	@SerializedName(MAILING_STATE)
	private String mailingState;

	@SerializedName(STATUS_NAME)
	private String statusName;

	@SerializedName(ID)
	private String id;

	/**
	 * This value is carried on each record and is also the text that toString returns.
	 */
	@SerializedName(REPORT_NAME)
	private String reportName;

	@SerializedName(CONSULTANT_KEY)
	private String consultantKey;

	@SerializedName(CONSULTANT_NAME)
	private String consultantName;

	@SerializedName(MAILING_ADDRESS1)
	private String mailingAddress1;

	@SerializedName(MAILING_ADDRESS2)
	private String mailingAddress2;

	@SerializedName(MAILING_CITY)
	private String mailingCity;

	@SerializedName(SHIPPING_ADDRESS1)
	private String shippingAddress1;

	@SerializedName(SHIPPING_ADDRESS2)
	private String shippingAddress2;

	@SerializedName(SHIPPING_CITY)
	private String shippingCity;

	@SerializedName(EMAIL_ADDRESS)
	private String emailAddress;

	@SerializedName(HOME_PHONE)
	private String homePhone;

	@SerializedName(SPONSOR_NAME)
	private String sponsorName;

	/**
	 * No getter or setter in this class touches this field, so here it is set only when the nested
	 * "Labels" object is deserialized.
	 */
	@SerializedName(LABELS)
	private PRTeamManagementConsultantDetailLabelsModel labels;

	@SerializedName(BIRTHDAY)
	private String birthday;

	/**
	 * This date and reactivationDate below stay as unparsed strings, in whatever format the JSON
	 * carries.
	 */
	@SerializedName(KIT_PURCHASE_DATE)
	private String kitPurchaseDate;

	@SerializedName(REACTIVATION_DATE)
	private String reactivationDate;

	@SerializedName(ROLLUP)
	private String rollUp;

	@SerializedName(CONSULTANT_LEVEL)
	private String consultantLevel;

	/**
	 * Java serialization checks this version number, and Gson ignores it because it is static.
	 */
	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReportName() {
		return reportName;
	}

	/**
	 * Changing the report name also changes what toString returns.
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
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

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getKitPurchaseDate() {
		return kitPurchaseDate;
	}

	/**
	 * No format check is made here; any string, or null, is stored as given.
	 */
	public void setKitPurchaseDate(String date) {
		this.kitPurchaseDate = date;
	}

	public String getMailingAddress1() {
		return mailingAddress1;
	}

	public void setMailingAddress1(String address) {
		this.mailingAddress1 = address;
	}

	public String getMailingAddress2() {
		return mailingAddress2;
	}

	public void setMailingAddress2(String address) {
		this.mailingAddress2 = address;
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

	public void setMailingPostalCode(String postalCode) {
		this.mailingPostalCode = postalCode;
	}

	public String getMailingState() {
		return mailingState;
	}

	public void setMailingState(String state) {
		this.mailingState = state;
	}

	public String getReactivationDate() {
		return reactivationDate;
	}

	public void setReactivationDate(String date) {
		this.reactivationDate = date;
	}

	public String getRollUp() {
		return rollUp;
	}

	public void setRollUp(String rollUp) {
		this.rollUp = rollUp;
	}

	public String getShippingAddress1() {
		return shippingAddress1;
	}

	public void setShippingAddress1(String address) {
		this.shippingAddress1 = address;
	}

	public String getShippingAddress2() {
		return shippingAddress2;
	}

	public void setShippingAddress2(String address) {
		this.shippingAddress2 = address;
	}

	public String getShippingCity() {
		return shippingCity;
	}

	public void setShippingCity(String city) {
		this.shippingCity = city;
	}

	public String getShippingPostalCode() {
		return shippingPostalCode;
	}

	public void setShippingPostalCode(String postalCode) {
		this.shippingPostalCode = postalCode;
	}

	public String getShippingState() {
		return shippingState;
	}

	public void setShippingState(String state) {
		this.shippingState = state;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String name) {
		this.sponsorName = name;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	/**
	 * Returns only reportName, which is null if "ReportName" was absent; string concatenation then
	 * prints "null".
	 */
	@Override
	public String toString() {
		return this.reportName;
	}
}
