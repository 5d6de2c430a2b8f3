/*
 * Shows a single announcement passed in through the fragment's arguments. newInstance stores the
 * item under the "announcement" key, and onCreateView reads it back to fill the body and date
 * views. An instance made without newInstance has no arguments, so onCreateView would fail when it
 * reads them.
 */
package com.solravex.coo.fragments.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.gsonModels.anouncements.AnnouncementItem;

import java.text.SimpleDateFormat;

public class AnnouncementFragment extends FragmentBase {
	/**
	 * The name comes from AddAnnouncementFragment, so this class logs and reports its fragment tag
	 * under that name.
	 */
	private static final String TAG = AddAnnouncementFragment.class.getSimpleName();

	public static AnnouncementFragment newInstance(AnnouncementItem announcement) {
		AnnouncementFragment fragment = new AnnouncementFragment();

		Bundle bundle = new Bundle();
		// The key must match the one read in onCreateView. Arguments are kept when the framework
		// recreates the fragment, so the item is still there after recreation.
		bundle.putSerializable("announcement", announcement);

		fragment.setArguments(bundle);

		return fragment;
	}	
	
	@InjectView(R.id.announcement_detail_body_textview) protected TextView mBody;
	@InjectView(R.id.announcement_detail_publish_date_textview) protected TextView mPublishDate;
	@InjectView(R.id.announcement_detail_expire_date_textview) protected TextView mExpireDate;
	@InjectView(R.id.announcement_detail_publish_date_label) protected TextView mPublishLabel;
	@InjectView(R.id.announcement_detail_expire_date_label) protected TextView mExpireLabel;
	
	
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.announcement_detail, container, false);

		ButterKnife.inject(this, view);
		

		// The cast relies on newInstance having stored an AnnouncementItem under this key.
		final AnnouncementItem announcement = (AnnouncementItem) this.getArguments().getSerializable("announcement");
		
		mBody.setTypeface(activity.getGOTHAM_BOOK());
		mPublishDate.setTypeface(activity.getGOTHAM_BOOK());
		mExpireDate.setTypeface(activity.getGOTHAM_BOOK());
		mPublishLabel.setTypeface(activity.getGOTHAM_BOOK());
		mExpireLabel.setTypeface(activity.getGOTHAM_BOOK());	
		
		mBody.setText(announcement.getMessage());
		
	    // Dates here use slashes, while the add screen uses dashes. A null date leaves the view
	    // with whatever text the layout gives it.
	    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
	    if(announcement.getPublishDate()!=null){
	    mPublishDate.setText(df.format(announcement.getPublishDate()));
	    }
	    if(announcement.getExpirationDate()!=null){
	    	mExpireDate.setText(df.format(announcement.getExpirationDate()));
	        }		
		
		
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The views are released in onDestroyView; resetting again here is harmless.
		ButterKnife.reset(this);		
	}	
	
	
	@Override
	public String getFragmentTag() {
		return TAG;
	}

}
