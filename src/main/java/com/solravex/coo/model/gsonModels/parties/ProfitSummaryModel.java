/*
 * Gson model holding two double figures read from the JSON keys CurrentMonth and PreviousMonth; a
 * missing key leaves its value at 0.0.
 */
package com.solravex.coo.model.gsonModels.parties;

import com.google.gson.annotations.SerializedName;

public class ProfitSummaryModel {
	
	@SerializedName("CurrentMonth")
	private double curentMonth;
	
	@SerializedName("PreviousMonth")
	private double previousMonth;

	public double getCurentMonth() {
		return curentMonth;
	}

	public void setCurentMonth(double curentMonth) {
		this.curentMonth = curentMonth;
	}

	public double getPreviousMonth() {
		return previousMonth;
	}

	public void setPreviousMonth(double previousMonth) {
		this.previousMonth = previousMonth;
	}

}
