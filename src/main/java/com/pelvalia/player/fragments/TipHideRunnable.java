/*
 * Runnable that hides the vision fragment's nothing-found tip, so that the hide can be posted to
 * its handler.
 */
package com.pelvalia.player.fragments;

final class TipHideRunnable implements Runnable {
	final VisionFragment fragment;

	TipHideRunnable(VisionFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.nothingFoundTip.hide();
	}
}
