/*
 * Looper thread for MagneticOrientationTracker. The handler is built after Looper.prepare so it
 * binds to this thread, and loop runs until stop quits it.
 */
package com.pelvalia.util;

import android.os.Looper;

class SensorThread extends Thread {
	
	final MagneticOrientationTracker owner;
	
	SensorThread(final MagneticOrientationTracker owner, final String threadName) {
		super(threadName);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Looper.prepare();
        owner.handler = new SensorEventHandler(owner);
        Looper.loop();
	}
}
