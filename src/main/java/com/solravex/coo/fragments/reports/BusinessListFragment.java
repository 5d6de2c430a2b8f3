/*
 * Shows a one-item report list; a tap pushes BusinessListDetailsFragment onto the activity's
 * fragment stack, titled "My Business Details". onListItemClick works out the tapped report and a
 * code, but responseToSelected reads neither. Any tap therefore leads to the same screen.
 */
package com.solravex.coo.fragments.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.ReportListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.model.Report;

import java.util.Arrays;
import java.util.LinkedList;

public class BusinessListFragment extends ListViewFragmentBase {

	private static final String TAG = BusinessListFragment.class.getSimpleName();
    private ReportListAdapter listAdapter;

	public static BusinessListFragment newInstance() {
		return new BusinessListFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		
		Report[] items = new Report[] {
				Report.BUSINESS_DETAILS,
		};
		// The count passed with the list equals the array length, here 1.
		listAdapter = new ReportListAdapter(getActivity(), new LinkedList<Report>(Arrays.asList(items)), items.length);
		setListAdapter(listAdapter);
	}
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Report report = (Report) listAdapter.getItem(position);
        int frag = -1;
        switch (report) {
        case MY_BUSINESS_DETAILS:
            frag = 0;
            break;
        default:
            break;
        }
        responseToSelected(report, frag);
    }

    @Override
    protected void onRetry() {
    }

    @Override
    public void responseToSelected(Object consultant, int frag) {
        ((StackFragmentActivityBase)getActivity()).startFragment(
                BusinessListDetailsFragment.newInstance(), 
                "My Business Details");
    }

    /**
     * Supplies the white hamburger drawable as this screen's navigation icon resource.
     */
    protected int getNavigationIconResource() {
        return R.drawable.white_hamburger;
    }

	@Override
	public String getFragmentTag() {
		return TAG;
	}
}
