/*
 * Gson model that reads the same JSON keys as TeamPartyCountConsultant, such as ID, Name,
 * OpenCount and NetPartyProfit, into String fields named as labels, with one plain getter and
 * setter per field. Because every field is a String, a JSON number under one of these keys is kept
 * as its text, and a missing key leaves the field null.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

/**
 * Field names differ from their keys, for example openLabel for OpenCount, so the annotations, not
 * the names, decide which JSON value lands where.
 */
public class TeamLabelsObject {
	@SerializedName("ID")
	private String idLabel;

	@SerializedName("Name")
	private String nameLabel;

	@SerializedName("OpenCount")
	private String openLabel;

	@SerializedName("CancelledCount")
	private String cancelledLabel;

	@SerializedName("ClosedCount")
	private String closedLabel;

	@SerializedName("DownlineLevel")
	private String downlineLabel;

	@SerializedName("UpcomingCount")
	private String upcomingLabel;

	@SerializedName("GuestCount")
	private String guestLabel;

	@SerializedName("RetailTotal")
	private String retailLabel;

	/**
	 * The key NetPartyProfit maps to a String here, while PartyProfit keeps its own netPartyProfit
	 * as a double.
	 */
	@SerializedName("NetPartyProfit")
	private String profitLabel;

	public String getCancelledLabel() {
		return cancelledLabel;
	}

	public void setCancelledLabel(String cancelledLabel) {
		this.cancelledLabel = cancelledLabel;
	}

	public String getClosedLabel() {
		return closedLabel;
	}

	public void setClosedLabel(String closedLabel) {
		this.closedLabel = closedLabel;
	}

	public String getDownlineLabel() {
		return downlineLabel;
	}

	public void setDownlineLabel(String downlineLabel) {
		this.downlineLabel = downlineLabel;
	}

	public String getIdLabel() {
		return idLabel;
	}

	public void setIdLabel(String idLabel) {
		this.idLabel = idLabel;
	}

	public String getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(String nameLabel) {
		this.nameLabel = nameLabel;
	}

	public String getOpenLabel() {
		return openLabel;
	}

	public void setOpenLabel(String openLabel) {
		this.openLabel = openLabel;
	}

	public String getUpcomingLabel() {
		return upcomingLabel;
	}

	public void setUpcomingLabel(String upcomingLabel) {
		this.upcomingLabel = upcomingLabel;
	}

	public String getGuestLabel() {
		return guestLabel;
	}

	public void setGuestLabel(String guestLabel) {
		this.guestLabel = guestLabel;
	}

	public String getRetailLabel() {
		return retailLabel;
	}

	public void setRetailLabel(String retailLabel) {
		this.retailLabel = retailLabel;
	}

	public String getProfitLabel() {
		return profitLabel;
	}

	public void setProfitLabel(String profitLabel) {
		this.profitLabel = profitLabel;
	}

}
