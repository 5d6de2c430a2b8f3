/*
 * Holds a product's descriptive fields inside a product list entry, read by Gson under the same
 * JSON keys that ProductDetail uses. The field types match ProductDetail's, but two accessor names
 * differ (getDisplayRetailPrice and getShortdescription), so code moving values between the two
 * classes has to use each one's own spelling. Missing string keys stay null, missing flags stay
 * false and missing ids stay 0.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductListItemDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Application")
	private String application;

	@SerializedName("Batteries")
	private String batteries;

	@SerializedName("Benefits")
	private String benefits;

	@SerializedName("Circumference")
	private String circumference;

	@SerializedName("Demo")
	private String demo;

	/**
	 * Defaults to false when absent, so an omitted flag cannot be told apart from an explicit
	 * false.
	 */
	@SerializedName("DisplayRelatedProducts")
	private boolean displayRelatedProducts;

	/**
	 * Price text as sent, not a number; nothing in this class parses it.
	 */
	@SerializedName("DisplayRetailPrice")
	private String displayRetailPrice;

	@SerializedName("DisplaySalesSheetAndCueCard")
	private boolean displaySalesSheetAndCueCard;

	@SerializedName("DisplayYourPrice")
	private String displayYourPrice;

	/**
	 * Kept as raw text exactly as received; this class neither checks nor changes its content.
	 */
	@SerializedName("EmbedCode")
	private String embedCode;

	@SerializedName("Features")
	private String features;

	/**
	 * An int id, 0 when absent. FirstCategoryName is read on its own and is not checked against
	 * it.
	 */
	@SerializedName("FirstCategory")
	private int firstCategory;

	@SerializedName("FirstCategoryName")
	private String firstCategoryName;

	@SerializedName("Ingredients")
	private String ingredients;

	@SerializedName("Length")
	private String length;

	@SerializedName("ProductDescription")
	private String productDescription;

	/**
	 * Gson fails the whole parse if ProductId is not an integer JSON value, instead of skipping
	 * this field.
	 */
	@SerializedName("ProductId")
	private int productId;

	/**
	 * ProductListItem.toString returns this value, so a null name here makes that toString return
	 * null.
	 */
	@SerializedName("ProductName")
	private String productName;

	@SerializedName("ShelfLife")
	private String shelfLife;

	/**
	 * Uses a lowercase d in the field and its accessors, while the JSON key and ProductDetail's
	 * field use ShortDescription. Only the annotation decides what Gson matches.
	 */
	@SerializedName("ShortDescription")
	private String shortdescription;

	@SerializedName("Tips")
	private String tips;

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getBatteries() {
		return batteries;
	}

	public void setBatteries(String batteries) {
		this.batteries = batteries;
	}

	public String getBenefits() {
		return benefits;
	}

	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public String getCircumference() {
		return circumference;
	}

	public void setCircumference(String circumference) {
		this.circumference = circumference;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public boolean isDisplayRelatedProducts() {
		return displayRelatedProducts;
	}

	public void setDisplayRelatedProducts(boolean displayRelatedProducts) {
		this.displayRelatedProducts = displayRelatedProducts;
	}

	public String getDisplayRetailPrice() {
		return displayRetailPrice;
	}

	public void setDisplayRetailPrice(String displayRetailPrice) {
		this.displayRetailPrice = displayRetailPrice;
	}

	public boolean isDisplaySalesSheetAndCueCard() {
		return displaySalesSheetAndCueCard;
	}

	public void setDisplaySalesSheetAndCueCard(
			boolean displaySalesSheetAndCueCard) {
		this.displaySalesSheetAndCueCard = displaySalesSheetAndCueCard;
	}

	public String getDisplayYourPrice() {
		return displayYourPrice;
	}

	public void setDisplayYourPrice(String displayYourPrice) {
		this.displayYourPrice = displayYourPrice;
	}

	public String getEmbedCode() {
		return embedCode;
	}

	public void setEmbedCode(String embedCode) {
		this.embedCode = embedCode;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public int getFirstCategory() {
		return firstCategory;
	}

	public void setFirstCategory(int firstCategory) {
		this.firstCategory = firstCategory;
	}

	public String getFirstCategoryName() {
		return firstCategoryName;
	}

	public void setFirstCategoryName(String firstCategoryName) {
		this.firstCategoryName = firstCategoryName;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	/**
	 * Returns 0 both for a missing key and for an id that really is 0.
	 */
	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShelfLife() {
		return shelfLife;
	}

	public void setShelfLife(String shelfLife) {
		this.shelfLife = shelfLife;
	}

	public String getShortdescription() {
		return shortdescription;
	}

	public void setShortdescription(String shortdescription) {
		this.shortdescription = shortdescription;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}
