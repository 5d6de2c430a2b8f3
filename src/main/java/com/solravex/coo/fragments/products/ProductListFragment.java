/*
 * Lists the products of one category, taken from the arguments, a page at a time.
 * onActivityCreated sets the action bar title and fetches page 1. Each response either creates the
 * adapter or appends to it, and the adapter calls loadMoreElements for the next page.
 * mLoadingProducts is set by loadMoreElements and cleared in every callback branch, so page
 * requests don't overlap. Tapped products open the product screen and submitted searches open the
 * search results.
 */
package com.solravex.coo.fragments.products;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.GeneralListAdapter;
import com.solravex.coo.adapters.LoadMoreListener;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.product.ProductCategory;
import com.solravex.coo.model.gsonModels.product.ProductListItem;
import com.solravex.coo.model.gsonModels.product.ProductListModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ProductListFragment extends ListViewFragmentBase implements LoadMoreListener {

    private static final String TAG = ProductListFragment.class.getSimpleName();
    private ProductCategory category;
    private GeneralListAdapter<ProductListItem> listAdapter;
    private boolean mLoadingProducts;
    private int mPage = 1;


    public static ProductListFragment newInstance(ProductCategory category) {
        ProductListFragment fragment = new ProductListFragment();

        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        ((StackFragmentActivityBase) getActivity()).getSupportActionBar().show();
        super.onActivityCreated(savedState);
        // The category must be in the arguments; newInstance stores it under the key category, and
        // its name and id are used at once.
        category = (ProductCategory) getArguments().getSerializable("category");
        activity.setActionBarTitle(category.getCategoryName(), R.color.TextColor);
        showProgressView();
        getProductList();
        showListSearch();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ProductListItem product = (ProductListItem) listAdapter.getItem(position);
        responseToSelected(product, 0);
    }

    private void getProductList() {
        // Requests page mPage of the category's id; the first call uses the initial value 1.
        networkManager.getProductsForCategory(getPRApplication().getCurrentUser().getGuid(), category.getCategoryId(), mPage, TAG, new NetworkManager.NetworkResponseListener<ProductListModel>() {
            @Override
            public void networkRequestCompleted(ProductListModel productModel) {
                hideProgressView();

                // A null model, a null search response and a null product array each show the
                // error view, and every branch clears mLoadingProducts so a later loadMoreElements
                // can run.
                if (productModel != null && productModel.getSearchResponse() != null) {

                    ProductListItem[] products = productModel.getSearchResponse().getProductListItems();

                    if (products != null) {

                        LinkedList<ProductListItem> productsList = new LinkedList<>(Arrays.asList(products));
                        if (listAdapter == null) {

                            // The adapter gets the server's total result count, not the size of
                            // this first page.
                            listAdapter = new GeneralListAdapter<>(getActivity(), productsList, productModel.getSearchResponse().getTotalResultsCount());
                            listAdapter.setLoadMoreListener(ProductListFragment.this);
                            setListAdapter(listAdapter);
                        } else {
                            listAdapter.addItems(productsList);
                        }
                        mLoadingProducts = false;

                    } else {
                        showError();
                        mLoadingProducts = false;
                    }

                } else {
                    showError();
                    mLoadingProducts = false;
                }
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                hideProgressView();
                showError();
                mLoadingProducts = false;
            }
        });
    }

    @Override
    protected void onRetry() {
        getProductList();
    }

    @Override
    protected void onAfterSearchTextChanged(Filterable adapter, Editable s) {
    }

    @Override
    protected void onSearch(TextView v) {
        super.onSearch(v);
        responseToSelected(v.getText().toString(), 1);
    }

    /**
     * frag 0 expects a ProductListItem, tags a Product Viewed event with its id and first
     * category, and opens it; frag 1 expects search text and opens the search results.
     */
    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        switch (frag) {
            case 0:
                ProductListItem product = (ProductListItem) selectedItem;
                Map<String, String> values = new HashMap<>();
                values.put("Product Id", String.valueOf(product.getProductListItemDetails().getProductId()));
                values.put("Product Category", String.valueOf(product.getProductListItemDetails().getFirstCategory()));
                Localytics.tagEvent("Product Viewed", values);
                ProductFragment productFragment = ProductFragment.newInstance(product);
                ((StackFragmentActivityBase) getActivity()).startFragment(productFragment, product.getProductListItemDetails().getProductName());
                break;
            case 1:
                String search = (String) selectedItem;
                ((StackFragmentActivityBase) getActivity()).startFragment(ProductSearchFragment.newInstance(search), "Search Results");
                break;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * No page bound is checked here: each call made while no request is pending advances mPage and
     * fetches it. Example: after page 1, a call requests page 2, and further calls are ignored
     * until its response or failure clears the flag.
     */
    @Override
    public synchronized void loadMoreElements() {
        if (!mLoadingProducts) {
            mPage += 1;
            mLoadingProducts = true;
            getProductList();
        }
    }

}
