/*
 * Maps one report's JSON object into an id, a report name and an array of
 * PRBusinessAdjustmentsMetricsModel elements read from the "AdjustmentYearSEList" key. The
 * accessors pass values straight through, and toString yields the report name.
 */
package com.solravex.coo.model.gsonModels.reports.adjustment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRReportBusinessAdjustmentsModel implements Serializable {
    
    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The JSON key is "ConsultantId" though the field is just id, so this constant, not the field
     * name, decides what Gson reads.
     */
    private static final String ID = "ConsultantId";
    @SerializedName(ID)
    private String id;
    
    private static final String REPORT_NAME = "ReportName";
    @SerializedName(REPORT_NAME)
    private String reportName;
    
    private static final String ADJUSTMENT_YEAR_LIST = "AdjustmentYearSEList";
    @SerializedName(ADJUSTMENT_YEAR_LIST)
    private PRBusinessAdjustmentsMetricsModel[] businessAdjustmentsMetrics;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the reportName
     */
    public String getReportName() {
        return reportName;
    }

    /**
     * @param title the reportName to set
     */
    public void setReportName(String title) {
        this.reportName = title;
    }

    @Override
    public String toString() {
        return this.reportName;
    }

    /**
     * @return the businessAdjustmentsMetrics
     */
    public PRBusinessAdjustmentsMetricsModel[] getBusinessAdjustmentsMetrics() {
        // Returns the array this object holds, not a copy, so writes into its slots change the
        // model; it is null when the key was missing and has length zero for an empty JSON array.
        return businessAdjustmentsMetrics;
    }

    /**
     * @param commissionAdjustmentsMetrics the businessAdjustmentsMetrics to set
     */
    public void setBusinessAdjustmentsMetrics(
            PRBusinessAdjustmentsMetricsModel[] commissionAdjustmentsMetrics) {
        this.businessAdjustmentsMetrics = commissionAdjustmentsMetrics;
    }
}
