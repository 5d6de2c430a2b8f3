/*
 * Describes one SKU of a product detail as Gson reads it. It holds numeric discount, retail price
 * and your-price values, each paired with a separately supplied display string, along with sale
 * price text, code, id, name, status, unit of measure, a UOMConversion integer and an update time.
 * Nothing here derives a display string from its number or computes one price from another; every
 * value is taken as it arrives in the JSON.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductDetailSku implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A double, unlike the String Discount in ProductListItemSkuDetails. Gson accepts a JSON
	 * number or a numeric string here and leaves 0.0 when the key is absent.
	 */
	@SerializedName("Discount")
	private double discount;

	@SerializedName("DiscountDisplay")
	private String discountDisplay;

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("RetailPrice")
	private double retailPrice;

	@SerializedName("RetailPriceDisplay")
	private String retailPriceDisplay;

	/**
	 * Unlike RetailPrice and YourPrice, this price is kept as a String, so callers comparing it
	 * with them must parse it first.
	 */
	@SerializedName("SalePrice")
	private String salePrice;

	@SerializedName("SalePriceDisplay")
	private String salePriceDisplay;

	@SerializedName("SkuCode")
	private String skuCode;

	@SerializedName("SkuId")
	private int skuId;

	@SerializedName("SkuName")
	private String skuName;

	@SerializedName("Status")
	private String status;

	@SerializedName("UOM")
	private String uom;

	/**
	 * Stored as an int, so Gson rejects a fractional UOMConversion and fails the whole parse. An
	 * absent key gives 0.
	 */
	@SerializedName("UOMConversion")
	private int uomConversion;

	@SerializedName("UpdatedDate")
	private String updatedDate;

	/**
	 * Stays 0.0 if the key is missing, and callers cannot tell that apart from a real zero price.
	 * YourPriceDisplay is read separately and is not kept in step with this value.
	 */
	@SerializedName("YourPrice")
	private double yourPrice;

	@SerializedName("YourPriceDisplay")
	private String yourPriceDisplay;

	@SerializedName("YourPriceOriginalDisplay")
	private String yourPriceOriginalDisplay;

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getDiscountDisplay() {
		return discountDisplay;
	}

	public void setDiscountDisplay(String discountDisplay) {
		this.discountDisplay = discountDisplay;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public double getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(double retailPrice) {
		this.retailPrice = retailPrice;
	}

	public String getRetailPriceDisplay() {
		return retailPriceDisplay;
	}

	public void setRetailPriceDisplay(String retailPriceDisplay) {
		this.retailPriceDisplay = retailPriceDisplay;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getSalePriceDisplay() {
		return salePriceDisplay;
	}

	public void setSalePriceDisplay(String salePriceDisplay) {
		this.salePriceDisplay = salePriceDisplay;
	}

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public int getSkuId() {
		return skuId;
	}

	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public int getUomConversion() {
		return uomConversion;
	}

	public void setUomConversion(int uomConversion) {
		this.uomConversion = uomConversion;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public double getYourPrice() {
		return yourPrice;
	}

	public void setYourPrice(double yourPrice) {
		this.yourPrice = yourPrice;
	}

	public String getYourPriceDisplay() {
		return yourPriceDisplay;
	}

	public void setYourPriceDisplay(String yourPriceDisplay) {
		this.yourPriceDisplay = yourPriceDisplay;
	}

	public String getYourPriceOriginalDisplay() {
		return yourPriceOriginalDisplay;
	}

	public void setYourPriceOriginalDisplay(String yourPriceOriginalDisplay) {
		this.yourPriceOriginalDisplay = yourPriceOriginalDisplay;
	}
}
