/*
 * Holds the SKU part of a product list entry as Gson reads it. ProductDetailSku uses the same JSON
 * keys, but here every value except SkuId is kept as a String, including Discount, RetailPrice,
 * YourPrice and UOMConversion. Callers must parse any number themselves, and a missing key yields
 * null rather than 0.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductListItemSkuDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gson reads a JSON number into this String field as its text, so a numeric Discount arrives
     * unconverted.
     */
    @SerializedName("Discount")
    private String discount;

    @SerializedName("DiscountDisplay")
    private String discountDisplay;

    @SerializedName("DisplayName")
    private String displayName;

    @SerializedName("RetailPrice")
    private String retailPrice;

    @SerializedName("RetailPriceDisplay")
    private String retailPriceDisplay;

    @SerializedName("SalePrice")
    private String salePrice;

    @SerializedName("SalePriceDisplay")
    private String salePriceDisplay;

    @SerializedName("SkuCode")
    private String skuCode;

    /**
     * The only int field, so it is 0 when SkuId is missing, and a non-integer value fails the
     * whole parse.
     */
    @SerializedName("SkuId")
    private int skuId;

    @SerializedName("SkuName")
    private String skuName;

    @SerializedName("Status")
    private String status;

    @SerializedName("UOM")
    private String uom;

    /**
     * The JSON key is UOMConversion. This field and its getUomDiscount and setUomDiscount
     * accessors carry that value under this name, as a String, while ProductDetailSku keeps it as
     * an int.
     */
    @SerializedName("UOMConversion")
    private String uomDiscount;

    /**
     * Kept as raw text, with no date parsing here.
     */
    @SerializedName("UpdatedDate")
    private String updatedDate;

    /**
     * Text only, so compare or sum prices only after parsing them, and handle null when the key is
     * absent.
     */
    @SerializedName("YourPrice")
    private String yourPrice;

    @SerializedName("YourPriceDisplay")
    private String yourPriceDisplay;

    /**
     * Read separately from YourPriceDisplay. Nothing here keeps the two display strings or the
     * YourPrice text in step.
     */
    @SerializedName("YourPriceOriginalDisplay")
    private String yourPriceOriginalDisplay;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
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

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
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

    /**
     * Returns the UOMConversion value as received, or null if the key was absent.
     */
    public String getUomDiscount() {
        return uomDiscount;
    }

    public void setUomDiscount(String uomDiscount) {
        this.uomDiscount = uomDiscount;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getYourPrice() {
        return yourPrice;
    }

    public void setYourPrice(String yourPrice) {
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
