/*
 * Binds the announcement detail layout's body, two date views and two labels to the fragment's
 * fields after inflation, and nulls all five in reset.
 */
package com.solravex.coo.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class AnnouncementFragment$$ViewInjector<T extends com.solravex.coo.fragments.profile.AnnouncementFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws with the quoted field name if its id is missing from the
    // inflated view, so the layout and these fields must change together.
    view = finder.findRequiredView(source, R.id.announcement_detail_body_textview, "field 'mBody'");
    target.mBody = finder.castView(view, R.id.announcement_detail_body_textview, "field 'mBody'");
    view = finder.findRequiredView(source, R.id.announcement_detail_publish_date_textview, "field 'mPublishDate'");
    target.mPublishDate = finder.castView(view, R.id.announcement_detail_publish_date_textview, "field 'mPublishDate'");
    view = finder.findRequiredView(source, R.id.announcement_detail_expire_date_textview, "field 'mExpireDate'");
    target.mExpireDate = finder.castView(view, R.id.announcement_detail_expire_date_textview, "field 'mExpireDate'");
    view = finder.findRequiredView(source, R.id.announcement_detail_publish_date_label, "field 'mPublishLabel'");
    target.mPublishLabel = finder.castView(view, R.id.announcement_detail_publish_date_label, "field 'mPublishLabel'");
    view = finder.findRequiredView(source, R.id.announcement_detail_expire_date_label, "field 'mExpireLabel'");
    target.mExpireLabel = finder.castView(view, R.id.announcement_detail_expire_date_label, "field 'mExpireLabel'");
  }

  /**
   * The fragment calls this from both onDestroyView and onDestroy; nulling fields that are already
   * null has no further effect.
   */
  @Override public void reset(T target) {
    target.mBody = null;
    target.mPublishDate = null;
    target.mExpireDate = null;
    target.mPublishLabel = null;
    target.mExpireLabel = null;
  }
}
