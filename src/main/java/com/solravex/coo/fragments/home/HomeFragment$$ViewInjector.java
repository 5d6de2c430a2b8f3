/*
 * Binds the home screen's view fields to a HomeFragment. inject looks up each required view by
 * resource ID inside the inflated source and casts it into the matching field of the target, and
 * reset sets those same nine fields back to null. HomeFragment calls ButterKnife.inject with its
 * inflated layout in onCreateView, which routes here, so every field below is assigned before that
 * method reads any of them.
 */
package com.solravex.coo.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class HomeFragment$$ViewInjector<T extends com.solravex.coo.fragments.home.HomeFragment>  implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines is a lookup followed by a cast. findRequiredView fails when an ID is absent
   * from the layout rather than returning null, and the quoted field description is what its error
   * names. The cast type comes from the field's declared type, so a field declared as TextView but
   * bound to an ImageView in the layout fails at injection time.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_news_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.home_news_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.img_consultant_image, "field 'mConsultantImageView'");
    target.mConsultantImageView = finder.castView(view, R.id.img_consultant_image, "field 'mConsultantImageView'");
    view = finder.findRequiredView(source, R.id.welcomefragmentContentToDateSalesTextView, "field 'mContextTextView'");
    target.mContextTextView = finder.castView(view, R.id.welcomefragmentContentToDateSalesTextView, "field 'mContextTextView'");
    view = finder.findRequiredView(source, R.id.welcomeFragmentAvailableBalanceTextView, "field 'mAvailableBalanceTextView'");
    target.mAvailableBalanceTextView = finder.castView(view, R.id.welcomeFragmentAvailableBalanceTextView, "field 'mAvailableBalanceTextView'");
    view = finder.findRequiredView(source, R.id.welcomeFragmentTitleAndPercentage, "field 'mTitleAndPercentageTextView'");
    target.mTitleAndPercentageTextView = finder.castView(view, R.id.welcomeFragmentTitleAndPercentage, "field 'mTitleAndPercentageTextView'");
    view = finder.findRequiredView(source, R.id.home_consultant_name_textview, "field 'mConsultantNameTextView'");
    target.mConsultantNameTextView = finder.castView(view, R.id.home_consultant_name_textview, "field 'mConsultantNameTextView'");
    view = finder.findRequiredView(source, R.id.home_consultant_level_textview, "field 'mConsultantLevelTextView'");
    target.mConsultantLevelTextView = finder.castView(view, R.id.home_consultant_level_textview, "field 'mConsultantLevelTextView'");
    view = finder.findRequiredView(source, R.id.home_consultant_id_textview, "field 'mConsultantIdTextView'");
    target.mConsultantIdTextView = finder.castView(view, R.id.home_consultant_id_textview, "field 'mConsultantIdTextView'");
    view = finder.findRequiredView(source, R.id.home_consultant_level_image_view, "field 'mConsultantLevelImageView'");
    target.mConsultantLevelImageView = finder.castView(view, R.id.home_consultant_level_image_view, "field 'mConsultantLevelImageView'");
  }

  /**
   * Clears every field that inject sets, so the target stops holding views from a discarded
   * layout. The assignments mirror inject one for one, so a field added there needs a matching
   * line here.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mConsultantImageView = null;
    target.mContextTextView = null;
    target.mAvailableBalanceTextView = null;
    target.mTitleAndPercentageTextView = null;
    target.mConsultantNameTextView = null;
    target.mConsultantLevelTextView = null;
    target.mConsultantIdTextView = null;
    target.mConsultantLevelImageView = null;
  }
}
