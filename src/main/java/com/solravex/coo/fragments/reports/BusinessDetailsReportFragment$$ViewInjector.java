/*
 * Looks up the required frame layout by id, casts it and stores it in businessDetailsLayout. reset
 * sets the field back to null. A missing id stops injection with the quoted description.
 */
package com.solravex.coo.fragments.reports;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class BusinessDetailsReportFragment$$ViewInjector<T extends com.solravex.coo.fragments.reports.BusinessDetailsReportFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_business_details_frame_layout, "field 'businessDetailsLayout'");
    target.businessDetailsLayout = finder.castView(view, R.id.report_business_details_frame_layout, "field 'businessDetailsLayout'");
  }

  @Override public void reset(T target) {
    target.businessDetailsLayout = null;
  }
}
