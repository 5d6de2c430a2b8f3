/*
 * Binds RewardsRetailSalesFragment's views from source. inject looks up the retail sales image and
 * the top text by id, stores them in the fragment's fields and routes taps on the image to
 * buttonClicked. reset nulls both fields.
 */
package com.solravex.coo.fragments.rewards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class RewardsRetailSalesFragment$$ViewInjector<T extends com.solravex.coo.fragments.rewards.RewardsRetailSalesFragment> implements ButterKnife.Injector<T>{

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rewards_retail_sales_image_view, "field 'retailSalesImageView' and method 'buttonClicked'");
        target.retailSalesImageView = (ImageView) finder.castView(view, R.id.rewards_retail_sales_image_view, "field 'retailSalesImageView'");
        // The listener is attached to the image view before the view variable is reused for the
        // text lookup, and the debouncing base drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.buttonClicked(p0);
          }
        });
        view = (View) finder.findRequiredView(source, R.id.rewards_retail_sales_top_text, "field 'topTextView'");
        target.topTextView = (TextView) finder.castView(view, R.id.rewards_retail_sales_top_text, "field 'topTextView'");
      }

    @Override public void reset(T target) {
        target.retailSalesImageView = null;
        target.topTextView = null;
      }
}
