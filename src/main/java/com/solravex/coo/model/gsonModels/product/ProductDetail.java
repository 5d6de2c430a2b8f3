/*
 * Carries the full description of one product as Gson reads it from JSON: text fields such as
 * benefits, ingredients, tips and descriptions, the first category as an id and a name, two
 * display flags, and price display strings. It uses the same set of JSON keys as
 * ProductListItemDetails, but some getter names differ, so code copying values between the two
 * must use each class's own accessors. Being Serializable, an instance can pass whole through Java
 * serialization.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductDetail implements Serializable {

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
	 * Gson leaves this false when the key is absent, so a missing flag reads the same as an
	 * explicit false.
	 */
	@SerializedName("DisplayRelatedProducts")
	private boolean displayRelatedProducts;

	/**
	 * The JSON key is matched through the annotation, so the lowercase r in this field and in its
	 * getDisplayretailPrice and setDisplayretailPrice accessors does not affect parsing. The value
	 * is kept as text, not as a number.
	 */
	@SerializedName("DisplayRetailPrice")
	private String displayretailPrice;

	@SerializedName("DisplaySalesSheetAndCueCard")
	private boolean displaySalesSheetAndCueCard;

	@SerializedName("DisplayYourPrice")
	private String displayYourPrice;

	@SerializedName("EmbedCode")
	private String embedCode;

	@SerializedName("Features")
	private String features;

	/**
	 * Holds 0 when the key is absent. FirstCategoryName is a separate key and is not looked up
	 * from this id.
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
	 * Because this is an int, a ProductId that is not an integer JSON value makes Gson fail the
	 * whole parse instead of skipping this field.
	 */
	@SerializedName("ProductId")
	private int productId;

	@SerializedName("ProductName")
	private String productName;

	@SerializedName("ShelfLife")
	private String shelfLife;

	/**
	 * Named with a capital D here, unlike the shortdescription field of ProductListItemDetails,
	 * which maps the same key.
	 */
	@SerializedName("ShortDescription")
	private String shortDescription;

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

	public String getDisplayretailPrice() {
		return displayretailPrice;
	}

	public void setDisplayretailPrice(String displayretailPrice) {
		this.displayretailPrice = displayretailPrice;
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

	/**
	 * Returns 0 both for a missing key and for a category id that really is 0. This class cannot
	 * tell the two cases apart.
	 */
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

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}


}
