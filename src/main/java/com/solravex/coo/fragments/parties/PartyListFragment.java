/*
 * Shows a paged list of parties for one consultant and one status, fetched through the network
 * manager a page at a time as the adapter asks for more. onResume resets to page 1 with no
 * adapter, getParties sends the request, and displayParties either builds the adapter from the
 * first page or appends later pages to it. The loadingParties flag is set by onResume and
 * loadMoreElements and cleared in both network callbacks, so loadMoreElements never starts a
 * request while one is pending. Rows call back through responseToSelected to open the profit sheet
 * or the edit screen.
 */
package com.solravex.coo.fragments.parties;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.LoadMoreListener;
import com.solravex.coo.adapters.PartyListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.PRPartiesProfitSheetWrapper;
import com.solravex.coo.model.gsonModels.parties.PartiesModel;
import com.solravex.coo.model.gsonModels.parties.PartyObject;
import com.solravex.progressview.ProgressView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PartyListFragment extends ListViewFragmentBase implements LoadMoreListener {

	private static final String TAG = PartyListFragment.class.getSimpleName();

	private PartyListAdapter listAdapter;

	private String consultantId;
	private boolean isReadOnly;
	private ProgressView mProgressView;
	@InjectView (R.id.home_consultant_id_textview) protected TextView textView2;
	@InjectView (R.id.textView3) protected TextView textView3;
	private boolean loadingParties = false;
	private String partyStatus;

	private int mPage = 1;
	private View mContentView;
	private int mTotalPages;

	/**
	 * onActivityCreated reads these back under the same keys; the consultant id is stored under
	 * the key mConsultantIdTextView.
	 */
	public static PartyListFragment newInstance(String mConsultantId, String abbreviation, String partyStatus) {
		PartyListFragment fragment = new PartyListFragment();
		Bundle args = new Bundle();
		args.putSerializable("partyStatus", partyStatus);
		args.putSerializable("title", abbreviation);
		args.putSerializable("mConsultantIdTextView", mConsultantId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		consultantId = getArguments().getString("mConsultantIdTextView");
		// The list is read-only whenever the shown consultant differs from the signed-in one; the
		// consultant id and status arguments must be present, since equals is called on both.
		isReadOnly = !consultantId.equals(getPRApplication().getAppSecrets().getConsultantId());
		partyStatus = getArguments().getString("partyStatus");

		// Things that vary based on page view
		if (partyStatus.equals("Upcoming") || partyStatus.equals("Cancelled")) {
			if (textView2 != null) {
				LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) textView2.getLayoutParams();
				// The new params keep the old width and height and add a layout weight of 0.6, and
				// the margins become 5 on the right only.
				LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(oldParams.width, oldParams.height, 0.6f);
				newParams.setMargins(0, 0, 5, 0);
				textView2.setLayoutParams(newParams);
				textView2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			if (textView3 != null) {
				textView3.setVisibility(View.GONE);
			}
		}
	}

	  @Override
	 public View onCreateView( LayoutInflater inflater, ViewGroup container,
			  Bundle savedInstanceState) {
		 mContentView = inflater.inflate(R.layout.parties_list,container, false);
		 // Clearing the progress view here makes showProgressView build a new one bound to this
		 // freshly inflated content view.
		 mProgressView = null;
		 ButterKnife.inject(this, mContentView);

		 // errorView, listView, listViewShown and listSearch are base-class fields, set here from
		 // this fragment's own layout.
		 errorView = mContentView.findViewById(R.id.error_layout_container);
		 listView = mContentView.findViewById(R.id.list_container);
		 listViewShown = true;
		 listSearch = (EditText) listView.findViewById(R.id.list_search);
		 listSearch.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf"));
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs the generated injector's reset, which nulls textView2 and textView3.
		ButterKnife.reset(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from the first page. The flag is set first so loadMoreElements waits
		// for this request.
		loadingParties = true;
		listAdapter = null;
		mPage = 1;
		showProgressView();
		getParties();
	}

	@OnClick(R.id.retry_button)
	protected void retryButtonClicked(View v) {
		retry();
	}

	private void getParties() {
		// Both callbacks hide the progress view first and clear loadingParties last, so a success
		// and a failure alike let loadMoreElements request again.
		networkManager.getPartyListForType(getPRApplication().getCurrentUser().getGuid(), getPRApplication().getAuthorizationToken(), consultantId, partyStatus, mPage, TAG, new NetworkManager.NetworkResponseListener<PartiesModel>() {
			@Override
			public void networkRequestCompleted(PartiesModel partiesModel) {
				hideProgressView();
				displayParties(partiesModel);
				loadingParties = false;
			}

			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
				hideProgressView();
				showError();
				loadingParties = false;
			}
		});
	}

	/**
	 * The first response after a reset, when the adapter is null, fixes mTotalPages and creates
	 * the adapter with the server's total result count; later responses only append their parties.
	 * A null model or a null parties array shows the error view instead, while an empty first page
	 * gives an empty list plus a No Parties toast.
	 */
	public void displayParties(PartiesModel partiesModel) {
		if (partiesModel != null) {
			PartyObject[] parties = partiesModel.getParties();

			if (parties != null) {
				LinkedList<PartyObject> partyList = new LinkedList<PartyObject>(Arrays.asList(parties));

				if (listAdapter == null) {
					mTotalPages = partiesModel.getPageCount();
					// The fragment is passed both as the adapter's selection callback and, on the
					// next line, as its load-more listener.
					listAdapter = new PartyListAdapter(getActivity(), partyList, partiesModel.getTotalResultsCount(), isReadOnly, consultantId, this);
					listAdapter.setLoadMoreListener(this);
					setListAdapter(listAdapter);
					if (parties.length == 0)
						Toast.makeText(getActivity().getApplicationContext(), "No Parties.", Toast.LENGTH_SHORT).show();
				} else {
					listAdapter.addParties(partyList);
				}
			} else {
				showError();
			}
		} else {
			showError();
		}
	}

	@Override
	protected void onRetry() {
		getParties();
	}

	/**
	 * frag chooses the action: 0 expects a PRPartiesProfitSheetWrapper and opens its profit sheet,
	 * 1 expects a PartyObject and opens the edit screen, and each first tags an analytics event
	 * with the party guid. Any other value does nothing.
	 */
	@Override
	public void responseToSelected(Object selectedItem, int frag) {
		switch (frag) {
			case 0:
				PRPartiesProfitSheetWrapper wrapper = (PRPartiesProfitSheetWrapper) selectedItem;
				Map<String, String> values = new HashMap<String, String>();
				values.put("Party Guid", String.valueOf(wrapper.getParty().getPartyGuid()));
				Localytics.tagEvent("Edit Party Profit Button Tapped", values);
				((StackFragmentActivityBase) getActivity()).startFragment(ProfitSheetFragment.newInstance(wrapper.getConsultantId(), wrapper.getParty()), "Party Profit");
				break;
			case 1:
				PartyObject selectedParty = (PartyObject) selectedItem;
				Map<String, String> values2 = new HashMap<String, String>();
				values2.put("Party Guid", String.valueOf(selectedParty.getPartyGuid()));
				Localytics.tagEvent("Edit Party Button Tapped", values2);
				((StackFragmentActivityBase) getActivity()).startFragment(AddPartyFragment.newInstance(selectedParty), "Edit Party");
				break;
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	/**
	 * Asks for the next page only while pages remain and no request is pending. Example: with
	 * mTotalPages 3 and page 1 shown, a call requests page 2; calls made before that response are
	 * ignored; once it clears the flag, a call requests page 3, and later calls do nothing because
	 * mPage equals mTotalPages.
	 */
	@Override
	public synchronized void loadMoreElements() {
		if (mPage < mTotalPages && !loadingParties) {
			loadingParties = true;
			mPage += 1;
			getParties();
		}
	}

	@Override
	protected void hideProgressView() {
		// Needs showProgressView to have run first, since mProgressView is only created there.
		mProgressView.dismiss();
	}

	@Override
	protected void showProgressView() {
		// Built once per inflated content view and reused, so onCreateView must already
		// have run.
		if(mProgressView == null){
			mProgressView = new ProgressView.Builder(getActivity()).setView(mContentView).build();
		}
		mProgressView.show();
	}

}
