/*
 * Lets the user type a title and body, pick publish and expire dates in a date picker, and post
 * the announcement from the save menu item. Both date views open a dialog with the same listener,
 * and the selectingStartDate flag set just before the dialog opens decides which text view gets
 * the chosen date. Dates are held as "MM-dd-yyyy" text in the views and parsed back when saving.
 * Saving checks the four fields and the two date rules, fills a UserAnnouncement and sends it
 * through networkManager. On success every AnnouncementListFragment in the fragment manager
 * reloads and this fragment is finished.
 */
package com.solravex.coo.fragments.profile;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.activities.FragmentActivityBase;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.custom.ActionBarUpIndicator;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.UserAnnouncement;
import com.solravex.coo.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddAnnouncementFragment extends FragmentBase {
	private static final String TAG = AddAnnouncementFragment.class.getSimpleName();

	@InjectView(R.id.add_announcement_detail_title_textview) protected EditText title;
	@InjectView(R.id.add_announcement_detail_body_textview) protected EditText body;
	@InjectView(R.id.add_announcement_detail_publish_date_textview) protected TextView publishDateTextView;
	@InjectView(R.id.add_announcement_detail_expire_date_textview) protected TextView expireDateTextView;

	private View mContentView;
	
	
	/**
	 * Created again on each save attempt and read by sendAnnouncementToServer when the request
	 * goes out.
	 */
	private UserAnnouncement announcement;
	/**
	 * True when the picker was opened from the publish date view and false from the expire date
	 * view; dateSelectedListener reads it when a date is chosen.
	 */
	private boolean selectingStartDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the framework does not call onCreateOptionsMenu, so the save item would
		// never appear.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_announcement_add, menu);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		
		switch (item.getItemId()) {
		case R.id.menu_announcement_add_save:
			saveNewAnnouncement();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.announcement_add, container, false);
				

		ButterKnife.inject(this, mContentView);

		// The cast requires the host to be a StackFragmentActivityBase. The activity field set
		// here also supplies the typeface below and the up indicator in getActionBarUpIndicator.
		activity = (StackFragmentActivityBase) getActivity();

		publishDateTextView.setTypeface(activity.getGOTHAM_BOOK());
		expireDateTextView.setTypeface(activity.getGOTHAM_BOOK());
		title.setTypeface(activity.getGOTHAM_BOOK());
		body.setTypeface(activity.getGOTHAM_BOOK());			
		


		return mContentView;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the injected fields so the fragment holds no views after its view hierarchy is
		// gone.
		ButterKnife.reset(this);
	}	
	
	@OnClick(R.id.add_announcement_detail_publish_date_textview) protected void publishDateClicked(View view) {
		try {
			//Use SimpleDateFormat to parse the provided string
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			// A blank field opens the picker on today's date; otherwise the parsed text sets the
			// date. Text that fails to parse lands in the catch, and no dialog is shown.
			Calendar calendar = Calendar.getInstance();
			if(!StringUtils.isBlank(publishDateTextView.getText().toString())) {
				calendar.setTime(df.parse(publishDateTextView.getText().toString()));
			}
			// Must be set before the dialog opens, because the shared listener reads it only when
			// the user confirms a date.
			selectingStartDate = true;
			// Both Calendar.MONTH and the dialog's month argument count from zero, so the month is
			// passed on unchanged.
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSelectedListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		} catch (Exception ex){
			Log.d(TAG, ex.getMessage());
		}		
	}
	
	@OnClick(R.id.add_announcement_detail_expire_date_textview) protected void expireDateClicked(View view) {
		try {
			//Use SimpleDateFormat to parse the provided string
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			Calendar calendar = Calendar.getInstance();
			if(!StringUtils.isBlank(expireDateTextView.getText().toString())) {
				calendar.setTime(df.parse(expireDateTextView.getText().toString()));
			}
			// False sends the chosen date to the expire date view instead of the publish date
			// view.
			selectingStartDate = false;
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSelectedListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		} catch (Exception ex){
			Log.d(TAG, ex.getMessage());
		}		
	}
	
	
	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	private void saveNewAnnouncement() {
		String message = null;
		
		announcement = new UserAnnouncement();
		// Missing fields are joined into one message. With title and publish date blank, the toast
		// reads "Please provide title , Publish Date." once the final period is added.
		if(StringUtils.isBlank(title.getText().toString())) {
			message = "Please provide title";
		}
		if(StringUtils.isBlank(body.getText().toString())) {
			if(message == null) {
				message = "Please provide Body";
			} else {
				message += " , Body";
			}
		}
		
		if(StringUtils.isBlank(publishDateTextView.getText().toString())) {
			if(message == null) {
				message = "Please provide Publish Date";
			} else {
				message += " , Publish Date";
			}
		}
		
		if(StringUtils.isBlank(expireDateTextView.getText().toString())) {
			if(message == null) {
				message = "Please provide Expire Date";
			} else {
				message += " , Expire Date";
			}
		}
		
		if(message == null) {
			//Use SimpleDateFormat to parse the provided string
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			try {
				Date publishDate = df.parse(publishDateTextView.getText().toString());
				Date expireDate = df.parse(expireDateTextView.getText().toString());
				
				// This is now minus one day, keeping the current time of day. Parsed dates fall at
				// midnight, so at 14:00 today's date is after 14:00 yesterday and passes, while
				// yesterday's date at 00:00 is before it and fails.
				Calendar yesterday = Calendar.getInstance();
				yesterday.add(Calendar.DAY_OF_MONTH, -1);
				
				// after is strict, so the same day for publish and expire is rejected.
				if(expireDate.after(publishDate)) {
					announcement.expire = expireDate;
					announcement.publish = publishDate;
				} else {
					message = "Expire Date must be after Publish Date";
				}
				
				// When both date checks fail, this message replaces the one above, so only the
				// publish-date rule is reported.
				if(publishDate.after(yesterday.getTime())) {
					announcement.expire = expireDate;
					announcement.publish = publishDate;
				} else {
					message = "Publish Date must be today or later";
				}
				
			} catch(ParseException e) {
				message = "Unable to add announcement. Dates selected are invalid";
			}			
		}
		
		// Still null only when all four fields are filled and both date checks passed.
		if(message == null) {
			announcement.title = title.getText().toString();
			announcement.message = body.getText().toString();		
	
			sendAnnouncementToServer();
			
		} else {
			// The period is added only here, so none of the messages built above carry one.
			message += ".";
			showToast(message);
		}
	}
	

	
	/**
	 * Shared by both date dialogs; selectingStartDate routes the result.
	 */
	private DatePickerDialog.OnDateSetListener dateSelectedListener = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

			Calendar calendar = Calendar.getInstance();
			// set changes only the year, month and day and leaves the current time, which the
			// date-only format below drops.
			calendar.set(year, monthOfYear, dayOfMonth);
			
			// Uses the same pattern that the click handlers and saveNewAnnouncement parse, so the
			// text round-trips.
			String dateString = DateFormat.format("MM-dd-yyyy", calendar.getTime()).toString();
			if(selectingStartDate) {
				publishDateTextView.setText(dateString);
			} else {
				expireDateTextView.setText(dateString);
			}
		}
	};	
	
	
	private void sendAnnouncementToServer() {
		// On success the fragment is finished with the progress view still showing; it is hidden
		// only on failure.
		showProgressView(mContentView);
		networkManager.addNewAnnouncement(getActivity(), announcement, TAG, new NetworkManager.NetworkResponseListener<Object>() {		
			@Override
			public void networkRequestCompleted(Object response) {
				// getActivity is null if the fragment was detached before the response came back,
				// and in that case nothing is refreshed or closed.
				StackFragmentActivityBase stackActivity = (StackFragmentActivityBase) getActivity();
				if (stackActivity != null) {
					// Each AnnouncementListFragment held by the fragment manager fetches its list
					// again, so the new announcement shows once this screen closes.
					List<Fragment> fragments = stackActivity.getSupportFragmentManager().getFragments();	
					for (Fragment fragment : fragments) {
						if (fragment instanceof AnnouncementListFragment) {
							((AnnouncementListFragment)fragment).refreshList();
						}
					}
					stackActivity.finishFragment();
				}
			}
			
			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
				hideProgressView();
				showToast("Unable to add announcement.");
			}		
			
		});		
	}
	
	@Override
	public ActionBarUpIndicator getActionBarUpIndicator() {
		// The up indicator uses the cancel string as its label.
		return new ActionBarUpIndicator(activity, R.string.menu_announcement_add_cancel);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}	
	
}
