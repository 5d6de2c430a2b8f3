package com.solravex.coo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solravex.coo.model.Report;

import java.util.LinkedList;

/**
 * Reports shown by display name on one ellipsized line.
 */
public class ReportListAdapter extends GeneralListAdapter<Report> {

    public ReportListAdapter(Context context, LinkedList<Report> items, int totalItems) {
        super(context, items, totalItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GeneralListAdapter.ViewHolder holder = (ViewHolder)view.getTag();
        if (holder != null) {
            holder.titleTextView.setLines(1);
            holder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            // Overwrites the enum name the superclass bound with the report's display name.
            Report item = (Report) getItem(position);
            holder.titleTextView.setText(item.getDisplayName());
        }
        return view;
    }

}
