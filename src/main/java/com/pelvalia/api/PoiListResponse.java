/*
 * Holds the parsed result of a POI list request: POIs, deleted ids, layer-level actions, an
 * optional dialog, reference images, and display and refresh settings. The first constructor
 * builds an empty failure that carries only a response code. The second lets the base class read
 * the JSON. It parses the body only when the result counts as success; otherwise it keeps the same
 * empty defaults. source keeps the request action passed in.
 */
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

public class PoiListResponse extends PageResult
{

    /**
     * Lists start empty rather than null and numeric settings start at zero. biwStyle,
     * showMessage, dialog and animations stay null.
     */
    public PoiListResponse(int responseCode)
    {
        super(responseCode);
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

    public PoiListResponse(Layer20 layer, JSONObject json, String source)
        throws JSONException
    {
        super(json);
        actions = new ArrayList();
        dialog = null;
        pois = new ArrayList();
        deletedIds = new ArrayList();
        referenceImages = new ArrayList();
        this.source = source;
        dialog = null;
        actions.clear();
        if (isSuccess())
        {
            String style = json.optString("biwStyle");
            // An empty or missing biwStyle becomes null, and that value is passed to each parsed
            // POI.
            biwStyle = TextUtils.isEmpty(style) ? null : style;
            animations = AnimationSet.parse(json.optJSONObject("animations"));
            // Defaults when keys are absent: radius -1, refreshInterval 300, refreshDistance 100,
            // fullRefresh true, showMessage null.
            radius = json.optInt("radius", -1);
            showMessage = json.optString("showMessage", null);
            refreshInterval = json.optInt("refreshInterval", 300);
            refreshDistance = json.optInt("refreshDistance", 100);
            fullRefresh = json.optBoolean("fullRefresh", true);
            // hotspots is required: if it is missing, getJSONArray throws and the whole
            // constructor fails with a JSONException. POIs the parser returns as null are dropped,
            // and each kept POI gets the layer animations.
            JSONArray hotspots = json.getJSONArray("hotspots");
            for (int i = 0; i < hotspots.length(); i++)
            {
                POI poi = PoiParser.parsePoi(layer, hotspots.getJSONObject(i), biwStyle);
                if (poi != null)
                {
                    poi.animationHandler.setLayerAnimations(animations);
                    pois.add(poi);
                }
            }

            JSONArray deleted = json.optJSONArray("deletedHotspots");
            if (deleted != null)
            {
                for (int i = 0; i < deleted.length(); i++)
                    deletedIds.add(deleted.getString(i));

            }
            if (json.has("actions"))
            {
                JSONArray actionArray = json.getJSONArray("actions");
                int count = actionArray.length();
                for (int j = 0; j < count; j++)
                {
                    Action action = Action.fromJson(actionArray.getJSONObject(j));
                    actions.add(action);
                }

            }
            // A showDialog object must carry a title and a description, or a JSONException is
            // thrown. iconURL defaults to an empty string, and dialog.actions is set only when at
            // least one action parses.
            JSONObject dialogJson = json.optJSONObject("showDialog");
            if (dialogJson != null)
            {
                dialog = new ActionDialog();
                dialog.title = dialogJson.getString("title");
                dialog.description = dialogJson.getString("description");
                dialog.iconUrl = dialogJson.optString("iconURL");
                if (dialogJson.has("actions"))
                {
                    JSONArray dialogActions = dialogJson.getJSONArray("actions");
                    int count = dialogActions.length();
                    ArrayList parsedActions = new ArrayList();
                    for (int i = 0; i < count; i++)
                    {
                        Action action = Action.fromJson(dialogActions.getJSONObject(i));
                        if (action != null)
                            parsedActions.add(action);
                    }

                    if (!parsedActions.isEmpty())
                    {
                        dialog.actions = new Action[parsedActions.size()];
                        parsedActions.toArray(dialog.actions);
                    }
                }
            }
            if (json.has("referenceImages"))
            {
                JSONArray images = json.getJSONArray("referenceImages");
                for (int i = 0; i < images.length(); i++)
                    referenceImages.add(ReferenceImage.fromJson(images.getJSONObject(i)));

            }
        } else
        {
            // A non-success response parses no body fields. The lists stay empty and the settings
            // take the same defaults as the code-only constructor.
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
        // Codes 20 to 29 count as success here, in addition to whatever the base class accepts.
        // For example, 25 succeeds even if the base class rejects it.
        return responseCode >= 20 && responseCode <= 29 || super.isSuccess();
    }

    /**
     * actions and dialog are not final, so holders of the response can replace them after
     * construction.
     */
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
