/*
 * Shows a start-date and end-date filter above a child OrderListFragment and reloads that list
 * when Apply is tapped. onCreateView binds the views and defaults the range to the past month, and
 * onActivityCreated then places a list fragment built from that range into the frame. Tapping
 * either date opens a picker seeded from the displayed text, and the shared listener writes the
 * picked day into the field chosen by selectingStartDate. Picked dates only change the list after
 * applyButtonClicked passes them to reloadOrders.
 */
package com.solravex.coo.fragments.orders;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.gsonModels.order.OrderHistory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderListHomeFragment extends FragmentBase {


    private static final String TAG = OrderListHomeFragment.class.getSimpleName();

    @InjectView(R.id.textViewStartDate)
    protected TextView mStartDateTextView;

    @InjectView(R.id.textViewEndDate)
    protected TextView mEndDateTextView;

    @InjectView(R.id.orders_list_filter_start_date_label)
    protected TextView mStartDateLabel;

    @InjectView(R.id.orders_list_filter_end_date_label)
    protected TextView mEndDateLabel;

    @InjectView(R.id.orders_list_filter_apply_button)
    protected TextView mApplyButton;

    /**
     * Tells the shared dateSelectedListener which date to update. Each click handler sets it just
     * before showing its dialog.
     */
    private Boolean selectingStartDate = false;
    private OrderListFragment orderListFragment;
    private View mContentView;
    private Date startDate;
    private Date endDate;

    public static OrderListHomeFragment newInstance() {
        OrderListHomeFragment f = new OrderListHomeFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenTag = "Orders";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        orderListFragment = OrderListFragment.newInstance(startDate,endDate);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.orders_list_framelayout, orderListFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.orders_list_header, container, false);
        ButterKnife.inject(this, mContentView);

        // Defaults are filled only when a field is null, so dates picked earlier survive when the
        // view is recreated while the fragment instance is kept.
        Calendar cal = Calendar.getInstance();
        if(endDate == null)
             endDate = cal.getTime();
        if(startDate == null){
            cal.add(Calendar.MONTH,-1);
            startDate = cal.getTime();
        }

        mStartDateTextView.setTypeface(activity.getGOTHAM_BOOK());
        mStartDateLabel.setTypeface(activity.getGOTHAM_BOOK());
        mEndDateTextView.setTypeface(activity.getGOTHAM_BOOK());
        mEndDateLabel.setTypeface(activity.getGOTHAM_BOOK());
        mApplyButton.setTypeface(activity.getGOTHAM_BOOK());
        mStartDateTextView.setText(DateFormat.format("MM/dd/yyyy", startDate).toString());
        mEndDateTextView.setText(DateFormat.format("MM/dd/yyyy", endDate).toString());

        return mContentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views; they stay null until onCreateView runs again.
        ButterKnife.reset(this);
    }


    @OnClick(R.id.textViewStartDate)
    protected void startDateClicked(View v) {
        try {
            SimpleDateFormat dt = new SimpleDateFormat("MM/dd/yyyy");
            Calendar cal = Calendar.getInstance();
            // The text is written in the same MM/dd/yyyy format by onCreateView and onDateSet, so
            // it parses back to the shown day. If parsing throws, the message is logged and no
            // dialog appears.
            cal.setTime(dt.parse(mStartDateTextView.getText().toString()));
            selectingStartDate = true;
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes
            // through unchanged.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSelectedListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    @OnClick(R.id.textViewEndDate)
    protected void endDateClicked(View v) {
        try {
            SimpleDateFormat dt = new SimpleDateFormat("MM/dd/yyyy");
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt.parse(mEndDateTextView.getText().toString()));
            selectingStartDate = false;
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSelectedListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    @OnClick(R.id.orders_list_filter_apply_button)
    protected void applyButtonClicked(View v) {
        orderListFragment.reloadOrders(startDate, endDate);
    }


    protected DatePickerDialog.OnDateSetListener dateSelectedListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);
            String text = DateFormat.format("MM/dd/yyyy", cal.getTime()).toString();
            if (selectingStartDate) {
                mStartDateTextView.setText(text);
                startDate = cal.getTime();
            } else {
                mEndDateTextView.setText(text);
                endDate = cal.getTime();
            }
        }
    };

    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        switch (frag) {
            case 0: //Send to order page
                // Track it in Localytics
                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("Order Id", String.valueOf(((OrderHistory) selectedItem).getOrderNumber()));
                Localytics.tagEvent("Order Viewed", attributes);
                ((StackFragmentActivityBase)getActivity()).startFragment(OrderFragment.newInstance((OrderHistory)selectedItem),"");

                break;
        }

    }
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
