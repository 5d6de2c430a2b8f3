/*
 * Lists announcement items through the general list adapter, restyling each row's title after the
 * parent has built or recycled the row.
 */
package com.solravex.coo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solravex.coo.model.gsonModels.anouncements.AnnouncementItem;

import java.util.LinkedList;

public class AnnouncementListAdapter extends GeneralListAdapter<AnnouncementItem> {

    public AnnouncementListAdapter(Context context, LinkedList<AnnouncementItem> items, int totalCount) {
        super(context, items, totalCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GeneralListAdapter.ViewHolder holder = (ViewHolder)view.getTag();
        // The styling runs on every call, recycled rows included, and only when the row carries a
        // holder tag; the title becomes one line in the inherited book typeface, cut with an
        // ellipsis at its end.
        if (holder != null) {
            holder.titleTextView.setLines(1);
            holder.titleTextView.setTypeface(GOTHAM_BOOK);
            holder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

}
