/*
 * Filters imported contacts by how their shipping first or last name begins, for an Android
 * adapter. A blank query returns the original list itself, and any other query refills and returns
 * one reused list of matches. Subclasses supply publishResults.
 */
package com.solravex.coo.utils;

import android.widget.Filter;

import com.solravex.coo.model.Contact;

import java.util.ArrayList;
import java.util.List;

public abstract class ImportContactInfoFilter extends Filter {

    List<Contact> originalList;
    List<Contact> filteredList = new ArrayList<>();

    public ImportContactInfoFilter(List<Contact> list) {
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
            for (Contact inf : originalList) {
                if (isMatch(inf, startsWith))
                    filteredList.add(inf);
            }
            r.count = filteredList.size();
            r.values = filteredList;
        }

        return r;
    }

    private boolean isMatch(Contact inf, String startsWith) {
        String startingWith = startsWith.toUpperCase();
        String lastName = "";
        String firstName = "";
        // The shipping names are compared upper-cased and null counts as empty, so "sm" matches a
        // shipping last name of "Smith".
        if (inf.get_shippingLastName() != null) {
            lastName = inf.get_shippingLastName();
        }
        if (inf.get_shippingFirstName() != null) {
            firstName = inf.get_shippingFirstName();
        }
        return lastName.toUpperCase().startsWith(startingWith) ||
                firstName.toUpperCase().startsWith(startingWith);
    }

}
