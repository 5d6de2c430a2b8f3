/*
 * Shows the sponsor bonus page. onCreateView inflates the layout, binds its views through
 * ButterKnife and sets the top text's font from the host activity. Tapping the image opens its
 * drawable through launchZoomableImage, and onDestroyView releases the bindings.
 */
package com.solravex.coo.fragments.rewards;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;

/**
 * Sponsor bonus page with a single tappable image that opens full-size in a zoomable view.
 */
public class RewardsSponsorBonusFragment extends RewardsFragmentBase {

	private static final String TAG = RewardsSponsorBonusFragment.class.getSimpleName();
	
	@InjectView(R.id.rewards_sponsor_bonus_image_view) protected ImageView sponsorBonusImageView;
	@InjectView(R.id.rewards_sponsor_bonus_top_text) protected TextView topTextView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.reward_sponsor_bonus_view, container, false);
		// This must run before topTextView is used below, because that field stays null until it
		// is injected.
		ButterKnife.inject(this, view);
		
		// Throws ClassCastException unless the host is a StackFragmentActivityBase.
		Typeface gothamFont = ((StackFragmentActivityBase)getActivity()).getGOTHAM_BOOK();
		topTextView.setTypeface(gothamFont);

		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields once the view has been destroyed.
		ButterKnife.reset(this);
	}
	
	@OnClick(R.id.rewards_sponsor_bonus_image_view)
	protected void buttonClicked(View v) {
		
		// Zero means no image; only the bound image view maps to a drawable.
		int image = 0;
		if (v == sponsorBonusImageView) {
			image = R.drawable.rewards_sponsor_bonus;
		}

		if (image != 0) {
			launchZoomableImage(image);
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}


}
