/*
 * Shows product search results for a query string taken from the arguments, loading page after
 * page as the adapter asks. onCreate reads the query, onActivityCreated shows progress and fetches
 * page 1, and each response either builds the adapter or appends to it. mLoadingProducts is
 * cleared after every response or failure, so loadMoreElements can then ask for the next page.
 */
package com.solravex.coo.fragments.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.localytics.android.Localytics;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.GeneralListAdapter;
import com.solravex.coo.adapters.LoadMoreListener;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.product.ProductListItem;
import com.solravex.coo.model.gsonModels.product.ProductListModel;
import com.solravex.coo.utils.PRSharedPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ProductSearchFragment extends ListViewFragmentBase implements LoadMoreListener {

    private static final String TAG = "ProductSearchFragment";
    private static final String ARG_SEARCH_STRING = "ARG_SEARCH_STRING";
    private String mSearchString;
    private GeneralListAdapter<ProductListItem> listAdapter;
    private int mPage = 1;
    private boolean mLoadingProducts;

    public static ProductSearchFragment newInstance(String searchString) {
        ProductSearchFragment fragment = new ProductSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_STRING, searchString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mSearchString stays null and is passed to the request as null.
        if (getArguments() != null) {
            mSearchString = getArguments().getString(ARG_SEARCH_STRING);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgressView();
        getProducts();
    }

    private void getProducts() {
        // The request carries the query and page mPage; the first call uses the initial value 1.
        networkManager.getProductsForSearch(getPRApplication().getCurrentUser().getGuid(), mSearchString, mPage, TAG, new NetworkManager.NetworkResponseListener<ProductListModel>() {
            @Override
            public void networkRequestCompleted(ProductListModel productModel) {
                hideProgressView();

                if (productModel != null && productModel.getSearchResponse() != null) {

                    ProductListItem[] products = productModel.getSearchResponse().getProductListItems();

                    if (products != null) {

                        LinkedList<ProductListItem> productsList = new LinkedList<>(Arrays.asList(products));
                        // An empty page is treated as an error: the text No Products Found is
                        // saved to shared preferences and the error view is shown. This holds for
                        // later pages too, so an empty page after earlier results still shows the
                        // error view.
                        if (productsList.size() != 0) {
                            if (listAdapter == null) {

                                listAdapter = new GeneralListAdapter<>(getActivity(), productsList, productModel.getSearchResponse().getTotalResultsCount());
                                listAdapter.setLoadMoreListener(ProductSearchFragment.this);
                                setListAdapter(listAdapter);
                            } else {
                                listAdapter.addItems(productsList);
                            }
                        } else {
                            PRSharedPrefs.saveErrorValue(getActivity(), "No Products Found");
                            showError();
                        }

                    } else {
                        showError();
                    }

                } else {
                    showError();
                }
                // Cleared once after all branches, the error ones included, so the next
                // loadMoreElements call is not blocked.
                mLoadingProducts = false;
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
        getProducts();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ProductListItem product = (ProductListItem) listAdapter.getItem(position);
        responseToSelected(product, 0);
    }

    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        switch (frag){
            case 0:
                ProductListItem product = (ProductListItem) selectedItem;
                Map<String, String> values = new HashMap<>();
                values.put("Product Id", String.valueOf(product.getProductListItemDetails().getProductId()));
                values.put("Product Category", String.valueOf(product.getProductListItemDetails().getFirstCategory()));
                Localytics.tagEvent("Product Viewed", values);
                ProductFragment productFragment = ProductFragment.newInstance(product);
                ((StackFragmentActivityBase) getActivity()).startFragment(productFragment, product.getProductListItemDetails().getProductName());
                break;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public synchronized void loadMoreElements() {
        if (!mLoadingProducts) {
            mPage += 1;
            mLoadingProducts = true;
            getProducts();
        }
    }
}
