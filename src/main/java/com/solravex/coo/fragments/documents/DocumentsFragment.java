/*
 * Lists two document categories and opens the matching web page fragment when one is tapped.
 * onListItemClick maps the tapped category to an index, 0 for lingerie and 1 for toy comparison.
 * responseToSelected then uses that index to push a new LingerieFragment or ToyComparisonFragment
 * onto the host activity, titled with the category's display name. The list is fixed, so onRetry
 * has nothing to reload.
 */
package com.solravex.coo.fragments.documents;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.DocumentsTypeListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.model.DocumentsCategoryType;

import java.util.Arrays;
import java.util.LinkedList;

public class DocumentsFragment extends ListViewFragmentBase {

    private static final String TAG = DocumentsFragment.class.getSimpleName();

    private DocumentsTypeListAdapter listAdapter;

    public static DocumentsFragment newInstance() {
        return new DocumentsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DocumentsCategoryType[] documentTypes = {DocumentsCategoryType.LINGERIE, DocumentsCategoryType.TOY_COMPARISION};
        // The array is copied into a LinkedList, so the adapter gets a resizable list rather than
        // the fixed-size view that Arrays.asList returns.
        listAdapter = new DocumentsTypeListAdapter(getActivity(), new LinkedList<>(Arrays.asList(documentTypes)), documentTypes.length);
        setListAdapter(listAdapter);
        getListView().setTextFilterEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, which runs before onActivityCreated builds the list.
        mScreenTag = "Documents";
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        DocumentsCategoryType type = (DocumentsCategoryType) listAdapter.getItem(position);
        // Any other category keeps -1, which matches no case in responseToSelected, so nothing
        // opens.
        int fragmentId = -1;
        switch (type) {
            case LINGERIE:
                fragmentId = 0;
                break;
            case TOY_COMPARISION:
                fragmentId = 1;
                break;
        }
        responseToSelected(type, fragmentId);
    }

    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        // The host activity must be a StackFragmentActivityBase, and selectedItem must be a
        // DocumentsCategoryType, or the casts throw ClassCastException.
        switch (frag) {
            case 0:
                ((StackFragmentActivityBase) getActivity()).startFragment(
                        LingerieFragment.newInstance(),
                        ((DocumentsCategoryType) selectedItem).getDisplayName());
                break;
            case 1:
                ((StackFragmentActivityBase) getActivity()).startFragment(
                        ToyComparisonFragment.newInstance(),
                        ((DocumentsCategoryType) selectedItem).getDisplayName());
                break;
        }
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
