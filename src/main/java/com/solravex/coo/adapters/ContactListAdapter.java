/*
 * Shows contacts in alphabetical sections with header rows in the book typeface, and supports text
 * filtering. The filter keeps its own master list; its results replace the adapter's shown list
 * without rebuilding the filter, while changeList replaces both. Header and contact rows share
 * recycling, so each view method checks that a recycled view is of its own kind before reusing it.
 */
package com.solravex.coo.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.model.gsonModels.contacts.ContactListItem;
import com.solravex.coo.utils.ContactInfoFilter;

import java.util.List;

import org.apache.commons.lang.WordUtils;

public class ContactListAdapter extends SectionIndexingListAdapter<ContactListItem, String> {

    private class ListFilter extends ContactInfoFilter {

        public ListFilter(List<ContactListItem> list) {
            super(list);
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            currentFilterString = constraint;
            switchToFilteredList((List<ContactListItem>) results.values);
            notifyDataSetChanged();
        }
    }

    protected class HeaderViewHolder {
        @InjectView(R.id.list_section_header_text_view)
        TextView headerTitleTextView;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(HeaderViewHolder.this, view);
        }
    }

    private Activity activity;
    private Filter filter;
    private CharSequence currentFilterString = "";
    private Typeface GOTHAM_BOOK;

    public ContactListAdapter(Activity activity, List<ContactListItem> objects, AlphabeticalListIndexer.IndexingValueSelector<ContactListItem, String> indexer) {
        super(activity, objects, indexer);
        this.activity = activity;
        filter = new ListFilter(objects);
        GOTHAM_BOOK = Typeface.createFromAsset(activity.getAssets(), "fonts/Gotham-Book.otf");
    }

    @Override
    public View getSectionHeaderView(int index, View convertView, ViewGroup parent) {
        ContactListAdapter.HeaderViewHolder headerViewHolder;
        // A recycled contact row carries no HeaderViewHolder tag, so such a view is replaced by a
        // freshly inflated header.
        if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_section_header, null);
            headerViewHolder = new HeaderViewHolder(convertView);
            headerViewHolder.headerTitleTextView.setTypeface(GOTHAM_BOOK);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (ContactListAdapter.HeaderViewHolder)convertView.getTag();
        }
        String headerItem = items.get(index).toString();
        headerViewHolder.headerTitleTextView.setText(headerItem);
        return convertView;
    }

    @Override
    public View getListItemView(int index, View convertView, ViewGroup parent){
        ContactListItem inf = (ContactListItem) items.get(index);
        // A recycled view that isn't a TextView, such as a header, is replaced, and the font is
        // set only on inflation; the name is then lowercased and capitalized per word, so JANE DOE
        // shows as Jane Doe.
        if(convertView == null || !(convertView instanceof TextView)){
            convertView = activity.getLayoutInflater().inflate(R.layout.contact_list_item, null);
            ((TextView)convertView).setTypeface(GOTHAM_BOOK);
        }
        ((TextView)convertView).setText(WordUtils.capitalize(inf.getFirstName().toLowerCase() + " " + inf.getLastName().toLowerCase()));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    // Updates the adapter's underlying list as well as the filter's master list.
    @Override
    public void changeList(List<ContactListItem> objects) {
        super.changeList(objects);
        // The old filter would otherwise keep searching the previous list.
        filter = new ListFilter(objects);
    }

    private void switchToFilteredList(List<ContactListItem> objects) {
        super.changeList(objects);
    }

    public CharSequence getCurrentFilterString() {
        // Holds the constraint of the last published filter result, empty until a filter
        // completes.
        return currentFilterString;
    }

    public void clear() {
        items = null;
    }
}
