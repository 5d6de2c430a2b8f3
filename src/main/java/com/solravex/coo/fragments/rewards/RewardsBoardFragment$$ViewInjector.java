/*
 * Binds the views of RewardsBoardFragment after its layout is inflated. inject looks up each
 * required id in the source and casts it into the matching protected field of the target. It also
 * attaches click forwarding to the three images, and reset clears the same nine fields. inject has
 * to run after inflation and reset once the view hierarchy is torn down. RewardsBoardFragment does
 * this through ButterKnife from onCreateView and onDestroyView.
 */
package com.solravex.coo.fragments.rewards;

import android.view.View;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class RewardsBoardFragment$$ViewInjector<T extends com.solravex.coo.fragments.rewards.RewardsBoardFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with this description if the id is absent from the inflated
		// layout, so a layout missing any of these views stops injection rather than leaving a
		// null field.
		view = finder.findRequiredView(source, R.id.rewards_senior_board_image_view, "field 'seniorBoardImageView' and method 'imageClicked'");
		target.seniorBoardImageView = finder.castView(view, R.id.rewards_senior_board_image_view, "field 'seniorBoardImageView'");
		// The listener has to be attached here, while view still holds the image just found,
		// because the next lookup reassigns view. All three images forward to the same
		// imageClicked, which tells them apart by the View passed in.
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.imageClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.rewards_board_image_view, "field 'boardImageView' and method 'imageClicked'");
		target.boardImageView = finder.castView(view, R.id.rewards_board_image_view, "field 'boardImageView'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.imageClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.rewards_board_president_image_view, "field 'presidentImageView' and method 'imageClicked'");
		target.presidentImageView = finder.castView(view, R.id.rewards_board_president_image_view, "field 'presidentImageView'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.imageClicked(p0);
				}
			});
		// The six text views get no listener; they are only stored so the fragment can style them.
		view = finder.findRequiredView(source, R.id.rewards_senior_board_header, "field 'seniorBoardHeaderView'");
		target.seniorBoardHeaderView = finder.castView(view, R.id.rewards_senior_board_header, "field 'seniorBoardHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_senior_board_text, "field 'seniorBoardTextView'");
		target.seniorBoardTextView = finder.castView(view, R.id.rewards_senior_board_text, "field 'seniorBoardTextView'");
		view = finder.findRequiredView(source, R.id.rewards_board_header, "field 'boardHeaderView'");
		target.boardHeaderView = finder.castView(view, R.id.rewards_board_header, "field 'boardHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_board_text, "field 'boardTextView'");
		target.boardTextView = finder.castView(view, R.id.rewards_board_text, "field 'boardTextView'");
		view = finder.findRequiredView(source, R.id.rewards_board_president_header, "field 'presidentsClubHeaderView'");
		target.presidentsClubHeaderView = finder.castView(view, R.id.rewards_board_president_header, "field 'presidentsClubHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_board_president_text, "field 'presidentsClubTextView'");
		target.presidentsClubTextView = finder.castView(view, R.id.rewards_board_president_text, "field 'presidentsClubTextView'");
	}

	/**
	 * Nulls every field set in inject so the fragment holds no views from a destroyed hierarchy.
	 */
	@Override public void reset(T target) {
		target.seniorBoardImageView = null;
		target.boardImageView = null;
		target.presidentImageView = null;
		target.seniorBoardHeaderView = null;
		target.seniorBoardTextView = null;
		target.boardHeaderView = null;
		target.boardTextView = null;
		target.presidentsClubHeaderView = null;
		target.presidentsClubTextView = null;
	}
}
