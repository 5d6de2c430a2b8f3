/*
 * Shows contacts in alphabetical sections, each with a checkbox that adds or removes the contact
 * in a selection list passed in by the caller. The selection list is stored by reference, so the
 * caller sees every change. Filter results replace the shown list through switchToFilteredList,
 * leaving the filter's master list intact, while changeList replaces both.
 */
package com.solravex.coo.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.model.Contact;
import com.solravex.coo.utils.ImportContactInfoFilter;

import java.util.List;

import org.apache.commons.lang.WordUtils;

public class ImportContactListAdapter extends SectionIndexingListAdapter<Contact, String> {

    private Activity activity;
    private Filter filter;
    private CharSequence currentFilterString = "";
    /**
     * Membership is tested with contains, so a contact counts as selected when an equal Contact is
     * present; the checkbox state of every row is read from here.
     */
    private List<Contact> selectedList;
    private final Typeface GOTHAM_BOOK;

    public ImportContactListAdapter(Activity activity, List<Contact> objects, AlphabeticalListIndexer.IndexingValueSelector<Contact, String> indexer, List<Contact> selectedContacts) {
        super(activity, objects, indexer);
        this.activity = activity;
        filter = new ListFilter(objects);
        selectedList = selectedContacts;
        GOTHAM_BOOK = Typeface.createFromAsset(activity.getAssets(), "fonts/Gotham-Book.otf");
    }

    @Override
    public View getSectionHeaderView(int index, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_section_header, null);
            headerViewHolder = new HeaderViewHolder(convertView);
            headerViewHolder.headerTextView.setTypeface(GOTHAM_BOOK);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (ImportContactListAdapter.HeaderViewHolder)convertView.getTag();
        }
        String headerItem = items.get(index).toString();
        headerViewHolder.headerTextView.setText(headerItem);
        return convertView;
    }

    @Override
    public View getListItemView(int index, View convertView, ViewGroup parent){
        final Contact inf = (Contact) items.get(index);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.contact_import_list_item, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.textView.setTypeface(GOTHAM_BOOK);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Shipping first and last name, lowercased and capitalized per word, so JOHN SMITH shows
        // as John Smith.
        viewHolder.textView.setText(WordUtils.capitalize(inf.get_shippingFirstName().toLowerCase() + " " + inf.get_shippingLastName().toLowerCase()));
        if (viewHolder.checkBox != null) {
            // A new listener is attached before setChecked so that a recycled row's listener,
            // bound to a different contact, does not react when the box is set for this one.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Adding only when absent keeps the selection free of duplicates; removing
                    // only when present leaves it unchanged for contacts it doesn't hold.
                    if (isChecked) {
                        if (!selectedList.contains(inf)) {
                            selectedList.add(inf);
                        }
                    } else {
                        if (selectedList.contains(inf)) {
                            selectedList.remove(inf);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Because the state written matches current membership, if the listener fires here its
            // add or remove changes nothing in the list.
            viewHolder.checkBox.setChecked(selectedList.contains(inf));
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    // Updates the adapter's underlying list as well as the filter's master list.
    @Override
    public void changeList(List<Contact> objects) {
        super.changeList(objects);
        // Without a new filter, queries would keep searching the previous list.
        filter = new ListFilter(objects);
    }

    private void switchToFilteredList(List<Contact> objects) {
        // Calls the superclass directly rather than the overridden changeList, so filtered results
        // never replace the filter's master list.
        super.changeList(objects);
    }

    public CharSequence getCurrentFilterString() {
        // The constraint of the most recent published filter result; empty until filtering has
        // completed once.
        return currentFilterString;
    }

    public void clear() {
        items = null;
    }

    protected class ViewHolder {
        @InjectView(R.id.contact_import_list_item_text_view)
        TextView textView;
        @InjectView(R.id.contact_import_list_item_checkbox)
        CheckBox checkBox;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    protected class HeaderViewHolder {
        @InjectView(R.id.list_section_header_text_view)
        TextView headerTextView;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private class ListFilter extends ImportContactInfoFilter {

        public ListFilter(List<Contact> list) {
            super(list);
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Called once filtering finishes; the constraint is stored before the shown list is
            // swapped and the rows refreshed.
            currentFilterString = constraint;
            switchToFilteredList((List<Contact>) results.values);
            notifyDataSetChanged();
        }
    }

}
