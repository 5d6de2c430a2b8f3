/*
 * Lists a POI's visible actions as rows of label and icon, and runs the tapped action through an
 * ActionExecutor. Visibility is checked once, at construction. getView inflates rows or recycles
 * them through a tagged ActionViewHolder. The adapter itself is each row's click listener and
 * reads the holder's current action. An optional ActionFilter can stop clicks from running
 * actions.
 */
package com.pelvalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.data.Action;
import com.pelvalia.data.ActionIcons;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.R;
import com.pelvalia.player.geo.ui.biw.ActionFilterHelper;

import java.util.ArrayList;

public class PoiActionAdapter extends ArrayAdapter
    implements View.OnClickListener
{

    public PoiActionAdapter(Context context, Layer20 layer20, POI poi, Action aaction[], ActionExecutor actionexecutor)
    {
        // Starts from an empty list that the loop below fills. A backgroundResId of -1 means rows
        // keep the layout's own background.
        super(context, 0, new ArrayList());
        backgroundResId = -1;
        actionExecutor = actionexecutor;
        inflater = LayoutInflater.from(context);
        layer = layer20;
        this.poi = poi;
        int j = aaction.length;
        for (int i = 0; i < j; i++)
        {
            Action action = aaction[i];
            if (ActionFilterHelper.isVisible(poi, action))
                add(action);
        }

    }

    public void setActionFilter(ActionFilter actionfilter)
    {
        actionFilter = actionfilter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ActionViewHolder holder;
        // A recycled view without a holder tag is treated as new and inflated again.
        if (view != null && view.getTag() != null)
        {
            holder = (ActionViewHolder)view.getTag();
        } else
        {
            view = inflater.inflate(R.layout.layar_view_poi_action_item, null);
            holder = new ActionViewHolder();
            holder.title = (TextView)view.findViewById(R.id.title);
            holder.icon = (ImageView)view.findViewById(R.id.icon);
            if (backgroundResId != -1)
                view.setBackgroundResource(backgroundResId);
            view.setOnClickListener(this);
            view.setTag(holder);
        }
        Action action = (Action)getItem(i);
        if (action != null)
        {
            holder.title.setText(action.getLabel());
            holder.icon.setImageResource(ActionIcons.getIconResource(action.getContentType()));
            // Storing the action on every bind keeps a recycled row's click tied to the item it
            // now shows.
            holder.action = action;
        }
        return view;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getTag() != null)
        {
            ActionViewHolder holder = (ActionViewHolder)view.getTag();
            // The action runs only when no filter is set or the filter's accept returns false, and
            // only if an executor is present.
            if (holder != null && (actionFilter == null || !actionFilter.accept(holder.action)) && actionExecutor != null)
                actionExecutor.executeAction(layer, poi, holder.action);
        }
    }

    private final ActionExecutor actionExecutor;
    private ActionFilter actionFilter;
    private int backgroundResId;
    private final LayoutInflater inflater;
    private final Layer20 layer;
    private final POI poi;
}
