/*
 * Fills one kit contents cell by finding its name, quantity and image views in the cell view and
 * storing them in titleText, descriptionText and imageView. A missing id fails the inject, and
 * reset sets all three fields back to null.
 */
package com.solravex.coo.fragments.kitcomparison;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class KitDetailsFragment$KitDetailsAdapter$ViewHolder$$ViewInjector<T extends KitDetailsFragment.KitDetailsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kit_detail_name, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.kit_detail_name, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.kit_detail_quantity, "field 'descriptionText'");
    target.descriptionText = (TextView) finder.castView(view, R.id.kit_detail_quantity, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.kit_detail_image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.kit_detail_image, "field 'imageView'");
  }

  @Override public void reset(T target) {
    target.titleText = null;
    target.descriptionText = null;
    target.imageView = null;
  }
}
