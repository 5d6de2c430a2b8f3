/*
 * Shows event registrations in a list and passes a tapped registration to the host activity. The
 * adapter is created with an empty list in onActivityCreated, and onRetry does nothing.
 */
package com.solravex.coo.fragments.events;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solravex.coo.adapters.GeneralListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.model.EventRegistration;
import com.solravex.coo.utils.OnSelectedResponder;

import java.util.LinkedList;

public class RegistrationListFragment extends ListViewFragmentBase {

    private static final String TAG = RegistrationListFragment.class.getSimpleName();

    private static final int REGISTRATION_LIST_LOADER = 1;

    private GeneralListAdapter<EventRegistration> listAdapter;

    public static RegistrationListFragment newInstance() {
        return new RegistrationListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        listAdapter = new GeneralListAdapter<>(getActivity(), new LinkedList<EventRegistration>(), 0);
        setListAdapter(listAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        // The host activity must implement OnSelectedResponder or the cast throws
        // ClassCastException. The tapped registration is passed on with the index 0.
        EventRegistration registration = (EventRegistration) listAdapter.getItem(pos);
        ((OnSelectedResponder) getActivity()).responseToSelected(registration, 0);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
