/*
 * Mutable holder of share data; ShareUploader reads its fields to build the request path, headers
 * and multipart body.
 */
package com.pelvalia.share;

import android.location.Location;

public class ShareRequest {

	public String screenshotPath;
	public String message;
	public Location location;
	public String locationName;
	
	//Social network data.
	public String title;
	public String description;
	public String iconUrl;
	public String link;
	public String pathId;
	
	public String devCookieSource;
	
}
