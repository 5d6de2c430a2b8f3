package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image of a layer that the tracker recognises: "id", "name", "url" of its feature data, and
 * "links" to other layers.
 */
public class ReferenceImage implements Parcelable {

	public static final Parcelable.Creator<ReferenceImage> CREATOR = new ReferenceImageCreator();

	public String id;
	public String name;
	public String url;
	public List<Link> links = new ArrayList<Link>();

	public ReferenceImage() {
	}

	ReferenceImage(Parcel in) {
		id = in.readString();
		name = in.readString();
		url = in.readString();
		in.readTypedList(links, Link.CREATOR);
	}

	public static ReferenceImage fromJson(JSONObject json) throws JSONException {
		ReferenceImage image = new ReferenceImage();
		image.id = json.getString("id");
		image.name = json.optString("name", null);
		image.url = json.optString("url", null);
		JSONArray links = json.optJSONArray("links");
		if (links != null) {
			for (int i = 0; i < links.length(); i++) {
				JSONObject link = links.getJSONObject(i);
				image.links.add(new Link(link.optString("name", null), link.optString("target", null)));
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
	}

	/** A link from a reference image to a target layer. */
	public static class Link implements Parcelable {

		public static final Parcelable.Creator<Link> CREATOR = new ReferenceImageLinkCreator();

		public String name;
		public String target;

		public Link(String name, String target) {
			this.name = name;
			this.target = target;
		}

		Link(Parcel in) {
			name = in.readString();
			target = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(name);
			out.writeString(target);
		}
	}
}
