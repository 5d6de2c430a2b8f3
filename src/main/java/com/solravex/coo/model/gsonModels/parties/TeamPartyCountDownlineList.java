/*
 * Gson model for one level of a downline report: a level string, a report name and the array of
 * TeamPartyCountConsultant rows for that level.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

public class TeamPartyCountDownlineList {

	@SerializedName("Level")
	private String level;

	/**
	 * Null when the key is absent and a zero-length array when the JSON array is empty; the getter
	 * returns this same array, so changes made by a caller show here.
	 */
	@SerializedName("PartyCountSummaryDownlineConsultantList")
	private TeamPartyCountConsultant[] consultants;

	@SerializedName("ReportName")
	private String reportName;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public TeamPartyCountConsultant[] getConsultants() {
		return consultants;
	}

	public void setConsultants(TeamPartyCountConsultant[] consultants) {
		this.consultants = consultants;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

}
