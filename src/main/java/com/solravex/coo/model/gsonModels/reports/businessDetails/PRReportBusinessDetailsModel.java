package com.solravex.coo.model.gsonModels.reports.businessDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PRReportBusinessDetailsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;

    private static final String CONSULTANT_NAME = "ConsultantName";
    @SerializedName(CONSULTANT_NAME)
    private String consultantName;

    /**
     * One entry per contest year. Null when the key is absent.
     */
    private static final String CONTEST_YEARS = "ContestYearsList";
    @SerializedName(CONTEST_YEARS)
    private PRBusinessDetailsMetricsModel[] businessDetailsMetrics;

    /**
     * @return the consultantName
     */
    public String getConsultantName() {
        return consultantName;
    }

    /**
     * @return the businessDetailsMetrics
     */
    public PRBusinessDetailsMetricsModel[] getBusinessDetailsMetrics() {
        return businessDetailsMetrics;
    }
}
