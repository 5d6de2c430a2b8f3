/*
 * Lists announcements fetched through networkManager and opens either a detail screen for a tapped
 * row or the add screen from the menu. getAnouncements runs when the activity is created, from
 * onRetry, and from refreshList, which AddAnnouncementFragment calls after a successful save. Each
 * successful load builds a new adapter from the response and replaces the old one. Row taps and
 * the add button are tagged as Localytics events before the activity's startFragment opens the
 * next screen.
 */
package com.solravex.coo.fragments.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.AnnouncementListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.UserAnnouncement;
import com.solravex.coo.model.gsonModels.anouncements.AnnouncementItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnnouncementListFragment extends ListViewFragmentBase {

	private static final int PROFILE_LOADER = 1;

	private static final String TAG = AnnouncementListFragment.class.getSimpleName();

	private AnnouncementListAdapter listAdapter;
	
	private AnnouncementItem[] mAnnoouncements;

	private List<UserAnnouncement> announcements;	


	
	/**
	 * Returns a new instance of an AnnouncementListFragment.
	 */
	public static AnnouncementListFragment newInstance() {
		AnnouncementListFragment fragment = new AnnouncementListFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		mScreenTag = "My Website";		
	
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_announcement_list, menu);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		
		switch (item.getItemId()) {
		case R.id.menu_announcement_add:
			// responseToClicked ignores both arguments and always opens an empty
			// AddAnnouncementFragment.
			responseToClicked(announcements, 0);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedState);
		
		// The first load happens here; later loads come only from onRetry and refreshList.
		getAnouncements();
		
	}	


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter holds AnnouncementItem objects, so each row's item can be cast straight
		// back.
		AnnouncementItem announcement = (AnnouncementItem)listAdapter.getItem(position);
		responseToSelected(announcement, 0);
	}
	
	private void getAnouncements(){
		// The progress view stays up until one of the two callbacks hides it.
		showProgressView();
		networkManager.getAnnouncements(TAG, new NetworkManager.NetworkResponseListener<AnnouncementItem[]>() {

			@Override
			public void networkRequestCompleted(AnnouncementItem[] annoouncements) {
				hideProgressView();
				mAnnoouncements = annoouncements;

				// A null response is treated like a failed request and shows the same error view,
				// from which onRetry loads again.
				if (mAnnoouncements != null) {

					// Arrays.asList returns a fixed-size view of the array, so it is copied into a
					// LinkedList to give the adapter a list that can change size. The array length
					// is passed as the count.
					listAdapter = new AnnouncementListAdapter(getActivity(),
							new LinkedList<AnnouncementItem>(Arrays.asList(mAnnoouncements)),
							mAnnoouncements.length);
					setListAdapter(listAdapter);
				} else {
					showError();
				}
			}

			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
				hideProgressView();
				showError();
			}
		});		
	}
	
	@Override
	protected void onRetry() {
		getAnouncements();
	}	
	
		
	@Override
	public void responseToSelected(Object selectedItem, int frag) {
		AnnouncementItem announcement = (AnnouncementItem) selectedItem;
		
		Map<String, String> values = new HashMap<String, String>();
		// Localytics attributes are strings, so the numeric id is converted before tagging.
		values.put("Announcement Id", String.valueOf(announcement.getAnouncementId()));
		Localytics.tagEvent("Announcement Viewed", values);		
		
		((StackFragmentActivityBase) getActivity()).startFragment(AnnouncementFragment.newInstance(announcement), announcement.getTitle());
	}

	public void responseToClicked(Object clickedItem, int frag) {
		Localytics.tagEvent("Add Announcement Button Tapped");
		((StackFragmentActivityBase) getActivity()).startFragment(new AddAnnouncementFragment(), "Announcement");
	}	
	
	@Override
	public String getFragmentTag() {
		return TAG;
	}
	
	
	/**
	 * Called by AddAnnouncementFragment after a successful save; it fetches from the server again
	 * and swaps in a new adapter.
	 */
	public void refreshList() {
		getAnouncements();
	}
}
