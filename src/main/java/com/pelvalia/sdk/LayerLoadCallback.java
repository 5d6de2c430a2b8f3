/*
 * Receives the answer to a layer detail request started by LayarSDKFragment.loadLayer. On success
 * it caches the layer under its id in the fragment's layerCache, then shows it with the URI the
 * request was made with. Failed responses are ignored.
 */
package com.pelvalia.sdk;

import android.net.Uri;

import com.pelvalia.api.ApiResponse;
import com.pelvalia.api.LayerResponse;
import com.pelvalia.api.ResponseCallback;
import com.pelvalia.data.layer.Layer20;

class LayerLoadCallback implements ResponseCallback {
    final LayarSDKFragment fragment;
    final Uri uri;

    LayerLoadCallback(LayarSDKFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    public void onLayerLoaded(LayerResponse response) {
        if(response.isSuccess()) {
            Layer20 layer = response.getLayer();
            this.fragment.layerCache.put(layer.getId(), layer);
            this.fragment.showLayerWithUri(layer, this.uri);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Assumes the request was a LayerDetailRequest, whose answers are LayerResponse objects.
        onLayerLoaded((LayerResponse) response);
    }
}
