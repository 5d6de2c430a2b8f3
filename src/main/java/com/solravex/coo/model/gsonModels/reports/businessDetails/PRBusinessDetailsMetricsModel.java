/*
 * Maps one contest-year entry from JSON into a year value, its display text and an array of
 * PRContestYearTotalsModel from "ContestYearTotalsList", each of which nests its own month totals.
 * The accessors pass values through unchanged, and toString gives the display text.
 */
package com.solravex.coo.model.gsonModels.reports.businessDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRBusinessDetailsMetricsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;
    
    private static final String CONTEST_YEAR = "ContestYear";
    @SerializedName(CONTEST_YEAR)
    private String contestYear;
    
    /**
     * The year arrives under two separate keys, ContestYear and ContestYearDisplayValue, and Gson
     * fills each on its own, so nothing here keeps the two consistent.
     */
    private static final String CONTEST_YEAR_DISPLAY = "ContestYearDisplayValue";
    @SerializedName(CONTEST_YEAR_DISPLAY)
    private String contestYearDisplay;
    
    private static final String CONTEST_YEAR_TOTALS = "ContestYearTotalsList";
    @SerializedName(CONTEST_YEAR_TOTALS)
    private PRContestYearTotalsModel[] contestYearMetrics;

    /**
     * @return the contestYear
     */
    public String getContestYear() {
        return contestYear;
    }

    /**
     * @param contestYear the contestYear to set
     */
    public void setContestYear(String contestYear) {
        this.contestYear = contestYear;
    }

    /**
     * @return the contestYearDisplay
     */
    public String getContestYearDisplay() {
        return contestYearDisplay;
    }

    /**
     * @param contestYearDisplay the contestYearDisplay to set
     */
    public void setContestYearDisplay(String contestYearDisplay) {
        this.contestYearDisplay = contestYearDisplay;
    }

    @Override
    public String toString() {
        return this.contestYearDisplay;
    }

    /**
     * @return the contestYearMetrics
     */
    public PRContestYearTotalsModel[] getContestYearMetrics() {
        // Returns the stored array itself, so changes to its slots are seen by every holder of
        // this object; it is null if the key was absent.
        return contestYearMetrics;
    }

    /**
     * @param contestYearMetrics the contestYearMetrics to set
     */
    public void setContestYearMetrics(PRContestYearTotalsModel[] contestYearMetrics) {
        this.contestYearMetrics = contestYearMetrics;
    }

}
