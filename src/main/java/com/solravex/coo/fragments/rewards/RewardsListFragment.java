/*
 * Lists the rewards programs and opens the detail page for the one tapped. onCreate sets the
 * screen tag. onActivityCreated builds the nine titles into a GeneralListAdapter and records the
 * screen with Localytics. A tap flows from onListItemClick to responseToSelected, which records an
 * event and asks the host StackFragmentActivityBase to push the matching fragment. The list order
 * and the switch cases are tied by position.
 */
package com.solravex.coo.fragments.rewards;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.localytics.android.Localytics;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.GeneralListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;

import java.util.Arrays;
import java.util.LinkedList;

public class RewardsListFragment extends ListViewFragmentBase {

	private static final String TAG = RewardsListFragment.class.getSimpleName();

	public static RewardsListFragment newInstance() {

		RewardsListFragment f = new RewardsListFragment();

		return f;
	}

	String[] rewardTypes;
	private GeneralListAdapter<String> listAdapter;

	@Override
	public void onActivityCreated(Bundle savedState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedState);


		// The order here must match the case numbers in responseToSelected: index 0 opens
		// RewardsFastTrackFragment and index 8 opens RewardsBoardFragment. Reordering or inserting
		// a title without renumbering the cases opens the wrong page.
		rewardTypes = new String[]{
				"Fast Track Program",
				"Buying Discounts & Override Bonuses",
				"Personal Website Commissions",
				"Free Product Bonus",
				"Retail Sales Bonus",
				"Sponsor Bonus",
				"Win a Trip!",
				"Superstar Bonus",
				"Board & President's Club"
		};
		// The list is a LinkedList copy of the array rather than the fixed-size view returned by
		// Arrays.asList.
		listAdapter = new GeneralListAdapter<>(getActivity(), new LinkedList<>(Arrays.asList(rewardTypes)), rewardTypes.length);
		setListAdapter(listAdapter);
		Localytics.tagScreen("Rewards Book");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, which runs before onActivityCreated builds the list.
		mScreenTag = "Rewards Book";
	}

	@Override
	protected void onRetry() {

	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		// The item is read only to pass along; responseToSelected chooses by position alone.
		final String incentiveType = (String) listAdapter.getItem(pos);
		responseToSelected(incentiveType, pos);
	}

	@Override
	public void responseToSelected(Object selectedItem, int listItem) {
		// Each case logs a distinct Localytics event and then starts a new fragment instance with
		// a label. Positions outside 0 to 8 fall to default and do nothing.
		switch(listItem) {
			case 0:
				Localytics.tagEvent("Rewards Fast Track Program Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsFastTrackFragment(), "Fast Track Program");
				break;
			case 1:
				Localytics.tagEvent("Rewards Buying Discounts Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsDiscountsBonusFragment(), "Discounts & Override");
				break;
			case 2:
				Localytics.tagEvent("Rewards Personal Website Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsWebCommissionFragment(), "Website Commissions");
				break;
			case 3:
				Localytics.tagEvent("Rewards Free Product Bonus Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsProductBonusFragment(), "Free Product Bonus");
				break;

			case 4:
				Localytics.tagEvent("Rewards Retail Sales Bonus Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsRetailSalesFragment(), "Retail Sales Bonus");
				break;
			case 5:
				Localytics.tagEvent("Rewards Sponsor Bonus Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsSponsorBonusFragment(), "Sponsor Bonus");
				break;
			case 6:
				Localytics.tagEvent("Rewards Win Trip Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsWinTripFragment(), "Win a Trip!");
				break;
			case 7:
				Localytics.tagEvent("Rewards Superstar Bonus Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsSuperstarFragment(), "Superstar Bonus");
				break;
			case 8:
				Localytics.tagEvent("Rewards Board & President Club Button Tapped");
				((StackFragmentActivityBase) getActivity()).startFragment(new RewardsBoardFragment(), "Board & President's Club");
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
