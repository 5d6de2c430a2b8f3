package com.solravex.coo.model.gsonModels.reports.teamDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One downline level of the team management report and its consultants.
 */
public class PRTeamManagementDetailDownlinesModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The level as text, e.g. "1", parsed with Integer.valueOf by the report.
	 */
	private static final String LEVEL = "Level";
	@SerializedName(LEVEL)
	private String level;

	private static final String DOWNLINE_DETAILS = "TeamManagementDetailDownlineConsultantsList";
	@SerializedName(DOWNLINE_DETAILS)
	private PRTeamManagementDetailConsultantsModel[] downlineDetails;

	public String getLevel() {
		return level;
	}

	public PRTeamManagementDetailConsultantsModel[] getDownlineDetails() {
		return downlineDetails;
	}
}
