/*
 * Requests the POI list for a layer and wraps the result in a PoiListResponse. Before the call it
 * fills the constructor's parameter map in place with the action, location, filter values, radius
 * and reference image ids. It also writes values already in the map back into the layer's filter
 * JSON. The URI then gets the base class's global and fixed parameters, and stored cookies are
 * sent for layers with an auth path. Any I/O or JSON failure gives code -3.
 */
package com.pelvalia.api;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.data.Filter;
import com.pelvalia.data.ReferenceImage;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.CookieStore;
import com.pelvalia.util.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerPoiRequest extends PagedRequest
{

    public LayerPoiRequest(Layer20 layer, Map params, Location location)
    {
        this.params = new HashMap();
        this.layer = layer;
        this.params = params;
        this.location = location;
    }

    @Override
    protected ApiResponse loadResponse()
    {
        return fetchPois();
    }

    protected PoiListResponse fetchPois()
    {
        String action;
        // An absent action defaults to refresh, both in the sent parameters and in the source
        // passed to the response.
        if (!params.containsKey("action"))
        {
            params.put("action", "refresh");
            action = "refresh";
        } else
        {
            action = (String)params.get("action");
        }
        if (location != null)
        {
            // Altitude is rounded to whole units, so 12.6 is sent as 13.
            params.put("lat", Double.toString(location.getLatitude()));
            params.put("lon", Double.toString(location.getLongitude()));
            if (location.hasAltitude())
                params.put("alt", Long.toString(Math.round(location.getAltitude())));
        } else
        {
            // Without a location the request still carries lat and lon, both 0.0, and no altitude.
            params.put("lat", "0.0");
            params.put("lon", "0.0");
        }
        // Numbered per type so that several search boxes or sliders get distinct keys
        int searchBoxCount = 0;
        int sliderCount = 0;
        for (Filter filter : layer.getFilters())
        {
            // Radius, all and none entries are skipped. Every other filter must have a type in its
            // JSON; a JSONException on one filter is logged and the loop moves on to the next.
            if (filter != Filter.RADIUS && filter != Filter.ALL && filter != Filter.NONE)
                try
                {
                    JSONObject filterJson = filter.json;
                    String type = filterJson.getString("type");
                    if (type.startsWith("SEARCHBOX"))
                    {
                        // The count rises for every search box, even one without a value. With
                        // boxes A and B where only B has a value, B still uses the key
                        // SEARCHBOX_2.
                        searchBoxCount++;
                        if (filterJson.has("value"))
                        {
                            String key = "SEARCHBOX";
                            if (searchBoxCount > 1)
                                key = "SEARCHBOX_" + searchBoxCount;
                            // Sync runs both ways: a value already in the parameters is written
                            // back into the filter JSON, otherwise the filter's own value is sent.
                            if (!params.containsKey(key))
                                params.put(key, filterJson.getString("value"));
                            else
                                filterJson.putOpt("value", params.get(key));
                        }
                    } else
                    if (type.startsWith("RADIOLIST"))
                    {
                        // Radio lists use their full type string as the key. The filter's
                        // selection is sent only when the map lacks that key; an existing map
                        // value overrides the filter's selection.
                        if (filterJson.has("selectedvalue") && !params.containsKey(type))
                            params.put(type, filterJson.getString("selectedvalue"));
                        else
                        if (params.containsKey(type))
                            filterJson.putOpt("selectedvalue", params.get(type));
                    } else
                    if (type.startsWith("CUSTOM_SLIDER"))
                    {
                        sliderCount++;
                        String key = "CUSTOM_SLIDER";
                        if (sliderCount > 1)
                            key = "CUSTOM_SLIDER_" + sliderCount;
                        // When the key is missing, a slider must have a value in its JSON.
                        // Otherwise getString throws and the filter is skipped.
                        if (!params.containsKey(key))
                            params.put(key, filterJson.getString("value"));
                        else
                            filterJson.putOpt("value", params.get(key));
                    } else
                    if (type.startsWith("CHECKBOXLIST"))
                    {
                        // Selected values are joined with commas, so [red, blue] is sent as
                        // red,blue. In the other direction, an existing red,blue in the map is
                        // split back into a two-item selectedvalues array.
                        JSONArray selected = filterJson.optJSONArray("selectedvalues");
                        if (selected != null && !params.containsKey(type))
                        {
                            String joined = "";
                            int count = selected.length();
                            for (int k = 0; k < count; k++)
                            {
                                if (joined.length() == 0)
                                    joined = selected.getString(k);
                                else
                                    joined = joined + "," + selected.getString(k);
                            }

                            params.put(type, joined);
                        } else
                        if (params.containsKey(type))
                        {
                            String value = (String)params.get(type);
                            if (!TextUtils.isEmpty(value))
                            {
                                String[] values = value.split(",");
                                if (values != null && values.length > 0)
                                {
                                    JSONArray selectedValues = new JSONArray();
                                    for (String item : values)
                                        selectedValues.put(item);

                                    filterJson.put("selectedvalues", selectedValues);
                                }
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    Log.e(TAG, "Exception parsing filters", e);
                }
        }
        // A radius in the parameters is parsed and stored on the layer, so it must be an integer
        // string. Without one, the layer's radius is sent unless the radius is hidden.
        if (params.containsKey("radius"))
            layer.radius = Integer.valueOf((String)params.get("radius"));
        else
        if (!layer.radiusHidden)
            params.put("radius", "" + layer.radius);
        ReferenceImage[] images = layer.getReferenceImages();
        if (images.length > 0)
        {
            // Ids are joined with commas, so ids a and b give a,b. The parameter is omitted when
            // the layer has no reference images.
            StringBuilder imageIds = new StringBuilder(images[0].id);
            for (int i = 1; i < images.length; i++)
                imageIds.append("," + images[i].id);

            params.put("recognizedReferenceImage", imageIds.toString());
        }
        Uri uri = buildUriWithParams("https", PlayerConfig.getInstance().getBaseUrl(), "/api/layer/pois/" + layer.getName() + "/", params);
        PoiListResponse response;
        try
        {
            HttpURLConnection connection = HttpUtils.openConnection("GET", uri, true);
            // A null connection becomes an IOException, so it ends in the same -3 response as
            // other I/O failures.
            if (connection == null)
                throw new IOException("Connection could not be opened");
            if (layer.getAuthPath() != null)
            {
                // Cookies for the layer's auth host are sent only when non-empty, both as a
                // standard Cookie header and as a custom header.
                String cookies = CookieStore.getInstance().getCookies(layer.getAuthHost());
                if (cookies != null && cookies.length() > 0)
                {
                    connection.setRequestProperty("X-Layar-Dev-Cookies", cookies);
                    connection.setRequestProperty("Cookie", cookies);
                }
            }
            String body = HttpUtils.readResponseBody(connection);
            if ("no-watermark".equals(connection.getHeaderField("LayarPlayer-Branding")))
                PlayerConfig.getInstance().setSdkModeEnabled(false);
            else
                PlayerConfig.getInstance().setSdkModeEnabled(true);
            response = new PoiListResponse(layer, new JSONObject(body), action);
        }
        catch (IOException e)
        {
            response = new PoiListResponse(-3);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Failed to parse JSON:", e);
            response = new PoiListResponse(-3);
        }
        return response;
    }

    private static final String TAG = LayerPoiRequest.class.getSimpleName();
    private Layer20 layer;
    private Location location;
    private Map params;

}
