/*
 * Builds a material from JSON, keeping absent optional values null, and when no blending flag is
 * given infers one from opacity and the alpha of the three colors. Equality compares all nine
 * fields pairwise through DataUtil.objectsEqual.
 */
package com.pelvalia.data;

import android.graphics.Color;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Material {

	public String materialId;
	public Texture texture;
	public String diffuseColor;
	public String ambientColor;
	public String specularColor;
	public Float shininess;
	public Boolean useBlending;
	public Boolean useLighting;
	public Float opacity;

	public static Material fromJson(JSONObject json) throws JSONException {
		Material material = new Material();
		// Without a fallback, optString yields an empty string rather than null for a missing id.
		material.materialId = json.optString("materialId");
		// A missing texture key gives a null texture, but a texture object lacking url or
		// contentType throws out of this method.
		material.texture = Texture.fromJson(json.optJSONObject("texture"));
		material.diffuseColor = json.optString("diffuseColor", null);
		material.ambientColor = json.optString("ambientColor", null);
		material.specularColor = json.optString("specularColor", null);
		if (json.has("shininess")) {
			material.shininess = (float) json.getDouble("shininess");
		}
		if (json.has("useBlending")) {
			material.useBlending = json.getBoolean("useBlending");
		}
		if (json.has("useLighting")) {
			material.useLighting = json.getBoolean("useLighting");
		}
		if (json.has("opacity")) {
			material.opacity = (float) json.getDouble("opacity");
		}		
		// do automatic opacity detection if no blending setting provided
		if (material.useBlending == null) {
			// Inference only runs when no explicit flag was read; an opacity of 0.5 alone enables
			// blending and skips the color checks.
			boolean autoBlend = false;
			// check if an opacity value is explicitly set
			if (material.opacity != null && material.opacity < 1) {
				autoBlend = true;
			}
			// if not, check if a color provides an alpha value
			if (!autoBlend && material.diffuseColor != null) {
				try {
					// Color.parseColor reads #AARRGGBB, so "#80FF0000" has alpha 128 and enables
					// blending; #RRGGBB is opaque.
					autoBlend = Color.alpha(Color
							.parseColor(material.diffuseColor)) < 255;
				} catch (IllegalArgumentException e) {
					// A malformed color is logged and treated as opaque, so the next color is
					// still checked.
					Log.e(DataUtil.TAG, "Failed to parse color", e);
				}
			}
			if (!autoBlend && material.ambientColor != null) {
				try {
					autoBlend = Color.alpha(Color
							.parseColor(material.ambientColor)) < 255;
				} catch (IllegalArgumentException e) {
					Log.e(DataUtil.TAG, "Failed to parse color", e);
				}
			}
			if (!autoBlend && material.specularColor != null) {
				try {
					autoBlend = Color.alpha(Color
							.parseColor(material.specularColor)) < 255;
				} catch (IllegalArgumentException e) {
					Log.e(DataUtil.TAG, "Failed to parse color", e);
				}
			}
			// Blending is only ever set to true here; with no transparency found it stays null,
			// not false.
			if (autoBlend) {
				material.useBlending = true;
			}
		}
		return material;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Material)) {
			return false;
		}
		Material other = (Material) o;
		return DataUtil.objectsEqual(materialId, other.materialId)
				&& DataUtil.objectsEqual(texture, other.texture)
				&& DataUtil.objectsEqual(diffuseColor, other.diffuseColor)
				&& DataUtil.objectsEqual(ambientColor, other.ambientColor)
				&& DataUtil.objectsEqual(specularColor, other.specularColor)
				&& DataUtil.objectsEqual(shininess, other.shininess)
				&& DataUtil.objectsEqual(useBlending, other.useBlending)
				&& DataUtil.objectsEqual(useLighting, other.useLighting)
				&& DataUtil.objectsEqual(opacity, other.opacity);
	}

}
