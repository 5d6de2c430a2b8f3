/*
 * Connects RewardsSuperstarFragment's seven view fields to views in its inflated layout: one image
 * and six text views. It also routes clicks on the image to buttonClicked. The fragment's
 * ButterKnife.inject call runs inject after inflating, and ButterKnife.reset runs reset when the
 * view is destroyed.
 */
package com.solravex.coo.fragments.rewards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class RewardsSuperstarFragment$$ViewInjector<T extends com.solravex.coo.fragments.rewards.RewardsSuperstarFragment> implements ButterKnife.Injector<T>{

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws if the id is missing from the layout, quoting the field and method in the
        // message.
        view = (View) finder.findRequiredView(source, R.id.rewards_superstar_image_view, "field 'superstarImageView' and method 'buttonClicked'");
        target.superstarImageView = (ImageView) finder.castView(view, R.id.rewards_superstar_image_view, "field 'superstarImageView'");
        // The listener has to be attached before the view variable is reused below. The debouncing
        // listener drops repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.buttonClicked(p0);
          }
        });
        // Each remaining text view is found and cast the same way. A missing id makes
        // findRequiredView throw, and a view that is not a TextView makes castView throw, each
        // naming the field.
        view = (View) finder.findRequiredView(source, R.id.rewards_superstar_top_text, "field 'topTextView'");
        target.topTextView = (TextView) finder.castView(view, R.id.rewards_superstar_top_text, "field 'topTextView'");
        view = (View) finder.findRequiredView(source, R.id.rewards_superstar_reward_header, "field 'rewardHeader'");
        target.rewardHeader = (TextView) finder.castView(view, R.id.rewards_superstar_reward_header, "field 'rewardHeader'");
        view = (View) finder.findRequiredView(source, R.id.rewards_superstar_reward_text, "field 'rewardText'");
        target.rewardText = (TextView) finder.castView(view, R.id.rewards_superstar_reward_text, "field 'rewardText'");
        view = (View) finder.findRequiredView(source, R.id.rewards_superstar_reward_comfirm, "field 'rewardConfirm'");
        target.rewardConfirm = (TextView) finder.castView(view, R.id.rewards_superstar_reward_comfirm, "field 'rewardConfirm'");
        view = (View) finder.findRequiredView(source, R.id.rewards_superstar_middle_text, "field 'middleTextView'");
        target.middleTextView = (TextView) finder.castView(view, R.id.rewards_superstar_middle_text, "field 'middleTextView'");
        view = (View) finder.findRequiredView(source, R.id.rewards_superstar_question, "field 'questionTextView'");
        target.questionTextView = (TextView) finder.castView(view, R.id.rewards_superstar_question, "field 'questionTextView'");
      }

    /**
     * Nulls the same seven fields that inject filled, so the fragment keeps no reference to a
     * destroyed view.
     */
    @Override public void reset(T target) {
        target.superstarImageView = null;
        target.topTextView = null;
        target.rewardHeader = null;
        target.rewardText = null;
        target.rewardConfirm = null;
        target.middleTextView = null;
        target.questionTextView = null;
      }
}
