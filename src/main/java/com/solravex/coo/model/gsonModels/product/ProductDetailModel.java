/*
 * Wraps a product detail reply: audio metadata, a media flag, the ProductDetail itself, and its
 * array of ProductDetailSku entries. Gson fills all of them from the annotated keys.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the raw JSON text, with no date parsing here.
	 */
	@SerializedName("AudioDate")
	private String audioDate;

	@SerializedName("HasAudio")
	private boolean hasAudio;

	@SerializedName("HideMedia")
	private boolean hideMedia;

	@SerializedName("Product")
	private ProductDetail product;

	/**
	 * Null when the key is absent, and in the JSON's order otherwise. The setter stores the
	 * caller's array reference itself, so later changes to that array show through getSkus.
	 */
	@SerializedName("Skus")
	private ProductDetailSku[] skus;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getAudioDate() {
		return audioDate;
	}

	public void setAudioDate(String audioDate) {
		this.audioDate = audioDate;
	}

	public boolean isHasAudio() {
		return hasAudio;
	}

	public void setHasAudio(boolean hasAudio) {
		this.hasAudio = hasAudio;
	}

	public boolean isHideMedia() {
		return hideMedia;
	}

	public void setHideMedia(boolean hideMedia) {
		this.hideMedia = hideMedia;
	}

	public ProductDetail getProduct() {
		return product;
	}

	public void setProduct(ProductDetail product) {
		this.product = product;
	}

	public ProductDetailSku[] getSkus() {
		return skus;
	}

	public void setSkus(ProductDetailSku[] skus) {
		this.skus = skus;
	}

}
