/*
 * Builds and holds one process-wide set of Android services and app helpers. initialize creates
 * the instance and runs setup, which reads display density, creates the image key cache, cookie
 * store, orientation and location trackers, request parameters and image loader, and caches the
 * connectivity manager, default preferences and resources. Later callers reach these through
 * getInstance and the getters. The instance is assigned before setup runs, so code reached from
 * setup can already call getInstance.
 */
package com.pelvalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pelvalia.data.cache.CacheKeys;
import com.pelvalia.data.cache.ImageLoader;
import com.pelvalia.util.location.LocationTracker;

/**
 * Process-wide holder. initialize must run before getInstance.
 */
@Deprecated
public class AppContext {

	private static final String TAG = AppContext.class.getSimpleName();

	private static AppContext instance;
	private boolean initialized = false;
	public float density;
	private CacheKeys imageCache;
	private OrientationTracker orientationTracker;
	private LocationTracker locationProvider;
	private ConnectivityManager connectivityManager;
	private PackageManager packageManager;
	private SharedPreferences preferences;
	private Resources resources;
	private ImageLoader cacheManager;

	/**
	 * Returns the existing instance once its setup has finished. Otherwise a fresh instance
	 * replaces it, so a call after a successful setup does no work and ignores the new context.
	 */
	public static AppContext initialize(Context context) {
		if (instance == null || !instance.initialized) {
			instance = new AppContext();
			instance.setup(context);
		}
		return instance;
	}

	public static AppContext getInstance() {
		// Only null is rejected here; the initialized flag is not checked.
		if (instance == null) {
			throw new IllegalStateException("Please call " + AppContext.class + ".initialize(context) before using getInstance()");
		}
		return instance;
	}

	private void setup(Context context) {
		density = context.getResources().getDisplayMetrics().density;

		imageCache = new CacheKeys(context);
		packageManager = context.getPackageManager();
		CookieStore.init(context);

		// Orientation provider
		orientationTracker = OrientationTracker.getInstance(context);

		// Location provider
		locationProvider = new LocationTracker(context);
		// The LocationTracker must exist before RequestParams receives it. Trackers later fetch it
		// through getInstance.
		RequestParams.initialize(context, locationProvider);

		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		resources = context.getResources();
		// Created after every other field is set, because ImageLoader receives this instance.
		cacheManager = new ImageLoader(this);
		ImageLoader.setDensitySuffix(density);
		// Set last, so a setup that throws is retried by the next initialize.
		initialized = true;
	}

	public Resources getResources() {
		return resources;
	}

	public void refreshLocation(String accessToken) {
		// With a null token nothing happens. Otherwise the reverse geocoder gets the tracker's
		// current location.
		if (accessToken != null) {
			locationProvider.getReverseGeocoder().updateLocation(LocationTracker.getCurrentLocation());
		}
	}

	public synchronized ConnectivityManager getConnectivityManager() {
		return connectivityManager;
	}

	public boolean isNetworkConnected() {
		boolean connected = false;
		// Reports false when the manager is missing or there is no active network, and otherwise
		// returns the active network's isConnected.
		if (connectivityManager != null) {
			NetworkInfo network = connectivityManager.getActiveNetworkInfo();
			connected = network != null ? network.isConnected() : false;
		}
		return connected;
	}

	public ImageLoader getCacheManager() {
		return cacheManager;
	}

	public CacheKeys getImageCache() {
		return imageCache;
	}

	public LocationTracker getLocationProvider() {
		return locationProvider;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}
}
