/*
 * Binds six views of a PartiesFragment from an inflated layout and wires item clicks on its party
 * list to the fragment's selectedListItem. The fragment calls inject right after inflating its
 * layout and calls reset once its view is destroyed, so the fields are set only while the view
 * exists.
 */
package com.solravex.coo.fragments.parties;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class PartiesFragment$$ViewInjector<T extends com.solravex.coo.fragments.parties.PartiesFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView fail. The description string names the field it was
    // meant for, so that failure points at the right field.
    view = (View) finder.findRequiredView(source, R.id.textView1, "field 'thisMonthTextView'");
    target.thisMonthTextView = (TextView) finder.castView(view, R.id.textView1, "field 'thisMonthTextView'");
    view = (View) finder.findRequiredView(source, R.id.textView3, "field 'lastMonthTextView'");
    target.lastMonthTextView = (TextView) finder.castView(view, R.id.textView3, "field 'lastMonthTextView'");
    view = (View) finder.findRequiredView(source, R.id.profit_label, "field 'profitLabelTextView'");
    target.profitLabelTextView = (TextView) finder.castView(view, R.id.profit_label, "field 'profitLabelTextView'");
    view = (View) finder.findRequiredView(source, R.id.home_consultant_id_textview, "field 'consultantIdTextView'");
    target.consultantIdTextView = (TextView) finder.castView(view, R.id.home_consultant_id_textview, "field 'consultantIdTextView'");
    // One lookup serves both the list field and its click listener, which is why the description
    // names both.
    view = (View) finder.findRequiredView(source, R.id.listView1, "field 'listView' and method 'selectedListItem'");
    target.listView = (ListView) finder.castView(view, R.id.listView1, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; the fragment adds 1 to it to reach its own
          // selection codes.
          target.selectedListItem(p2);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.party_profit_chart, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.party_profit_chart, "field 'imageView'");
  }

  /**
   * Clearing the fields keeps the fragment from holding views that have been destroyed.
   */
  @Override public void reset(T target) {
    target.thisMonthTextView = null;
    target.lastMonthTextView = null;
    target.profitLabelTextView = null;
    target.consultantIdTextView = null;
    target.listView = null;
    target.imageView = null;
  }
}
