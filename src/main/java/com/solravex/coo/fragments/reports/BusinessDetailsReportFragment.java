/*
 * Hosts one report screen for a category inside a frame layout. onCreateView stores the host
 * activity in the activity field, inflates the layout and binds the frame. onActivityCreated then
 * reads the category from the arguments and places the matching child fragment into that frame, so
 * the frame already exists when the transaction commits. The category given to newInstance is
 * passed on to the child unchanged.
 */
package com.solravex.coo.fragments.reports;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.ReportsCategory;

public class BusinessDetailsReportFragment extends FragmentBase {

    private static final String TAG = BusinessDetailsReportFragment.class.getSimpleName();

    public static BusinessDetailsReportFragment newInstance(ReportsCategory category ) {
        BusinessDetailsReportFragment fragment = new BusinessDetailsReportFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);

        return fragment;
    }

    @InjectView(R.id.report_business_details_frame_layout)
    protected FrameLayout businessDetailsLayout;

    private  View mContentView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ReportsCategory category = (ReportsCategory)getArguments().getSerializable("category");

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Fragment frag;
        // The report name must equal "Adjustments" exactly, with case, to open the adjustments
        // screen. Any other name opens the details screen.
        if (category.getReportName().equals("Adjustments"))
            frag = BusinessAdjustmentsFragment.newInstance(category);
        else
            frag = BusinessDetailsFragment.newInstance(category);

        // replace removes any fragment already in the frame, so running this again swaps in a new
        // child instead of stacking a second one.
        ft.replace(R.id.report_business_details_frame_layout, frag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The cast assumes the host is a StackFragmentActivityBase and throws if it is not.
        activity = (StackFragmentActivityBase)getActivity();
        mContentView = inflater.inflate(R.layout.business_report, container, false);

        ButterKnife.inject(this, mContentView);

        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public String getFragmentTag() { return TAG; }
}
