package com.pelvalia.data;

import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.core.animation.AnimationSet;
import com.pelvalia.core.content.ContentType;
import com.pelvalia.data.layer.Layer20;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiParser {

	public static final String TAG = PoiParser.class.getSimpleName();

	/**
	 * Fill the POI with the data from this object. In case of an exception
	 * we return null!
	 * 
	 * @param layer
	 * @param json
	 * @param poi
	 * @return poi
	 */
	@SuppressWarnings("synthetic-access")
	private static POI fillPoi(Layer20 layer, JSONObject json, POI poi) {
		// Any JSONException below aborts the fill, leaving poi partly filled, and null is
		// returned.
		try {
			// Check for poi id
			if (json.has("id")) {
				poi.id = json.getString("id");
			} else {
				poi.id = json.getString("poiId");
			}

			// Text Window
			JSONObject text = json.optJSONObject("text");
			if (text != null) {
				// The text block is optional, but when present its title is required.
				poi.title = text.getString("title");
				if (!text.isNull("footnote")) {
					poi.attribution = text.getString("footnote");
				}
				if (!text.isNull("description")) {
					poi.description = text.getString("description");
				}
			}

			// Icon
			if (!json.isNull("icon")) {
				JSONObject icon = json.getJSONObject("icon");
				// Set before the top-level "type" is read, which overrides it when present.
				poi.type = icon.optInt("type");
				if (!icon.isNull("url")) {
					poi.iconUrl = icon.getString("url");
				}
			}

			// Object
			if (!json.isNull("object")) {
				JSONObject object = json.getJSONObject("object");

				poi.model = new POI.POIObject();
				if (!object.isNull("url")) {
					poi.model.url = object.optString("url");
				}
				if (!object.isNull("reducedURL")) {
					poi.model.reducedUrl = object.optString("reducedURL");
				}
				if (!object.isNull("previewImage")) {
					poi.model.previewImage = object
							.optString("previewImage");
				}
				// Defaults: size 1.0, looping off, every other flag on.
				poi.model.size = (float) object.optDouble("size", 1.0);
				poi.model.showLoadingIndicator = object.optBoolean(
						"showLoadingIndicator", true);
				poi.model.loopPlayback = object.optBoolean("loopPlayback",
						false);
				poi.model.autoPlayback = object.optBoolean("autoPlayback",
						true);
				poi.model.showPlaybackControls = object.optBoolean(
						"showPlaybackControls", true);
				poi.model.allowFullscreenPlayback = object.optBoolean(
						"allowFullscreenPlayback", true);
				poi.model.fitToBounds = object.optBoolean(
						"fitInPopoutMode", true);
				poi.model.pickable = object.optBoolean("pickable", true);

				// Kind 2 applies when contentType is missing or unrecognized; ICON gives 1, MODEL
				// gives 3.
				poi.displayType = 2;

				poi.model.contentType = object.optString("contentType",
						null);
				if (poi.model.contentType != null) {
					ContentType contentType = ContentType
							.fromName(poi.model.contentType);
					if (contentType != null) {
						switch (contentType) {
						case ICON:
							poi.displayType = 1;
							break;
						case IMAGE:
						case GIF:
						case VIDEO:
						case HTML:
							poi.displayType = 2;
							break;
						case MODEL:
							poi.displayType = 3;
							break;
						default:
							break;
						}
					}
				}

				// Viewport
				if (object.has("viewport")) {
					JSONObject viewport = object.getJSONObject("viewport");
					poi.model.viewport = new POI.Viewport();

					// Width and height are required; flags absent from JSON keep the Viewport's
					// own defaults.
					poi.model.viewport.width = viewport.getInt("width");
					poi.model.viewport.height = viewport.getInt("height");
					poi.model.viewport.scalable = viewport.optBoolean(
							"scalable", poi.model.viewport.scalable);
					poi.model.viewport.scrollable = viewport.optBoolean(
							"scrollable", poi.model.viewport.scrollable);
					poi.model.viewport.interactive = viewport.optBoolean(
							"interactive", poi.model.viewport.interactive);
				}

				// Override
				if (object.has("override")) {
					poi.model.materials = DataUtil.parseOverride(object
							.getJSONObject("override"));
				}
			}

			// Transformation
			if (!json.isNull("transform")) {
				poi.transform = Transform.fromJson(json.getJSONObject("transform"));
			}

			// type
			if (!json.isNull("type")) {
				poi.type = json.getInt("type");
			}

			// alt
			if (!json.isNull("alt")) {
				// The flag separates an absent altitude from an altitude of 0.
				poi.hasAlt = true;
				poi.alt = (float) json.getDouble("alt");
			}

			// relative alt
			if (!json.isNull("relativeAlt")) {
				poi.hasRelativeAlt = true;
				poi.relativeAlt = (float) json.getDouble("relativeAlt");
			}

			// image url
			if (!json.isNull("imageURL")) {
				poi.imageUrl = json.getString("imageURL").trim();
			}
			// The literal string "null" is treated as no image.
			if ("null".equals(poi.imageUrl)) {
				poi.imageUrl = null;
			}

			// Actions
			JSONArray actions = json.optJSONArray("actions");
			// Without an actions array, only a GeoPOI on a local geo-enabled layer gets an action,
			// the geo action; every other POI gets an empty array, never null.
			if (actions == null) {
				if (!layer.isRemote() && layer.isGeoEnabled()) {
					if (poi instanceof GeoPOI) {
						poi.actions = new Action[1];
						poi.actions[0] = ActionFactory
								.createGeoAction((GeoPOI) poi);
					} else {
						poi.actions = new Action[0];
					}
				} else {
					poi.actions = new Action[0];
				}
			} else {
				// all actions
				final int actionsLength = actions.length();
				final List<Action> actionList = new ArrayList<Action>(
						actionsLength);
				for (int i = 0; i < actions.length(); i++) {
					Action action = Action.fromJson(actions.getJSONObject(i));
					// Actions that Action.fromJson returns as null are dropped.
					if (action != null) {
						actionList.add(action);
					}
				}

				// add distance to action for non-remote hotspots
				if (!layer.isRemote() && layer.isGeoEnabled()
						&& poi instanceof GeoPOI) {
					// The geo action always goes after the JSON actions.
					actionList.add(ActionFactory.createGeoAction((GeoPOI) poi));
				}

				poi.actions = new Action[actionList.size()];
				actionList.toArray(poi.actions);
			}

			poi.inFocus = json.optBoolean("inFocus", false);
			poi.showSmallBiw = json.optBoolean("showSmallBiw", true);
			poi.showWidget = json.optBoolean("showBiwOnClick", true);

			// Animations
			poi.animations = AnimationSet.parse(json.optJSONObject("animations"));

			return poi;
		} catch (JSONException ex) {
			Log.e(TAG, "JSONException:", ex);
		}
		return null;
	}

	/**
	 * Parses a POI from its JSON description, applying the given default BIW
	 * style when the POI sets none.
	 * 
	 * @param layer
	 * @param json
	 * @param defaultBiwControlStyle
	 * @return the parsed POI
	 * @throws JSONException
	 */
	public static POI parsePoi(Layer20 layer, JSONObject json,
			String defaultBiwControlStyle) throws JSONException {
		// Anchor
		JSONObject anchorData = json.getJSONObject("anchor");
		if (anchorData == null) {
			throw new JSONException("Can't find anchor type");
		}

		Anchor anchor = Anchor.fromJson(anchorData);
		if (anchor == null) {
			throw new JSONException("Anchor type is malformed");
		}

		// Geo
		POI poi;
		// A "geolocation" key selects a GeoPOI; otherwise a plain POI is built.
		if (anchorData.has("geolocation")) {
			// Geo-Object
			GeoPOI geo = new GeoPOI();
			geo.anchor = anchor;

			// falls back to the anchor data if there is no geolocation object
			JSONObject location = anchorData;
			try {
				location = anchorData.getJSONObject("geolocation");
				// optDouble yields NaN for a missing coordinate.
				geo.latitude = (float) location.optDouble("lat");
				geo.longitude = (float) location.optDouble("lon");
			} catch (JSONException ex) {
				// part is optional
			}
			if (fillPoi(layer, json, geo) == null) {
				return null;
			}
			applyBiwStyle(json, geo, defaultBiwControlStyle);

			// Applied after fillPoi, so this alt overrides a top-level "alt".
			if (!location.isNull("alt")) {
				geo.hasAlt = true;
				geo.alt = (float) location.optDouble("alt");
			}
			poi = geo;
		} else {
			// TODO - what is this for?
			POI vis = new POI();
			if (fillPoi(layer, json, vis) == null) {
				return null;
			}
			applyBiwStyle(json, vis, defaultBiwControlStyle);
			vis.anchor = anchor;
			poi = vis;
		}
		return poi;
	}

	/**
	 * Applies a "collapsed" or "classic" BIW style to the POI; other values
	 * are ignored.
	 * 
	 * @param style
	 * @param poi
	 */
	private static void applyBiwStyleValue(String style, POI poi) {
		// Matching is case-sensitive; any other value leaves biwCollapsed unchanged.
		if (style.equals("collapsed")) {
			poi.biwCollapsed = true;
		} else if (style.equals("classic")) {
			poi.biwCollapsed = false;
		}
	}

	/**
	 * Applies the POI's own BIW style, or else the default one.
	 * 
	 * @param json
	 * @param poi
	 * @param defaultBiwControlStyle
	 */
	private static void applyBiwStyle(JSONObject json, POI poi, String defaultBiwControlStyle) {
		// apply the specified biwStyle if it exists
		if (!json.isNull("biwStyle")) {
			String style = json.optString("biwStyle");
			// An empty biwStyle falls through to the default style.
			if (!TextUtils.isEmpty(style)) {
				applyBiwStyleValue(style, poi);
				return;
			}
		}

		if (defaultBiwControlStyle != null) {
			// no biwStyle set on POI, just apply the default style
			applyBiwStyleValue(defaultBiwControlStyle, poi);
		} else {
			// no default style, collapse depending on the anchor kind
			if (poi.anchorKind == 4) {
				poi.biwCollapsed = true;
			}
		}
	}

}
