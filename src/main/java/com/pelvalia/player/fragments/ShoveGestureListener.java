/*
 * Tilts the detached object's driver from the detector's b() value once the gesture claims SHOVE
 * in the owner's shared touchTarget.
 */
package com.pelvalia.player.fragments;

import com.pelvalia.core.scenegraph.drivers.AABBFitDriver;

class ShoveGestureListener implements com.almeros.android.multitouch.gesturedetectors.g {
	final ArSceneFragment owner;
	
	ShoveGestureListener(ArSceneFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean a(final com.almeros.android.multitouch.gesturedetectors.f detector) {
		if (owner.detachment == null) {
			return true;
		}
		if (owner.touchTarget == null) {
			// A magnitude of 5 or less returns false without claiming anything.
			if (Math.abs(detector.b()) > 5.0f) {
				owner.touchTarget = TouchTarget.SHOVE;
			} else {
				return false;
			}
		}
		if (owner.touchTarget == TouchTarget.SHOVE) {
			final AABBFitDriver driver = owner.detachment.getDriver();
			// The value is normalized by renderer width: a b() of 20 at a width of 800 lowers tilt
			// by 0.025.
			final float tiltDelta = detector.b() / owner.renderer.getWidth();
			driver.setTilt(driver.getTilt() - tiltDelta, 0, true);
			// Below a tilt of 0.3, rotation resets to 0, the same cut-off DragGestureListener
			// applies when its gesture ends.
			if (driver.getTilt() < 0.3f) {
				driver.setRotation(0, 0, false);
			}
		}
		return true;
	}

	@Override
	public boolean b(final com.almeros.android.multitouch.gesturedetectors.f detector) {
		return owner.detachment != null;
	}

	@Override
	public void c(final com.almeros.android.multitouch.gesturedetectors.f detector) {
		if (owner.touchTarget == TouchTarget.SHOVE) {
			owner.touchTarget = null;
		}
	}
}
