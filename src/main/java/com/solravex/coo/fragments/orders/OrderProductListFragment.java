/*
 * Shows an order's product lines as one inflated row per product, with name, unit, price, quantity
 * and money totals. onCreateView inflates the layout, binds the header and sets its font. Callers
 * later pass the products to displayProducts, which appends rows to the container and then makes
 * the content view visible. The container is looked up through the activity, so it must already be
 * in the activity's view hierarchy when displayProducts runs.
 */
package com.solravex.coo.fragments.orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.gsonModels.order.OrderProduct;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class OrderProductListFragment extends FragmentBase {

    private static final String TAG = OrderProductListFragment.class.getSimpleName();
    private View mContentView;
    @InjectView(R.id.label_order_product_list_header)
    TextView mHeader;

    public static OrderProductListFragment newInstance() {
        OrderProductListFragment f = new OrderProductListFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to container.
        mContentView = inflater.inflate(R.layout.order_product_list, container, false);
        ButterKnife.inject(this, mContentView);
        this.mHeader.setTypeface(activity.getGOTHAM_BOOK());
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each call adds rows to whatever the container already holds, and nothing is removed. If the
     * container is not found or products is null, no rows are added, but the content view is still
     * made visible.
     */
    public void displayProducts(List<OrderProduct> products) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.order_product_list_container);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View productView;
        // Money format: at least one integer digit, exactly two decimals and no grouping. US
        // symbols keep the separator a dot regardless of device locale, so 1234.5 becomes 1234.50
        // and 0 becomes 0.00.
        DecimalFormat df = new DecimalFormat("#########0.00", new DecimalFormatSymbols(Locale.US));
        Log.d(TAG, "Creating " + (products != null ? products.size() : 0) + " subviews");
        if (layout != null && products != null) {

                for (OrderProduct product : products) {
                    // Inflated with the container as parent so its layout params apply, but with
                    // attachToRoot false. addView at the end attaches the row once all its fields
                    // are filled.
                    productView = inflater.inflate(R.layout.order_product, layout, false);

                    TextView labelTxtView = (TextView) productView.findViewById(R.id.order_product_detail_order_name_label);
                    TextView detailTxtView = (TextView) productView.findViewById(R.id.order_product_detail_order_name);
                    labelTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setText(product.name);

                    labelTxtView = (TextView) productView.findViewById(R.id.order_product_detail_uom_label);
                    detailTxtView = (TextView) productView.findViewById(R.id.order_product_detail_uom);
                    labelTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setText(product.uom);

                    labelTxtView = (TextView) productView.findViewById(R.id.order_product_detail_each_label);
                    detailTxtView = (TextView) productView.findViewById(R.id.order_product_detail_each);
                    labelTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    // Price, subtotal, discount and total all go through df with a dollar-sign
                    // prefix, so a price of 3.5 shows as $3.50.
                    detailTxtView.setText("$" + df.format(product.price));

                    labelTxtView = (TextView) productView.findViewById(R.id.order_product_detail_quantity_label);
                    detailTxtView = (TextView) productView.findViewById(R.id.order_product_detail_quantity);
                    labelTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setText(product.quantity.toString());

                    labelTxtView = (TextView) productView.findViewById(R.id.order_product_detail_subtotal_label);
                    detailTxtView = (TextView) productView.findViewById(R.id.order_product_detail_subtotal);
                    labelTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setText("$" + df.format(product.subTotal));

                    labelTxtView = (TextView) productView.findViewById(R.id.order_product_detail_discount_label);
                    detailTxtView = (TextView) productView.findViewById(R.id.order_product_detail_discount);
                    labelTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setText("$" + df.format(product.discount));


                    labelTxtView = (TextView) productView.findViewById(R.id.order_product_detail_total_label);
                    detailTxtView = (TextView) productView.findViewById(R.id.order_product_detail_total);
                    labelTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setTypeface(activity.getGOTHAM_BOOK());
                    detailTxtView.setText("$" + df.format(product.total));
                    layout.addView(productView);
                }
            }
        mContentView.setVisibility(View.VISIBLE);

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
