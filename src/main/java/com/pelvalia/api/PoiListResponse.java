package com.pelvalia.api;

import android.text.TextUtils;

import com.pelvalia.core.animation.AnimationSet;
import com.pelvalia.data.Action;
import com.pelvalia.data.ActionDialog;
import com.pelvalia.data.POI;
import com.pelvalia.data.PoiParser;
import com.pelvalia.data.ReferenceImage;
import com.pelvalia.data.layer.Layer20;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed POI list. The int constructor is for failures and leaves all lists empty and other fields
 * zero or null.
 */
public class PoiListResponse extends PageResult
{

    public PoiListResponse(int i)
    {
        super(i);
        actions = new ArrayList();
        dialog = null;
        pois = new ArrayList();
        deletedIds = new ArrayList();
        referenceImages = new ArrayList();
        source = null;
        biwStyle = null;
        radius = 0;
        showMessage = null;
        refreshInterval = 0;
        refreshDistance = 0;
        fullRefresh = false;
        animations = null;
    }

    public PoiListResponse(Layer20 layer20, JSONObject jsonobject, String s)
        throws JSONException
    {
        // super sets responseCode, and the isSuccess check below also treats codes 20 to 29 as
        // success.
        super(jsonobject);
        actions = new ArrayList();
        dialog = null;
        pois = new ArrayList();
        deletedIds = new ArrayList();
        referenceImages = new ArrayList();
        source = s;
        dialog = null;
        actions.clear();
        if (isSuccess())
        {
            String style = jsonobject.optString("biwStyle");
            // An empty or missing biwStyle becomes null; it is passed to every POI parse.
            biwStyle = TextUtils.isEmpty(style) ? null : style;
            animations = AnimationSet.parse(jsonobject.optJSONObject("animations"));
            // Defaults when absent: radius -1, refreshInterval 300, refreshDistance 100,
            // fullRefresh true, showMessage null.
            radius = jsonobject.optInt("radius", -1);
            showMessage = jsonobject.optString("showMessage", null);
            refreshInterval = jsonobject.optInt("refreshInterval", 300);
            refreshDistance = jsonobject.optInt("refreshDistance", 100);
            fullRefresh = jsonobject.optBoolean("fullRefresh", true);
            // "hotspots" is required; without it the whole parse throws. POIs the parser returns
            // as null are dropped, and each kept POI gets the layer-level animations.
            JSONArray jsonarray = jsonobject.getJSONArray("hotspots");
            for (int i = 0; i < jsonarray.length(); i++)
            {
                POI poi = PoiParser.parsePoi(layer20, jsonarray.getJSONObject(i), biwStyle);
                if (poi != null)
                {
                    poi.animationHandler.setLayerAnimations(animations);
                    pois.add(poi);
                }
            }

            JSONArray deleted = jsonobject.optJSONArray("deletedHotspots");
            if (deleted != null)
            {
                for (int i = 0; i < deleted.length(); i++)
                    deletedIds.add(deleted.getString(i));

            }
            if (jsonobject.has("actions"))
            {
                JSONArray actionArray = jsonobject.getJSONArray("actions");
                int count = actionArray.length();
                for (int j = 0; j < count; j++)
                {
                    // Added exactly as fromJson returns it, so this list can hold nulls, unlike
                    // the dialog's actions.
                    Action action = Action.fromJson(actionArray.getJSONObject(j));
                    actions.add(action);
                }

            }
            JSONObject dialogJson = jsonobject.optJSONObject("showDialog");
            if (dialogJson != null)
            {
                dialog = new ActionDialog();
                // title and description are required and fail the whole parse if missing; iconURL
                // becomes "" when absent.
                dialog.title = dialogJson.getString("title");
                dialog.description = dialogJson.getString("description");
                dialog.iconUrl = dialogJson.optString("iconURL");
                if (dialogJson.has("actions"))
                {
                    JSONArray dialogActions = dialogJson.getJSONArray("actions");
                    int k = dialogActions.length();
                    ArrayList list = new ArrayList();
                    for (int l = 0; l < k; l++)
                    {
                        Action action = Action.fromJson(dialogActions.getJSONObject(l));
                        if (action != null)
                            list.add(action);
                    }

                    // dialog.actions stays unset when no dialog action parses.
                    if (!list.isEmpty())
                    {
                        dialog.actions = new Action[list.size()];
                        list.toArray(dialog.actions);
                    }
                }
            }
            if (jsonobject.has("referenceImages"))
            {
                JSONArray images = jsonobject.getJSONArray("referenceImages");
                for (int i1 = 0; i1 < images.length(); i1++)
                    referenceImages.add(ReferenceImage.fromJson(images.getJSONObject(i1)));

            }
        } else
        {
            // The final fields must be assigned on this failure branch too, so they get the same
            // defaults as the int constructor.
            biwStyle = null;
            radius = 0;
            showMessage = null;
            refreshInterval = 0;
            refreshDistance = 0;
            fullRefresh = false;
            animations = null;
        }
    }

    @Override
    public boolean isSuccess()
    {
        // Codes 20 to 29 count as success in addition to whatever the base class accepts.
        return responseCode >= 20 && responseCode <= 29 || super.isSuccess();
    }

    public ArrayList actions;
    public final String biwStyle;
    public final List deletedIds;
    public ActionDialog dialog;
    public final boolean fullRefresh;
    public final int radius;
    public final int refreshDistance;
    public final int refreshInterval;
    public final List referenceImages;
    public final List pois;
    public final String showMessage;
    public final String source;
    public final AnimationSet animations;
}
