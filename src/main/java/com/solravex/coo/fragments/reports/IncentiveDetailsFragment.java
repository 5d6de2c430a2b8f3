/*
 * Shows the incentive report as a fixed layout, with no data loading or tap handling.
 */
package com.solravex.coo.fragments.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;

public class IncentiveDetailsFragment extends FragmentBase {
    private static final String TAG = IncentiveDetailsFragment.class.getSimpleName();

    public static IncentiveDetailsFragment newInstance() {
        return new IncentiveDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // framework.
        return inflater.inflate(R.layout.report_incentive_layout, container, false);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
