/*
 * Binds the backorder report host's pager and tab strip: inject finds each required view by id in
 * the source and casts them to ViewPager and PagerSlidingTabStrip, storing them in mPager and
 * mTabStrip, and reset sets both fields back to null.
 */
package com.solravex.coo.fragments.backorders;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.solravex.coo.R;

public class BackorderFragment$$ViewInjector<T extends BackorderFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backorder_report_pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.backorder_report_pager, "field 'mPager'");
    view = (View) finder.findRequiredView(source, R.id.backorder_repor_tab_strip, "field 'mTabStrip'");
    target.mTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.backorder_repor_tab_strip, "field 'mTabStrip'");
  }

  @Override public void reset(T target) {
    target.mPager = null;
    target.mTabStrip = null;
  }
}
