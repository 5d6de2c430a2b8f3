/*
 * Top-level reports menu listing the business, incentive and team categories. onListItemClick maps
 * the tapped category to a code. responseToSelected uses that code to push BusinessListFragment,
 * IncentiveDetailsFragment or TeamListFragment onto the StackFragmentActivityBase stack. Each
 * pushed screen is titled with the category's display name.
 */
package com.solravex.coo.fragments.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.ReportsCategoryTypeListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.model.ReportsCategoryType;

import java.util.Arrays;
import java.util.LinkedList;

public class ReportFragment extends ListViewFragmentBase {

	private static final String TAG = ReportFragment.class.getSimpleName();
    private ReportsCategoryTypeListAdapter listAdapter;

	public static ReportFragment newInstance() {
		return new ReportFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		
		// Array order is list order, and onListItemClick reads the item back from the adapter by
		// list position.
		ReportsCategoryType[] items = new ReportsCategoryType[] {
				ReportsCategoryType.BUSINESS,
				ReportsCategoryType.INCENTIVE,
				ReportsCategoryType.TEAM};
		listAdapter = new ReportsCategoryTypeListAdapter(getActivity(), new LinkedList<ReportsCategoryType>(Arrays.asList(items)), items.length);
		setListAdapter(listAdapter);
		// With filtering off, typing while the list has focus does not narrow the rows.
		getListView().setTextFilterEnabled(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mScreenTag is a base-class field, set here in onCreate, before onActivityCreated builds
		// the list.
		mScreenTag = "Reports";
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ReportsCategoryType rcType = (ReportsCategoryType) listAdapter.getItem(position);
		// Codes 0, 1 and 2 must match the cases in responseToSelected. A category outside the
		// three keeps -1, falls to its default, and opens nothing.
		int frag = -1;
		switch (rcType) {
		case BUSINESS:
			frag = 0;
			break;
		case INCENTIVE:
			frag = 1;
			break;
		case TEAM:
			frag = 2;
			break;
		default:
			break;
		}
		responseToSelected(rcType, frag);
	}

	@Override
    protected void onRetry() {
		
    }

	@Override
	public void responseToSelected(Object rcType, int frag) {
		switch (frag) {
		case 0:
			((StackFragmentActivityBase)getActivity()).startFragment(BusinessListFragment.newInstance(), ((ReportsCategoryType)rcType).getDisplayName());
			break;
		case 1:
			((StackFragmentActivityBase)getActivity()).startFragment(IncentiveDetailsFragment.newInstance(), ((ReportsCategoryType)rcType).getDisplayName());
			break;
		case 2:
			((StackFragmentActivityBase)getActivity()).startFragment(TeamListFragment.newInstance(), ((ReportsCategoryType)rcType).getDisplayName());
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
