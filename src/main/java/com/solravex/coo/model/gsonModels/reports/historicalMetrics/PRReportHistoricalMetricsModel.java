/*
 * Holds one historical-metrics report as Gson reads it from JSON. Each field takes the value under
 * the key named in its SerializedName annotation. The nested "Labels" object and the "MetricsList"
 * array go to their own model types, and any field whose key is absent stays null.
 */
package com.solravex.coo.model.gsonModels.reports.historicalMetrics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRReportHistoricalMetricsModel implements Serializable {

	/**
	 * These key constants are static, so Gson skips them; the id field reads the JSON key
	 * "ConsultantId", not "Id".
	 */
	private static final String ID = "ConsultantId";
	private static final String REPORT_NAME = "ReportName";
	private static final String CONSULTANT_NAME = "ConsultantName";
	private static final String LABELS = "Labels";
	private static final String METRICS = "MetricsList";

	@SerializedName(ID)
	private String id;

	@SerializedName(REPORT_NAME)
	private String reportName;

	@SerializedName(CONSULTANT_NAME)
	private String consultantName;

	@SerializedName(LABELS)
	private PRHistoricalMetricLabelsModel labels;

	@SerializedName(METRICS)
	private PRHistoricalMetricItemsModel items[];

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

	public void setReportName(String title) {
		this.reportName = title;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String name) {
		this.consultantName = name;
	}

	/**
	 * No setter exists for labels, so in this class only deserialization sets it.
	 */
	public PRHistoricalMetricLabelsModel getLabels() {
		return labels;
	}

	@Override
	public String toString() {
		return this.reportName;
	}

	/**
	 * Returns the array the field holds, not a copy, so writing into it changes this model.
	 */
	public PRHistoricalMetricItemsModel[] getItems() {
		return items;
	}

	public void setItems(PRHistoricalMetricItemsModel items[]) {
		this.items = items;
	}
}
