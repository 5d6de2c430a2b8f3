/*
 * Shows the web commission rewards page by inflating reward_web_commission_view, binding its image
 * and heading, and setting the heading's font from the host activity. Tapping the image opens it
 * in the zoomable viewer from RewardsFragmentBase. Bindings exist only from ButterKnife.inject in
 * onCreateView until ButterKnife.reset in onDestroyView, which nulls both fields.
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

public class RewardsWebCommissionFragment extends RewardsFragmentBase {

	private static final String TAG = RewardsWebCommissionFragment.class.getSimpleName();

	@InjectView(R.id.reward_commission_image_view) protected ImageView commissionImageView;
	@InjectView(R.id.web_commission_top_text) protected TextView topTextView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.reward_web_commission_view, container, false);
		ButterKnife.inject(this, view);
		
		// The cast requires the host activity to be a StackFragmentActivityBase, or
		// ClassCastException is thrown.
		Typeface gothamFont = ((StackFragmentActivityBase)getActivity()).getGOTHAM_BOOK();
		topTextView.setTypeface(gothamFont);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this call both fields are null, so view code must wait for the next onCreateView.
		ButterKnife.reset(this);
	}
	
	@OnClick(R.id.reward_commission_image_view)
	protected void buttonClicked(View v) {
		
		// Zero stands for no image. Only commissionImageView maps to a drawable, so other views
		// leave zero and no viewer opens.
		int image = 0;
		if (v == commissionImageView) {
			image = R.drawable.rewards_website_commissions;
		}
		
		if (image != 0) {
			launchZoomableImage(image);
		}
	}

	@Override
	public String getFragmentTag() {
		// TAG is the simple class name, "RewardsWebCommissionFragment".
		return TAG;
	}

}
