/*
 * Lists personal backordered items in one section without headers. newInstance stores the item
 * array in the fragment arguments, and onCreateView reads it back as a typed array and attaches a
 * vertical linear layout and the adapter. The adapter maps each position straight to the array
 * index and shows name, quantity and stock status, with a bottom divider on every row except the
 * last.
 */
package com.solravex.coo.fragments.backorders;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.gsonModels.backorders.PersonalBackorderedItem;

public class BackorderPersonalFragment extends FragmentBase {
    private static final String TAG = BackorderPersonalFragment.class.getSimpleName();
    private static final String BACKORDERED_ITEMS = "BACKORDERED_ITEMS";

    @InjectView(R.id.backlog_personal_recycler_view) RecyclerView mRecyclerView;
    private PersonalBackorderedItem[] mBackorderedItems;

    /**
     * The array goes into the arguments so the fragment can be recreated with it; a null array is
     * stored as null.
     */
    public static BackorderPersonalFragment newInstance(PersonalBackorderedItem[] backorderItems) {
        BackorderPersonalFragment fragment = new BackorderPersonalFragment();

        Bundle args = new Bundle();
        args.putParcelableArray(BACKORDERED_ITEMS, backorderItems);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_backorder_report, container, false);
        ButterKnife.inject(this, view);

        Bundle bundle = getArguments();
        // getParcelableArray returns Parcelable[], which cannot be cast to
        // PersonalBackorderedItem[], so Arrays.copyOf with the target class makes a new array of
        // the item type.
        Parcelable[] parcels = bundle.getParcelableArray(BACKORDERED_ITEMS);

        // The field stays null when the key is missing.
        if (parcels != null)
            mBackorderedItems = Arrays.copyOf(parcels, parcels.length, PersonalBackorderedItem[].class);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attached after the array is set, since the inner adapter reads mBackorderedItems
        // directly on each call.
        mRecyclerView.setAdapter(new PersonalBackorderAdapter());
        return view;
    }

    protected class PersonalBackorderAdapter extends RecyclerView.Adapter<PersonalBackorderAdapter.ViewHolder> {
        public PersonalBackorderAdapter() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Not bound by injection; onCreateViewHolder creates and assigns it.
             */
            public View dividerView;

            @InjectView(R.id.backorder_personal_name_text_view) public TextView nameTextView;
            @InjectView(R.id.backorder_personal_quantity_text_view) public TextView quantityTextView;
            @InjectView(R.id.backorder_personal_status_text_view) public TextView statusTextView;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                nameTextView.setTypeface(activity.getGOTHAM_BOOK());
                quantityTextView.setTypeface(activity.getGOTHAM_BOOK());
                statusTextView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //backorder item
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.backorder_personal_item, parent, false);
            ViewHolder vh = new ViewHolder(v);

            // A 1 dp bottom divider with height density times one, truncated, so 3.0 gives 3 px.
            // The cast below requires the item layout's root to be a RelativeLayout.
            View dividerView = new View(parent.getContext());
            RelativeLayout.LayoutParams dividerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (1 * getResources().getDisplayMetrics().density));
            dividerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            dividerView.setLayoutParams(dividerViewParams);
            dividerView.setBackgroundColor(getResources().getColor(R.color.lighterGray));
            ((RelativeLayout) v).addView(dividerView);
            vh.dividerView = dividerView;

            return vh;
        }

        // Replace the contents of a views (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Position is the array index. getItemCount keeps positions within the array, and a
            // null array yields no rows, so this line is never reached then.
            PersonalBackorderedItem item = mBackorderedItems[position];
            holder.nameTextView.setText(item.getProductName());
            // String concatenation turns the quantity into text before it is set.
            holder.quantityTextView.setText("" + item.getQuantity());

            holder.statusTextView.setText(item.getInStock());

            // Only the last row, index length - 1, hides its divider, e.g. position 3 with 4
            // items; both branches are set because holders are recycled between positions.
            if (position != mBackorderedItems.length - 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // One row type only, so onCreateViewHolder ignores viewType.
            return 0;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // A null array gives an empty list.
            return mBackorderedItems == null ? 0 : mBackorderedItems.length;
        }
    }
}
