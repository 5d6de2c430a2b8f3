/*
 * Connects RewardsWebCommissionFragment's commission image and heading fields to views in its
 * inflated layout, and forwards image clicks to buttonClicked. ButterKnife.inject in the fragment
 * calls inject, and ButterKnife.reset calls reset.
 */
package com.solravex.coo.fragments.rewards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class RewardsWebCommissionFragment$$ViewInjector<T extends com.solravex.coo.fragments.rewards.RewardsWebCommissionFragment> implements ButterKnife.Injector<T>{

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws if the layout lacks this id, with the field and method named in the message.
        view = (View) finder.findRequiredView(source, R.id.reward_commission_image_view, "field 'commissionImageView' and method 'buttonClicked'");
        target.commissionImageView = (ImageView) finder.castView(view, R.id.reward_commission_image_view, "field 'commissionImageView'");
        // The listener goes on before the view variable is reassigned. The debouncing listener
        // skips repeat clicks in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.buttonClicked(p0);
          }
        });
        view = (View) finder.findRequiredView(source, R.id.web_commission_top_text, "field 'topTextView'");
        target.topTextView = (TextView) finder.castView(view, R.id.web_commission_top_text, "field 'topTextView'");
      }

    /**
     * Clears the two fields that inject filled.
     */
    @Override public void reset(T target) {
        target.commissionImageView = null;
        target.topTextView = null;
      }
}
