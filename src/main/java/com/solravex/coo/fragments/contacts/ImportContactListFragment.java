/*
 * Lets the user pick contacts from the phone's address book and uploads them to the server one at
 * a time. A loader reads the phone contacts, and onLoadFinished builds a filterable, indexed
 * adapter that receives a fresh selectedContactsList, which the save menu item later reads.
 * saveContacts starts a chain: uploadContantToServer sends the contact at importedCount, and each
 * network callback calls checkAndSaveNextSelectedContact to advance, with failures counted in
 * failureCount. When the chain ends, the host activity, which must implement
 * OnImportContactListResponder, is notified and the fragment is finished, after an alert if any
 * upload failed.
 */
package com.solravex.coo.fragments.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.AlphabeticalListIndexer;
import com.solravex.coo.adapters.ImportContactListAdapter;
import com.solravex.coo.custom.ActionBarUpIndicator;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.loaders.contacts.PhoneContactsListLoader;
import com.solravex.coo.model.Contact;
import com.solravex.coo.utils.StringUtils;

import java.util.ArrayList;

public class ImportContactListFragment extends ListViewFragmentBase implements
		LoaderManager.LoaderCallbacks<ArrayList<Contact>> {

	private static final String TAG = ImportContactListFragment.class
			.getSimpleName();

	private ImportContactListAdapter listAdapter;

	private static final String KEY_CURRENT_FILTER = "com.solravex.currentFilter";
	private String currentFilter = "";
	/**
	 * Loader id used by initLoader, destroyLoader and onRetry, so all three refer to the same
	 * loader.
	 */
	private static final int IMPORT_CONTACTS_LOADER = 1;
	private ArrayList<Contact> selectedContactsList;
	/**
	 * Index of the next contact to send. It is incremented after every response, whether the
	 * upload succeeded or failed, so it counts processed contacts rather than successful ones.
	 */
	private Integer importedCount;
	private Integer failureCount;
	/**
	 * Host activity, cast in onAttach; it is told once, after the last upload has finished.
	 */
	OnImportContactListResponder mCallback;

	public static ImportContactListFragment newInstance() {
		ImportContactListFragment f = new ImportContactListFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	/**
	 * Container Activity must implement this interface
	 */
	public interface OnImportContactListResponder {
		public void onImportContactListSuccess();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// Casting here makes a host without the callback fail when the fragment attaches, not
			// at the end of an import; the rethrown exception names the activity.
			mCallback = (OnImportContactListResponder) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnImportContactListResponder");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_contact_import, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.menu_contact_import_save:
			saveContacts();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		if (savedState != null) {
			currentFilter = savedState.getString(KEY_CURRENT_FILTER);
		}
		showListSearch();
		showProgressView();

		// The progress view shown above stays up until onLoadFinished hides it.
		getLoaderManager().initLoader(IMPORT_CONTACTS_LOADER, null, this);
	}

	protected void saveContacts() {
		// The counters are reset only when there is something to send; with no selection the
		// fragment is finished without notifying the callback.
		if (selectedContactsList != null && selectedContactsList.size() > 0) {
			importedCount = 0;
			failureCount = 0;
			uploadContantToServer();
		} else {
			StackFragmentActivityBase activity = (StackFragmentActivityBase) getActivity();
			activity.finishFragment();
		}
	}

	protected void showKeyboard(View view) {
		try {
			InputMethodManager mgr = (InputMethodManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception ex) {
			Log.e(TAG, "unable to show keyboard: " + ex.getMessage(), ex);
			Toast.makeText(
					getActivity(),
					String.format("Unable to display keyboard %s",
							ex.getMessage()), Toast.LENGTH_LONG).show();
		}
	}

	protected void hideKeyboard(View vw) {
		try {
			InputMethodManager mgr = (InputMethodManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// Uses the tapped view's window token; any failure is only logged.
			mgr.hideSoftInputFromWindow(vw.getWindowToken(), 0);
		} catch (Exception ex) {
			Log.e(TAG, "unable to hide keyboard: " + ex.getMessage(), ex);
		}
	}

	private void error(String msg, Exception ex) {
		Log.e(TAG, msg, ex);
		Toast.makeText(getActivity().getApplicationContext(), msg,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		hideKeyboard(v);
		// Toggles the row's checkbox; a row without that checkbox is left unchanged.
		CheckBox chkBox = (CheckBox) v
				.findViewById(R.id.contact_import_list_item_checkbox);
		if (chkBox != null) {
			if (chkBox.isChecked()) {
				chkBox.setChecked(false);
			} else {
				chkBox.setChecked(true);
			}
		}
	}

	@Override
	public Loader<ArrayList<Contact>> onCreateLoader(int id, Bundle args) {
		return new PhoneContactsListLoader(getActivity(), getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Contact>> loader,
			ArrayList<Contact> contactsList) {
		// A new list is made on each finished load, so earlier selections are dropped. The same
		// instance goes to the adapter below and is read by saveContacts; the fragment itself
		// never adds to it.
		selectedContactsList = new ArrayList<Contact>();
		if (contactsList != null) {
			listAdapter = new ImportContactListAdapter(getActivity(),
					contactsList,
					new AlphabeticalListIndexer.IndexingValueSelector<Contact, String>() {

						@Override
						public Character getIndexChar(Contact contact) {
							// Sections by the upper-cased first letter of the shipping last name,
							// so "baker" goes under 'B'.
							return Character.toUpperCase(contact
									.get_shippingLastName().charAt(0));
						}

						@Override
						public String getSectionHeader(Character section) {
							return section.toString();
						}
					}, selectedContactsList);
			if (!StringUtils.isBlank(currentFilter)) {
				listAdapter.getFilter().filter(currentFilter);
			}
			setListAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			getListView().setTextFilterEnabled(true);
			getListView().setFilterText(currentFilter);
			getListView().setPadding(16, 0, 16, 0);

		} else {
			// Destroying the failed loader makes the initLoader call in onRetry create a new
			// loader and load again, instead of returning the finished one with its null result.
			getLoaderManager().destroyLoader(IMPORT_CONTACTS_LOADER);
			showError();
		}
		hideProgressView();
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Contact>> loader) {
		// The adapter is never created when loading failed
		if (listAdapter != null) {
			listAdapter.clear();
		}
	}

	@Override
	protected void onRetry() {
		getLoaderManager().initLoader(IMPORT_CONTACTS_LOADER, null, this);
	}

	private void checkAndSaveNextSelectedContact() {
		// For example, with three selected contacts and one failure, the third response raises
		// importedCount to 3 and the chain stops, and the alert reads "Failed to add 1 contacts.".
		// With no failures, the callback fires and the fragment finishes at once.
		importedCount++;
		if (importedCount < selectedContactsList.size()) {
			uploadContantToServer();
		} else {
			if (failureCount > 0) {
				// Use the Builder class for convenient dialog construction
				AlertDialog.Builder addContactOrImport = new AlertDialog.Builder(
						getActivity());
				addContactOrImport.setMessage("Failed to add "
						+ failureCount + " contacts.");
				addContactOrImport.setTitle("Import Contacts");
				addContactOrImport.setNegativeButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// In the failure case, the callback and finishing the fragment
								// wait until Ok is tapped.
								mCallback.onImportContactListSuccess();
								dialog.dismiss();
								StackFragmentActivityBase activity = (StackFragmentActivityBase) getActivity();
								activity.finishFragment();
							}
						});

				addContactOrImport.show();
			} else {
				mCallback.onImportContactListSuccess();
				StackFragmentActivityBase activity = (StackFragmentActivityBase) getActivity();
				activity.finishFragment();
			}
		}
	}

	public void uploadContantToServer() {
		// saveContacts sets importedCount to 0, and checkAndSaveNextSelectedContact calls back
		// here only while it is below the list size, so this index stays in range.
		Contact contact = selectedContactsList.get(importedCount);

		networkManager.addPhoneContact(getActivity(), contact,
				getPRApplication().getAppSecrets().getConsultantId(), TAG,
				new NetworkManager.NetworkResponseListener<Object>() {

					@Override
					public void networkRequestCompleted(Object response) {
						checkAndSaveNextSelectedContact();
					}

					@Override
					public void networkRequestFailed(NetworkManager.ResponseError error) {
						// A failed upload is counted, and the chain moves on to the next contact
						// rather than stopping.
						failureCount++;
						checkAndSaveNextSelectedContact();
					}
				});
	}

	@Override
	public ActionBarUpIndicator getActionBarUpIndicator() {
		return new ActionBarUpIndicator(activity,
				R.string.menu_contact_import_cancel);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

}
