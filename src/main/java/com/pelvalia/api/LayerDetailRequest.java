package com.pelvalia.api;

import android.util.Log;

import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one layer's details by id.
 */
public class LayerDetailRequest extends ApiRequest
{

    public LayerDetailRequest(String s)
    {
        layerId = s;
    }

    @Override
    protected ApiResponse loadResponse()
    {
        return fetchDetails();
    }

    protected LayerResponse fetchDetails()
    {
        LayerResponse layerresponse;
        // Offline returns code -10 without opening a connection.
        if (!AppContext.getInstance2().isNetworkConnected())
        {
            layerresponse = new LayerResponse(-10);
        } else
        {
            HttpURLConnection httpurlconnection = HttpUtils.openConnection2("GET", buildUri("https", PlayerConfig.getInstance().getBaseUrl(), "/api/layer/detail/" + layerId + "/"), true);
            if (httpurlconnection != null)
            {
                try
                {
                    // Codes: -1 for a non-200 status, -2 for an I/O error or no connection, -3 for
                    // a body that is not valid JSON.
                    if (httpurlconnection.getResponseCode() == 200)
                    {
                        // Unlike the POI request, the branding header is checked only on a 200
                        // response.
                        if ("no-watermark".equals(httpurlconnection.getHeaderField("LayarPlayer-Branding")))
                            PlayerConfig.getInstance().setSdkModeEnabled(false);
                        else
                            PlayerConfig.getInstance().setSdkModeEnabled(true);
                        String s = HttpUtils.readResponseBody(httpurlconnection);
                        JSONObject jsonobject = new JSONObject(s);
                        layerresponse = new LayerResponse(jsonobject);
                    } else
                    {
                        Log.d(TAG, "Failed to get layer details: " + httpurlconnection.getResponseCode());
                        layerresponse = new LayerResponse(-1);
                    }
                }
                catch (IOException ioexception)
                {
                    Log.e(TAG, "Failed to get layer details: ", ioexception);
                    layerresponse = new LayerResponse(-2);
                }
                catch (JSONException jsonexception)
                {
                    Log.e(TAG, "Failed to parse layer details: ", jsonexception);
                    layerresponse = new LayerResponse(-3);
                }
            } else
            {
                layerresponse = new LayerResponse(-2);
            }
        }
        return layerresponse;
    }

    static final String TAG = LayerDetailRequest.class.getSimpleName();
    private String layerId;

}
