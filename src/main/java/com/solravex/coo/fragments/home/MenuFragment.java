/*
 * Navigation drawer menu that lists entries from NavigationMenuAdapter. On a click it loads the
 * entry's target class by name. An Activity target is reported to the host and then launched with
 * the consultant ID as an extra. A Fragment target is only reported to the host, along with its
 * class name. The host activity must implement OnMenuItemSelectedListener.
 */
package com.solravex.coo.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.adapters.NavigationMenuAdapter;
import com.solravex.coo.model.MenuItem;

public class MenuFragment extends Fragment {

	private static final String TAG = MenuFragment.class.getSimpleName();
	
	private OnMenuItemSelectedListener mListener;
	
	protected ListView mListView;
	
	private NavigationMenuAdapter mAdapter;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the listener fails when the fragment attaches rather than on the first
        // click.
        try {
            mListener = (OnMenuItemSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root is itself the ListView, and inject attaches the click handler to it,
		// so the root must carry the left_menu_drawer ID.
		mListView = (ListView)inflater.inflate(R.layout.menu, container, false);
		ButterKnife.inject(this, mListView);
		
		mAdapter = new NavigationMenuAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		
		return mListView;
	}
	
	@OnItemClick(R.id.left_menu_drawer)
	protected void selectedMenuItem(int i) {
		try {
			MenuItem navItem = (MenuItem) mAdapter.getItem(i);
			
			// getNavTo must name a class that the app's class loader can load. An instance is
			// created only to test whether it is an Activity or a Fragment; a class that is
			// neither does nothing. Any failure, such as an unknown name or no accessible
			// no-argument constructor, ends in the catch and shows a toast.
			Class<?> menuItemActivity = getActivity().getApplicationContext().getClassLoader().loadClass(navItem.getNavTo());
            Object c = menuItemActivity.newInstance();

            if (c instanceof Activity) {
                Intent intent = new Intent(getActivity(), menuItemActivity);
                intent.putExtra("ConsultantBeeNumber", ((PRApplication)getActivity().getApplicationContext()).getAppSecrets().getConsultantId());

                if (mListener != null) {
                    mListener.onMenuItemSelected(navItem);
                }

                startActivity(intent);
            } else if (c instanceof Fragment) {
                if (mListener != null) {
                    mListener.onMenuItemSelected(navItem, navItem.getNavTo());
                }
            }
        } catch (Exception e) {
            showMenuItemLoadFailureToast();
		}
	}

    private void showMenuItemLoadFailureToast() {
        Log.d(TAG, "showMenuItemLoadFailureToast");
        String text = "Unable to load menu item. ";
        if (((PRApplication)getActivity().getApplicationContext()).isNetworkNotAvailable()) {
            text += "Please check internet connectivity or try again.";
        }
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(getActivity().getApplicationContext(), text, duration);
        toast.show();
    }

	public interface OnMenuItemSelectedListener {
        public void onMenuItemSelected(MenuItem menuItem);
        public void onMenuItemSelected(MenuItem menuItem, String activityName);
    }
}
