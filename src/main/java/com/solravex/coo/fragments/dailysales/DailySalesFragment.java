/*
 * Shows the current user's daily sales offer in a WebView that is filled from HTML templates.
 * After the activity is created, getDailySales shows the progress view and asks the network
 * manager for the sales of the current user's guid. On success, loadSales fills two raw templates
 * and loads the result into the view. On failure, or if loadSales rejects the data, the error view
 * is shown. onRetry repeats the whole request, and the WebView field is only set between
 * ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView.
 */
package com.solravex.coo.fragments.dailysales;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.fragments.WebViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.dailySales.DailySalesDetails;
import com.solravex.coo.model.gsonModels.dailySales.DailySalesLevel;
import com.solravex.coo.model.gsonModels.dailySales.DailySalesModel;
import com.solravex.coo.utils.IOUtils;

public class DailySalesFragment extends WebViewFragmentBase {

    private static final String TAG = DailySalesFragment.class.getSimpleName();

    /**
     * Bound by the generated injector to the view with the webview id and set back to null by
     * reset.
     */
    @InjectView(R.id.webview)
    protected WebView webView;

    public static DailySalesFragment newInstance() {
        return new DailySalesFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so webView is already bound when the request
        // starts.
        getDailySales();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the base class must contain a view with the webview id, because the
        // injector looks it up as required.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tagged on every resume, so each return to this screen is reported again.
        Localytics.tagScreen("Daily Sales");
    }

    /**
     * A null model or an empty sales array shows the error view. Only the first entry is rendered.
     * Any exception while filling the templates is printed and shows the error view.
     */
    private void loadSales(DailySalesModel dailySalesModel) {

        if (dailySalesModel != null) {
            DailySalesDetails[] saledetailsArray = dailySalesModel.getDailySales();
            if (saledetailsArray != null && saledetailsArray.length > 0) {
                // Only the first entry is used. For example, with three entries, the second and
                // third never reach the page.
                DailySalesDetails salesDetails = saledetailsArray[0];
                try {
                    // Fill the raw HTML templates by replacing their placeholder tokens
                    String html = IOUtils.inputStreamToString(getResources().openRawResource(R.raw.daily_sales));
                    // htmlEncode escapes markup characters in the text, so a title of "a & b" is
                    // inserted as "a &amp; b".
                    html = html.replace("DAILY_SALES_TITLE", TextUtils.htmlEncode(
                            "AVAILABLE: " + salesDetails.getStartDateValue() + " - " + salesDetails.getEndDateValue()));
                    html = html.replace("DAILY_SALES_DESCRIPTION", TextUtils.htmlEncode(salesDetails.getTitle()));

                    StringBuilder sb = new StringBuilder();
                    DailySalesLevel[] dailySalesLevels = salesDetails.getDailySalesLevels();
                    // The item template is read from the raw resource again for each level. A null
                    // levels array, or a null description passed to replace, throws and ends in
                    // the catch below.
                    for (DailySalesLevel item : dailySalesLevels) {
                        String itemhtml = IOUtils.inputStreamToString(getResources().openRawResource(R.raw.daily_sales_item));
                        itemhtml = itemhtml.replace("DAILY_SALES_ITEM_REQUIREMENTS", item.getRequirementDescription());
                        itemhtml = itemhtml.replace("DAILY_SALES_ITEM_PARAMETERS", item.getParameterDescription());
                        sb.append(itemhtml);
                    }
                    // The item HTML is inserted without encoding because DailySalesLevel encodes
                    // each of its entries inside the markup it builds.
                    html = html.replace("DAILY_SALES_ITEMS", sb.toString());

                    // With this base URL, relative links in the template resolve to files under
                    // res/raw.
                    webView.loadDataWithBaseURL("file:///android_res/raw/", html, "text/html", "UTF-8", null);
                    webView.setBackgroundColor(Color.TRANSPARENT);

                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
            }
            else {
                showError();
            }
        }
        else {
            showError();
        }
    }

    @Override
    protected void onRetry() {
        getDailySales();
    }

    private void getDailySales() {
        showProgressView();

        // The request shows the progress view again, so a retry looks the same as the first load.
        networkManager.getDailySales(getPRApplication().getCurrentUser().getGuid(), TAG,
                new NetworkManager.NetworkResponseListener<DailySalesModel>() {
                    @Override
                    public void networkRequestCompleted(DailySalesModel dailySalesModel) {
                        // The progress view stays up until loadSales has either loaded the page or
                        // shown the error view.
                        loadSales(dailySalesModel);
                        hideProgressView();
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {
                        hideProgressView();
                        showError();
                    }
                });
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
