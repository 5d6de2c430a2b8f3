/*
 * Lists the videos of one category and opens the player for a tapped video. newInstance stores the
 * category in the arguments. onActivityCreated reads it back and requests that category's videos,
 * and the response either fills the list or shows an error. onRetry repeats the request. A tap
 * passes the asset to responseToSelected, which starts the player with the asset's name and embed
 * code.
 */
package com.solravex.coo.fragments.videos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.solravex.coo.activities.PlayerDetailActivity;
import com.solravex.coo.adapters.AssetListGeneralListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.videos.Asset;
import com.solravex.coo.model.gsonModels.videos.AssetLabel;

public class AssetListFragment extends ListViewFragmentBase {
    private static final String TAG = AssetListFragment.class.getSimpleName();

    private AssetLabel label;
    private AssetListGeneralListAdapter listAdapter;

    public static AssetListFragment newInstance(AssetLabel label) {
        AssetListFragment f = new AssetListFragment();
        Bundle args = new Bundle();
        args.putSerializable("label", label);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedState);

        // Arguments come only from newInstance. A fragment built any other way has no arguments,
        // and this line throws.
        label = (AssetLabel) getArguments().getSerializable("label");
        getAssets();
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        // No header is added here, so the list position indexes the adapter directly.
        Asset asset = (Asset) listAdapter.getItem(pos);

        responseToSelected(asset, 1);
    }


    private void getAssets() {
        showProgressView();

        networkManager.getVideosByCategory(label, TAG, new NetworkManager.NetworkResponseListener<Asset[]>() {
            @Override
            public void networkRequestCompleted(Asset[] assets) {
                hideProgressView();

                // A null result counts as an error, while an empty array still builds an empty
                // list.
                if (assets != null) {
                    listAdapter = new AssetListGeneralListAdapter(getActivity(), assets);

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

    @Override
    protected void onRetry() {
        getAssets();
    }

    @Override
    public void responseToSelected(Object selectedItem, int frag) {

        // The frag value is ignored, and the item is always treated as an Asset.
        Asset asset = (Asset) selectedItem;

        Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
        intent.putExtra("assetName", asset.getAssetName());
        intent.putExtra("embedCode", asset.getAssetEmbedCode());
        startActivity(intent);
    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
