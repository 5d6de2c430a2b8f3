/*
 * Label for a video asset, holding an id and a name; it is built empty, from a bare name, from an
 * org.json object or by Gson. Names containing L- are shortened to the text after their last
 * hyphen.
 */
package com.solravex.coo.model.gsonModels.videos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetLabel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private String assetId;

	@SerializedName("name")
	private String assetName;

	public AssetLabel() {
		super();
	}
	
	/**
	 * Assigns the field directly, so the name is stored uncut; the getter and toString cut it on
	 * the first read.
	 */
	public AssetLabel(String name) {
		super();
		assetName = name;
	}

	/**
	 * id is optional and falls back to null; a missing name makes getString throw, which is
	 * printed and leaves assetName null.
	 */
	public AssetLabel(JSONObject assetLabels) {
		super();
		try {
			setAssetId(assetLabels.optString("id", null));
			setAssetName(assetLabels.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String _assetId) {
		this.assetId = _assetId;
	}

	public String getAssetName() {
		if (assetName != null && assetName.contains("L-")) {
			assetName = assetName.substring(assetName.lastIndexOf("-") + 1, assetName.length());
		}
		return assetName;
	}

	/**
	 * The argument must be non-null, because contains is called on it without a null check.
	 */
	public void setAssetName(String _assetName) {
		if (_assetName.contains("L-")) {
			this.assetName = _assetName.substring(_assetName.lastIndexOf("-") + 1, _assetName.length());
		} else {
			this.assetName = _assetName;
		}
	}

	@Override
	public String toString() {
		if (assetName != null && assetName.contains("L-")) {
			assetName = assetName.substring(assetName.lastIndexOf("-") + 1, assetName.length());
		}
		return assetName;
	}
}
