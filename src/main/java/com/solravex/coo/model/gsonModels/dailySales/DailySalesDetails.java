/*
 * Describes one daily-sales entry, read by Gson from capitalised JSON keys: a title, start and end
 * values, and an ordered array of DailySalesLevel items. The setters let an entry be built or
 * adjusted by hand.
 */
package com.solravex.coo.model.gsonModels.dailySales;

import com.google.gson.annotations.SerializedName;

public class DailySalesDetails {

    /**
     * Start and end values stay as the strings received; nothing in this class parses them into
     * dates.
     */
    @SerializedName("EndDateValue")
    private String endDateValue;

    /**
     * This is null when the Levels key is absent. The getter hands out this same array, so writes
     * to its slots change this entry.
     */
    @SerializedName("Levels")
    private DailySalesLevel dailySalesLevels[];

    @SerializedName("StartDateValue")
    private String startDateValue;

    @SerializedName("Title")
    private String title;

    public String getEndDateValue() {
        return endDateValue;
    }

    public void setEndDateValue(String endDateValue) {
        this.endDateValue = endDateValue;
    }

    public DailySalesLevel[] getDailySalesLevels() {
        return dailySalesLevels;
    }

    public void setDailySalesLevels(DailySalesLevel[] dailySalesLevels) {
        this.dailySalesLevels = dailySalesLevels;
    }

    public String getStartDateValue() {
        return startDateValue;
    }

    public void setStartDateValue(String startDateValue) {
        this.startDateValue = startDateValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
