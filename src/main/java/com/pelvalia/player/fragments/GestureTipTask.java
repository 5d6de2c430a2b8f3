/*
 * Runnable that shows a short toast hint only while detachment is active, choosing the 3D gestures
 * text once the detached view has settled and the flat text before that.
 */
package com.pelvalia.player.fragments;

import android.widget.Toast;

import com.pelvalia.player.R;

class GestureTipTask implements Runnable {
    final VisionFragment fragment;
    GestureTipTask (VisionFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Show a gesture hint while detached
        if (fragment.visionManager.isDetachmentActive()) {
            int resourceId = fragment.visionManager.isDetachedSettled() ?
                    R.string.tip_detach_gestures_3d :
                        R.string.tip_detach_gestures_flat;
            // The new toast replaces the one held in the fragment's toast field.
            fragment.toast = Toast.makeText(fragment.getActivity(), resourceId,
                    Toast.LENGTH_SHORT);
            fragment.toast.show();
        }
    }
}
