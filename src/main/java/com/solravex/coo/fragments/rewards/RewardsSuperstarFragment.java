/*
 * Shows the superstar bonus rewards page. It inflates reward_superstar_bonus_view, binds its
 * views, and gives each text view a font from the host activity. It restyles the confirmation text
 * so its opening sentence is italic and the rest is in the book font. Tapping the image opens it
 * in the zoomable viewer from RewardsFragmentBase. The fields are valid only between inject in
 * onCreateView and reset in onDestroyView.
 */
package com.solravex.coo.fragments.rewards;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.solravex.coo.utils.PRTypefaceSpan;

public class RewardsSuperstarFragment extends RewardsFragmentBase {

	private static final String TAG = RewardsSuperstarFragment.class.getSimpleName();
	
	@InjectView(R.id.rewards_superstar_image_view) protected ImageView superstarImageView;
	@InjectView(R.id.rewards_superstar_top_text) protected TextView topTextView;
	@InjectView(R.id.rewards_superstar_reward_header) protected TextView rewardHeader;
	@InjectView(R.id.rewards_superstar_reward_text) protected TextView rewardText;
	/**
	 * Its text comes from the layout and is rewritten with styled spans in onCreateView.
	 */
	@InjectView(R.id.rewards_superstar_reward_comfirm) protected TextView rewardConfirm;
	@InjectView(R.id.rewards_superstar_middle_text) protected TextView middleTextView;
	@InjectView(R.id.rewards_superstar_question) protected TextView questionTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.reward_superstar_bonus_view, container, false);
		ButterKnife.inject(this, view);

		// All three lookups cast the host activity, so it must be a StackFragmentActivityBase or
		// ClassCastException is thrown.
		Typeface gothamBookFont = ((StackFragmentActivityBase)getActivity()).getGOTHAM_BOOK();
		Typeface gothamBookItalicFont = ((StackFragmentActivityBase)getActivity()).getGOTHAM_BOOK_ITALIC();
		Typeface gothamMediumFont = ((StackFragmentActivityBase)getActivity()).getGOTHAM_MEDIUM();

		// rewardConfirm gets no setTypeface call, because its fonts come from the spans applied
		// below.
		topTextView.setTypeface(gothamBookFont);
		rewardHeader.setTypeface(gothamBookFont);
		rewardText.setTypeface(gothamMediumFont);
		middleTextView.setTypeface(gothamBookFont);
		questionTextView.setTypeface(gothamBookItalicFont);
		
		// First sentence in italic, the rest in the regular font
		String spanString = rewardConfirm.getText().toString();
		// Splitting on literal dots gives the first sentence as splitStr[0]. For "Thanks. Enjoy."
		// that piece is "Thanks", length 6. Text with no dot gives the whole string as one piece,
		// so the italic span then covers all of it.
		String[] splitStr = spanString.split("\\.");
		SpannableStringBuilder spannable = new SpannableStringBuilder(spanString);
		// Italic covers characters 0 to 6 in the example. With SPAN_EXCLUSIVE_INCLUSIVE, text
		// inserted at a span's end joins the span, but text inserted at its start does not.
		spannable.setSpan(new PRTypefaceSpan("", gothamBookItalicFont), 0, splitStr[0].length(), 
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The book font runs from 6 to 14 in the example, so the period and everything after it
		// use the regular font.
		spannable.setSpan(new PRTypefaceSpan("", gothamBookFont), splitStr[0].length(), 
				spanString.length(), 
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		rewardConfirm.setText(spannable);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
	
	@OnClick(R.id.rewards_superstar_image_view)
	protected void buttonClicked(View v) {
		
		// Zero means no image. Only the superstar image view selects a drawable, and any other
		// view launches nothing.
		int image = 0;
		if (v == superstarImageView) {
			image = R.drawable.rewards_superstar_bonus;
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
