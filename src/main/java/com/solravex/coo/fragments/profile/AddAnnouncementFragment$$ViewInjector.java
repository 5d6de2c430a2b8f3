/*
 * Binds the four views of the add-announcement layout to the fragment's fields and attaches click
 * handlers to the two date views. inject runs once the layout has been inflated, and reset clears
 * the same four fields when the view is torn down.
 */
package com.solravex.coo.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class AddAnnouncementFragment$$ViewInjector<T extends com.solravex.coo.fragments.profile.AddAnnouncementFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated view, and the quoted string names
    // the field in that error. The layout and the annotated fields therefore have to change
    // together.
    view = finder.findRequiredView(source, R.id.add_announcement_detail_title_textview, "field 'title'");
    target.title = finder.castView(view, R.id.add_announcement_detail_title_textview, "field 'title'");
    view = finder.findRequiredView(source, R.id.add_announcement_detail_body_textview, "field 'body'");
    target.body = finder.castView(view, R.id.add_announcement_detail_body_textview, "field 'body'");
    view = finder.findRequiredView(source, R.id.add_announcement_detail_publish_date_textview, "field 'publishDateTextView' and method 'publishDateClicked'");
    target.publishDateTextView = finder.castView(view, R.id.add_announcement_detail_publish_date_textview, "field 'publishDateTextView'");
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so a quick double tap does not open two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.publishDateClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_announcement_detail_expire_date_textview, "field 'expireDateTextView' and method 'expireDateClicked'");
    target.expireDateTextView = finder.castView(view, R.id.add_announcement_detail_expire_date_textview, "field 'expireDateTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.expireDateClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners stay on views that the fragment is
   * already discarding.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.body = null;
    target.publishDateTextView = null;
    target.expireDateTextView = null;
  }
}
