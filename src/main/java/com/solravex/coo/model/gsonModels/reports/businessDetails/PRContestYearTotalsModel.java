/*
 * Maps one metrics row from JSON: the "MyMetrics" text plus an array of
 * PRContestYearMonthTotalsModel from "ContestYearMonthTotals". It forms the level between
 * PRBusinessDetailsMetricsModel and the month totals, and toString gives the metrics text.
 */
package com.solravex.coo.model.gsonModels.reports.businessDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRContestYearTotalsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;
    
    private static final String METRICS = "MyMetrics";
    @SerializedName(METRICS)
    private String metrics;
    
    private static final String CONTEST_YEAR_MONTH_TOTALS = "ContestYearMonthTotals";
    @SerializedName(CONTEST_YEAR_MONTH_TOTALS)
    private PRContestYearMonthTotalsModel[] contestYearMonthTotals;

    /**
     * @return the metrics
     */
    public String getMetrics() {
        return metrics;
    }

    /**
     * @param metrics the metrics to set
     */
    public void setMetrics(String metrics) {
        this.metrics = metrics;
    }

    @Override
    public String toString() {
        return this.metrics;
    }

    /**
     * @return the contestYearMonthTotals
     */
    public PRContestYearMonthTotalsModel[] getContestYearMonthTotals() {
        // The array is returned as held, not copied; it is null when the key is missing and has
        // length zero for an empty JSON array.
        return contestYearMonthTotals;
    }

    /**
     * @param contestYearMonthTotals the contestYearMonthTotals to set
     */
    public void setContestYearMonthTotals(PRContestYearMonthTotalsModel[] contestYearMonthTotals) {
        this.contestYearMonthTotals = contestYearMonthTotals;
    }

}
