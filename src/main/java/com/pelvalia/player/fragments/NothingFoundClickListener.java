/*
 * Tapping the nothing-found tip hides it, restores the scan controls, hides the detach button and
 * hides the watermark: the same steps closeTipView runs.
 */
package com.pelvalia.player.fragments;

import android.view.View;

final class NothingFoundClickListener implements View.OnClickListener {
	final VisionFragment fragment;

	NothingFoundClickListener(VisionFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.nothingFoundTip.hide();
		fragment.resetViewRunnable.run();
		fragment.detachButtonLayout.setVisibility(View.GONE);
		fragment.updateWatermark(false);
	}
}
