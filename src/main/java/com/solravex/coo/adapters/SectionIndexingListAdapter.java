package com.solravex.coo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import java.util.List;

/**
 * List adapter that shows a header row before each section found by the indexer. Subclasses build
 * the header and item rows; items holds both, in list order.
 * @param <D> - The data object type used in the list
 * @param <H> - The header object type used in the list
 */
public abstract class SectionIndexingListAdapter<D, H> extends BaseAdapter implements SectionIndexer, Filterable {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    protected List<Object> items;
    private AlphabeticalListIndexer<D, H> listIndexer = new AlphabeticalListIndexer<D, H>();
    private AlphabeticalListIndexer.IndexingValueSelector<D, H> indexingValueSelector;

    public SectionIndexingListAdapter(Context context, List<D> objects, AlphabeticalListIndexer.IndexingValueSelector<D, H> indexer) {
        this.indexingValueSelector = indexer;
        changeList(objects);
    }

    public abstract View getSectionHeaderView(int index, View convertView, ViewGroup parent);

    public abstract View getListItemView(int index, View convertView, ViewGroup parent);

    /**
     * Replaces the shown list. The objects must be sorted by their index character.
     */
    public void changeList(List<D> objects) {
        items = listIndexer.partitionPreSortedList(objects, indexingValueSelector);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return listIndexer.isSectionStart(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    // Header rows can't be clicked.
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !listIndexer.isSectionStart(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listIndexer.isSectionStart(position)) {
            return getSectionHeaderView(position, convertView, parent);
        }
        return getListItemView(position, convertView, parent);
    }

    @Override
    public Object[] getSections() {
        return listIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return listIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return listIndexer.getSectionForPosition(position);
    }
}
