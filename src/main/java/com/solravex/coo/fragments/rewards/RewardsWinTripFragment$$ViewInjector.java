/*
 * Wires the 28 TextView fields of RewardsWinTripFragment to views in an inflated layout, then
 * clears them again. inject looks up each resource id through the ButterKnife Finder and stores
 * the cast result in the matching field. reset sets exactly the same fields back to null. The
 * fragment calls inject right after inflating and reset from onDestroyView, so the fields hold
 * views only between those two calls. The work covers four destination groups (Caribbean, Jamaica,
 * Paris, Mediterranean) with seven ids each.
 */
package com.solravex.coo.fragments.rewards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

/**
 * Generic over T so the same injector also serves subclasses of the fragment; it assigns the
 * target's fields directly from this package, which is why the fragment declares them protected
 * rather than private.
 */
public class RewardsWinTripFragment$$ViewInjector<T extends com.solravex.coo.fragments.rewards.RewardsWinTripFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the object searched for each id; the fragment passes its freshly inflated layout.
   * Each pair of calls reuses the single local view. findRequiredView locates the id, and because
   * the view is required, ButterKnife throws with the quoted field description if the layout lacks
   * it. castView then converts the view to the field's type and again names the field if the view
   * is not a TextView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Caribbean group: the cruise header id fills caribbeanHeaderView, followed by the
    // contest-period header and text, dates header and text, and details header and text, seven
    // fields in all.
    view = finder.findRequiredView(source, R.id.rewards_trip_caribbean_cruise_header, "field 'caribbeanHeaderView'");
    target.caribbeanHeaderView = finder.castView(view, R.id.rewards_trip_caribbean_cruise_header, "field 'caribbeanHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_caribbean_contest_period_header, "field 'caribbeanContestPeriodHeaderView'");
    target.caribbeanContestPeriodHeaderView = finder.castView(view, R.id.rewards_trip_caribbean_contest_period_header, "field 'caribbeanContestPeriodHeaderView'");
    // The contest_period_text ids go into fields named ContestDates, not ContestPeriod; every
    // destination below follows the same naming.
    view = finder.findRequiredView(source, R.id.rewards_trip_caribbean_contest_period_text, "field 'caribbeanContestDatesView'");
    target.caribbeanContestDatesView = finder.castView(view, R.id.rewards_trip_caribbean_contest_period_text, "field 'caribbeanContestDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_caribbean_dates_header, "field 'caribbeanDatesHeaderView'");
    target.caribbeanDatesHeaderView = finder.castView(view, R.id.rewards_trip_caribbean_dates_header, "field 'caribbeanDatesHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_caribbean_dates_text, "field 'caribbeanDatesView'");
    target.caribbeanDatesView = finder.castView(view, R.id.rewards_trip_caribbean_dates_text, "field 'caribbeanDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_caribbean_details_header, "field 'caribbeanDetailsHeaderView'");
    target.caribbeanDetailsHeaderView = finder.castView(view, R.id.rewards_trip_caribbean_details_header, "field 'caribbeanDetailsHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_caribbean_details_text, "field 'caribbeanDetailsView'");
    target.caribbeanDetailsView = finder.castView(view, R.id.rewards_trip_caribbean_details_text, "field 'caribbeanDetailsView'");
    // Jamaica group, with the same seven-id shape as the Caribbean block; unlike the Caribbean
    // header id, this header id has no cruise segment.
    view = finder.findRequiredView(source, R.id.rewards_trip_jamaica_header, "field 'jamaicaHeaderView'");
    target.jamaicaHeaderView = finder.castView(view, R.id.rewards_trip_jamaica_header, "field 'jamaicaHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_jamaica_contest_period_header, "field 'jamaicaContestPeriodHeaderView'");
    target.jamaicaContestPeriodHeaderView = finder.castView(view, R.id.rewards_trip_jamaica_contest_period_header, "field 'jamaicaContestPeriodHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_jamaica_contest_period_text, "field 'jamaicaContestDatesView'");
    target.jamaicaContestDatesView = finder.castView(view, R.id.rewards_trip_jamaica_contest_period_text, "field 'jamaicaContestDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_jamaica_dates_header, "field 'jamaicaDatesHeaderView'");
    target.jamaicaDatesHeaderView = finder.castView(view, R.id.rewards_trip_jamaica_dates_header, "field 'jamaicaDatesHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_jamaica_dates_text, "field 'jamaicaDatesView'");
    target.jamaicaDatesView = finder.castView(view, R.id.rewards_trip_jamaica_dates_text, "field 'jamaicaDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_jamaica_details_header, "field 'jamaicaDetailsHeaderView'");
    target.jamaicaDetailsHeaderView = finder.castView(view, R.id.rewards_trip_jamaica_details_header, "field 'jamaicaDetailsHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_jamaica_details_text, "field 'jamaicaDetailsView'");
    target.jamaicaDetailsView = finder.castView(view, R.id.rewards_trip_jamaica_details_text, "field 'jamaicaDetailsView'");
    // Paris group, same seven ids with the paris prefix.
    view = finder.findRequiredView(source, R.id.rewards_trip_paris_header, "field 'parisHeaderView'");
    target.parisHeaderView = finder.castView(view, R.id.rewards_trip_paris_header, "field 'parisHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_paris_contest_period_header, "field 'parisContestPeriodHeaderView'");
    target.parisContestPeriodHeaderView = finder.castView(view, R.id.rewards_trip_paris_contest_period_header, "field 'parisContestPeriodHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_paris_contest_period_text, "field 'parisContestDatesView'");
    target.parisContestDatesView = finder.castView(view, R.id.rewards_trip_paris_contest_period_text, "field 'parisContestDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_paris_dates_header, "field 'parisDatesHeaderView'");
    target.parisDatesHeaderView = finder.castView(view, R.id.rewards_trip_paris_dates_header, "field 'parisDatesHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_paris_dates_text, "field 'parisDatesView'");
    target.parisDatesView = finder.castView(view, R.id.rewards_trip_paris_dates_text, "field 'parisDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_paris_details_header, "field 'parisDetailsHeaderView'");
    target.parisDetailsHeaderView = finder.castView(view, R.id.rewards_trip_paris_details_header, "field 'parisDetailsHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_paris_details_text, "field 'parisDetailsView'");
    target.parisDetailsView = finder.castView(view, R.id.rewards_trip_paris_details_text, "field 'parisDetailsView'");
    // Mediterranean group, the last of four, bringing the total to 28 bound fields. If any id is
    // missing, the exception stops injection partway, and fields assigned before that point keep
    // their views.
    view = finder.findRequiredView(source, R.id.rewards_trip_mediterranean_header, "field 'mediterraneanHeaderView'");
    target.mediterraneanHeaderView = finder.castView(view, R.id.rewards_trip_mediterranean_header, "field 'mediterraneanHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_mediterranean_contest_period_header, "field 'mediterraneanContestPeriodHeaderView'");
    target.mediterraneanContestPeriodHeaderView = finder.castView(view, R.id.rewards_trip_mediterranean_contest_period_header, "field 'mediterraneanContestPeriodHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_mediterranean_contest_period_text, "field 'mediterraneanContestDatesView'");
    target.mediterraneanContestDatesView = finder.castView(view, R.id.rewards_trip_mediterranean_contest_period_text, "field 'mediterraneanContestDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_mediterranean_dates_header, "field 'mediterraneanDatesHeaderView'");
    target.mediterraneanDatesHeaderView = finder.castView(view, R.id.rewards_trip_mediterranean_dates_header, "field 'mediterraneanDatesHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_mediterranean_dates_text, "field 'mediterraneanDatesView'");
    target.mediterraneanDatesView = finder.castView(view, R.id.rewards_trip_mediterranean_dates_text, "field 'mediterraneanDatesView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_mediterranean_details_header, "field 'mediterraneanDetailsHeaderView'");
    target.mediterraneanDetailsHeaderView = finder.castView(view, R.id.rewards_trip_mediterranean_details_header, "field 'mediterraneanDetailsHeaderView'");
    view = finder.findRequiredView(source, R.id.rewards_trip_mediterranean_details_text, "field 'mediterraneanDetailsView'");
    target.mediterraneanDetailsView = finder.castView(view, R.id.rewards_trip_mediterranean_details_text, "field 'mediterraneanDetailsView'");
  }

  /**
   * Nulls the same 28 fields in the same order as inject, without needing a Finder. Because it
   * only writes null, it has no effect on a target that was never injected. A field added to
   * inject must also be added here, or it keeps a reference to a destroyed view.
   */
  @Override public void reset(T target) {
    target.caribbeanHeaderView = null;
    target.caribbeanContestPeriodHeaderView = null;
    target.caribbeanContestDatesView = null;
    target.caribbeanDatesHeaderView = null;
    target.caribbeanDatesView = null;
    target.caribbeanDetailsHeaderView = null;
    target.caribbeanDetailsView = null;
    target.jamaicaHeaderView = null;
    target.jamaicaContestPeriodHeaderView = null;
    target.jamaicaContestDatesView = null;
    target.jamaicaDatesHeaderView = null;
    target.jamaicaDatesView = null;
    target.jamaicaDetailsHeaderView = null;
    target.jamaicaDetailsView = null;
    target.parisHeaderView = null;
    target.parisContestPeriodHeaderView = null;
    target.parisContestDatesView = null;
    target.parisDatesHeaderView = null;
    target.parisDatesView = null;
    target.parisDetailsHeaderView = null;
    target.parisDetailsView = null;
    target.mediterraneanHeaderView = null;
    target.mediterraneanContestPeriodHeaderView = null;
    target.mediterraneanContestDatesView = null;
    target.mediterraneanDatesHeaderView = null;
    target.mediterraneanDatesView = null;
    target.mediterraneanDetailsHeaderView = null;
    // Final assignment, matching the last field written by inject.
    target.mediterraneanDetailsView = null;
  }
}
