/*
 * Shows the buying discount and bonus rewards page. onCreateView inflates the layout, has
 * ButterKnife fill the ten view fields, and applies the activity's typefaces: medium for the four
 * headers, book for the top and body texts. The one image opens zoomable through imageClicked.
 * onDestroyView releases the bindings after the base teardown.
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

public class RewardsDiscountsBonusFragment extends RewardsFragmentBase {


	@InjectView(R.id.rewards_buying_discount_top_text)
	protected TextView topTextView;
	@InjectView(R.id.rewards_buying_discount_image_view)
	protected ImageView buyingDiscountImageView;
	@InjectView(R.id.rewards_buying_discount_header)
	protected TextView buyingDiscountHeaderView;
	@InjectView(R.id.rewards_buying_discount_text)
	protected TextView buyingDiscountTextView;
	@InjectView(R.id.rewards_downlines_header)
	protected TextView downlinesHeaderView;
	@InjectView(R.id.rewards_downlines_text)
	protected TextView downlinesTextView;
	@InjectView(R.id.rewards_override_bonus_header)
	protected TextView overrideHeaderView;
	@InjectView(R.id.rewards_override_bonus_text)
	protected TextView overrideTextView;
	@InjectView(R.id.rewards_lifestyle_header)
	protected TextView lifestyleHeaderView;
	@InjectView(R.id.rewards_lifestyle_bonus_text)
	protected TextView lifestyleTextView;

	private static final String TAG = RewardsDiscountsBonusFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.reward_buying_discount_view, container, false);
		// Has to come before the typeface calls, which dereference the injected fields.
		ButterKnife.inject(this, root);

		// Both fonts come from the host activity cast to StackFragmentActivityBase, so hosting
		// this fragment elsewhere throws ClassCastException.
		Typeface f = ((StackFragmentActivityBase) getActivity()).getGOTHAM_BOOK();
		Typeface gothamMedium = ((StackFragmentActivityBase) getActivity()).getGOTHAM_MEDIUM();
		topTextView.setTypeface(f);
		buyingDiscountHeaderView.setTypeface(gothamMedium);
		buyingDiscountTextView.setTypeface(f);
		downlinesHeaderView.setTypeface(gothamMedium);
		downlinesTextView.setTypeface(f);
		overrideHeaderView.setTypeface(gothamMedium);
		overrideTextView.setTypeface(f);
		lifestyleHeaderView.setTypeface(gothamMedium);
		lifestyleTextView.setTypeface(f);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@OnClick(R.id.rewards_buying_discount_image_view)
	protected void imageClicked(View v) {
		// Only buyingDiscountImageView is bound to this handler, so the check normally passes and
		// opens rewards_buying_discounts. For any other view, image stays 0, a value no resource
		// id takes, and the zoom is skipped.
		int image = 0;
		if(v == buyingDiscountImageView){
			image = R.drawable.rewards_buying_discounts;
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
