package com.solravex.coo.model.gsonModels.reports.adjustment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One month of adjustments.
 */
public class PRMonthlyAdjustmentsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;

    /**
     * The full English month name, e.g. "January", matched case-sensitively by the report.
     */
    private static final String MONTH = "Month";
    @SerializedName(MONTH)
    private String month;

    private static final String ADJUSTMENT_DETAILS_LIST = "AdjustmentDetailsSEList";
    @SerializedName(ADJUSTMENT_DETAILS_LIST)
    private PRAdjustmentsDetailsModel[] adjustmentDetails;

    /**
     * @return the month
     */
    public String getMonth() {
        return month;
    }

    /**
     * @return the adjustmentDetails
     */
    public PRAdjustmentsDetailsModel[] getAdjustmentDetails() {
        return adjustmentDetails;
    }
}
