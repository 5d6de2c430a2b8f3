/*
 * Click handler that opens WebActivity on a fixed about page, using the given fragment's activity
 * as the context and the fragment to start it.
 */
package com.pelvalia.player.fragments;

import android.content.Intent;
import android.view.View;

import com.pelvalia.WebActivity;

final class AboutClickListener implements View.OnClickListener {
	final BaseLayerFragment fragment;

	AboutClickListener(BaseLayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
		intent.putExtra("UrlToOpen", "http://www.sdk-vendor.example/aboutplayerapp/about-sdk");
		fragment.startActivity(intent);
	}
}
