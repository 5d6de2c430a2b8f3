/*
 * Shows the corporate backorder report as one list with two sections, Backordered then
 * Unavailable, each led by a header row. newInstance stores both item arrays in the arguments, and
 * onCreateView restores them as typed arrays and attaches a vertical linear layout and the
 * adapter. The adapter reads the two fields on every call, so getItemCount, getItemViewType and
 * onBindViewHolder must agree on one position layout. Items with a reason get an info button that
 * opens BackorderReasonDialog.
 */
package com.solravex.coo.fragments.backorders;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.gsonModels.backorders.CorporateBackorderedItem;

public class BackorderCorporateFragment extends FragmentBase {
    private static final String TAG = BackorderCorporateFragment.class.getSimpleName();
    private static final String BACKORDERED_ITEMS = "BACKORDERED_ITEMS";
    private static final String UNAVAILABLE_ITEMS = "UNAVAILABLE_ITEMS";

    @InjectView(R.id.backlog_corporate_recycler_view) RecyclerView mRecyclerView;
    private CorporateBackorderedItem[] mBackorderedItems;
    private CorporateBackorderedItem[] mUnavailableItems;

    /**
     * Keeping the arrays in the arguments lets the framework recreate the fragment with them; a
     * null array is stored as null.
     */
    public static BackorderCorporateFragment newInstance(CorporateBackorderedItem[] backorderItems, CorporateBackorderedItem[] unavailableItems) {
        BackorderCorporateFragment fragment = new BackorderCorporateFragment();

        Bundle args = new Bundle();
        args.putParcelableArray(BACKORDERED_ITEMS, backorderItems);
        args.putParcelableArray(UNAVAILABLE_ITEMS, unavailableItems);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_corporate_backorder_report, container, false);
        ButterKnife.inject(this, view);

        Bundle bundle = getArguments();
        Parcelable[] backorderParcels = bundle.getParcelableArray(BACKORDERED_ITEMS);
        // getParcelableArray returns Parcelable[], which cannot be cast to
        // CorporateBackorderedItem[], so Arrays.copyOf with the target array class builds a new
        // array of the item type instead.
        Parcelable[] unavailableParcels = bundle.getParcelableArray(UNAVAILABLE_ITEMS);

        // A null array leaves the field null; the adapter then treats that section as empty.
        if (backorderParcels != null)
            mBackorderedItems = Arrays.copyOf(backorderParcels, backorderParcels.length, CorporateBackorderedItem[].class);

        if (unavailableParcels != null)
            mUnavailableItems = Arrays.copyOf(unavailableParcels, unavailableParcels.length, CorporateBackorderedItem[].class);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is an inner class that reads mBackorderedItems and mUnavailableItems
        // directly, so it is attached only after both are set.
        mRecyclerView.setAdapter(new CorporateBackorderAdapter());
        return view;
    }

    /**
     * Position layout with 3 backordered and 2 unavailable items: 7 rows. Row 0 is the Backordered
     * header, rows 1 to 3 are backordered[0..2], row 4 is the Unavailable header, and rows 5 and 6
     * are unavailable[0..1]. Both headers always appear.
     */
    protected class CorporateBackorderAdapter extends RecyclerView.Adapter<CorporateBackorderAdapter.ViewHolder> {

        public CorporateBackorderAdapter() {
        }

        /**
         * Common holder type so one adapter can return both row kinds; dividerView is set only for
         * item rows and stays null in headers.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View containerView;
            public View dividerView;

            public ViewHolder(View v) {
                super(v);
                containerView = v;
            }
        }

        public class CategoryTitleViewHolder extends ViewHolder {
            @InjectView(R.id.backorder_header_text_view) public TextView titleView;

            public CategoryTitleViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                titleView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }

        public class BackorderItemViewHolder extends ViewHolder {
            @InjectView(R.id.backorder_corporate_name_text_view) public TextView nameTextView;
            @InjectView(R.id.backorder_corporate_eta_text_view) public TextView etaTextView;
            @InjectView(R.id.backorder_corporate_info_image_button) public ImageButton infoButton;

            public BackorderItemViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                nameTextView.setTypeface(activity.getGOTHAM_BOOK());
                etaTextView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh;
            // Type 0 is what getItemViewType gives the two header positions; any other value
            // builds an item row.
            if (viewType == 0) {
                //category title
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.backorder_header_item, parent, false);
                vh = new CategoryTitleViewHolder(v);
            } else {
                //backorder item
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.backorder_corporate_item, parent, false);
                vh = new BackorderItemViewHolder(v);

                // Adds a 1 dp line at each item row's bottom, with the height being density times
                // one, truncated, so 2.0 gives 2 px. The cast below needs the item layout's root
                // to be a RelativeLayout.
                View dividerView = new View(parent.getContext());
                RelativeLayout.LayoutParams dividerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (1 * getResources().getDisplayMetrics().density));
                dividerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                dividerView.setLayoutParams(dividerViewParams);
                dividerView.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                ((RelativeLayout) v).addView(dividerView);
                vh.dividerView = dividerView;
            }
            return vh;
        }

        // Replace the contents of a views (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0) {
                CategoryTitleViewHolder categoryTitleViewHolder = (CategoryTitleViewHolder) holder;
                categoryTitleViewHolder.titleView.setText("Backordered");
            } else if ((mBackorderedItems == null && position == 1) || (mBackorderedItems != null && position == mBackorderedItems.length + 1)) {
                // This branch is the Unavailable header, placed straight after the backordered
                // rows: position length + 1, so 4 for 3 items, or 1 when the array is null.
                CategoryTitleViewHolder categoryTitleViewHolder = (CategoryTitleViewHolder) holder;
                categoryTitleViewHolder.titleView.setText("Unavailable");
            } else {

                // The cast holds because getItemViewType gave 1 for every position reaching here,
                // so onCreateViewHolder built an item holder.
                BackorderItemViewHolder itemViewHolder = (BackorderItemViewHolder) holder;
                CorporateBackorderedItem item;

                // Backordered rows occupy positions 1 to length, so the index is position - 1; for
                // example, position 3 with 3 items reads index 2.
                if (mBackorderedItems != null && (position - 1) < mBackorderedItems.length) {
                    item = mBackorderedItems[position - 1];
                } else {
                    //both item arrays share one list: the unavailable items follow the backordered items and the two header rows
                    int startPos = mBackorderedItems != null ? 2 + mBackorderedItems.length : 2;
                    // With 3 backordered items startPos is 5, so position 6 reads unavailable
                    // index 1; with a null backordered array startPos is 2.
                    item = mUnavailableItems[position - startPos];
                }

                itemViewHolder.nameTextView.setText(item.getProductName());
                itemViewHolder.etaTextView.setText(item.getEtaDisplay());

                final String backorderReason = item.getReason();

                // Both branches set visibility because holders are recycled, so a row without a
                // reason must hide a button shown for an earlier item.
                if (backorderReason != null) {
                    itemViewHolder.infoButton.setVisibility(View.VISIBLE);
                    itemViewHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show backorder reason
                            BackorderReasonDialog reasonDialog = BackorderReasonDialog.newInstance(backorderReason);
                            reasonDialog.show(getChildFragmentManager(), null);
                        }
                    });
                } else {
                    itemViewHolder.infoButton.setVisibility(View.GONE);
                }

                // Hides the divider on each section's last row when both arrays are set, e.g.
                // positions 3 and 6 for 3 and 2 items; otherwise every item row keeps it.
                if (mBackorderedItems != null && mUnavailableItems != null
                        && (position == mBackorderedItems.length || position == (mBackorderedItems.length + mUnavailableItems.length + 1))) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for the header at 0 and the header at backordered length + 1, with a null
            // array taken as length 0, and 1 for every other position.
            return (position == 0 || position == (mBackorderedItems != null ? mBackorderedItems.length : 0) + 1) ? 0 : 1;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Two header rows plus both array lengths, with nulls counted as 0, so even with no
            // items the list has 2 rows.
            return 2 + (mBackorderedItems != null ? mBackorderedItems.length : 0) + (mUnavailableItems != null ? mUnavailableItems.length : 0);
        }
    }

    /**
     * Shows one reason text in an alert; the text travels in the arguments so the dialog can be
     * rebuilt through the public no-argument constructor.
     */
    public static class BackorderReasonDialog extends DialogFragment {
        private static final String REASON = "reason";

        public BackorderReasonDialog() {
        }

        public static BackorderReasonDialog newInstance(String description) {
            BackorderReasonDialog frag = new BackorderReasonDialog();
            Bundle args = new Bundle();
            args.putString(REASON, description);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle bundle = getArguments();

            String reason = "";
            if (bundle != null) {
                reason = bundle.getString(REASON);
            }

            // The OK button has no listener, so tapping it only dismisses the dialog.
            return new AlertDialog.Builder(getActivity()).setTitle("Reason").setMessage(reason).setPositiveButton("OK", null).create();
        }
    }
}
