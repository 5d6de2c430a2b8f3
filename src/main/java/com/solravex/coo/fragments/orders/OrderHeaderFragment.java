/*
 * Shows the header of one order: number, date, type, customer name, money totals, status and
 * tracking number. newInstance stores an order-history object in the arguments, and onCreateView
 * inflates the layout, binds the views and reads that object back. onActivityCreated resets
 * tracking to "N/A" as a default. A caller then passes an order model to displayOrderDetails,
 * which fills the views from both objects and reveals the container. Tapping a real tracking
 * number opens tracking through a utility.
 */
package com.solravex.coo.fragments.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;
import com.solravex.coo.model.gsonModels.order.OrderHistory;
import com.solravex.coo.model.gsonModels.order.OrderModel;
import com.solravex.coo.model.gsonModels.order.ShippingSummary;
import com.solravex.coo.model.gsonModels.order.TotalOrderSummary;
import com.solravex.coo.utils.TrackingUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang.WordUtils;

/**
 * Header section of the order-details screen; view fields are assigned by the generated injector
 * between onCreateView and onDestroyView.
 */
public class OrderHeaderFragment extends FragmentBase {
	/**
	 * Simple class name, returned as this fragment's tag.
	 */
	private static final String TAG = OrderHeaderFragment.class.getSimpleName();

	/**
	 * Outer container; displayOrderDetails makes it visible once the data is filled in.
	 */
	@InjectView(R.id.orderHeaderContainer) protected View 	  mContainer;

	/**
	 * Shows either the tracking number or the "N/A" placeholder; that text is also what the click
	 * handler inspects.
	 */
	@InjectView(R.id.txt_list_item_order_tracking_number) 				protected TextView   mTrackingNumberTextView;
	@InjectView(R.id.txt_list_item_order_details_tracking_header) 		protected TextView   mTrackingNumberLabelView;
	@InjectView(R.id.txt_list_item_order_details_section_label) 		protected TextView   mSectionLabelTextView;
	@InjectView(R.id.order_details_order_number_label) 					protected TextView   mOrderNumberLabelTextView;
	@InjectView(R.id.order_details_order_number) 						protected TextView   mOrderNumberTextView;
	@InjectView(R.id.txt_list_item_order_details_date_label) 			protected TextView   mOrderDateLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_date) 					protected TextView   mOrderDateTextView;
	@InjectView(R.id.txt_list_item_order_details_type_label) 			protected TextView   mOrderTypeLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_type) 					protected TextView   mOrderTypeTextView;
	@InjectView(R.id.txt_list_item_order_details_cust_name_label) 		protected TextView   mCustomerNameLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_cust_name) 			protected TextView   mCustomerNameTextView;
	@InjectView(R.id.txt_list_item_order_details_retail_total_label) 	protected TextView   mRetailTotalLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_retail_total) 			protected TextView   mRetailTotalTextView;
	@InjectView(R.id.txt_list_item_order_details_shipping_label) 		protected TextView   mShippingLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_shipping) 				protected TextView   mShippingTextView;
	@InjectView(R.id.txt_list_item_order_details_tax_label) 		    protected TextView   mTaxLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_tax) 		            protected TextView   mTaxTextView;
	@InjectView(R.id.txt_list_item_order_details_addtl_discount_label)  protected TextView   mAddtlDiscountLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_addtl_discount) 		protected TextView   mAddtlDiscountTextView;
	@InjectView(R.id.txt_list_item_order_details_donation_label) 	    protected TextView   mDonationLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_donation)              protected TextView   mDonationTextView;
	@InjectView(R.id.txt_list_item_order_details_invoice_total_label) 	protected TextView   mInvoiceTotalLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_invoice_total)         protected TextView   mInvoiceTotalTextView;
	@InjectView(R.id.txt_list_item_order_details_status_label) 			protected TextView   mStatusLabelTextView;
	@InjectView(R.id.txt_list_item_order_details_status) 			    protected TextView   mStatusTextView;	

	/**
	 * Read from the arguments in onCreateView; it supplies number, date, type, retail total,
	 * invoice total and status.
	 */
	private OrderHistory orderHistory;
	/**
	 * Root of the inflated header layout, returned from onCreateView.
	 */
	private View mContentView;

	
	/**
	 * Factory that passes the order through the arguments Bundle, so the order is restored when
	 * the system recreates the fragment.
	 */
	public static OrderHeaderFragment newInstance(OrderHistory orderHistory) {
        OrderHeaderFragment f = new OrderHeaderFragment();

        // Supply order history as an argument.
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putSerializable("order", orderHistory);
        f.setArguments(args);

        return f;
    }
	
	
	/**
	 * Runs after onCreateView, so the tracking view is already bound here.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with the placeholder state until displayOrderDetails decides whether a tracking
        // number exists.
        hideTrackingNumber();
    }
	
	
	/**
	 * Must run after onCreateView: it reads orderHistory, dereferences mContainer without a check,
	 * and requires order to have a total summary. The separate order argument supplies shipping,
	 * tax, discount, donation, customer name and tracking.
	 */
	public void displayOrderDetails(OrderModel order){
		// Two fixed decimals, no grouping, and a '.' separator in any device locale; for example
		// 12.5 becomes "12.50", 0 becomes "0.00" and 1234.567 becomes "1234.57".
		DecimalFormat decimalFormat = new DecimalFormat("#########0.00", new DecimalFormatSymbols(Locale.US));
		
		// The label check also guards the value view, which is dereferenced without its own check.
		if (mOrderNumberLabelTextView != null) {
			mOrderNumberLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
			mOrderNumberTextView.setTypeface(activity.getGOTHAM_BOOK());
			mOrderNumberTextView.setText(orderHistory.getOrderNumber());
		}
		
		if (mOrderDateLabelTextView != null) {
			mOrderDateLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mOrderDateTextView != null) {
			// Month/day/four-digit year with zero padding, formatted with US conventions
			// regardless of device locale.
			SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			mOrderDateTextView.setText(dateFormatter.format(orderHistory.getOrderDate()));
			mOrderDateTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mOrderTypeLabelTextView != null) {
			mOrderTypeLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mOrderTypeTextView != null) {
			mOrderTypeTextView.setTypeface(activity.getGOTHAM_BOOK());
			mOrderTypeTextView.setText(orderHistory.getOrderType());
		}
		
		if (mCustomerNameLabelTextView != null) {
			mCustomerNameLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mCustomerNameTextView != null) {
			mCustomerNameTextView.setTypeface(activity.getGOTHAM_BOOK());
			// Add Customer Name from the order's shipping address (if it exists).
			if (order.getShippingSummary() != null && order.getShippingSummary().getShippingAddress() != null)	{
				BillingShippingAddress orderAddress = order.getShippingSummary().getShippingAddress();
				// capitalizeFully lowercases each word and then uppercases its first letter, so an
				// all-caps name comes out in title case; if no shipping address exists, the view
				// keeps its layout text.
				mCustomerNameTextView.setText(WordUtils.capitalizeFully(orderAddress.getFirstName() + " " + orderAddress.getLastName()));
			}
		}
		
		if (mRetailTotalLabelTextView != null) {
			mRetailTotalLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mRetailTotalTextView != null) {
			mRetailTotalTextView.setTypeface(activity.getGOTHAM_BOOK());
			// Amounts are shown with a literal dollar sign in front of the formatted number.
			mRetailTotalTextView.setText("$" + decimalFormat.format(orderHistory.getRetailTotal()));
		}
		
		if (mShippingLabelTextView != null) {
			mShippingLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		// Dereferenced below without a null check.
		TotalOrderSummary orderSummary = order.getTotalOrderSummary();
		
		if (mShippingTextView != null) {
			mShippingTextView.setTypeface(activity.getGOTHAM_BOOK());
			mShippingTextView.setText("$" + decimalFormat.format(orderSummary.getShipping()));
		}
		
		if (mTaxLabelTextView != null) {
			mTaxLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mTaxTextView != null) {
			mTaxTextView.setTypeface(activity.getGOTHAM_BOOK());
			mTaxTextView.setText("$" + decimalFormat.format(orderSummary.getTax()));
		}
		
		if (mAddtlDiscountLabelTextView != null) {
			mAddtlDiscountLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mAddtlDiscountTextView != null) {
			mAddtlDiscountTextView.setTypeface(activity.getGOTHAM_BOOK());
			mAddtlDiscountTextView.setText("$" + decimalFormat.format(orderSummary.getOrderLevelDiscounts()));
		}
		
		if (mDonationLabelTextView != null) {
			mDonationLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mDonationTextView != null) {
			mDonationTextView.setTypeface(activity.getGOTHAM_BOOK());
			mDonationTextView.setText("$" + decimalFormat.format(orderSummary.getDonation()));
		}
		
		if (mInvoiceTotalLabelTextView != null) {
			mInvoiceTotalLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mInvoiceTotalTextView != null) {
			mInvoiceTotalTextView.setTypeface(activity.getGOTHAM_BOOK());
			// Invoice total comes from orderHistory, while shipping, tax, discount and donation
			// come from the order's summary.
			mInvoiceTotalTextView.setText("$" + decimalFormat.format(orderHistory.getInvoiceTotal()));
		}
		
		if (mStatusLabelTextView != null) {
			mStatusLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		}
		
		if (mStatusTextView != null) {
			mStatusTextView.setTypeface(activity.getGOTHAM_BOOK());
			mStatusTextView.setText(orderHistory.getStatus());
			// Must follow setText, because the color is chosen by inspecting the text just set.
			setOrderStatusColor(mStatusTextView);
		}
		
		ShippingSummary shippingSummary = order.getShippingSummary();
		// A literal "null" string counts as missing, just like a real null.
		if (shippingSummary != null && shippingSummary.getTrackingNumber() != null && !shippingSummary.getTrackingNumber().equals("null")){
			showTrackingNumber(shippingSummary.getTrackingNumber());
		} else {
			hideTrackingNumber();
		}

		// Revealed only after every view is filled, so partially filled values are never visible.
		mContainer.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Sets text color for order status, depending on what type of order status is shown.
	 */
	private void setOrderStatusColor(TextView orderStatus){
		// Empty status text skips coloring entirely; a status that matches no branch also keeps
		// its current color.
		if(orderStatus.getText().length() > 0){
			// Lowercased so the substring checks ignore case, for example "Fully Shipped" matches
			// "fully shipped".
			String orderStatusToCompare = orderStatus.getText().toString().toLowerCase();
			// The branches are checked in order and the first match wins; "Shipped with
			// Backorders" does not contain "fully shipped", so it falls through to the yellow
			// branch.
			if (orderStatusToCompare.contains("submitted") || orderStatusToCompare.contains("needs csr attention") || orderStatusToCompare.contains("in process"))
				orderStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
			else if (orderStatusToCompare.contains("cancelled"))
				orderStatus.setTextColor(getActivity().getResources().getColor(R.color.PRMaroon));
			else if (orderStatusToCompare.contains("fully shipped"))
				orderStatus.setTextColor(getActivity().getResources().getColor(R.color.PRGreen));
			else if (orderStatusToCompare.contains("on hold") || orderStatusToCompare.contains("shipped with backorders"))
				orderStatus.setTextColor(getActivity().getResources().getColor(R.color.PRChromeYellow));
		}
	}
	
	
	/**
	 * Sets the number and adds a disclosure icon on the right to show the text can be tapped;
	 * nothing happens if the views are unbound.
	 */
	public void showTrackingNumber(String trackingNumber){
		if(mTrackingNumberTextView != null){
			mTrackingNumberTextView.setText(trackingNumber);
			mTrackingNumberTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.disclosure_indicator), null);
			// Padding is in pixels and is cleared again by hideTrackingNumber.
			mTrackingNumberTextView.setCompoundDrawablePadding(8);
		}
	}
	
	
	/**
	 * Unlike showTrackingNumber, this has no null check and requires the views to be bound.
	 */
	public void hideTrackingNumber(){
		// This exact text is the sentinel that trackingNumberClicked uses to ignore taps.
		mTrackingNumberTextView.setText("N/A");
		mTrackingNumberTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		mTrackingNumberTextView.setCompoundDrawablePadding(0);
	}
	
	
	/**
	 * Wired up by the injector through its debouncing listener.
	 */
	@OnClick(R.id.txt_list_item_order_tracking_number) 
	protected void trackingNumberClicked(View v){		
		// Any text other than "N/A" is treated as a tracking number and passed on.
		if(! ((TextView) v).getText().toString().equals("N/A") ){
			TrackingUtils.redirectToTracking(activity, ((TextView) v).getText().toString() );
		}
	}
	

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
	    // Inflated without a parent, so layout params from the container are not applied at
	    // inflation time.
	    mContentView = inflater.inflate( R.layout.order_details_header, null);
	    // Binding must happen before any field is touched; the first three typefaces are set here
	    // because these views are not handled in displayOrderDetails.
	    ButterKnife.inject(this, mContentView);
	    
	    // Restores the object stored by newInstance; the fragment must be created through that
	    // factory or getArguments returns null.
	    orderHistory = (OrderHistory) getArguments().getSerializable("order");
	    
	    mTrackingNumberTextView.setTypeface(activity.getGOTHAM_BOOK());
	    mTrackingNumberLabelView.setTypeface(activity.getGOTHAM_BOOK());
	    mSectionLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
	    
	    return mContentView;
    }
	
	
    @Override
    public void onDestroyView(){
	    super.onDestroyView();
	    // Nulls the bound fields so stale views are not held after the view is destroyed.
	    ButterKnife.reset(this);
    }
    
    
    /**
     * Identifies this fragment to the base class by its simple class name.
     */
    @Override
	public String getFragmentTag() {
		return TAG;
	}
}
