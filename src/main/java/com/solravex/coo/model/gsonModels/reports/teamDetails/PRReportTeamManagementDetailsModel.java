/*
 * Gson-mapped model for one team-management report: a consultant id, a report name and an array of
 * downline-level entries, each read from the JSON key in its @SerializedName constant.
 */
package com.solravex.coo.model.gsonModels.reports.teamDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRReportTeamManagementDetailsModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key is ConsultantId, so it differs from the Java field name id.
	 */
	private static final String ID = "ConsultantId";
	@SerializedName(ID)
	private String id;

	private static final String REPORT_NAME = "ReportName";

	public String getId() {
		return id;
	}

	public void setId(String aID) {
		id = aID;
	}

	@SerializedName(REPORT_NAME)
	private String reportName;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String title) {
		this.reportName = title;
	}

	/**
	 * The object displays as its report name, which is null when ReportName was absent.
	 */
	@Override
	public String toString() {
		return reportName;
	}

	/**
	 * Gson fills this array from the JSON list and leaves it null when the key is missing; the
	 * getter and setter share the same array reference.
	 */
	private static final String METRICS = "TeamManagementDetailDownlineLevelsList";
	@SerializedName(METRICS)
	private PRTeamManagementDetailDownlinesModel[] teamManagementDetailsMetrics;

	public PRTeamManagementDetailDownlinesModel[] getTeamManagementDetailsMetrics() {
		return teamManagementDetailsMetrics;
	}

	public void setTeamManagementDetailsMetrics(PRTeamManagementDetailDownlinesModel[] metrics) {
		teamManagementDetailsMetrics = metrics;
	}
}
