package com.pelvalia.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * Hands the result of an autofocus run on to the caller's callback, if there is one.
 */
class AutoFocusCallbackWrapper implements Camera.AutoFocusCallback {

	final Camera.AutoFocusCallback callback;

	AutoFocusCallbackWrapper(Camera.AutoFocusCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Log.d(CameraRenderManager.TAG, "onAutoFocus: " + success);
		if(callback != null) {
			callback.onAutoFocus(success, camera);
		}
	}
}
