/*
 * Looks up the four views of one kit row inside the row's view and assigns each, cast to its
 * widget type, to the matching holder field: the name, the image, the deal text and the
 * description. Every lookup is required, so a row layout that lacks any of these ids fails on
 * inject.
 */
package com.solravex.coo.fragments.kitcomparison;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class KitComparisonFragment$KitAdapter$KitViewHolder$$ViewInjector<T extends KitComparisonFragment.KitAdapter.KitViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kit_comparison_name, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.kit_comparison_name, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.kit_comparison_image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.kit_comparison_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.kit_comparison_deal, "field 'dealView'");
    target.dealView = (TextView) finder.castView(view, R.id.kit_comparison_deal, "field 'dealView'");
    view = finder.findRequiredView(source, R.id.kit_comparison_description, "field 'descriptionView'");
    target.descriptionView = (TextView) finder.castView(view, R.id.kit_comparison_description, "field 'descriptionView'");
  }

  /**
   * Nulls every field that inject set, so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.titleText = null;
    target.imageView = null;
    target.dealView = null;
    target.descriptionView = null;
  }
}
