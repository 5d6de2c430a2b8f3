/*
 * Shows an array of video assets as single-line rounded rows whose text is each asset's toString.
 * A holder kept in the view's tag lets recycled rows skip inflation and styling, and a null array
 * counts as empty.
 */
package com.solravex.coo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.model.gsonModels.videos.Asset;

public class AssetListGeneralListAdapter extends BaseAdapter {

    private final Typeface GOTHAM_BOOK;
    private Asset[] mItems;
    private Context mContext;

    public AssetListGeneralListAdapter(Context context, Asset[] items) {
        mContext = context;
        mItems = items;
        GOTHAM_BOOK = Typeface.createFromAsset(mContext.getAssets(), "fonts/Gotham-Book.otf");
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Styling happens only at inflation because a recycled view already carries it; only the
        // text is rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_rounded, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            // Single-line mode with horizontal scrolling keeps long titles on one line, so the end
            // ellipsis applies instead of wrapping.
            viewHolder.titleTextView.setSingleLine();
            viewHolder.titleTextView.setHorizontallyScrolling(true);
            viewHolder.titleTextView.setTypeface(GOTHAM_BOOK);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        Asset item = mItems[position];
        // The row label depends entirely on Asset's toString.
        viewHolder.titleTextView.setText(item.toString());
        return convertView;
    }

    protected class ViewHolder {
        @InjectView(R.id.list_item_text_view)
        TextView titleTextView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
