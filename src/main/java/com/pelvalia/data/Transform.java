/*
 * Parses a POI's placement JSON into translation, axis, angle and scale, keeping a default for
 * each missing part, and carries them through a Parcel. fromJson fills a fresh Transform, using
 * vector to read {x, y, z} objects with a chosen fallback; the Parcel constructor reads the fields
 * in the order writeToParcel writes them.
 */
package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POI's placement relative to its anchor: "translate" {x, y, z} in meters, "rotate" {axis
 * {x, y, z}, angle in degrees, rel} and "scale" (one number, or {x, y, z}).
 */
public class Transform implements Parcelable {

	public static final Parcelable.Creator<Transform> CREATOR = new TransformCreator();

	public float[] translation = new float[3];
	public float[] axis = { 0, 0, 1 };
	public float angle;
	/** Whether the angle is relative to the anchor's rotation ("rel"). */
	public boolean rotation;
	public float[] scale = { 1, 1, 1 };

	public Transform() {
	}

	Transform(Parcel in) {
		// readFloatArray fills the existing three-element arrays, so the written arrays must have
		// that length and this order must match writeToParcel.
		in.readFloatArray(translation);
		in.readFloatArray(axis);
		angle = in.readFloat();
		rotation = in.readInt() != 0;
		in.readFloatArray(scale);
	}

	public static Transform fromJson(JSONObject json) throws JSONException {
		Transform transform = new Transform();
		JSONObject translate = json.optJSONObject("translate");
		if (translate != null) {
			transform.translation = vector(translate, 0);
		}
		JSONObject rotate = json.optJSONObject("rotate");
		if (rotate != null) {
			if (rotate.has("axis")) {
				transform.axis = vector(rotate.getJSONObject("axis"), 0);
			}
			// The angle defaults to 0 and rel to false, so a rotate with only an axis adds no
			// turn.
			transform.angle = (float) rotate.optDouble("angle", 0);
			transform.rotation = rotate.optBoolean("rel", false);
		}
		// A scale of 2 becomes {2, 2, 2}; an object fills missing parts with 1, so {x: 2} gives
		// {2, 1, 1}.
		Object scale = json.opt("scale");
		if (scale instanceof JSONObject) {
			transform.scale = vector((JSONObject) scale, 1);
		} else if (scale instanceof Number) {
			float s = ((Number) scale).floatValue();
			transform.scale = new float[] { s, s, s };
		}
		return transform;
	}

	static float[] vector(JSONObject json, double missing) {
		return new float[] { (float) json.optDouble("x", missing), (float) json.optDouble("y", missing),
				(float) json.optDouble("z", missing) };
	}

	public boolean isUniformScale() {
		return scale[0] == scale[1] && scale[1] == scale[2];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloatArray(translation);
		out.writeFloatArray(axis);
		out.writeFloat(angle);
		out.writeInt(rotation ? 1 : 0);
		out.writeFloatArray(scale);
	}
}
