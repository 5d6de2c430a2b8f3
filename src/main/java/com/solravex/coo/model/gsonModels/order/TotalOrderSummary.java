/*
 * Holds the money totals of an order, read by Gson from capitalised JSON keys: business supply,
 * retail, discounts, donation, shipping, subtotal, tax and total. Each value is a primitive
 * double, so a missing key reads as 0.0. Every field has a plain getter and setter. No method
 * computes or cross-checks one total from the others, so each figure is exactly as received or as
 * last set.
 */
package com.solravex.coo.model.gsonModels.order;

import com.google.gson.annotations.SerializedName;

public class TotalOrderSummary {

    @SerializedName("BusinessSupplyTotal")
    private double businessSupplyTotal;

    /**
     * The JSON key is BusinessSupplyTotalDiscount, while the field and its accessors are spelled
     * businessSupplyTotalDiscont. Callers must use that spelling, and renaming it would break
     * them.
     */
    @SerializedName("BusinessSupplyTotalDiscount")
    private double businessSupplyTotalDiscont;

    @SerializedName("Donation")
    private double donation;

    @SerializedName("OrderLevelDiscounts")
    private double orderLevelDiscounts;

    @SerializedName("RetailTotal")
    private double retailTotal;

    /**
     * The JSON key is RetailTotalDiscount, while the field and its accessors are spelled
     * retailTotalDiscunt. Renaming them changes the method names that callers use.
     */
    @SerializedName("RetailTotalDiscount")
    private double retailTotalDiscunt;

    @SerializedName("Shipping")
    private double shipping;

    @SerializedName("Subtotal")
    private double subtotal;

    @SerializedName("Tax")
    private double tax;

    /**
     * This is stored as sent in the JSON; it is not the sum of the other fields.
     */
    @SerializedName("Total")
    private double total;

	public double getBusinessSupplyTotal() {
		return businessSupplyTotal;
	}

	public void setBusinessSupplyTotal(double businessSupplyTotal) {
		this.businessSupplyTotal = businessSupplyTotal;
	}

	public double getBusinessSupplyTotalDiscont() {
		return businessSupplyTotalDiscont;
	}

	public void setBusinessSupplyTotalDiscont(double businessSupplyTotalDiscont) {
		this.businessSupplyTotalDiscont = businessSupplyTotalDiscont;
	}

	public double getDonation() {
		return donation;
	}

	public void setDonation(double donation) {
		this.donation = donation;
	}

	public double getOrderLevelDiscounts() {
		return orderLevelDiscounts;
	}

	public void setOrderLevelDiscounts(double orderLevelDiscounts) {
		this.orderLevelDiscounts = orderLevelDiscounts;
	}

	public double getRetailTotal() {
		return retailTotal;
	}

	public void setRetailTotal(double retailTotal) {
		this.retailTotal = retailTotal;
	}

	public double getRetailTotalDiscunt() {
		return retailTotalDiscunt;
	}

	public void setRetailTotalDiscunt(double retailTotalDiscunt) {
		this.retailTotalDiscunt = retailTotalDiscunt;
	}

	public double getShipping() {
		return shipping;
	}

	public void setShipping(double shipping) {
		this.shipping = shipping;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}
}
