/*
 * Turns a multi-touch detector's b() value into rotation of the detached object's driver. It
 * shares the owner's touchTarget with the other gesture listeners, so one gesture drives only one
 * transform.
 */
package com.pelvalia.player.fragments;

import com.pelvalia.core.scenegraph.drivers.AABBFitDriver;

class DragGestureListener implements com.almeros.android.multitouch.gesturedetectors.e {
	final ArSceneFragment owner;
	
	DragGestureListener(ArSceneFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean a(final com.almeros.android.multitouch.gesturedetectors.d detector) {
		if (owner.detachment == null) {
			return true;
		}
		if (owner.touchTarget == null) {
			// When no gesture has claimed a transform yet, a magnitude over 5 claims ROTATE, and
			// smaller values return false without changing anything.
			if (Math.abs(detector.b()) > 5.0f) {
				owner.touchTarget = TouchTarget.ROTATE;
			} else {
				return false;
			}
		}
		if (owner.touchTarget == TouchTarget.ROTATE) {
			final AABBFitDriver driver = owner.detachment.getDriver();
			// b() is read as degrees, so a value of 10 adds about 0.1745 radians.
			driver.setRotation(driver.getRotation() + (float) Math.toRadians(detector.b()),
					0, true);

		}
		return true;
	}

	@Override
	public boolean b(final com.almeros.android.multitouch.gesturedetectors.d detector) {
		return owner.detachment != null;
	}

	@Override
	public void c(final com.almeros.android.multitouch.gesturedetectors.d detector) {
		if (owner.touchTarget == TouchTarget.ROTATE) {
			owner.touchTarget = null;
		}
		final AABBFitDriver driver = owner.detachment.getDriver();
		// This runs whichever target was claimed: a tilt below 0.3 snaps rotation back to 0, the
		// same cut-off ShoveGestureListener uses.
		if (driver.getTilt() < 0.3) {
			driver.setRotation(0, 0, false);
		}
	}
}
