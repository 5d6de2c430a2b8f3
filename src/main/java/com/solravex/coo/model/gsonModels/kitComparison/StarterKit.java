/*
 * Describes one starter kit, read by Gson: a header image URL, a name, three money amounts and the
 * array of KitContentItem lines. Every field is exposed only through getters, and the fixed UID
 * lets the object travel through Java serialization.
 */
package com.solravex.coo.model.gsonModels.kitComparison;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarterKit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key headerImage lands in headerImageUrl.
	 */
	@SerializedName("headerImage")
	private String headerImageUrl;
	
	@SerializedName("name")
	private String name;
	
	/**
	 * All three amounts are primitive doubles, so any missing key reads as 0.0.
	 */
	@SerializedName("retailPrice")
	private double retailPrice;
	
	@SerializedName("salePrice")
	private double salePrice;
	
	@SerializedName("valuedAt")
	private double valuedAt;
	
	/**
	 * This is null when kitContents is absent, and it keeps the JSON order of the items.
	 */
	@SerializedName("kitContents")
	private KitContentItem[] kitContents;

	public String getHeaderImageUrl() {
		return headerImageUrl;
	}

	public String getName() {
		return name;
	}

	public double getRetailPrice() {
		return retailPrice;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public double getValuedAt() {
		return valuedAt;
	}

	public KitContentItem[] getKitContents() {
		return kitContents;
	}
}
