package com.pelvalia.data.layer;

import android.net.Uri;

import com.pelvalia.data.Filter;
import com.pelvalia.data.ReferenceImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer's details, as LayerParser reads them from the server's "layer" object.
 */
public class Layer20 {

	String id;
	String name;
	String title;
	String description;
	boolean remote;
	boolean geoEnabled;
	String authPath;
	final List<Filter> filters = new ArrayList<Filter>();
	public int radius;
	public boolean radiusHidden;
	public final List<ReferenceImage> referenceImages = new ArrayList<ReferenceImage>();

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

	public String getDescription() {
		return description;
	}

	public boolean isRemote() {
		return remote;
	}

	public boolean isGeoEnabled() {
		return geoEnabled;
	}

	public List<Filter> getFilters() {
		return filters;
	}

	public ReferenceImage[] getReferenceImages() {
		return referenceImages.toArray(new ReferenceImage[referenceImages.size()]);
	}

	/** The page the developer's log-in happens on, or null for an open layer. */
	public String getAuthPath() {
		return authPath;
	}

	/** The host of the log-in page, whose cookies go with the POI requests. */
	public String getAuthHost() {
		return authPath == null ? null : Uri.parse(authPath).getHost();
	}
}
