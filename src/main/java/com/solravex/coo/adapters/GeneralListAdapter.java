/*
 * Pages a list on top of ArrayAdapter by counting one row more than it holds while items remain.
 * getCount, getItem, isEnabled and getView all compare positions against getItemCount(), the items
 * actually held, so the extra row sits at index getItemCount(). The caller appends each page
 * through addItems. For example, 20 held items with a total of 45 give 21 rows, and row 20 is the
 * progress row.
 */
package com.solravex.coo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Rounded list of items, each labelled by its toString(). While fewer items are held than the
 * total count, a progress row follows the last item and asks the LoadMoreListener for more.
 * ArrayAdapter makes it Filterable, as the list search of ListViewFragmentBase expects.
 */
public class GeneralListAdapter<T> extends ArrayAdapter<T> {

    /**
     * Loaded from assets once per adapter and applied only when a new item view is inflated.
     */
    protected final Typeface GOTHAM_BOOK;
    /**
     * Set only by the constructor, so addItems never changes it; the progress row disappears once
     * the held count reaches this total.
     */
    private int mTotalCount;
    private LoadMoreListener mLoadMoreListener;

    public GeneralListAdapter(Context context, List<T> items, int totalCount) {
        super(context, R.layout.list_item_rounded, R.id.list_item_text_view, items);
        mTotalCount = totalCount;
        GOTHAM_BOOK = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Book.otf");
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void addItems(LinkedList<T> items) {
        addAll(items);
    }

    private int getItemCount() {
        return super.getCount();
    }

    @Override
    public int getCount() {
        // With 45 held items and a total of 45, this gives 45 and no extra row.
        return getItemCount() < mTotalCount ? getItemCount() + 1 : getItemCount();
    }

    @Override
    public T getItem(int position) {
        // Returns null for the progress row's position instead of reaching past the end of the
        // held list.
        return position < getItemCount() ? super.getItem(position) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes the progress row unclickable.
        return position < getItemCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The progress row carries no ViewHolder tag, so subclasses leave it alone.
        if (position >= getItemCount()) {
            if (mLoadMoreListener != null) {
                // Called each time the progress row is drawn, not only the first time.
                mLoadMoreListener.loadMoreElements();
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.row_load_more, parent, false);
        }
        ViewHolder viewHolder;
        // A recycled progress row has no ViewHolder tag, so a fresh item view is inflated in its
        // place.
        if (convertView == null || !(convertView.getTag() instanceof GeneralListAdapter.ViewHolder)) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_rounded, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.titleTextView.setTypeface(GOTHAM_BOOK);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        T item = getItem(position);
        // The item is non-null here because the position is below getItemCount().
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
