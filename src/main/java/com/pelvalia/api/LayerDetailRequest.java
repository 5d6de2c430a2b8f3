/*
 * Fetches the detail JSON for one layer id over HTTPS from the configured base URL and wraps it in
 * a LayerResponse. On failure it returns a LayerResponse carrying a negative error code instead. A
 * successful response also switches the player's SDK mode based on a branding header.
 */
package com.pelvalia.api;

import android.util.Log;

import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LayerDetailRequest extends ApiRequest
{

    public LayerDetailRequest(String layerId)
    {
        this.layerId = layerId;
    }

    @Override
    protected ApiResponse loadResponse()
    {
        return fetchDetails();
    }

    protected LayerResponse fetchDetails()
    {
        LayerResponse response;
        // An offline device gets code -10 without any network attempt.
        if (!AppContext.getInstance().isNetworkConnected())
        {
            response = new LayerResponse(-10);
        } else
        {
            HttpURLConnection connection = HttpUtils.openConnection("GET", buildUri("https", PlayerConfig.getInstance().getBaseUrl(), "/api/layer/detail/" + layerId + "/"), true);
            if (connection != null)
            {
                // Error codes: -1 for any non-200 status, -2 for an I/O failure or a connection
                // that could not be opened, and -3 for a body that is not valid JSON.
                try
                {
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        // SDK mode is off only when the header is exactly no-watermark. A missing
                        // or different header turns it on.
                        if ("no-watermark".equals(connection.getHeaderField("LayarPlayer-Branding")))
                            PlayerConfig.getInstance().setSdkModeEnabled(false);
                        else
                            PlayerConfig.getInstance().setSdkModeEnabled(true);
                        String body = HttpUtils.readResponseBody(connection);
                        response = new LayerResponse(new JSONObject(body));
                    } else
                    {
                        Log.d(TAG, "Failed to get layer details: " + connection.getResponseCode());
                        response = new LayerResponse(-1);
                    }
                }
                catch (IOException e)
                {
                    Log.e(TAG, "Failed to get layer details: ", e);
                    response = new LayerResponse(-2);
                }
                catch (JSONException e)
                {
                    Log.e(TAG, "Failed to parse layer details: ", e);
                    response = new LayerResponse(-3);
                }
            } else
            {
                response = new LayerResponse(-2);
            }
        }
        return response;
    }

    static final String TAG = LayerDetailRequest.class.getSimpleName();
    private String layerId;

}
