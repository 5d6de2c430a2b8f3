/*
 * Filters a list of contact items by how their first or last name begins, for an Android adapter's
 * filtering. performFiltering hands back the whole original list for a blank query and otherwise a
 * reused list of matches. Subclasses supply publishResults.
 */
package com.solravex.coo.utils;

import android.widget.Filter;

import com.solravex.coo.model.gsonModels.contacts.ContactListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactInfoFilter extends Filter {

    List<ContactListItem> originalList;
    /**
     * This one list is cleared and refilled on every non-blank query, so results handed out
     * earlier change when a new query runs.
     */
    List<ContactListItem> filteredList = new ArrayList<>();

    public ContactInfoFilter(List<ContactListItem> list) {
        originalList = list;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filterSequence) {
        FilterResults r = new FilterResults();

        String startsWith = filterSequence.toString();
        if (StringUtils.isBlank(startsWith)) {
            r.count = originalList.size();
            r.values = originalList;
        } else {
            filteredList.clear();
            for (ContactListItem inf : originalList) {
                if (isMatch(inf, startsWith))
                    filteredList.add(inf);
            }
            r.count = filteredList.size();
            r.values = filteredList;
        }

        return r;
    }

    private boolean isMatch(ContactListItem inf, String startsWith) {
        // Query and names are both upper-cased, so case is ignored; e.g. "jo" matches "Johnson" or
        // "joan". A null name counts as empty and never matches a non-blank query.
        String startingWith = startsWith.toUpperCase();
        String lastName = "";
        String firstName = "";
        if (inf.getLastName() != null) {
            lastName = inf.getLastName();
        }
        if (inf.getFirstName() != null) {
            firstName = inf.getFirstName();
        }
        return lastName.toUpperCase().startsWith(startingWith) ||
                firstName.toUpperCase().startsWith(startingWith);
    }

}
