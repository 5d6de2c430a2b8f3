/*
 * Shows the board and president's club rewards page. onCreateView inflates the layout, lets
 * ButterKnife fill the view fields, and applies the host activity's two typefaces: medium for
 * headers, book for body text. A tap on any of the three images goes through imageClicked, which
 * maps the tapped view to a drawable and opens it zoomable through the base class. onDestroyView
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

public class RewardsBoardFragment extends RewardsFragmentBase {

	@InjectView(R.id.rewards_senior_board_image_view)
	protected ImageView seniorBoardImageView;

	@InjectView(R.id.rewards_board_image_view)
	protected ImageView boardImageView;

	@InjectView(R.id.rewards_board_president_image_view)
	protected ImageView presidentImageView;
	@InjectView(R.id.rewards_senior_board_header)
	protected TextView seniorBoardHeaderView;
	@InjectView(R.id.rewards_senior_board_text)
	protected TextView seniorBoardTextView;
	@InjectView(R.id.rewards_board_header)
	protected TextView boardHeaderView;
	@InjectView(R.id.rewards_board_text)
	protected TextView boardTextView;
	@InjectView(R.id.rewards_board_president_header)
	protected TextView presidentsClubHeaderView;
	@InjectView(R.id.rewards_board_president_text)
	protected TextView presidentsClubTextView;
	private static final String TAG = RewardsBoardFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.reward_board_view, container, false);
		// The typeface calls below depend on this filling the fields; placed before it, they would
		// hit null.
		ButterKnife.inject(this, root);
		// The cast assumes the host is a StackFragmentActivityBase; any other host makes it throw
		// ClassCastException.
		Typeface f = ((StackFragmentActivityBase) getActivity()).getGOTHAM_BOOK();
		Typeface gothamMedium = ((StackFragmentActivityBase) getActivity()).getGOTHAM_MEDIUM();
		seniorBoardHeaderView.setTypeface(gothamMedium);
		seniorBoardTextView.setTypeface(f);
		boardHeaderView.setTypeface(gothamMedium);
		boardTextView.setTypeface(f);
		presidentsClubHeaderView.setTypeface(gothamMedium);
		presidentsClubTextView.setTypeface(f);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}


	@OnClick({R.id.rewards_senior_board_image_view, R.id.rewards_board_image_view, R.id.rewards_board_president_image_view})
	protected void imageClicked(View v) {
		// 0 marks no match, since Android never assigns 0 as a resource id. The views are matched
		// by reference against the injected fields. For example, tapping boardImageView sets image
		// to rewards_board_of_directors, which goes to launchZoomableImage; a view matching none
		// of the three leaves 0 and nothing opens.
		int image = 0;
		if (v == seniorBoardImageView) {
			image = R.drawable.rewards_senior_board_of_directors;
		} else if (v == boardImageView) {
			image = R.drawable.rewards_board_of_directors;
		} else if (v == presidentImageView) {
			image = R.drawable.rewards_presidents_club;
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
