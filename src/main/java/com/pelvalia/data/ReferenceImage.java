package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image of a layer that the tracker recognises: "id", "name", "url" of its feature data,
 * "links" to other images (each a "name" and a "target" {x, y, z}: where it lies from this one), and "active" (whether it is tracked; by default it is). Its size is the
 * tracker's.
 */
public class ReferenceImage implements Parcelable {

	public static final Parcelable.Creator<ReferenceImage> CREATOR = new ReferenceImageCreator();

	public String id;
	public String name;
	public String url;
	public List<Link> links = new ArrayList<Link>();
	public boolean active = true;
	public float width;
	public float height;

	public ReferenceImage() {
	}

	ReferenceImage(Parcel in) {
		id = in.readString();
		name = in.readString();
		url = in.readString();
		in.readTypedList(links, Link.CREATOR);
		active = in.readInt() != 0;
	}

	public static ReferenceImage fromJson(JSONObject json) throws JSONException {
		ReferenceImage image = new ReferenceImage();
		image.id = json.getString("id");
		image.name = json.optString("name", null);
		image.url = json.optString("url", null);
		image.active = json.optBoolean("active", true);
		JSONArray links = json.optJSONArray("links");
		if (links != null) {
			for (int i = 0; i < links.length(); i++) {
				JSONObject link = links.getJSONObject(i);
				JSONObject target = link.optJSONObject("target");
				image.links.add(new Link(link.optString("name", null),
						new Target(target == null ? new float[3] : Transform.vector(target, 0))));
			}
		}
		return image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeString(url);
		out.writeTypedList(links);
		out.writeInt(active ? 1 : 0);
	}

	/** The size the tracker reports for the image. */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Where a linked image lies from the image that links it: its offset (x, y, z), which the
	 * tracker links the two by. A target the server gives as no object lies at no offset.
	 */
	public static class Target {
		public final float[] id;

		public Target(float[] id) {
			this.id = id;
		}
	}

	/** A link from a reference image to another image of the layer, by the other's name. */
	public static class Link implements Parcelable {

		public static final Parcelable.Creator<Link> CREATOR = new ReferenceImageLinkCreator();

		public String name;
		public Target target;

		public Link(String name, Target target) {
			this.name = name;
			this.target = target;
		}

		Link(Parcel in) {
			name = in.readString();
			target = new Target(in.createFloatArray());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(name);
			out.writeFloatArray(target.id);
		}
	}
}
