/*
 * One page of order-history results, read by Gson. It carries the page count, the result count,
 * the page number and the list of OrderHistory items. Every field has a plain getter and setter,
 * and no method checks that the numbers agree with one another.
 */
package com.solravex.coo.model.gsonModels.order;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class OrderHistoryModel {

    @SerializedName("NumPages")
    private int numPages;

    /**
     * The field name is capitalised, so the setter assigns it without this.
     */
    @SerializedName("NumResults")
    private int NumResults;

    /**
     * Gson builds the declared LinkedList type. The list is null when OrderHistories is absent,
     * and the getter returns this same list, so callers that change it change this model.
     */
    @SerializedName("OrderHistories")
    private LinkedList<OrderHistory> orderHistories;

    @SerializedName("ResultPage")
    private int resultPage;

    public int getNumPages() {
        return numPages;
    }

    public void setNumPages(int numPages) {
        this.numPages = numPages;
    }

    public int getNumResults() {
        return NumResults;
    }

    public void setNumResults(int numResults) {
        NumResults = numResults;
    }

    public LinkedList<OrderHistory> getOrderHistories() {
        return orderHistories;
    }

    public void setOrderHistories(LinkedList<OrderHistory> orderHistories) {
        this.orderHistories = orderHistories;
    }

    public int getResultPage() {
        return resultPage;
    }

    public void setResultPage(int resultPage) {
        this.resultPage = resultPage;
    }
}
