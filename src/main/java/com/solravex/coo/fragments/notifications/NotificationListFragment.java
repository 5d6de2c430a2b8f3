/*
 * Shows the notifications held by the application's notification repository as a list, and lets
 * the user run a notification's command by tapping it or delete it from a long-press context menu.
 * onActivityCreated builds the adapter over the repository's list, registers a listener that
 * refreshes the list when the repository reports an added notification, and enables the context
 * menu. onDestroy unregisters that listener. The adapter, the repository and the listener are the
 * shared state that ties these callbacks together.
 */
package com.solravex.coo.fragments.notifications;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.adapters.GeneralListAdapter;
import com.solravex.coo.data.NotificationAddListener;
import com.solravex.coo.model.RemoteNotification;
import com.solravex.coo.utils.RemoteNotificationCommandManager;

import java.util.List;

public class NotificationListFragment extends ListFragment {

	private static final String TAG = NotificationListFragment.class
			.getSimpleName();

	public NotificationListFragment() {
		super();
	}

	/**
	 * Kept in a field so onDestroy can unregister it, and so a repeated onActivityCreated can drop
	 * the old one first.
	 */
	private NotificationAddListener notificationAddListener;
	private GeneralListAdapter<RemoteNotification> listAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		PRApplication prApplication = (PRApplication) getActivity()
				.getApplicationContext();

		listAdapter = new GeneralListAdapter<RemoteNotification>(getActivity(), prApplication.getNotificationRepository().getNotifications(), 0);
		setListAdapter(listAdapter);

		// The divider is cleared before the height is set, because ListView.setDivider resets the
		// divider height from the new drawable; reversing the two calls would lose the 10 pixel
		// gap between rows.
		getListView().setDivider(null);
		getListView().setDividerHeight(10);

		getListView().setDrawSelectorOnTop(false);

		// Without this removal, a second onActivityCreated would leave the earlier listener
		// registered, and both would refresh the list on every add.
		if (notificationAddListener != null) {
			prApplication.getNotificationRepository()
					.removeNotificationAddListener(notificationAddListener);
		}
		notificationAddListener = new NotificationAddListener() {

			@Override
			public void notificationAdded(final RemoteNotification notification) {

				// The adapter must be notified on the main thread, so the refresh is posted there
				// whatever thread reports the add.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						listAdapter.notifyDataSetChanged();

					}
				});

			}
		};

		prApplication.getNotificationRepository().addNotificationAddListener(
				notificationAddListener);

		// Long-pressing a row then opens the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped position indexes the adapter, and that notification's code is handed to the
		// shared command manager.
		RemoteNotificationCommandManager.getInstance().executeCommand(getActivity(), listAdapter.getItem(position).getCode());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		PRApplication prApplication = (PRApplication) getActivity()
				.getApplicationContext();
		// Stops the repository from calling back into this fragment once it is destroyed.
		prApplication.getNotificationRepository()
				.removeNotificationAddListener(notificationAddListener);
	}

	// //////////////////////////////////////////////////////////////////////
	// context menu

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu_notification_list_context, menu);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo inf = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		boolean result = true;

		// A delete is consumed here and returns true; any other item id is left to the superclass.
		switch (item.getItemId()) {
		case (R.id.menu_context_delete): {
			result = true;
			removeNotification(inf);
		}
			break;
		default:
			result = super.onContextItemSelected(item);
		}

		return result;

	}

	protected void removeNotification(AdapterView.AdapterContextMenuInfo inf) {

		PRApplication prApplication = (PRApplication) getActivity()
				.getApplicationContext();

		List<RemoteNotification> notifications = prApplication
				.getNotificationRepository().getNotifications();
		// The context-menu position indexes the repository's list directly, so this relies on the
		// list holding rows in the same order the adapter shows them.
		RemoteNotification notification = notifications.get(inf.position);

		prApplication.getNotificationRepository().delete(notification);

		// The list is redrawn right away instead of waiting for a repository callback.
		listAdapter.notifyDataSetChanged();

	}

}
