/*
 * Shows four destination blocks (Caribbean, Jamaica, Paris, Mediterranean), each made of seven
 * text views. onCreateView inflates the layout and passes it to ButterKnife, whose generated
 * injector fills the annotated fields. It then styles the headers with the host activity's medium
 * typeface and the body texts with its book typeface. onDestroyView clears the fields through
 * ButterKnife.reset, so they are non-null only between those two callbacks.
 */
package com.solravex.coo.fragments.rewards;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;

public class RewardsWinTripFragment extends FragmentBase {
    /**
     * Simple class name, returned by getFragmentTag as this fragment's identifier.
     */
    private static final String TAG = RewardsWinTripFragment.class.getSimpleName();

    @InjectView(R.id.rewards_trip_caribbean_cruise_header)
    protected TextView caribbeanHeaderView;

    @InjectView(R.id.rewards_trip_caribbean_contest_period_header)
    protected TextView caribbeanContestPeriodHeaderView;

    /**
     * Holds the contest-period body text despite its ContestDates name; the same holds for the
     * other three groups.
     */
    @InjectView(R.id.rewards_trip_caribbean_contest_period_text)
    protected TextView caribbeanContestDatesView;

    @InjectView(R.id.rewards_trip_caribbean_dates_header)
    protected TextView caribbeanDatesHeaderView;

    @InjectView(R.id.rewards_trip_caribbean_dates_text)
    protected TextView caribbeanDatesView;

    @InjectView(R.id.rewards_trip_caribbean_details_header)
    protected TextView caribbeanDetailsHeaderView;

    @InjectView(R.id.rewards_trip_caribbean_details_text)
    protected TextView caribbeanDetailsView;

    @InjectView(R.id.rewards_trip_jamaica_header)
    protected TextView jamaicaHeaderView;

    @InjectView(R.id.rewards_trip_jamaica_contest_period_header)
    protected TextView jamaicaContestPeriodHeaderView;

    @InjectView(R.id.rewards_trip_jamaica_contest_period_text)
    protected TextView jamaicaContestDatesView;

    @InjectView(R.id.rewards_trip_jamaica_dates_header)
    protected TextView jamaicaDatesHeaderView;

    @InjectView(R.id.rewards_trip_jamaica_dates_text)
    protected TextView jamaicaDatesView;

    @InjectView(R.id.rewards_trip_jamaica_details_header)
    protected TextView jamaicaDetailsHeaderView;

    @InjectView(R.id.rewards_trip_jamaica_details_text)
    protected TextView jamaicaDetailsView;

    @InjectView(R.id.rewards_trip_paris_header)
    protected TextView parisHeaderView;

    @InjectView(R.id.rewards_trip_paris_contest_period_header)
    protected TextView parisContestPeriodHeaderView;

    @InjectView(R.id.rewards_trip_paris_contest_period_text)
    protected TextView parisContestDatesView;

    @InjectView(R.id.rewards_trip_paris_dates_header)
    protected TextView parisDatesHeaderView;

    @InjectView(R.id.rewards_trip_paris_dates_text)
    protected TextView parisDatesView;

    @InjectView(R.id.rewards_trip_paris_details_header)
    protected TextView parisDetailsHeaderView;

    @InjectView(R.id.rewards_trip_paris_details_text)
    protected TextView parisDetailsView;

    @InjectView(R.id.rewards_trip_mediterranean_header)
    protected TextView mediterraneanHeaderView;

    @InjectView(R.id.rewards_trip_mediterranean_contest_period_header)
    protected TextView mediterraneanContestPeriodHeaderView;

    @InjectView(R.id.rewards_trip_mediterranean_contest_period_text)
    protected TextView mediterraneanContestDatesView;

    @InjectView(R.id.rewards_trip_mediterranean_dates_header)
    protected TextView mediterraneanDatesHeaderView;

    @InjectView(R.id.rewards_trip_mediterranean_dates_text)
    protected TextView mediterraneanDatesView;

    @InjectView(R.id.rewards_trip_mediterranean_details_header)
    protected TextView mediterraneanDetailsHeaderView;

    @InjectView(R.id.rewards_trip_mediterranean_details_text)
    protected TextView mediterraneanDetailsView;

    /**
     * ButterKnife.inject must run before any setTypeface call, because the fields are null until
     * then; injection throws if the layout lacks any annotated id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; the container is still passed so the root's layout params can be resolved.
        View layout = inflater.inflate(R.layout.rewards_win_trip_fragment, container, false);

        ButterKnife.inject(this, layout);

        // getActivity() is cast to StackFragmentActivityBase, so hosting this fragment in any
        // other activity throws ClassCastException here.
        Typeface gothamBookFont = ((StackFragmentActivityBase) getActivity()).getGOTHAM_BOOK();
        Typeface gothamMediumFont = ((StackFragmentActivityBase) getActivity()).getGOTHAM_MEDIUM();
        ((StackFragmentActivityBase) getActivity()).getGOTHAM_BOOK_ITALIC();

        // In each block the title and the three section headers (contest period, dates, details)
        // get the medium face, and the three body texts get the book face; the next three blocks
        // repeat this pattern.
        caribbeanHeaderView.setTypeface(gothamMediumFont);
        caribbeanContestPeriodHeaderView.setTypeface(gothamMediumFont);
        caribbeanContestDatesView.setTypeface(gothamBookFont);
        caribbeanDatesHeaderView.setTypeface(gothamMediumFont);
        caribbeanDatesView.setTypeface(gothamBookFont);
        caribbeanDetailsHeaderView.setTypeface(gothamMediumFont);
        caribbeanDetailsView.setTypeface(gothamBookFont);

        jamaicaHeaderView.setTypeface(gothamMediumFont);
        jamaicaContestPeriodHeaderView.setTypeface(gothamMediumFont);
        jamaicaContestDatesView.setTypeface(gothamBookFont);
        jamaicaDatesHeaderView.setTypeface(gothamMediumFont);
        jamaicaDatesView.setTypeface(gothamBookFont);
        jamaicaDetailsHeaderView.setTypeface(gothamMediumFont);
        jamaicaDetailsView.setTypeface(gothamBookFont);

        parisHeaderView.setTypeface(gothamMediumFont);
        parisContestPeriodHeaderView.setTypeface(gothamMediumFont);
        parisContestDatesView.setTypeface(gothamBookFont);
        parisDatesHeaderView.setTypeface(gothamMediumFont);
        parisDatesView.setTypeface(gothamBookFont);
        parisDetailsHeaderView.setTypeface(gothamMediumFont);
        parisDetailsView.setTypeface(gothamBookFont);

        mediterraneanHeaderView.setTypeface(gothamMediumFont);
        mediterraneanContestPeriodHeaderView.setTypeface(gothamMediumFont);
        mediterraneanContestDatesView.setTypeface(gothamBookFont);
        mediterraneanDatesHeaderView.setTypeface(gothamMediumFont);
        mediterraneanDatesView.setTypeface(gothamBookFont);
        mediterraneanDetailsHeaderView.setTypeface(gothamMediumFont);
        mediterraneanDetailsView.setTypeface(gothamBookFont);

        return layout;
    }

    @Override
    public void onDestroyView() {
        // After super runs, reset nulls all 28 fields so the fragment keeps no references to the
        // discarded view hierarchy while it has no view.
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public String getFragmentTag() {
        // Returns the class-name tag set in TAG.
        return TAG;
    }
}
