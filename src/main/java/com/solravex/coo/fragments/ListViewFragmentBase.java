/*
 * Inflates the list layout, wires the error view and keeps the list container in listView.
 * onViewCreated forwards row clicks to onListItemClick. showListSearch reveals the search field:
 * text changes filter the adapter, and the search key hides the keyboard. showError and retry also
 * switch the container's visibility and listViewShown around the base class's calls.
 */
package com.solravex.coo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravex.coo.R;

/**
 * A list screen: the list with its optional search field above it, and the error view with a
 * retry button. Subclasses with their own layout set errorView, listView and listSearch
 * themselves; the list is the view with the id android.R.id.list.
 */
public abstract class ListViewFragmentBase extends FragmentBase {

	protected View listView;
	protected EditText listSearch;
	protected boolean listViewShown;

	private ListAdapter mListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list_view, container, false);
		setErrorView(v);
		// listView is the container around the list and search field; the ListView itself is
		// fetched through getListView.
		listView = v.findViewById(R.id.list_container);
		listViewShown = true;
		// The search field is looked up inside the container, so subclass layouts must nest it
		// there.
		listSearch = (EditText) listView.findViewById(R.id.list_search);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated runs after onCreateView, and the layout must contain android.R.id.list or
		// this call fails.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onListItemClick((ListView) parent, v, position, id);
			}
		});
	}

	public ListView getListView() {
		// Looked up again on every call, under the fragment's current root view.
		return (ListView) getView().findViewById(android.R.id.list);
	}

	public void setListAdapter(ListAdapter adapter) {
		// The adapter is kept here as well as set on the list, so getListAdapter returns the same
		// object.
		mListAdapter = adapter;
		getListView().setAdapter(adapter);
	}

	public ListAdapter getListAdapter() {
		return mListAdapter;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	public EditText getListSearch() {
		return listSearch;
	}

	/**
	 * Shows the search field: typing passes the text to onAfterSearchTextChanged and the search
	 * key to onSearch.
	 */
	protected void showListSearch() {
		listSearch.setVisibility(View.VISIBLE);
		// Each call adds another watcher, so showListSearch is meant to run once per created view.
		listSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The adapter must be Filterable or null, or this cast throws on the first
				// keystroke.
				onAfterSearchTextChanged((Filterable) getListAdapter(), s);
			}
		});
		listSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; returning false for others leaves them to
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onSearch(v);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Filters the list by the typed text.
	 */
	protected void onAfterSearchTextChanged(Filterable adapter, Editable s) {
		if (adapter != null) {
			// Filter.filter works asynchronously, so the list updates after this returns.
			adapter.getFilter().filter(s);
		}
	}

	protected void onSearch(TextView v) {
		hideKeyboard();
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token, so listSearch must be non-null here.
		imm.hideSoftInputFromWindow(listSearch.getWindowToken(), 0);
	}

	@Override
	protected void showError() {
		super.showError();
		// The error is shown first, then the list is hidden and the flag cleared.
		listView.setVisibility(View.GONE);
		listViewShown = false;
	}

	@Override
	protected void retry() {
		// The list is made visible and the flag set before super.retry calls onRetry, so a reload
		// starts with the list shown.
		listView.setVisibility(View.VISIBLE);
		listViewShown = true;
		super.retry();
	}
}
