/*
 * Holds one row of historical figures that Gson fills from a JSON object, with twenty String
 * fields each bound to a key by @SerializedName. Counts, amounts, years and the period all stay as
 * the text received, and a missing key leaves its field null, so callers must null-check and parse
 * before doing any arithmetic. The getters and setters only read and replace single fields, with
 * no checks and no links between fields, and toString shows the adjustment amount.
 * PRHistoricalMetricLabelsModel declares the same twenty keys, so one JSON object shape maps onto
 * either class.
 */
package com.solravex.coo.model.gsonModels.reports.historicalMetrics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so adding a field keeps older serialized forms
 * readable, while changing a field's type can make them fail to read.
 */
public class PRHistoricalMetricItemsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;

    /**
     * Key constants are static final because annotation values must be compile-time constants;
     * being static, Gson leaves them out of the JSON it reads and writes. Declaration order has no
     * effect on how keys are matched.
     */
    private static final String ACTIVE_FIRST_LEVEL_COUNT = "ActiveFirstLevelCount";
    @SerializedName(ACTIVE_FIRST_LEVEL_COUNT)
    private String activeFirstLevelCount;

    /**
     * Counts are Strings too: Gson's String handling reads a JSON number such as 7 as the text
     * "7". Comparing counts therefore needs parsing first, since as text "10" sorts before "9".
     */
    private static final String ACTIVE_SECOND_LEVEL_COUNT = "ActiveSecondLevelCount";
    @SerializedName(ACTIVE_SECOND_LEVEL_COUNT)
    private String activeSecondLevelCount;
    
    /**
     * This is the value toString returns, so renaming or removing the field changes how a row
     * prints.
     */
    private static final String ADJUSTMENT_AMOUNT = "AdjustmentAmount";
    @SerializedName(ADJUSTMENT_AMOUNT)
    private String adjustmentAmount;
    
    /**
     * ContestYear, Year and Period are three separate keys, and nothing here derives one from
     * another, so each is filled only as far as the JSON fills it.
     */
    private static final String CONTEST_YEAR = "ContestYear";
    @SerializedName(CONTEST_YEAR)
    private String contestYear;

    /**
     * Stored as received; this class does not add up the down-line overrides or any other figures
     * to produce it.
     */
    private static final String FINAL_OVERRIDE_AMOUNT = "FinalOverrideAmount";
    @SerializedName(FINAL_OVERRIDE_AMOUNT)
    private String finalOverrideAmount;

    /**
     * Gson matches keys by exact case, so the capital L in "FirstDownLineOverrideAmount" matters:
     * JSON sending "FirstDownlineOverrideAmount" would leave this field null. The space before the
     * closing parenthesis has no effect.
     */
    private static final String FIRST_DOWNLINE_OVERRIDE_AMOUNT = "FirstDownLineOverrideAmount";
    @SerializedName(FIRST_DOWNLINE_OVERRIDE_AMOUNT )
    private String firstDownLineOverrideAmount;
    
    /**
     * Each of the four down-line levels has one override key and one retail key, all following the
     * same naming pattern; a key missing for one level leaves only that field null.
     */
    private static final String FIRST_DOWNLINE_RETAIL_AMOUNT = "FirstDownLineRetailAmount";
    @SerializedName(FIRST_DOWNLINE_RETAIL_AMOUNT)
    private String firstDownLineRetailAmount;

    private static final String FOURTH_DOWNLINE_OVERRIDE_AMOUNT = "FourthDownLineOverrideAmount";
    @SerializedName(FOURTH_DOWNLINE_OVERRIDE_AMOUNT)
    private String fourthDownLineOverrideAmount;
    
    private static final String FOURTH_DOWNLINE_RETAIL_AMOUNT = "FourthDownLineRetailAmount";
    @SerializedName(FOURTH_DOWNLINE_RETAIL_AMOUNT)
    private String fourthDownLineRetailAmount;

    /**
     * Amounts are text, so totals need parsing: "10.50" and "2" give 12.50 once converted to
     * numbers, but joined as strings they give "10.502".
     */
    private static final String GROUP_RETAIL_AMOUNT = "GroupRetailAmount";
    @SerializedName(GROUP_RETAIL_AMOUNT)
    private String groupRetailAmount;
    
    /**
     * As with every field here, an explicit JSON null and a missing key both end up as null.
     */
    private static final String MONTHLY_CAR_BONUS_AMOUNT = "MonthlyCarBonusAmount";
    @SerializedName(MONTHLY_CAR_BONUS_AMOUNT)
    private String monthlyCarBonusAmount;

    private static final String MONTHLY_SALES_AMOUNT = "MonthlySalesAmount";
    @SerializedName(MONTHLY_SALES_AMOUNT)
    private String monthlySalesAmount;

    /**
     * Period is kept as text with no format check, so whatever form the JSON uses reaches callers
     * unchanged.
     */
    private static final String PERIOD = "Period";
    @SerializedName(PERIOD)
    private String period;

    private static final String PREFERRED_CUSTOMER_OVERRIDE_AMOUNT = "PreferredCustomerOverrideAmount";
    @SerializedName(PREFERRED_CUSTOMER_OVERRIDE_AMOUNT)
    private String preferredCustomerOverrideAmount;

    private static final String RECRUIT_COUNT = "RecruitCount";
    @SerializedName(RECRUIT_COUNT)
    private String recruitCount;

    private static final String SECOND_DOWNLINE_OVERRIDE_AMOUNT = "SecondDownLineOverrideAmount";
    @SerializedName(SECOND_DOWNLINE_OVERRIDE_AMOUNT)
    private String secondDownLineOverrideAmount;

    private static final String SECOND_DOWNLINE_RETAIL_AMOUNT = "SecondDownLineRetailAmount";
    @SerializedName(SECOND_DOWNLINE_RETAIL_AMOUNT)
    private String secondDownLineRetailAmount;
    
    private static final String THIRD_DOWNLINE_OVERRIDE_AMOUNT = "ThirdDownLineOverrideAmount";
    @SerializedName(THIRD_DOWNLINE_OVERRIDE_AMOUNT)
    private String thirdDownLineOverrideAmount;
    
    private static final String THIRD_DOWNLINE_RETAIL_AMOUNT = "ThirdDownLineRetailAmount";
    @SerializedName(THIRD_DOWNLINE_RETAIL_AMOUNT)
    private String thirdDownLineRetailAmount;
    
    private static final String YEAR = "Year";
    @SerializedName(YEAR)
    private String year;

    /**
     * @return the activeFirstLevelCount
     */
    public String getActiveFirstLevelCount() {
        return activeFirstLevelCount;
    }

    /**
     * @param activeFirstLevelCount the activeFirstLevelCount to set
     */
    public void setActiveFirstLevelCount(String activeFirstLevelCount) {
        // Setters store the given reference, null included, with no trimming or parsing; a later
        // Gson fill or setter call simply overwrites it.
        this.activeFirstLevelCount = activeFirstLevelCount;
    }

    /**
     * @return the activeSecondLevelCount
     */
    public String getActiveSecondLevelCount() {
        return activeSecondLevelCount;
    }

    /**
     * @param activeSecondLevelCount the activeSecondLevelCount to set
     */
    public void setActiveSecondLevelCount(String activeSecondLevelCount) {
        this.activeSecondLevelCount = activeSecondLevelCount;
    }

    /**
     * @return the adjustmentAmount
     */
    public String getAdjustmentAmount() {
        return adjustmentAmount;
    }

    /**
     * @param adjustmentAmount the adjustmentAmount to set
     */
    public void setAdjustmentAmount(String adjustmentAmount) {
        this.adjustmentAmount = adjustmentAmount;
    }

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
     * @return the finalOverrideAmount
     */
    public String getFinalOverrideAmount() {
        return finalOverrideAmount;
    }

    /**
     * @param finalOverrideAmount the finalOverrideAmount to set
     */
    public void setFinalOverrideAmount(String finalOverrideAmount) {
        this.finalOverrideAmount = finalOverrideAmount;
    }

    /**
     * @return the firstDownLineRetailAmount
     */
    public String getFirstDownLineRetailAmount() {
        // The first down-line retail accessors come before the override ones, unlike the field
        // order; Gson binds through the fields, not these methods, so accessor order has no
        // effect.
        return firstDownLineRetailAmount;
    }

    /**
     * @param firstDownLineRetailAmount the firstDownLineRetailAmount to set
     */
    public void setFirstDownLineRetailAmount(String firstDownLineRetailAmount) {
        this.firstDownLineRetailAmount = firstDownLineRetailAmount;
    }

    /**
     * @return the firstDownLineOverrideAmount
     */
    public String getFirstDownLineOverrideAmount() {
        return firstDownLineOverrideAmount;
    }

    /**
     * @param firstDownLineOverrideAmount the firstDownLineOverrideAmount to set
     */
    public void setFirstDownLineOverrideAmount(String firstDownLineOverrideAmount) {
        this.firstDownLineOverrideAmount = firstDownLineOverrideAmount;
    }

    /**
     * @return the fourthDownLineOverrideAmount
     */
    public String getFourthDownLineOverrideAmount() {
        return fourthDownLineOverrideAmount;
    }

    /**
     * @param fourthDownLineOverrideAmount the fourthDownLineOverrideAmount to set
     */
    public void setFourthDownLineOverrideAmount(String fourthDownLineOverrideAmount) {
        this.fourthDownLineOverrideAmount = fourthDownLineOverrideAmount;
    }

    /**
     * @return the fourthDownLineRetailAmount
     */
    public String getFourthDownLineRetailAmount() {
        return fourthDownLineRetailAmount;
    }

    /**
     * @param fourthDownLineRetailAmount the fourthDownLineRetailAmount to set
     */
    public void setFourthDownLineRetailAmount(String fourthDownLineRetailAmount) {
        this.fourthDownLineRetailAmount = fourthDownLineRetailAmount;
    }

    /**
     * @return the groupRetailAmount
     */
    public String getGroupRetailAmount() {
        return groupRetailAmount;
    }

    /**
     * @param groupRetailAmount the groupRetailAmount to set
     */
    public void setGroupRetailAmount(String groupRetailAmount) {
        this.groupRetailAmount = groupRetailAmount;
    }

    /**
     * @return the monthlyCarBonusAmount
     */
    public String getMonthlyCarBonusAmount() {
        return monthlyCarBonusAmount;
    }

    /**
     * @param monthlyCarBonusAmount the monthlyCarBonusAmount to set
     */
    public void setMonthlyCarBonusAmount(String monthlyCarBonusAmount) {
        this.monthlyCarBonusAmount = monthlyCarBonusAmount;
    }

    /**
     * @return the monthlySalesAmount
     */
    public String getMonthlySalesAmount() {
        return monthlySalesAmount;
    }

    /**
     * @param monthlySalesAmount the monthlySalesAmount to set
     */
    public void setMonthlySalesAmount(String monthlySalesAmount) {
        this.monthlySalesAmount = monthlySalesAmount;
    }

    /**
     * @return the period
     */
    public String getPeriod() {
        return period;
    }

    /**
     * @param period the period to set
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * @return the preferredCustomerOverrideAmount
     */
    public String getPreferredCustomerOverrideAmount() {
        return preferredCustomerOverrideAmount;
    }

    /**
     * @param preferredCustomerOverrideAmount the preferredCustomerOverrideAmount to set
     */
    public void setPreferredCustomerOverrideAmount(String preferredCustomerOverrideAmount) {
        this.preferredCustomerOverrideAmount = preferredCustomerOverrideAmount;
    }

    /**
     * @return the recruitCount
     */
    public String getRecruitCount() {
        return recruitCount;
    }

    /**
     * @param recruitCount the recruitCount to set
     */
    public void setRecruitCount(String recruitCount) {
        this.recruitCount = recruitCount;
    }

    /**
     * @return the secondDownLineOverrideAmount
     */
    public String getSecondDownLineOverrideAmount() {
        return secondDownLineOverrideAmount;
    }

    /**
     * @param secondDownLineOverrideAmount the secondDownLineOverrideAmount to set
     */
    public void setSecondDownLineOverrideAmount(String secondDownLineOverrideAmount) {
        this.secondDownLineOverrideAmount = secondDownLineOverrideAmount;
    }

    /**
     * @return the secondDownLineRetailAmount
     */
    public String getSecondDownLineRetailAmount() {
        return secondDownLineRetailAmount;
    }

    /**
     * @param secondDownLineRetailAmount the secondDownLineRetailAmount to set
     */
    public void setSecondDownLineRetailAmount(String secondDownLineRetailAmount) {
        this.secondDownLineRetailAmount = secondDownLineRetailAmount;
    }

    /**
     * @return the thirdDownLineOverrideAmount
     */
    public String getThirdDownLineOverrideAmount() {
        return thirdDownLineOverrideAmount;
    }

    /**
     * @param thirdDownLineOverrideAmount the thirdDownLineOverrideAmount to set
     */
    public void setThirdDownLineOverrideAmount(String thirdDownLineOverrideAmount) {
        this.thirdDownLineOverrideAmount = thirdDownLineOverrideAmount;
    }

    /**
     * @return the thirdDownLineRetailAmount
     */
    public String getThirdDownLineRetailAmount() {
        return thirdDownLineRetailAmount;
    }

    /**
     * @param thirdDownLineRetailAmount the thirdDownLineRetailAmount to set
     */
    public void setThirdDownLineRetailAmount(String thirdDownLineRetailAmount) {
        this.thirdDownLineRetailAmount = thirdDownLineRetailAmount;
    }

    /**
     * @return the year
     */
    public String getYear() {
        return year;
    }

    /**
     * @param year the year to set
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the raw adjustment amount, so a row prints as, for example, "25.00", and as null
     * when the AdjustmentAmount key was absent.
     */
    @Override
    public String toString() {
        return adjustmentAmount;
    }
}
