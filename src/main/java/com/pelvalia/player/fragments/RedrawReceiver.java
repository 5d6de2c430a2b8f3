/*
 * On any broadcast, sets the owner's transparentView visible and then gone. The view ends hidden,
 * but each change requests a layout and redraw.
 */
package com.pelvalia.player.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class RedrawReceiver extends BroadcastReceiver {
	final ArSceneFragment owner;
	
	RedrawReceiver(final ArSceneFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.transparentView.setVisibility(View.VISIBLE);
		owner.transparentView.setVisibility(View.GONE);
	}
}
