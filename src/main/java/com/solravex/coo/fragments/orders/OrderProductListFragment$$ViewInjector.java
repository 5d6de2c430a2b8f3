/*
 * Generated binding that looks up the required header label in OrderProductListFragment's layout,
 * stores it in mHeader during inject and clears it again in reset.
 */
package com.solravex.coo.fragments.orders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

// Generated code from Butter Knife. Do not modify!
public class OrderProductListFragment$$ViewInjector<T extends com.solravex.coo.fragments.orders.OrderProductListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_order_product_list_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.label_order_product_list_header, "field 'mHeader'");
  }

  @Override public void reset(T target) {
    target.mHeader = null;
  }
}
