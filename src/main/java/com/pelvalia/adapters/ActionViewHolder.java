/*
 * Caches a list row's title and icon views together with the Action that row currently shows.
 */
package com.pelvalia.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.data.Action;

class ActionViewHolder
{

    ActionViewHolder()
    {
    }

    Action action;
    ImageView icon;
    TextView title;
}
