package com.solravex.coo.model.gsonModels.reports.adjustment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One year of adjustments, split by month.
 */
public class PRBusinessAdjustmentsMetricsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;

    /**
     * Text, e.g. "2016", compared with equals() against the selected year.
     */
    private static final String YEAR = "Year";
    @SerializedName(YEAR)
    private String year;

    private static final String ADJUSTMENT_MONTH_LIST = "AdjustmentMonthSEList";
    @SerializedName(ADJUSTMENT_MONTH_LIST)
    private PRMonthlyAdjustmentsModel[] monthlyMetricsList;

    /**
     * @return the year
     */
    public String getYear() {
        return year;
    }

    /**
     * @return the monthlyMetricsList
     */
    public PRMonthlyAdjustmentsModel[] getMonthlyMetricsList() {
        return monthlyMetricsList;
    }
}
