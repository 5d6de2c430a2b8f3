/*
 * Gson model for one consultant's row in a team party count, read from the JSON keys in the
 * annotations, with one plain getter and setter per field. Every field, counts and money totals
 * included, is a String, so callers must parse numbers themselves, and a missing key leaves its
 * field null. TeamPartyCountDownlineList holds an array of these rows.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

public class TeamPartyCountConsultant {

	@SerializedName("CancelledCount")
	private String cancelledCount;

	@SerializedName("ClosedCount")
	private String closedCount;

	@SerializedName("DownlineLevel")
	private String downlineLevel;

	@SerializedName("GuestCount")
	private String guestCount;

	@SerializedName("ID")
	private String id;

	@SerializedName("Name")
	private String name;

	/**
	 * Kept as a String here, unlike the double netPartyProfit in PartyProfit, so a JSON number
	 * arrives as its text.
	 */
	@SerializedName("NetPartyProfit")
	private String netPartyProfit;

	@SerializedName("OpenCount")
	private String openCount;

	@SerializedName("RetailTotal")
	private String retailTotal;

	/**
	 * Declared last but read by Gson from the UpcomingCount key wherever it appears in the JSON
	 * object.
	 */
	@SerializedName("UpcomingCount")
	private String upcomingCount;

	public String getCancelledCount() {
		return cancelledCount;
	}

	public void setCancelledCount(String cancelledCount) {
		this.cancelledCount = cancelledCount;
	}

	public String getClosedCount() {
		return closedCount;
	}

	public void setClosedCount(String closedCount) {
		this.closedCount = closedCount;
	}

	public String getDownlineLevel() {
		return downlineLevel;
	}

	public void setDownlineLevel(String downlineLevel) {
		this.downlineLevel = downlineLevel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpenCount() {
		return openCount;
	}

	public void setOpenCount(String openCount) {
		this.openCount = openCount;
	}

	public String getUpcomingCount() {
		return upcomingCount;
	}

	public void setUpcomingCount(String upcomingCount) {
		this.upcomingCount = upcomingCount;
	}

	public String getGuestCount() {
		return guestCount;
	}

	public void setGuestCount(String guestCount) {
		this.guestCount = guestCount;
	}

	public String getRetailTotal() {
		return retailTotal;
	}

	public void setRetailTotal(String retailTotal) {
		this.retailTotal = retailTotal;
	}

	public String getNetPartyProfit() {
		return netPartyProfit;
	}

	public void setNetPartyProfit(String netPartyProfit) {
		this.netPartyProfit = netPartyProfit;
	}

}
