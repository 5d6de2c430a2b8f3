package com.pelvalia.data.layer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvalia.data.Action;
import com.pelvalia.data.Filter;
import com.pelvalia.data.ReferenceImage;
import com.pelvalia.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A layer's details, as LayerParser reads them from the server's "layer" object. It travels in
 * intents and bundles as a Parcelable (the actions, which the POI responses send again, stay
 * behind).
 */
public class Layer20 implements Parcelable {

	public static final Parcelable.Creator<Layer20> CREATOR = new Parcelable.Creator<Layer20>() {
		public Layer20 createFromParcel(Parcel in) {
			return new Layer20(in);
		}

		public Layer20[] newArray(int size) {
			return new Layer20[size];
		}
	};

	String id;
	String name;
	String title;
	String description;
	boolean remote;
	boolean geoEnabled;
	String authPath;
	boolean restricted;
	boolean locked;
	String credentialsKey;
	String urlParams;
	String infoPageUrl;
	final List<Filter> filters = new ArrayList<Filter>();
	public int radius;
	public boolean radiusHidden;
	/** The radius follows the farthest POI the server sends. */
	public boolean autoRadius;
	public Category[] categories = new Category[0];
	public ReferenceImage[] referenceImages = new ReferenceImage[0];
	/** List choices the filter screen made, by filter key. */
	public final Map<String, String> filterState = new HashMap<String, String>();
	/** Text typed in the filter screen's boxes and sliders' values, by filter key. */
	public final Map<String, String> filterInput = new HashMap<String, String>();
	private final ArrayList<Action> actions = new ArrayList<Action>();
	private final LaunchData launchData = new LaunchData();
	private final FilterSettings filterSettings = new FilterSettings();

	public Layer20() {
	}

	Layer20(Parcel in) {
		id = in.readString();
		name = in.readString();
		title = in.readString();
		description = in.readString();
		boolean[] flags = new boolean[6];
		in.readBooleanArray(flags);
		remote = flags[0];
		geoEnabled = flags[1];
		restricted = flags[2];
		locked = flags[3];
		radiusHidden = flags[4];
		autoRadius = flags[5];
		authPath = in.readString();
		credentialsKey = in.readString();
		urlParams = in.readString();
		infoPageUrl = in.readString();
		radius = in.readInt();
		String[] filterJson = in.createStringArray();
		for (String json : filterJson) {
			try {
				filters.add(Filter.fromJson(new JSONObject(json)));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		String[] categoryNames = in.createStringArray();
		categories = new Category[categoryNames.length];
		for (int i = 0; i < categoryNames.length; i++) {
			categories[i] = new Category(categoryNames[i]);
		}
		referenceImages = in.createTypedArray(ReferenceImage.CREATOR);
		in.readMap(filterState, String.class.getClassLoader());
		in.readMap(filterInput, String.class.getClassLoader());
		launchData.uri = in.readParcelable(Uri.class.getClassLoader());
		filterSettings.changed = in.readInt() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeString(title);
		out.writeString(description);
		out.writeBooleanArray(new boolean[] { remote, geoEnabled, restricted, locked, radiusHidden, autoRadius });
		out.writeString(authPath);
		out.writeString(credentialsKey);
		out.writeString(urlParams);
		out.writeString(infoPageUrl);
		out.writeInt(radius);
		String[] filterJson = new String[filters.size()];
		for (int i = 0; i < filterJson.length; i++) {
			filterJson[i] = filters.get(i).json.toString();
		}
		out.writeStringArray(filterJson);
		String[] categoryNames = new String[categories.length];
		for (int i = 0; i < categoryNames.length; i++) {
			categoryNames[i] = categories[i].name;
		}
		out.writeStringArray(categoryNames);
		out.writeTypedArray(referenceImages, flags);
		out.writeMap(filterState);
		out.writeMap(filterInput);
		out.writeParcelable(launchData.uri, flags);
		out.writeInt(filterSettings.changed ? 1 : 0);
	}

	/** A layer with no id, name or content. */
	public static Layer20 getEmpty() {
		return new Layer20();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/** The title shown for the layer: its title, which is its name when the server sends none. */
	public String getDisplayName() {
		return title != null ? title : name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isRemote() {
		return remote;
	}

	public boolean isGeoEnabled() {
		return geoEnabled;
	}

	/** A layer of reference images, shown by the scanner rather than by location. */
	public boolean isVisionLayer() {
		return referenceImages.length > 0;
	}

	public List<Filter> getFilters() {
		return filters;
	}

	/** Whether the layer has filters besides the fixed ones. */
	public boolean hasFilters() {
		for (Filter filter : filters) {
			if (!filter.isFixed()) {
				return true;
			}
		}
		return false;
	}

	public ReferenceImage[] getReferenceImages() {
		return referenceImages;
	}

	/** The layer's own actions, replaced by those of each POI response. */
	public ArrayList<Action> getActions() {
		return actions;
	}

	/** The page the developer's log-in happens on, or null for an open layer. */
	public String getAuthPath() {
		return authPath;
	}

	/** The host of the log-in page, whose cookies go with the POI requests. */
	public String getAuthHost() {
		return authPath == null ? null : Uri.parse(authPath).getHost();
	}

	/** The page whose cookies go with the layer's action requests: its log-in page. */
	public String getCookieUrl() {
		return authPath;
	}

	/** The page to open while the layer is restricted and locked: its log-in page. */
	public String getWebUrl() {
		return authPath;
	}

	/** The names of the values to add to the web page's url, as a JSON array, or null. */
	public String getUrlParams() {
		return urlParams;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public boolean isLocked() {
		return locked;
	}

	/** Whether the layer needs a user key stored under {@link #getCredentialsKey()}. */
	public boolean needsCredentials() {
		return credentialsKey != null;
	}

	public String getCredentialsKey() {
		return credentialsKey;
	}

	public boolean hasInfoPage() {
		return infoPageUrl != null;
	}

	public String getInfoPageUrl() {
		return infoPageUrl;
	}

	/** How the layer was opened. */
	public LaunchData getLaunchData() {
		return launchData;
	}

	public FilterSettings getFilterSettings() {
		return filterSettings;
	}

	/** The filters' current values, by the keys the POI request sends them under. */
	public Map<String, String> getFilterValues() {
		Map<String, String> values = new HashMap<String, String>();
		int searchBoxCount = 0;
		int sliderCount = 0;
		for (Filter filter : filters) {
			if (filter.isFixed()) {
				continue;
			}
			String type = filter.json.optString("type");
			if (type.startsWith("SEARCHBOX")) {
				searchBoxCount++;
				if (filter.json.has("value")) {
					values.put(Filter.requestKey("SEARCHBOX", searchBoxCount), filter.json.optString("value"));
				}
			} else if (type.startsWith("CUSTOM_SLIDER")) {
				sliderCount++;
				if (filter.json.has("value")) {
					values.put(Filter.requestKey("CUSTOM_SLIDER", sliderCount), filter.json.optString("value"));
				}
			} else if (type.startsWith("RADIOLIST")) {
				if (filter.json.has("selectedvalue")) {
					values.put(type, filter.json.optString("selectedvalue"));
				}
			} else if (type.startsWith("CHECKBOXLIST")) {
				JSONArray selected = filter.json.optJSONArray("selectedvalues");
				if (selected != null) {
					StringBuilder joined = new StringBuilder();
					for (int i = 0; i < selected.length(); i++) {
						if (i > 0) {
							joined.append(',');
						}
						joined.append(selected.optString(i));
					}
					values.put(type, joined.toString());
				}
			}
		}
		return values;
	}

	/** A category of the layer. */
	public static class Category {
		public final String name;

		public Category(String name) {
			this.name = name;
		}
	}

	/** The uri the layer was opened with, if any. */
	public static class LaunchData {
		Uri uri;

		public void setUri(Uri uri) {
			this.uri = uri;
		}
	}

	/**
	 * Writes values into the layer's filters, by the keys the POI request sends them under
	 * (SEARCHBOX, SEARCHBOX_2, CUSTOM_SLIDER..., a list's type), and remembers whether they changed.
	 */
	public class FilterSettings {
		boolean changed;

		/** The query parameters of a filter uri. */
		public FilterSettings apply(Uri uri) {
			return apply(uri != null && uri.isHierarchical() ? UriUtils.parseQueryParams(uri) : null);
		}

		public FilterSettings apply(Map<String, String> values) {
			if (values == null || values.isEmpty()) {
				return this;
			}
			int searchBoxCount = 0;
			int sliderCount = 0;
			for (Filter filter : filters) {
				if (filter.isFixed()) {
					continue;
				}
				try {
					String type = filter.json.optString("type");
					if (type.startsWith("SEARCHBOX")) {
						searchBoxCount++;
						put(filter.json, "value", values.get(Filter.requestKey("SEARCHBOX", searchBoxCount)));
					} else if (type.startsWith("CUSTOM_SLIDER")) {
						sliderCount++;
						put(filter.json, "value", values.get(Filter.requestKey("CUSTOM_SLIDER", sliderCount)));
					} else if (type.startsWith("RADIOLIST")) {
						put(filter.json, "selectedvalue", values.get(type));
					} else if (type.startsWith("CHECKBOXLIST") && values.containsKey(type)) {
						JSONArray selected = new JSONArray();
						String value = values.get(type);
						if (value != null && value.length() > 0) {
							for (String item : value.split(",")) {
								selected.put(item);
							}
						}
						if (!selected.toString().equals(String.valueOf(filter.json.optJSONArray("selectedvalues")))) {
							filter.json.put("selectedvalues", selected);
							changed = true;
						}
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			return this;
		}

		private void put(JSONObject json, String name, String value) throws JSONException {
			if (value != null && !value.equals(json.optString(name, null))) {
				json.put(name, value);
				changed = true;
			}
		}

		public FilterSettings setChanged(boolean changed) {
			this.changed = changed;
			return this;
		}
	}
}
