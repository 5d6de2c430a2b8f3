/*
 * Shows the product categories as a searchable list with an added sale category in first place.
 * getProductCategories fetches them once the activity exists and again on retry. A tapped row and
 * a submitted search both go through responseToSelected, which opens the product list for the
 * category or the search results for the typed text.
 */
package com.solravex.coo.fragments.products;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.GeneralListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.product.ProductCategory;

import java.util.Arrays;
import java.util.LinkedList;

public class CategoryListFragment extends ListViewFragmentBase {

    private static final String TAG = CategoryListFragment.class.getSimpleName();
    private GeneralListAdapter<ProductCategory> listAdapter;

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        showListSearch();
        getProductCategories();
        getListSearch().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tagged on every resume, so returning from a pushed fragment counts as another screen
        // view.
        Localytics.tagScreen("Products");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Row positions map straight to adapter items, so position 0 is the added sale entry.
        ProductCategory category = (ProductCategory) listAdapter.getItem(position);
        responseToSelected(category, 0);
    }

    private void getProductCategories() {
        showProgressView();
        networkManager.getProductCategories(getPRApplication().getCurrentUser().getGuid(), TAG, new NetworkManager.NetworkResponseListener<ProductCategory[]>() {
            @Override
            public void networkRequestCompleted(ProductCategory[] productCategories) {
                hideProgressView();
                if (productCategories != null) {
                    productCategories = addSaleCategory(productCategories);
                    // The adapter's total count is the array length including the sale entry,
                    // matching the rows it holds; no load-more listener is set because the
                    // categories come in one response.
                    listAdapter = new GeneralListAdapter<>(getActivity(), new LinkedList<>(Arrays.asList(productCategories)), productCategories.length);
                    setListAdapter(listAdapter);
                } else {
                    showError();
                }
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                hideProgressView();
                showError();
            }
        });
    }

    /**
     * Shifts the fetched categories one place right behind a new sale entry with id 9999. Example:
     * three fetched categories give a four-element array whose index 0 is the sale entry and index
     * 3 the last fetched category; an empty array yields just the sale entry.
     */
    private ProductCategory[] addSaleCategory(ProductCategory[] productCategories) {
        ProductCategory[] newArray = new ProductCategory[productCategories.length + 1];
        newArray[0] = new ProductCategory(9999, "Sale Items");
        for (int i = 0; i < productCategories.length; i++) {
            newArray[i + 1] = productCategories[i];
        }
        return newArray;
    }

    @Override
    protected void onRetry() {
        getProductCategories();
    }


    /**
     * Overridden with an empty body, so typing here does nothing; a search acts only when
     * submitted through onSearch.
     */
    @Override
    protected void onAfterSearchTextChanged(Filterable adapter, Editable s) {
    }

    @Override
    protected void onSearch(TextView v) {
        super.onSearch(v);
        responseToSelected(v.getText().toString(), 1);
    }

    /**
     * frag 0 expects a ProductCategory and opens its product list titled with the category name;
     * frag 1 expects the search text and opens the search results. Any other value does nothing.
     */
    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        switch (frag) {
            case 0:
                ProductCategory category = (ProductCategory) selectedItem;
                ((StackFragmentActivityBase) getActivity()).startFragment(ProductListFragment.newInstance(category), category.getCategoryName());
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

}
