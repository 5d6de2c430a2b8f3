/*
 * Reuses GeneralListAdapter's row, then restyles its title as a single ellipsized line holding the
 * category's display name.
 */
package com.solravex.coo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solravex.coo.model.ReportsCategoryType;

import java.util.LinkedList;

/**
 * Report categories shown by display name on one ellipsized line.
 */
public class ReportsCategoryTypeListAdapter extends GeneralListAdapter<ReportsCategoryType> {

    public ReportsCategoryTypeListAdapter(Context context, LinkedList<ReportsCategoryType> items, int totalItems) {
        super(context, items, totalItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // When the row has no ViewHolder tag, it is returned as the superclass built it.
        GeneralListAdapter.ViewHolder holder = (ViewHolder)view.getTag();
        if (holder != null) {
            // These are set on every bind, so a recycled row also ends up with one line and an end
            // ellipsis.
            holder.titleTextView.setLines(1);
            holder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            // Overwrites the enum name the superclass bound with the category's display name.
            ReportsCategoryType item = (ReportsCategoryType) getItem(position);
            holder.titleTextView.setText(item.getDisplayName());
        }
        return view;
    }

}
