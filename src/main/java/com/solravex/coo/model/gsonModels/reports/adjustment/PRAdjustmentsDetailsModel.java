/*
 * Holds one adjustment entry that Gson fills from a JSON object, with each @SerializedName key
 * setting the matching String field. The getters and setters read or replace single fields, with
 * no checks and no links between fields. Dates and amounts stay as the text received, so any
 * parsing or arithmetic is left to callers. toString yields the description, so that is what shows
 * wherever the object is turned into text.
 */
package com.solravex.coo.model.gsonModels.reports.adjustment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so stored instances keep matching after compatible
 * field changes; all five data fields are String, which is itself serializable.
 */
public class PRAdjustmentsDetailsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keys are static final constants because an annotation value must be a compile-time constant;
     * Gson skips static fields by default, so the constants never appear as JSON members
     * themselves.
     */
    private static final String ADJUSTMENT_DATE = "AdjustmentDate";
    @SerializedName(ADJUSTMENT_DATE)
    private String adjustmentDate;

    private static final String ADJUSTMENT_DESCRIPTION = "AdjustmentDescription";
    @SerializedName(ADJUSTMENT_DESCRIPTION)
    private String adjustmentDescription;
    
    private static final String ADJUSTMENT_REFERENCE = "AdjustmentReference";
    @SerializedName(ADJUSTMENT_REFERENCE)
    private String adjustmentReference;

    /**
     * The JSON key is the shorter "CurrentAdjustmentAmt", not the field name, so renaming the
     * field keeps the mapping while editing this constant changes which key is read;
     * FinalAdjustmentAmt below works the same way.
     */
    private static final String CURRENT_ADJUSTMENT_AMT = "CurrentAdjustmentAmt";
    @SerializedName(CURRENT_ADJUSTMENT_AMT)
    private String currentAdjustmentAmount;

    private static final String FINAL_ADJUSTMENT_AMT = "FinalAdjustmentAmt";
    @SerializedName(FINAL_ADJUSTMENT_AMT)
    private String finalAdjustmentAmount;

    

    /**
     * @return the adjustmentDate
     */
    public String getAdjustmentDate() {
        return adjustmentDate;
    }

    /**
     * @param adjustmentDate the adjustmentDate to set
     */
    public void setAdjustmentDate(String adjustmentDate) {
        this.adjustmentDate = adjustmentDate;
    }

    /**
     * @return the adjustmentDescription
     */
    public String getAdjustmentDescription() {
        return adjustmentDescription;
    }

    /**
     * @param adjustmentDescription the adjustmentDescription to set
     */
    public void setAdjustmentDescription(String adjustmentDescription) {
        this.adjustmentDescription = adjustmentDescription;
    }

    /**
     * @return the adjustmentReference
     */
    public String getAdjustmentReference() {
        return adjustmentReference;
    }

    /**
     * @param adjustmentReference the adjustmentReference to set
     */
    public void setAdjustmentReference(String adjustmentReference) {
        this.adjustmentReference = adjustmentReference;
    }

    /**
     * @return the currentAdjustmentAmount
     */
    public String getCurrentAdjustmentAmount() {
        return currentAdjustmentAmount;
    }

    /**
     * @param currentAdjustmentAmount the currentAdjustmentAmount to set
     */
    public void setCurrentAdjustmentAmount(String currentAdjustmentAmount) {
        this.currentAdjustmentAmount = currentAdjustmentAmount;
    }

    /**
     * @return the finalAdjustmentAmount
     */
    public String getFinalAdjustmentAmount() {
        return finalAdjustmentAmount;
    }

    /**
     * @param finalAdjustmentAmount the finalAdjustmentAmount to set
     */
    public void setFinalAdjustmentAmount(String finalAdjustmentAmount) {
        this.finalAdjustmentAmount = finalAdjustmentAmount;
    }

    /**
     * Returns the description as stored, which is null when the JSON had no AdjustmentDescription
     * key.
     */
    @Override
    public String toString() {
        return adjustmentDescription;
    }
}
