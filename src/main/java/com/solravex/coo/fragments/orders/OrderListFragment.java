/*
 * Shows a paged list of the current user's order history for a date range and opens an order when
 * a row is tapped. The dates arrive through fragment arguments, and onActivityCreated reads them
 * and requests page 1. displayOrders builds the adapter from the first page and appends each later
 * page to it. The adapter calls loadMoreElements to fetch the next page, while reloadOrders
 * restarts from page 1 with new dates. mPage, mLoadingParties and mRequestGeneration are shared
 * between the request callbacks and these entry points.
 */
package com.solravex.coo.fragments.orders;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.localytics.android.Localytics;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.LoadMoreListener;
import com.solravex.coo.adapters.OrderListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.order.OrderHistory;
import com.solravex.coo.model.gsonModels.order.OrderHistoryModel;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class OrderListFragment extends ListViewFragmentBase implements LoadMoreListener {

    private static final String TAG = OrderListFragment.class.getSimpleName();

    public static final String ARG_START_DATE = "ARG_START_DATE";
    public static final String ARG_END_DATE = "ARG_END_DATE";

    private int mPage = 1;
    /**
     * Raised by reloadOrders. Each request captures the value when it is sent, and its callbacks
     * drop the response if the value has changed since.
     */
    private int mRequestGeneration = 0;
    /**
     * Set true before every request and cleared in networkRequestCompleted for a
     * current-generation response, so loadMoreElements does not start another page while that flag
     * is up.
     */
    private boolean mLoadingParties = false;
    private OrderListAdapter listAdapter;
    private static final int ORDERS_LOADER = 1;
    private Date startDate;
    private Date endDate;

    public OrderListFragment() {
        startDate = endDate = startDate = endDate;
    }

    /**
     * Covers one month ending now. The calendar is read for the end, then moved back one month for
     * the start; when the earlier month is shorter, Calendar clamps the day to that month's last
     * day.
     */
    public static OrderListFragment newInstance() {
        Calendar cal = Calendar.getInstance();
        Date end = cal.getTime();
        cal.add(Calendar.MONTH,-1);
        Date start = cal.getTime();
        return newInstance(start, end);
    }

    public static OrderListFragment newInstance(Date startDate, Date endDate) {
        OrderListFragment f = new OrderListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_START_DATE, startDate);
        args.putSerializable(ARG_END_DATE, endDate);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Requires arguments set by newInstance. The dates read here are what getOrders formats
        // into the request.
        this.startDate = (Date) getArguments().getSerializable(ARG_START_DATE);
        this.endDate = (Date) getArguments().getSerializable(ARG_END_DATE);
        mLoadingParties = true;
        getOrders();
    }

    /**
     * Dropping the adapter makes the next displayOrders build a fresh one instead of appending.
     * Raising the generation makes any response still pending for the old range be ignored: a page
     * 2 sent under generation 0 that arrives after this call has set it to 1 is discarded.
     */
    public void reloadOrders(Date startDate, Date endDate) {
        listAdapter = null;
        mPage = 1;
        mRequestGeneration++;
        this.startDate = startDate;
        this.endDate = endDate;
        onRetry();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        OrderHistory history = (OrderHistory) listAdapter.getItem(position);
        responseToSelected(history, 0);
    }

    private void getOrders() {
        showProgressView();
        // Captured so the callbacks below can tell whether reloadOrders ran after this request was
        // sent.
        final int generation = mRequestGeneration;
        networkManager.getOrderList(getPRApplication().getCurrentUser().getGuid(),
                DateFormat.format("MM-dd-yyyy", startDate).toString(),
                DateFormat.format("MM-dd-yyyy", endDate).toString(),
                mPage,
                TAG,
                new NetworkManager.NetworkResponseListener<OrderHistoryModel>() {
                    @Override
                    public void networkRequestCompleted(OrderHistoryModel model) {
                        if (generation != mRequestGeneration) return;
                        hideProgressView();
                        if (model != null) {
                            displayOrders(model.getOrderHistories(), model.getNumResults());
                            mLoadingParties = false;
                        } else {
                            showError();
                            mLoadingParties = false;
                        }
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {
                        if (generation != mRequestGeneration) return;
                        hideProgressView();
                        showError();
                    }
                });
    }

    /**
     * The first call after creation or reloadOrders creates the adapter, with numItems as the
     * reported result count, and registers this fragment for load-more callbacks; later calls
     * append the page to that adapter. A null list shows the error view.
     */
    public void displayOrders(LinkedList<OrderHistory> items, int numItems) {
        if (items != null) {
            if (listAdapter == null) {
                listAdapter = new OrderListAdapter(getActivity(), items, numItems);
                listAdapter.setLoadMoreListener(this);
                setListAdapter(listAdapter);
                //Make sure there are result
                if (items.isEmpty()) {
                    Toast.makeText(getActivity().getApplicationContext(), "No Results. Broaden your filters.", Toast.LENGTH_SHORT).show();
                    getLoaderManager().destroyLoader(ORDERS_LOADER);
                }
            } else {
                listAdapter.addOrders(items);
            }
        } else {
            showError();
        }
    }

    @Override
    protected void onRetry() {
        mLoadingParties = true;
        getOrders();
    }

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

    @Override
    public synchronized void loadMoreElements() {
        if (!mLoadingParties) {
            mPage++;
            mLoadingParties = true;
            getOrders();
        }
    }
}
