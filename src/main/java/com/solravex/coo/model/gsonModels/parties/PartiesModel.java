/*
 * Gson target for a JSON object holding a page count, a total result count and an array of
 * PartyObject entries, each bound by its @SerializedName key.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

public class PartiesModel {
	@SerializedName("pageCount")
	private int pageCount;

	/**
	 * Null when the key is absent; an empty JSON array gives a zero-length array.
	 */
	@SerializedName("parties")
	private PartyObject[] parties;

	@SerializedName("totalResultsCount")
	private int totalResultsCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public PartyObject[] getParties() {
		return parties;
	}

	public void setParties(PartyObject[] parties) {
		this.parties = parties;
	}

	public int getTotalResultsCount() {
		return totalResultsCount;
	}

	public void setTotalResultsCount(int totalResultsCount) {
		this.totalResultsCount = totalResultsCount;
	}

}
