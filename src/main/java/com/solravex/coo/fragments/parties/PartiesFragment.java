/*
 * Shows a consultant's party home screen: this month's and last month's profit as currency, a
 * clipped bar comparing the two, and a list of party screens. The consultant id is first taken
 * from an activity intent extra in onCreate, then replaced by the fragment arguments in
 * onCreateView. Whether that id matches the logged-in consultant decides two things: whether the
 * Team row appears and whether the Add menu item is shown. The profit summary is requested in
 * onActivityCreated, after the views are bound. List clicks and the Add menu item both lead to
 * responseToSelected, using codes 0 to 5.
 */
package com.solravex.coo.fragments.parties;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.localytics.android.Localytics;
import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.PartyTypeAdapter;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.ReportsCategory;
import com.solravex.coo.model.ReportsCategoryType;
import com.solravex.coo.model.gsonModels.parties.ProfitSummaryModel;

import java.text.NumberFormat;

public class PartiesFragment extends FragmentBase {

	private static final String TAG = PartiesFragment.class.getSimpleName();

	/**
	 * Can become null if the arguments lack the id key, because getString then returns null. The
	 * equality checks below tolerate this: the call at 144 receives null as its argument, and the
	 * check at 188 tests for null first.
	 */
	private String consultantId = "";
	@InjectView(R.id.textView1) protected TextView thisMonthTextView;
	@InjectView(R.id.textView3) protected TextView lastMonthTextView;
	@InjectView(R.id.profit_label) protected TextView profitLabelTextView;

	@InjectView(R.id.home_consultant_id_textview) protected TextView consultantIdTextView;

	@InjectView(R.id.listView1) protected ListView listView;

	@InjectView(R.id.party_profit_chart) protected ImageView imageView;

	public static PartiesFragment newInstance(String consultantId) {

		// use the Bundle args to pass data so will be restored if the system
		// needs to re-created the Fragment
		final PartiesFragment fragment = new PartiesFragment();
		final Bundle args = new Bundle();
		// This key must match the one read in onCreateView. The value is a String, so getString
		// reads it back.
		args.putSerializable("mConsultantIdTextView", consultantId);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		// onCreateView has already run, so the injected text views and chart exist when the profit
		// request is started.
		super.onActivityCreated(savedInstanceState);
		((PRApplication) getActivity().getApplication()).initCountriesList();
		((PRApplication) getActivity().getApplication()).initStatesList();
		((PRApplication) getActivity().getApplication()).initContactsList();

		// Failures are ignored and leave the texts as laid out.
		getProfitSummary();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// The view is not attached here because the fragment machinery adds it to the container.
		final View view = inflater.inflate(R.layout.parties_home, container, false);

		ButterKnife.inject(this, view);

		// onCreate runs before this, so an id from the arguments overrides any intent extra.
		if (this.getArguments() != null) {
			consultantId = this.getArguments().getString("mConsultantIdTextView");
			// Rebuilding the menu makes onPrepareOptionsMenu recheck the newly read id.
			ActivityCompat.invalidateOptionsMenu(getActivity());
		}

		thisMonthTextView.setTypeface(activity.getGOTHAM_LIGHT());

		lastMonthTextView.setTypeface(activity.getGOTHAM_BOOK());
		profitLabelTextView.setTypeface(activity.getGOTHAM_BOOK());

		consultantIdTextView.setTypeface(activity.getGOTHAM_BOOK());
		final String[] values;
		// Row order matters, because row index plus one becomes the code in responseToSelected.
		// The fifth row, Team, reaches code 5 only when viewing one's own id.
		if (this.getPRApplication().getAppSecrets().getConsultantId().equals(consultantId)) {
			values = new String[] { "Current Parties", "Archived Parties", "Canceled Parties", "Party Profit Calculator", "Team" };
		} else {
			values = new String[] { "Current Parties", "Archived Parties", "Canceled Parties", "Party Profit Calculator" };
		}

		listView.setAdapter(new PartyTypeAdapter(getActivity(), values));

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		ButterKnife.reset(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
		// this fragment.
		setHasOptionsMenu(true);

		if (getActivity().getIntent().getStringExtra("ConsultantBeeNumber") != null) {
			consultantId = getActivity().getIntent().getStringExtra("ConsultantBeeNumber");
		}

		mScreenTag = "Parties";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_parties_list, menu);

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);

	    boolean readonly;
	    
	    // Viewing another consultant, or having no id, makes the screen read-only, which both
	    // hides and disables the Add item.
	    if (consultantId != null && consultantId.equals(getPRApplication().getAppSecrets().getConsultantId())) {
	    	readonly = false;
	    } else {
	    	readonly = true;
	    }
	    
	    MenuItem menuItem = menu.findItem(R.id.menu_parties_list_add);
	    menuItem.setVisible(!readonly);
	    menuItem.setEnabled(!readonly ? true : false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_parties_list_add: {
			// Code 0 opens the add-party screen; the null item is not used by that case.
			responseToSelected(null, 0);

			return true;
		}

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// ----- Private Methods -----

	private void getProfitSummary() {

		// On success, the summary is passed to loadProfitInformation. On failure, nothing happens.
		networkManager.getProfitSummary(getPRApplication().getCurrentUser().getGuid(), getPRApplication().getAuthorizationToken(), consultantId, TAG, new NetworkManager.NetworkResponseListener<ProfitSummaryModel>() {

			@Override
			public void networkRequestCompleted(ProfitSummaryModel profitSummaryModel) {
				loadProfitInformation(profitSummaryModel);
			}

			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
			}
		});

	}

	private void loadProfitInformation(ProfitSummaryModel profitSummaryModel) {
		try {
			
			if (profitSummaryModel == null) {
				return;
			}

			// set strings
			NumberFormat baseFormat = NumberFormat.getCurrencyInstance();
			String moneyString = baseFormat.format(profitSummaryModel.getCurentMonth());
			String moneyLastMonthString = baseFormat.format(profitSummaryModel.getPreviousMonth());

			thisMonthTextView.setText(moneyString);
			lastMonthTextView.setText(moneyLastMonthString);

			// update graph here
			ClipDrawable clipDrawable = ((ClipDrawable) imageView.getDrawable());
			// The bar's level is the ratio of this month to last month, scaled to ClipDrawable's
			// 0–10000 range. For example, 50 against 200 gives 0.25, which is level 2500, a
			// quarter shown. 0 over 0 gives NaN and maps to 0, while a nonzero value over 0 gives
			// infinity and maps to 10000.
			Double level = 10000 * (profitSummaryModel.getCurentMonth() / profitSummaryModel.getPreviousMonth());
			clipDrawable.setLevel(Double.isNaN(level) ? 0 : Double.isInfinite(level) ? 10000 : level.intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ----- Event Handlers -----

	@OnItemClick(R.id.listView1)
	protected void selectedListItem(int position) {
		// The offset keeps code 0 for the Add menu item, so row 0 ("Current Parties") maps to case
		// 1.
		responseToSelected(consultantId, position + 1);
	}

	@Override
	public void responseToSelected(Object selectedItem, int frag) {

		switch (frag) {
		case 0: {
			// Add a party
			Localytics.tagEvent("Add Party Button Tapped");
			((StackFragmentActivityBase) getActivity()).startFragment(AddPartyFragment.newInstance(), "Add a Party");
			break;
		}
		case 1: {
			// Click first item
			Localytics.tagEvent("Current Parties Button Tapped");
			((StackFragmentActivityBase) getActivity()).startFragment(PartyListFragment.newInstance((String) selectedItem, "Current Parties", "Current"), "Current Parties");
			break;
		}

		case 2: {
			// Click second item
			Localytics.tagEvent("Closed Parties Button Tapped");
			((StackFragmentActivityBase) getActivity()).startFragment(PartyListFragment.newInstance((String) selectedItem, "Archived Parties", "Closed"), "Archived Parties");
			break;
		}

		case 3: {
			// Click Third item
			Localytics.tagEvent("Cancelled Parties Button Tapped");
			((StackFragmentActivityBase) getActivity()).startFragment(PartyListFragment.newInstance((String) selectedItem, "Cancelled Parties", "Cancelled"), "Cancelled Parties");
			break;

		}

		case 4: {
			// Party Profit Calculator
			Localytics.tagEvent("Party Profit Calulator Button Tapped");
			((StackFragmentActivityBase) getActivity()).startFragment(CalculateProfitSheetFragment.newInstance(), "Party Profit");
			break;

		}
		case 5: {
			// Team Parties Detail
			Localytics.tagEvent("Team Parties Detail Button Tapped");
			// Load Up A Category
			ReportsCategory selectedCategory = new ReportsCategory(consultantId, "Team Parties Details", ReportsCategoryType.TEAM);
			selectedCategory.setConsultantName("");
			((StackFragmentActivityBase) getActivity()).startFragment(PartiesTeamFragment.newInstance(selectedCategory), "Team Parties Details");
			break;

		}
		// Codes outside 0–5 do nothing.
		default: {
			break;
		}
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

}
