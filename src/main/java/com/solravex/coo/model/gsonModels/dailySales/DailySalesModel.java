/*
 * Top-level daily-sales response read by Gson. It adds the DailySaleItems array to whatever
 * BaseModel carries.
 */
package com.solravex.coo.model.gsonModels.dailySales;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.model.gsonModels.BaseModel;

public class DailySalesModel extends BaseModel {

    /**
     * Each element is one DailySalesDetails entry, in JSON order. The field is null when the key
     * is absent.
     */
    @SerializedName("DailySaleItems")
    private DailySalesDetails dailySales[];

    public DailySalesDetails[] getDailySales() {
        return dailySales;
    }

    public void setDailySales(DailySalesDetails[] dailySales) {
        this.dailySales = dailySales;
    }

}
