/*
 * Shows one order, passed in through newInstance as an OrderHistory argument, as a header and a
 * product list held in two child fragments. onActivityCreated places both children in their
 * frames, then requests the order's details over the network. When details arrive, they go to both
 * children. A progress view covers the layout from onCreateView until the request succeeds or
 * fails.
 */
package com.solravex.coo.fragments.orders;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.order.OrderHistory;
import com.solravex.coo.model.gsonModels.order.OrderModel;

public class OrderFragment extends FragmentBase {

	private static final String TAG = OrderFragment.class.getSimpleName();

	
	private OrderHeaderFragment orderHeaderFragment;
	private OrderProductListFragment productListFragment;
	private String orderNumber;

	public static OrderFragment newInstance(OrderHistory orderHistory) {

		OrderFragment f = new OrderFragment();

		// Supply the order as an argument.
		Bundle args = new Bundle();
		// The "order" key must match the one read back in onActivityCreated.
		args.putSerializable("order", orderHistory);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		Log.d(TAG, "onActivityCreated");

		super.onActivityCreated(savedInstanceState);

		OrderHistory orderHistory = (OrderHistory) getArguments()
				.getSerializable("order");

		// Kept for the details request in getOrderDetails.
		orderNumber=orderHistory.getOrderNumber();
		
		orderHeaderFragment = OrderHeaderFragment.newInstance(orderHistory);
		// Each child gets its own transaction, and replace swaps out whatever is already in its
		// frame, so re-running this does not stack duplicate fragments.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.order_header_frame_layout, orderHeaderFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();

		productListFragment = OrderProductListFragment.newInstance();
		FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
		ft2.replace(R.id.order_product_list_layout, productListFragment);
		ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft2.commit();
		
		// This runs only after both child fields are set, so the response callback can use them.
		getOrderDetails();
	}

	/**
	 * The inflated root is kept so getOrderDetails can pass it to showProgressView.
	 */
	private View mContentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		  // Inflate the layout for this fragment
        mContentView = inflater.inflate(R.layout.order_home, container, false);
		return mContentView;
	}

	public void getOrderDetails() {
		
		showProgressView(mContentView);

		// The request is keyed by the current user's guid and this order's number, with TAG passed
		// as its tag.
		networkManager.getOrderDetails(getPRApplication().getCurrentUser()
				.getGuid(), orderNumber, TAG,
				new NetworkManager.NetworkResponseListener<OrderModel>() {

					@Override
					public void networkRequestCompleted(
							OrderModel orderDetails) {

						// A null result leaves both children unfilled, but the progress view is
						// still hidden below.
						if (orderDetails != null) {

							
							orderHeaderFragment.
									displayOrderDetails(orderDetails);
							productListFragment.displayProducts(orderDetails.getProducts());
						}

						
						hideProgressView();
					}

					@Override
					public void networkRequestFailed(NetworkManager.ResponseError error) {

						// On failure the progress view is removed and nothing else is shown.
						hideProgressView();

					}

				});
	}
	
	
	
	@Override
	public String getFragmentTag() {
		return TAG;
	}
	
}
