package com.solravex.coo.adapters;

import android.content.Context;

import com.solravex.coo.model.gsonModels.order.OrderHistory;

import java.util.LinkedList;

/**
 * Paged list of a consultant's orders, each labelled by its toString() (number and invoice
 * total); while more orders remain than are loaded, the last row asks for the next page.
 */
public class OrderListAdapter extends GeneralListAdapter<OrderHistory> {

    public OrderListAdapter(Context context, LinkedList<OrderHistory> items, int totalCount) {
        super(context, items, totalCount);
    }

    public void addOrders(LinkedList<OrderHistory> orders) {
        addItems(orders);
    }
}
