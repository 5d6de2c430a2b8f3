/*
 * Holds one team report as Gson reads it from JSON: the consultant id and name, the report name, a
 * labels object and an array of per-downline-level party count entries. Gson fills the private
 * fields by reflection under the keys named in each @SerializedName, so reading does not go
 * through the setters, and any key missing from the JSON leaves its field null.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

public class TeamReportModel {

	@SerializedName("ConsultantId")
	private String consultantId;

	@SerializedName("ConsultantName")
	private String consultantName;

	@SerializedName("ReportName")
	private String reportName;

	@SerializedName("Labels")
	private TeamLabelsObject teamLabels;

	/**
	 * Stays null, not an empty array, when the key is absent, so check it before iterating.
	 */
	@SerializedName("PartyCountSummaryDownlineLevelList")
	private TeamPartyCountDownlineList[] teamPartyCountDownlineList;

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public TeamLabelsObject getTeamLabels() {
		return teamLabels;
	}

	public void setTeamLabels(TeamLabelsObject teamLabels) {
		this.teamLabels = teamLabels;
	}

	public TeamPartyCountDownlineList[] getTeamPartyCountDownlineList() {
		return teamPartyCountDownlineList;
	}

	public void setTeamPartyCountDownlineList(
			TeamPartyCountDownlineList[] teamPartyCountDownlineList) {
		this.teamPartyCountDownlineList = teamPartyCountDownlineList;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

}
