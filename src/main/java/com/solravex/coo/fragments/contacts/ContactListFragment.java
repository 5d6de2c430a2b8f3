/*
 * Shows the consultant's contacts from the server in a searchable list indexed by letter, and
 * opens a contact's detail screen when a row is tapped. Each resume, retry or refreshList call
 * goes through loadContacts. Its network callback stores the result in mContactList and passes it
 * to contactsLoaded, which publishes it to the application and rebuilds the adapter. Scroll
 * position saved in onPause is restored once on the next onResume, and the add menu item opens
 * AddContactDialog.
 */
package com.solravex.coo.fragments.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

import com.localytics.android.Localytics;
import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.AlphabeticalListIndexer;
import com.solravex.coo.adapters.ContactListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.contacts.ContactListItem;
import com.solravex.coo.model.gsonModels.contacts.ContactListModel;
import com.solravex.coo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactListFragment extends ListViewFragmentBase {
	private static final String TAG = ContactListFragment.class.getSimpleName();

	/**
	 * Last list received from the server, kept across loads: a completed request with a null
	 * response redisplays the previous list, or shows the error view if none was ever loaded.
	 */
	private ArrayList<ContactListItem> mContactList;
	private ContactListAdapter listAdapter;
	private static final String KEY_CURRENT_FILTER = "com.solravex.currentFilter";
	/**
	 * Search text that contactsLoaded reapplies to each new adapter; it starts empty and is
	 * replaced only from the saved state bundle in onActivityCreated.
	 */
	private String currentFilter = "";
	/**
	 * List view state captured in onPause and cleared by the next onResume after use, so it is
	 * restored at most once per pause.
	 */
	private Parcelable mListState;

	public static ContactListFragment newInstance() {
		return new ContactListFragment();
	}

	/**
	 * Refresh the contact list
	 */
	public void refreshList() {
		loadContacts();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenTag = "Contacts";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_contact_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.menu_contact_add:
			responseToClicked(null, 0);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedState);
		showListSearch();

		if (savedState != null) {
			currentFilter = savedState.getString(KEY_CURRENT_FILTER);
		}
		((PRApplication) getActivity().getApplication()).initCountriesList();
		((PRApplication) getActivity().getApplication()).initStatesList();

		setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		mListState = getListView().onSaveInstanceState();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts a new fetch whose result arrives later, so the block below works on the adapter
		// left from the previous load.
		loadContacts();
		// Both conditions hold only after an earlier pause and a completed load; the search box
		// text is reapplied to the old adapter before the saved scroll position is restored.
		if (mListState != null && getListAdapter() != null) {
			((Filterable) getListAdapter()).getFilter().filter(
					getListSearch().getText());

			getListView().onRestoreInstanceState(mListState);
			mListState = null;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		hideKeyboard();
		// pos indexes the adapter's current rows, which may be filtered, and the row's contact id
		// is what ContactFragment is opened with.
		ContactListItem contact = (ContactListItem) listAdapter.getItem(pos);
		responseToSelected(contact.getContactId(), 0);
	}

	@Override
	public void responseToSelected(Object contactId, int frag) {
		// Only frag 0 is handled: it tags a "Contact Viewed" analytics event keyed by the contact
		// id and pushes ContactFragment onto the activity's stack. contactId must be a String or
		// the casts throw.
		switch (frag) {
		case 0:
			Map<String, String> values = new HashMap<String, String>();
			values.put("Contact Id", (String) contactId);
			Localytics.tagEvent("Contact Viewed", values);
			((StackFragmentActivityBase) getActivity())
					.startFragment(
							ContactFragment
									.newInstance((String) contactId),
							"");
			break;
		default:
			break;
		}
	}

	/**
	 * Only frag 0 is handled, showing AddContactDialog through the activity's support fragment
	 * manager; clickedItem is not read.
	 */
	public void responseToClicked(Object clickedItem, int frag) {
		switch (frag) {
		case 0:
			Localytics.tagEvent("Add Contact Button Tapped");
			new AddContactDialog().show(getActivity()
					.getSupportFragmentManager(), null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRetry() {
		loadContacts();
	}

	/**
	 * The request uses the consultant id from the app secrets and is tagged with TAG; on success
	 * progress is hidden only after contactsLoaded has rebuilt the list.
	 */
	private void loadContacts() {
		showProgressView();

		networkManager.getContacts(
				getPRApplication().getAppSecrets().getConsultantId(), TAG,
				new NetworkManager.NetworkResponseListener<ContactListModel>() {

					@Override
					public void networkRequestCompleted(
							ContactListModel response) {
						if (response != null) {
							mContactList = response.getContactList();
						}
						contactsLoaded();
						hideProgressView();
					}

					@Override
					public void networkRequestFailed(NetworkManager.ResponseError error) {
						hideProgressView();
						showError();
					}
				});
	}

	private void contactsLoaded() {
		// The application's copy is replaced even when mContactList is null.
		getPRApplication().setContactsList(mContactList);
		if (mContactList != null) {
			listAdapter = new ContactListAdapter(getActivity(), mContactList,
					new AlphabeticalListIndexer.IndexingValueSelector<ContactListItem, String>() {

						@Override
						public Character getIndexChar(ContactListItem contact) {
							return Character.toUpperCase(contact.getLastName()
									.charAt(0));
						}

						@Override
						public String getSectionHeader(Character section) {
							return section.toString();
						}
					});
			// The saved search text is applied only when it has visible characters, so a blank
			// filter leaves every contact shown.
			if (!StringUtils.isBlank(currentFilter)) {
				listAdapter.getFilter().filter(currentFilter);
			}
			setListAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			getListView().setTextFilterEnabled(true);
			getListView().setFastScrollEnabled(true);
			getListView().setFilterText(currentFilter);
			// Padding is in pixels: 16 on the left and on the right, none at the top or bottom.
			getListView().setPadding(16, 0, 16, 0);

		} else {
			showError();
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	/**
	 * Import (positive) pushes ImportContactListFragment, Add (negative) pushes
	 * AddEditContactFragment, and Cancel (neutral) only dismisses; each button dismisses the
	 * dialog itself.
	 */
	public static class AddContactDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder addContactOrImport = new AlertDialog.Builder(
					getActivity());
			addContactOrImport
					.setMessage("Choose to import contact or add new contact.");
			addContactOrImport.setTitle("Add Contact");
			addContactOrImport.setPositiveButton("Import",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((StackFragmentActivityBase) getActivity())
									.startFragment(
											ImportContactListFragment
													.newInstance(),
											"Import Contacts");

							dialog.dismiss();
						}
					});
			addContactOrImport.setNegativeButton("Add",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((StackFragmentActivityBase) getActivity())
									.startFragment(
											AddEditContactFragment.newInstance(),
											"Add Contact");
							dialog.dismiss();
						}
					});
			addContactOrImport.setNeutralButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			return addContactOrImport.create();
		}
	}
}
