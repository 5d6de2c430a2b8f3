/*
 * Shows the fast track rewards page. onCreateView inflates the layout, injects the four view
 * fields, and styles the header medium and both texts book using the host activity's typefaces.
 * Tapping the image opens rewards_fast_track zoomable through buttonClicked, and onDestroyView
 * clears the bindings.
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

public class RewardsFastTrackFragment extends RewardsFragmentBase {

	@InjectView(R.id.rewards_fast_track_image_view)
	protected ImageView fastTrackImageView;
	@InjectView(R.id.rewards_fast_track_header)
	protected TextView fastTrackHeaderView;
	@InjectView(R.id.rewards_fast_track_top_text)
	protected TextView topTextView;
	@InjectView(R.id.rewards_fast_track_bottom_text)
	protected TextView bottomTextView;
	private static final String TAG = RewardsFastTrackFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.reward_fast_track_view, container, false);
		// Has to precede the setTypeface calls; the casts that follow require a
		// StackFragmentActivityBase host.
		ButterKnife.inject(this, root);
		Typeface f = ((StackFragmentActivityBase) getActivity()).getGOTHAM_BOOK();
		Typeface gothamMedium = ((StackFragmentActivityBase) getActivity()).getGOTHAM_MEDIUM();
		fastTrackHeaderView.setTypeface(gothamMedium);
		topTextView.setTypeface(f);
		bottomTextView.setTypeface(f);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@OnClick(R.id.rewards_fast_track_image_view)
	protected void buttonClicked(View v) {
		// 0 means no image chosen, as no resource id is 0. Only fastTrackImageView is wired to
		// this handler, so a tap on it always sets the drawable and launches the zoom.
		int image = 0;
        if(v == fastTrackImageView){
			image = R.drawable.rewards_fast_track;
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
