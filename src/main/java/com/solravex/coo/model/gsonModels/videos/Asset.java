/*
 * Video asset model filled either by Gson through the annotated fields or by hand from an org.json
 * object. It holds name, description, embed code and preview image URL, and cuts any description
 * containing L- down to the text after its last hyphen.
 */
package com.solravex.coo.model.gsonModels.videos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Asset implements Serializable {
	private static final String NAME = "name";
	private static final String DESC = "description";
	private static final String PREVIEW_IMAGE_URL = "preview_image_url";
	private static final String EMBED_CODE = "embed_code";

	private static final long serialVersionUID = 1L;

	@SerializedName(NAME)
	private String name;

	@SerializedName(DESC)
	private String description;

	@SerializedName(EMBED_CODE)
	private String embedCode;

	@SerializedName(PREVIEW_IMAGE_URL)
	private String previewImageURL;

	/**
	 * getString throws when a key is missing; the exception is only printed, so a missing key
	 * leaves that field and every later one null. Description uses optString with a null fallback
	 * and never throws.
	 */
	public Asset(JSONObject assets) {
		try {
			setAssetName(assets.getString(NAME));
			setAssetDescription(assets.optString(DESC, null));
			setAssetEmbedCode(assets.getString(EMBED_CODE));
			setAssetPreviewImageURL(assets.getString(PREVIEW_IMAGE_URL));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setAssetPreviewImageURL(String previewImageURL) {
		this.previewImageURL = previewImageURL;
	}

	public void setAssetEmbedCode(String embedCode) {
		this.embedCode = embedCode;
	}

	public String getAssetPreviewImageURL() {
		return previewImageURL;
	}

	public String getAssetEmbedCode() {
		return embedCode;
	}

	public String getAssetName() {
		return name;
	}

	public void setAssetName(String name) {
		this.name = name;
	}

	/**
	 * Gson writes description directly and skips the setter, so the same cut is applied here on
	 * read and stored back.
	 */
	public String getAssetDescription() {
		if (description != null && description.contains("L-")) {
			description = description.substring(description.lastIndexOf("-") + 1, description.length());
		}
		return description;
	}

	/**
	 * Example: Sales-L-Basics becomes Basics, while Sales-Basics is kept whole because it lacks
	 * L-.
	 */
	public void setAssetDescription(String description) {
		if (description != null && description.contains("L-")) {
			this.description = description.substring(description.lastIndexOf("-") + 1, description.length());
		} else {
			this.description = description;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
