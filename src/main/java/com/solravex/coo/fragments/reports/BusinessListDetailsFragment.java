/*
 * Lists two business reports and opens the matching report screen when one is tapped.
 * onActivityCreated fills a ReportListAdapter with a fixed set of reports. onListItemClick maps
 * the tapped report to a code and wraps it in a ReportsCategory for the current consultant.
 * responseToSelected then logs an analytics event and pushes the report fragment onto the
 * StackFragmentActivityBase stack.
 */
package com.solravex.coo.fragments.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.localytics.android.Localytics;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.ReportListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.model.Report;
import com.solravex.coo.model.ReportsCategory;

import java.util.Arrays;
import java.util.LinkedList;

public class BusinessListDetailsFragment extends ListViewFragmentBase {

	private static final String TAG = BusinessListDetailsFragment.class.getSimpleName();
	private ReportListAdapter listAdapter;

	public static BusinessListDetailsFragment newInstance() {
		return new BusinessListDetailsFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// Array order sets list order: position 0 is business details and position 1 is
		// adjustments.
		Report[] items = new Report[] {
				Report.BUSINESS_DETAILS,
				Report.ADJUSTMENTS
		};
		listAdapter = new ReportListAdapter(getActivity(), new LinkedList<Report>(Arrays.asList(items)), items.length);
		setListAdapter(listAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Report report = (Report) listAdapter.getItem(position);
		// Codes 0 and 1 match the cases in responseToSelected. Any other report keeps -1, which
		// falls to its default and opens nothing.
		int frag = -1;
		switch (report) {
		case BUSINESS_DETAILS:
			frag = 0;
			break;
		case ADJUSTMENTS:
			frag = 1;
			break;
		default:
			break;
		}

		// The consultant id comes from the application's stored secrets, so each report opened
		// here is for the current consultant. The report's display name later becomes the pushed
		// fragment's title through getReportName.
		ReportsCategory reportCategory = new ReportsCategory(getPRApplication().getAppSecrets().getConsultantId(), report.getDisplayName(), report.getCategoryType());

		responseToSelected(reportCategory, frag);
	}

	@Override
    protected void onRetry() {
		
    }

	@Override
	public void responseToSelected(final Object consultant, final int frag) {
        switch (frag) {
        case 0:
            Localytics.tagEvent("Business Details Tapped");
            // The cast holds because onListItemClick always passes a ReportsCategory here.
            ReportsCategory rc = (ReportsCategory) consultant;
            ((StackFragmentActivityBase)getActivity()).startFragment(
                    BusinessDetailsReportFragment.newInstance(rc), rc.getReportName());
            break;
        case 1:
            Localytics.tagEvent("Adjustments Tapped");
            ReportsCategory rc2 = (ReportsCategory) consultant;
            ((StackFragmentActivityBase)getActivity()).startFragment(
                    BusinessAdjustmentsFragment.newInstance(rc2), rc2.getReportName());
            break;
        default:
            break;
        }
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}
}
