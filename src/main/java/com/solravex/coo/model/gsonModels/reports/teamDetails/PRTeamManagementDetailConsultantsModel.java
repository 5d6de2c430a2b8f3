/*
 * Gson-mapped row for one consultant in a team-management detail report: identity, downline level,
 * group and retail sales figures, last order date, sponsor and status. Every value is kept as the
 * raw JSON string, with no number or date parsing, so formatting and arithmetic are left to the
 * code that reads it. Gson writes the fields directly, so the getters and setters serve only other
 * Java code.
 */
package com.solravex.coo.model.gsonModels.reports.teamDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRTeamManagementDetailConsultantsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each private constant holds the exact JSON key for the field below it; changing one changes
	 * which key Gson reads and writes.
	 */
	private static final String ID = "ID";
	@SerializedName(ID)
	private String id;

	private static final String DOWNLINE = "DownlineLevel";
	@SerializedName(DOWNLINE)
	private String downline;

	/**
	 * Sales figures stay strings, so whatever text the service sends, including an empty string,
	 * passes through unchanged and any later parsing must cope with it.
	 */
	private static final String GROUP_MONTHLY_SALES = "GroupMonthlySales";
	@SerializedName(GROUP_MONTHLY_SALES)
	private String groupMonthlySales;

	private static final String GROUP_CONTEST_SALES = "GroupContestSales";
	@SerializedName(GROUP_CONTEST_SALES)
	private String groupContestSales;

	/**
	 * Kept as the unparsed date text; no date format is assumed or checked here.
	 */
	private static final String LAST_ORDER_DATE = "LastOrderDate";
	@SerializedName(LAST_ORDER_DATE)
	private String lastOrderDate;

	private static final String LEVEL = "Level";
	@SerializedName(LEVEL)
	private String level;

	private static final String NAME = "Name";
	@SerializedName(NAME)
	private String name;

	private static final String RETAIL_2_MA = "Retail2Ma";
	@SerializedName(RETAIL_2_MA)
	private String retail2Ma;

	private static final String RETAIL_CONTEST_YEAR = "RetailCy";
	@SerializedName(RETAIL_CONTEST_YEAR)
	private String retailCy;

	private static final String RETAIL_L_M = "RetailLm";
	@SerializedName(RETAIL_L_M)
	private String retailLm;

	private static final String RETAIL_MTD = "RetailMtd";
	@SerializedName(RETAIL_MTD)
	private String retailMtd;

	private static final String RETAIL_PCY = "RetailPcy";
	@SerializedName(RETAIL_PCY)
	private String retailPcy;

	/**
	 * Sponsor id and name come from separate keys and are never checked against each other.
	 */
	private static final String SPONSOR_ID = "SponsorID";
	@SerializedName(SPONSOR_ID)
	private String sponsorId;

	private static final String SPONSOR_NAME = "SponsorName";
	@SerializedName(SPONSOR_NAME)
	private String sponsorName;

	private static final String STATUS = "Status";
	@SerializedName(STATUS)
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String aID) {
		id = aID;
	}

	public String getDownline() {
		return downline;
	}

	public void setDownline(String downline) {
		this.downline = downline;
	}

	public String getGroupMonthlySales() {
		return groupMonthlySales;
	}

	public void setGroupMonthlySales(String groupMonthlySales) {
		this.groupMonthlySales = groupMonthlySales;
	}

	public String getGroupContestSales() {
		return groupContestSales;
	}

	public void setGroupContestSales(String groupContestSales) {
		this.groupContestSales = groupContestSales;
	}

	public String getLastOrderDate() {
		return lastOrderDate;
	}

	public void setLastOrderDate(String lastOrderDate) {
		this.lastOrderDate = lastOrderDate;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRetail2Ma() {
		return retail2Ma;
	}

	public void setRetail2Ma(String retail2Ma) {
		this.retail2Ma = retail2Ma;
	}

	public String getRetailCy() {
		return retailCy;
	}

	public void setRetailCy(String retailCy) {
		this.retailCy = retailCy;
	}

	/**
	 * The accessor spells LM in capitals while the field and key use Lm; Gson ignores accessor
	 * names, so only Java callers see this spelling.
	 */
	public String getRetailLM() {
		return retailLm;
	}

	public void setRetailLM(String retailLM) {
		this.retailLm = retailLM;
	}

	public String getRetailMtd() {
		return retailMtd;
	}

	public void setRetailMtd(String retailMtd) {
		this.retailMtd = retailMtd;
	}

	public String getRetailPcy() {
		return retailPcy;
	}

	public void setRetailPcy(String retailPcy) {
		this.retailPcy = retailPcy;
	}

	public String getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Displays the row as its DownlineLevel text, which is null when that key was missing.
	 */
	@Override
	public String toString() {
		return downline;
	}

}
