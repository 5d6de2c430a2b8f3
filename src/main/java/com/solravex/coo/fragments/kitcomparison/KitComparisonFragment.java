/*
 * Shows the available starter kits in a vertical list, with one row per kit and one extra row that
 * opens a PDF. onCreateView inflates the layout and injects the recycler view. onActivityCreated
 * then sets the layout manager and starts the network request. The request's callback either
 * installs a KitAdapter or shows an error toast, and it hides the progress view in both cases.
 * Each kit row shows a name, a description picked by name, a sized price text and a header image
 * loaded by URL. Tapping a kit row opens KitDetailsFragment for that kit.
 */
package com.solravex.coo.fragments.kitcomparison;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.kitComparison.StarterKit;

import java.io.File;
import java.text.DecimalFormat;

public class KitComparisonFragment extends FragmentBase
{
    /**
     * Used both as the fragment tag and as the tag sent with the network request.
     */
    private final String TAG = KitComparisonFragment.class.getSimpleName();

    @InjectView(R.id.kit_comparison_recycle_view)
    protected RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private View mContentView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        getStarterKits();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        mContentView = inflater.inflate(R.layout.fragment_kit_comparison, container, false);
        ButterKnife.inject(this, mContentView);

        return mContentView;
    }

    /**
     * Shows the progress view over the inflated content, then requests the kits. A null or empty
     * array is handled like a failed request, so an adapter is only ever created with at least one
     * kit.
     */
    private void getStarterKits()
    {
        showProgressView(mContentView);
        networkManager.getStarterKits(TAG, new NetworkManager.NetworkResponseListener<StarterKit[]>()
        {
            public void networkRequestCompleted(StarterKit[] starterKits)
            {
                if (starterKits == null || starterKits.length <= 0)
                    kitLoadingFailed();
                else
                    kitsLoadedSuccessfully(starterKits);
            }

            public void networkRequestFailed(NetworkManager.ResponseError error)
            {
                kitLoadingFailed();
            }
        });
    }

    /**
     * Sets an adapter over the loaded kits, then removes the progress view.
     */
    private void kitsLoadedSuccessfully(StarterKit[] kits)
    {
        mRecyclerView.setAdapter(new KitAdapter(kits));
        hideProgressView();
    }

    /**
     * On failure the list keeps no adapter and stays empty behind the toast.
     */
    private void kitLoadingFailed()
    {
        Toast.makeText(getActivity(), "Error loading kits", Toast.LENGTH_SHORT).show();
        hideProgressView();
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    /**
     * Lists every kit at positions 0 to length-1 and adds one PDF row at position length; view
     * type 1 selects the kit layout and any other type selects the PDF layout.
     */
    class KitAdapter extends RecyclerView.Adapter<KitAdapter.BaseViewHolder>
    {
        private StarterKit[] mStarterKits;

        /**
         * Common supertype that lets one adapter hold both row kinds; onBindViewHolder tells them
         * apart with instanceof.
         */
        public class BaseViewHolder extends RecyclerView.ViewHolder
        {

            public BaseViewHolder (View v) { super(v); }
        }

        public class KitViewHolder extends BaseViewHolder
        {
            /**
             * The whole row view, used as the click target for the row.
             */
            public View containerView;
            @InjectView(R.id.kit_comparison_name)
            public TextView titleText;
            @InjectView(R.id.kit_comparison_image)
            public ImageView imageView;
            @InjectView(R.id.kit_comparison_deal)
            public TextView dealView;
            @InjectView(R.id.kit_comparison_description)
            public TextView descriptionView;

            public KitViewHolder(View v)
            {
                super(v);
                ButterKnife.inject(this, v);
                containerView = v;
            }
        }

        public class PdfViewHolder extends BaseViewHolder
        {
            public View containerView;
            @InjectView(R.id.kit_pdf_button)
            public TextView pdfButton;

            public PdfViewHolder(View v)
            {
                super(v);
                ButterKnife.inject(this, v);
                containerView = v;
            }
        }

        public KitAdapter(StarterKit[] galleryItems)
        {
            mStarterKits = galleryItems;
        }

        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder vh;

            if (viewType == 1)
            {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kit_comparison_layout, parent, false);
                vh = new KitViewHolder(v);
            }
            else
            {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kit_pdf_layout, parent, false);
                vh = new PdfViewHolder(v);
            }

            return vh;
        }

        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if(holder instanceof KitViewHolder)
            {
                final KitViewHolder kitHolder = (KitViewHolder)holder;
                final StarterKit starterKit = mStarterKits[position];

                String kitName = starterKit.getName();
                // Drops the last three characters of the name and appends "Starter Kit", so
                // "Standard Kit" becomes "Standard " + "Starter Kit" = "Standard Starter Kit". A
                // name shorter than three characters throws here.
                kitHolder.titleText.setText(kitName.substring(0, kitName.length()-3) + "Starter Kit");

                Typeface type = Typeface.createFromAsset(getResources().getAssets(),"fonts/Gotham-Book.otf");
                kitHolder.descriptionView.setTypeface(type);

                // The description is chosen by the full kit name, and any name other than the two
                // listed gets the premium text.
                if (kitName.equals("Standard Kit"))
                    kitHolder.descriptionView.setText(getResources().getString(R.string.standard_kit));
                else if(kitName.equals("Deluxe Kit"))
                    kitHolder.descriptionView.setText(getResources().getString(R.string.deluxe_kit));
                else
                    kitHolder.descriptionView.setText(getResources().getString(R.string.premium_kit));

                // Clears any bitmap left from an earlier binding of this recycled row. It then
                // tags the image view with the URL this kit needs, so the callback can ignore a
                // late response meant for another kit.
                kitHolder.imageView.setImageBitmap(null);
                kitHolder.imageView.setTag(starterKit.getHeaderImageUrl());

                // A sale price of exactly zero means there is no sale, so the retail price appears
                // in both places.
                double salePrice = starterKit .getSalePrice();
                if(salePrice == 0)
                    salePrice = starterKit.getRetailPrice();

                // The pattern adds a dollar sign, groups thousands and prints at most two
                // decimals: 1234.5 gives "$1,234.5" and 99 gives "$99".
                String priceString = new DecimalFormat("$##,###.##").format(salePrice);
                String retailString = new DecimalFormat("$##,###.##").format(starterKit.getRetailPrice());

                String dealString = String.format("only\n%s\nvalued over\n%s", priceString, retailString);
                Spannable biggerText = new SpannableString(dealString);
                String[] splitStr = dealString.split("\\n");

                // The four lines get sizes 1, 2, 1 and 1.5, and each start skips the newline after
                // the previous line. For "only\n$99\nvalued over\n$150" the spans cover 0-4, 5-8,
                // 9-20 and 21-25.
                int start = 0;
                int end = splitStr[0].length();
                biggerText.setSpan(new RelativeSizeSpan(1f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end+1;
                end = start+splitStr[1].length();
                biggerText.setSpan(new RelativeSizeSpan(2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end+1;
                end = start+splitStr[2].length();
                biggerText.setSpan(new RelativeSizeSpan(1f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end+1;
                end = start+splitStr[3].length();
                biggerText.setSpan(new RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                kitHolder.dealView.setText(biggerText);

                // A kit opens its contents.
                kitHolder.containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startFragment(KitDetailsFragment.newInstance(starterKit), starterKit.getName());
                    }
                });

                // The bitmap is only set if the response URL still matches the view's tag, so a
                // row rebound to another kit during loading keeps its new image. A failed load
                // leaves the view empty.
                networkManager.getImageFromUrl(starterKit.getHeaderImageUrl(), true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>()
                {
                    @Override
                    public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer)
                    {
                        if(bitmapContainer != null && bitmapContainer.getUrl().equals(kitHolder.imageView.getTag()))
                            kitHolder.imageView.setImageBitmap(bitmapContainer.getBitmap());
                    }

                    public void networkRequestFailed(NetworkManager.ResponseError error)
                    {
                        kitHolder.imageView.setImageBitmap(null);
                    }
                });
            }
            else if (holder instanceof PdfViewHolder)
            {
                final PdfViewHolder pdfHolder = (PdfViewHolder) holder;

                pdfHolder.pdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens kits.pdf from the coo folder on external storage in an app that
                        // handles application/pdf. The no-history flag keeps that viewer out of
                        // the back stack once the user leaves it.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/coo/" + "kits.pdf");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        try
                        {
                            startActivity(intent);
                        }
                        catch(ActivityNotFoundException e)
                        {
                            // Reached when no installed app can handle the PDF intent.
                            Toast.makeText(getActivity(), "Unable to view PDF.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

        public int getItemViewType(int position)
        {
            // Positions 0 to length-1 are kits, and the single extra position counted by
            // getItemCount is the PDF row.
            if(position < mStarterKits.length)
                return 1;
            else
                return 2;
        }

        /**
         * One more than the kit count, for the trailing PDF row. The adapter only exists after a
         * non-empty load, so the count is at least 2.
         */
        public int getItemCount() {
            return mStarterKits.length+1;
        }
    }
}
