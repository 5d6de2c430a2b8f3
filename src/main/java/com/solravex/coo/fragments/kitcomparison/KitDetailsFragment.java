/*
 * Shows the items of one starter kit in a two-column grid and opens a product screen when one is
 * tapped. The kit is passed as a Serializable in the fragment arguments: newInstance stores it,
 * and onActivityCreated reads it back and hands its contents to KitDetailsAdapter. Each cell loads
 * its product image by id. A tap goes through responseToSelected, which logs an analytics event
 * and pushes a ProductFragment.
 */
package com.solravex.coo.fragments.kitcomparison;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.fragments.products.ProductFragment;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.kitComparison.KitContentItem;
import com.solravex.coo.model.gsonModels.kitComparison.StarterKit;
import com.solravex.coo.service.BaseService;

import java.util.HashMap;
import java.util.Map;

public class KitDetailsFragment extends FragmentBase
{
    public final String TAG = KitDetailsFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the kit and onActivityCreated reads it back.
     */
    private static final String STARTER_KIT = "starter_kit";
    private StarterKit mStarterKit;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The fragment must be created here, because onActivityCreated reads the kit from the
     * arguments and fails without them.
     */
    public static KitDetailsFragment newInstance(StarterKit kit)
    {
        Bundle arguments = new Bundle();
        arguments.putSerializable(STARTER_KIT, kit);

        KitDetailsFragment sampleStartFragment = new KitDetailsFragment();
        sampleStartFragment.setArguments(arguments);

        return sampleStartFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Fragment arguments survive recreation of the fragment, so the kit is available again
        // after a restore.
        mStarterKit = (StarterKit) getArguments().getSerializable(STARTER_KIT);

        mRecyclerView.setAdapter(new KitDetailsAdapter(mStarterKit.getKitContents()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root view is itself the RecyclerView, so the inflated view is cast and kept
        // directly.
        mRecyclerView = (RecyclerView)inflater.inflate(R.layout.fragment_kit_details, container, false);

        return mRecyclerView;
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    /**
     * Only frag code 0, a tap on a content item, is handled. It expects a KitContentItem and an
     * activity that is a StackFragmentActivityBase, and any other code does nothing.
     */
    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        switch (frag)
        {
            case 0:
                final KitContentItem kitContentItem = (KitContentItem)selectedItem;

                Map<String, String> values = new HashMap<>();
                // Records the product id as a string under "Product Viewed" before the product
                // screen opens.
                values.put("Product Id", String.valueOf(kitContentItem.getProductId()));
                Localytics.tagEvent("Product Viewed", values);

                ProductFragment productFragment = ProductFragment.newInstance(kitContentItem);

                ((StackFragmentActivityBase) getActivity()).startFragment(productFragment, kitContentItem.getName());
                break;
        }
    }

    class KitDetailsAdapter extends RecyclerView.Adapter<KitDetailsAdapter.ViewHolder>
    {
        private KitContentItem[] mKitItems;

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public View containerView;
            @InjectView(R.id.kit_detail_name)
            public TextView titleText;
            @InjectView(R.id.kit_detail_image)
            public ImageView imageView;
            @InjectView(R.id.kit_detail_quantity)
            public TextView descriptionText;

            public ViewHolder(View v)
            {
                super(v);
                ButterKnife.inject(this, v);
                containerView = v;
            }
        }

        public KitDetailsAdapter(KitContentItem[] kitItems)
        {
            mKitItems = kitItems;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kit_detail_item_layout, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

        public void onBindViewHolder(ViewHolder holder, int position)
        {
            final KitContentItem kitContentItem = mKitItems[position];
            holder.titleText.setText(kitContentItem.getName());
            // Shows the count after a label, for example "Quantity: 3".
            holder.descriptionText.setText("Quantity: "+kitContentItem.getQuantity());

            // The small product image URL is built from the host and the product id, so id 42
            // gives host + "/products/Image/42/small". The same string is stored as the tag, and a
            // response is only applied if this cell still shows that product. A failed load leaves
            // the image cleared.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setTag(BaseService.getHost() + "/products/Image/" + kitContentItem.getProductId() + "/small");
            final String imageUrl = BaseService.getHost() + "/products/Image/" + kitContentItem.getProductId() + "/small";
            networkManager.getImageFromUrl(imageUrl, true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>()
            {
                @Override
                public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer)
                {
                    if(bitmapContainer.getUrl().equals(holder.imageView.getTag()))
                    {
                        holder.imageView.setImageBitmap(bitmapContainer.getBitmap());
                    }
                }

                public void networkRequestFailed(NetworkManager.ResponseError error)
                {
                }
            });

            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KitDetailsFragment.this.responseToSelected(kitContentItem, 0);
                }
            });
        }

        public int getItemCount()
        {
            // A null contents array gives an empty grid rather than an exception.
            return mKitItems != null? mKitItems.length:0;
        }
    }
}
