package com.solravex.coo.fragments.rewards;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solravex.coo.fragments.FragmentBase;

/**
 * Base for rewards screens that can show an image in a zoomable dialog
 */
public abstract class RewardsFragmentBase extends FragmentBase {


	protected void launchZoomableImage(int imageResId) {
		// The child manager ties the dialog to this fragment's lifecycle.
		FragmentManager fm = getChildFragmentManager();
		RewardsImageZoomFragment rewardsImageView = new RewardsImageZoomFragment();
		Bundle arguments = new Bundle();
		// The zoom fragment reads the drawable id back under this exact key.
		arguments.putInt("IMAGE_KEY", imageResId);
		rewardsImageView.setArguments(arguments);
		rewardsImageView.show(fm, null);
	}
}
