/*
 * Moves the detached object's center by the detector's b() delta once the gesture claims MOVE in
 * the owner's shared touchTarget; ending the gesture releases only MOVE.
 */
package com.pelvalia.player.fragments;

import android.graphics.PointF;

import com.pelvalia.core.scenegraph.drivers.AABBFitDriver;

class RotateGestureListener implements com.almeros.android.multitouch.gesturedetectors.c {
	final ArSceneFragment owner;
	
	RotateGestureListener(ArSceneFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean a(final com.almeros.android.multitouch.gesturedetectors.b detector) {
		if (owner.detachment == null) {
			return true;
		}
		final PointF delta = detector.b();
		if (owner.touchTarget == null) {
			// Claims MOVE only after more than 10 on either axis; smaller deltas return false with
			// nothing moved.
			if ((Math.abs(delta.x) > 10 || Math.abs(delta.y) > 10)) {
				owner.touchTarget = TouchTarget.MOVE;
			} else {
				return false;
			}
		}
		if (owner.touchTarget == TouchTarget.MOVE) {
			final AABBFitDriver driver = owner.detachment.getDriver();
			final float[] center = driver.getCenter();
			final float scale = driver.getScale();
			// The delta is taken as a fraction of the renderer size, times the current scale: 50
			// on a width of 1000 at scale 2 gives 0.1. The vertical part is subtracted, so its
			// sign is inverted relative to the horizontal one.
			final float dx = delta.x / owner.renderer.getWidth() * scale;
			final float dy = delta.y / owner.renderer.getHeight() * scale;
			driver.setCenter(center[0] + dx, center[1] - dy);
		}
		return true;
	}

	@Override
	public boolean b(final com.almeros.android.multitouch.gesturedetectors.b detector) {
		return owner.detachment != null;
	}

	@Override
	public void c(final com.almeros.android.multitouch.gesturedetectors.b detector) {
		if (owner.touchTarget == TouchTarget.MOVE) {
			owner.touchTarget = null;
		}
	}
}
