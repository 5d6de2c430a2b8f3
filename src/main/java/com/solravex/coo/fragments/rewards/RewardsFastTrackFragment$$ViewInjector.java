/*
 * Binds the four views of RewardsFastTrackFragment. inject casts each required id from the
 * inflated source into its field and routes clicks on the fast track image to buttonClicked. reset
 * nulls the same four fields when the view is destroyed.
 */
package com.solravex.coo.fragments.rewards;

import android.view.View;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class RewardsFastTrackFragment$$ViewInjector<T extends com.solravex.coo.fragments.rewards.RewardsFastTrackFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with this description if the layout lacks the id.
		view = finder.findRequiredView(source, R.id.rewards_fast_track_image_view, "field 'fastTrackImageView' and method 'buttonClicked'");
		target.fastTrackImageView = finder.castView(view, R.id.rewards_fast_track_image_view, "field 'fastTrackImageView'");
		// Set before view is reassigned; the listener is debounced so rapid repeat taps are
		// filtered.
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.buttonClicked(p0);
				}
			});
		// The header and the two texts carry no listener.
		view = finder.findRequiredView(source, R.id.rewards_fast_track_header, "field 'fastTrackHeaderView'");
		target.fastTrackHeaderView = finder.castView(view, R.id.rewards_fast_track_header, "field 'fastTrackHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_fast_track_top_text, "field 'topTextView'");
		target.topTextView = finder.castView(view, R.id.rewards_fast_track_top_text, "field 'topTextView'");
		view = finder.findRequiredView(source, R.id.rewards_fast_track_bottom_text, "field 'bottomTextView'");
		target.bottomTextView = finder.castView(view, R.id.rewards_fast_track_bottom_text, "field 'bottomTextView'");
	}

	@Override public void reset(T target) {
		target.fastTrackImageView = null;
		target.fastTrackHeaderView = null;
		target.topTextView = null;
		target.bottomTextView = null;
	}
}
