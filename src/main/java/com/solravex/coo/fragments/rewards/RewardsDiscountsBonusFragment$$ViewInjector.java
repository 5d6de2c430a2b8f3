/*
 * Binds the views of RewardsDiscountsBonusFragment. inject looks up each required id in the
 * inflated source, casts it into the matching protected field, and wires the single
 * buying-discount image to imageClicked. reset clears the same ten fields. The pair follows the
 * fragment's lifecycle: ButterKnife calls inject from onCreateView and reset from onDestroyView.
 */
package com.solravex.coo.fragments.rewards;

import android.view.View;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class RewardsDiscountsBonusFragment$$ViewInjector<T extends com.solravex.coo.fragments.rewards.RewardsDiscountsBonusFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// If an id is absent from the layout, findRequiredView fails with this description instead
		// of leaving the field null.
		view = finder.findRequiredView(source, R.id.rewards_buying_discount_image_view, "field 'buyingDiscountImageView' and method 'imageClicked'");
		target.buyingDiscountImageView = finder.castView(view, R.id.rewards_buying_discount_image_view, "field 'buyingDiscountImageView'");
		// Attached before view is reused for the next lookup. The debouncing listener filters
		// rapid repeat taps before calling imageClicked with the tapped view.
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.imageClicked(p0);
				}
			});
		// The remaining nine views are text only and get no listener.
		view = finder.findRequiredView(source, R.id.rewards_buying_discount_top_text, "field 'topTextView'");
		target.topTextView = finder.castView(view, R.id.rewards_buying_discount_top_text, "field 'topTextView'");
		view = finder.findRequiredView(source, R.id.rewards_buying_discount_header, "field 'buyingDiscountHeaderView'");
		target.buyingDiscountHeaderView = finder.castView(view, R.id.rewards_buying_discount_header, "field 'buyingDiscountHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_buying_discount_text, "field 'buyingDiscountTextView'");
		target.buyingDiscountTextView = finder.castView(view, R.id.rewards_buying_discount_text, "field 'buyingDiscountTextView'");
		view = finder.findRequiredView(source, R.id.rewards_downlines_header, "field 'downlinesHeaderView'");
		target.downlinesHeaderView = finder.castView(view, R.id.rewards_downlines_header, "field 'downlinesHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_downlines_text, "field 'downlinesTextView'");
		target.downlinesTextView = finder.castView(view, R.id.rewards_downlines_text, "field 'downlinesTextView'");
		view = finder.findRequiredView(source, R.id.rewards_override_bonus_header, "field 'overrideHeaderView'");
		target.overrideHeaderView = finder.castView(view, R.id.rewards_override_bonus_header, "field 'overrideHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_override_bonus_text, "field 'overrideTextView'");
		target.overrideTextView = finder.castView(view, R.id.rewards_override_bonus_text, "field 'overrideTextView'");
		view = finder.findRequiredView(source, R.id.rewards_lifestyle_header, "field 'lifestyleHeaderView'");
		target.lifestyleHeaderView = finder.castView(view, R.id.rewards_lifestyle_header, "field 'lifestyleHeaderView'");
		view = finder.findRequiredView(source, R.id.rewards_lifestyle_bonus_text, "field 'lifestyleTextView'");
		target.lifestyleTextView = finder.castView(view, R.id.rewards_lifestyle_bonus_text, "field 'lifestyleTextView'");
	}

	/**
	 * Nulls each field set in inject, so the fragment keeps no references into a destroyed view
	 * hierarchy and a later inject starts from a clean state.
	 */
	@Override public void reset(T target) {
		target.buyingDiscountImageView = null;
		target.topTextView = null;
		target.buyingDiscountHeaderView = null;
		target.buyingDiscountTextView = null;
		target.downlinesHeaderView = null;
		target.downlinesTextView = null;
		target.overrideHeaderView = null;
		target.overrideTextView = null;
		target.lifestyleHeaderView = null;
		target.lifestyleTextView = null;
	}
}
