/*
 * Runnable that turns tracking off on the vision fragment's scene, but only if loadingCount is
 * still zero when it runs.
 */
package com.pelvalia.player.fragments;

final class ClearTrackingRunnable implements Runnable {
	final VisionFragment fragment;

	ClearTrackingRunnable(VisionFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.loadingCount == 0) {
			fragment.visionManager.setTrackingActive(false);
		}
	}
}
