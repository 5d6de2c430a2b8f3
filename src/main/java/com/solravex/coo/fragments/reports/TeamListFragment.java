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

/**
 * TeamListFragment represents the List view of the Report
 * Team management details Report
 */
public class TeamListFragment extends ListViewFragmentBase {

    /**
     * Also passed as the fragment tag from getFragmentTag.
     */
    private static final String TAG = TeamListFragment.class.getSimpleName();
    private ReportListAdapter listAdapter;

    /**
     * Fragment creator
     * @return TeamListFragment
     */
    public static TeamListFragment newInstance() {
        return new TeamListFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list holds only this one report type. The adapter count is the array length, so
        // adding a type here also adds a row.
        Report[] reportTypes = new Report[] {
            Report.TEAM_MANAGEMENT_DETAILS
        };

        //Set up the list view adapter
        listAdapter = new ReportListAdapter(
                getActivity(),
                new LinkedList<Report>(Arrays.asList(reportTypes)),
                reportTypes.length);
        setListAdapter(listAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        //Get fragmentId and category name for the reportType
        Report report = (Report)listAdapter.getItem(position);
        // -1 stays for any report not matched below. responseToSelected ignores this id, so it has
        // no effect on which screen opens.
        int fragmentId = -1;
        switch (report) {
            case TEAM_MANAGEMENT_DETAILS:
                fragmentId = 0;
                break;
        }

        //Create category for the report type
        ReportsCategory category = new ReportsCategory(
                getPRApplication().getAppSecrets().getConsultantId(),
                report.getDisplayName(),
                report.getCategoryType());

        //Call response to selected with the create category object
        responseToSelected(category, fragmentId);

    }

    /**
     * This list loads nothing from the network, so a retry has nothing to redo.
     */
    @Override
    protected void onRetry() {
        //Do Nothing
    }

    /**
     * Every selection opens TeamManagementDetailsReportFragment whatever frag is. The host must be
     * a StackFragmentActivityBase or the cast throws.
     */
    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        //Handle selection
        ReportsCategory category = (ReportsCategory)selectedItem;
        //Start appropriate details Fragment
        Localytics.tagEvent("Team Management Details Tapped");
        ((StackFragmentActivityBase)getActivity()).
                startFragment(TeamManagementDetailsReportFragment.newInstance(category), "Team Management Details");
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
