/*
 * Scales the detached object's driver by the pinch factor once the pinch claims SCALE in the
 * owner's shared touchTarget.
 */
package com.pelvalia.player.fragments;

import android.view.ScaleGestureDetector;

import com.pelvalia.core.scenegraph.drivers.AABBFitDriver;

class PinchScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ArSceneFragment owner;
	
	PinchScaleListener(ArSceneFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(final ScaleGestureDetector detector) {
		if (owner.detachment == null) {
			return true;
		}
		if (owner.touchTarget == null) {
			// Returning false makes ScaleGestureDetector keep accumulating, so the pinch claims
			// SCALE once its factor differs from 1 by over 5%: a factor of 1.03 waits, while 1.08
			// claims.
			if (Math.abs(1.0f - detector.getScaleFactor()) > 0.05) {
				owner.touchTarget = TouchTarget.SCALE;
			} else {
				return false;
			}
		}
		if (owner.touchTarget == TouchTarget.SCALE) {
			final AABBFitDriver driver = owner.detachment.getDriver();
			driver.setScale(driver.getScale() * detector.getScaleFactor(), 0, true);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(final ScaleGestureDetector detector) {
		// Without a detachment, the pinch is not started.
		return owner.detachment != null;
	}

	@Override
	public void onScaleEnd(final ScaleGestureDetector detector) {
		if (owner.touchTarget == TouchTarget.SCALE) {
			owner.touchTarget = null;
		}
	}
}
