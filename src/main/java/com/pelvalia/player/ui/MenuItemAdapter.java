/*
 * Turns the dialog's copied menu into ListView rows. It reads ActionMenuDialog.menu directly, so
 * the row count and positions match the indices stored in selectedIndex.
 */
package com.pelvalia.player.ui;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.player.R;

class MenuItemAdapter extends BaseAdapter {
	final ActionMenuDialog actionMenuDialog;
	MenuItemAdapter(ActionMenuDialog actionMenuDialog) {
		this.actionMenuDialog = actionMenuDialog;
	}
	@Override
	public int getCount() {
		return actionMenuDialog.menu.size();
	}

	@Override
	public Object getItem(int index) {
		return actionMenuDialog.menu.getItem(index);
	}

	@Override
	public long getItemId(int index) {
		return actionMenuDialog.menu.getItem(index).getItemId();
	}

	@Override
	public View getView(int index, View currentView, ViewGroup parent) {
		// A fresh row is inflated on every call; the currentView passed in is not reused.
		currentView = actionMenuDialog.getLayoutInflater().inflate(R.layout.layar_custom_menu_item, null);
		MenuItem item = actionMenuDialog.menu.getItem(index);
		// The icon is shown only when icons are enabled and the item has one. Otherwise the icon
		// view keeps the visibility it has in the layout.
		if(actionMenuDialog.useIcons && item.getIcon() != null) {
			ImageView imgView =  (ImageView) currentView.findViewById(R.id.icon);
			imgView.setImageDrawable(item.getIcon());
			imgView.setVisibility(View.VISIBLE);
		}
		TextView v = (TextView) currentView.findViewById(R.id.label);
		v.setText(item.getTitle());

		return currentView;
	}
}
