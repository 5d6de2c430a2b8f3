/*
 * Builds the videos home screen: a list of video categories under a header that previews the most
 * recent videos. getAssets fetches the categories and inserts a "Top Videos" label at index 1. If
 * any categories exist, getRecentVideos fetches the videos of the first one. Only when that
 * returns at least one video does loadData add the header and the category list. The progress view
 * stays up across both requests. Tapping a header image plays that video, and tapping a category
 * pushes an AssetListFragment for it.
 */
package com.solravex.coo.fragments.videos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solravex.coo.R;
import com.solravex.coo.activities.FragmentActivityBase;
import com.solravex.coo.activities.PlayerDetailActivity;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.GeneralListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.videos.Asset;
import com.solravex.coo.model.gsonModels.videos.AssetLabel;

import java.util.Arrays;
import java.util.LinkedList;

public class VideosHomeListFragment extends ListViewFragmentBase {

    /**
     * Serves both as the log tag and as the tag passed with every network request from this
     * fragment.
     */
    private final String TAG = VideosHomeListFragment.class.getSimpleName();

    /**
     * The categories as shown in the list. Index 0 is also the category whose videos fill the
     * header.
     */
    private AssetLabel[] mAssets;

    /**
     * The videos of the first category. The header reads up to the first five, and playVideo
     * indexes into this array.
     */
    private Asset[] mRecentVideoAssets;
    private GeneralListAdapter<AssetLabel> listAdapter;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        getAssets();
    }

    @Override
    protected void onRetry() {
        getAssets();
    }

    /**
     * Starts the two-step load. The progress view shown here is hidden only in the later
     * callbacks.
     */
    private void getAssets() {
        showProgressView();

        networkManager.getVideoCategories(TAG, new NetworkManager.NetworkResponseListener<AssetLabel[]>() {
            @Override
            public void networkRequestCompleted(AssetLabel[] assetLabels) {

                // With three labels A, B, C the result is A, "Top Videos", B, C: the first label
                // stays first and each later one moves up by one place.
                if (assetLabels != null && assetLabels.length > 0) {

                    mAssets = new AssetLabel[assetLabels.length + 1];
                    mAssets[0] = assetLabels[0];
                    mAssets[1] = new AssetLabel("Top Videos");
                    for (int i = 2; i < mAssets.length; i++) {
                        mAssets[i] = assetLabels[i - 1];
                    }
                } else {
                    // A null or empty response is kept as it is and reaches the error branch
                    // below.
                    mAssets = assetLabels;
                }
                if (mAssets != null && mAssets.length > 0) {
                    getRecentVideos();
                } else {
                    showError();
                }
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                hideProgressView();

                showError();
            }
        });
    }

    /**
     * Precondition: mAssets holds at least one label, which getAssets checks before it calls this
     * method.
     */
    private void getRecentVideos() {

        AssetLabel recentVideosAsset = mAssets[0];

        networkManager.getVideosByCategory(recentVideosAsset, TAG, new NetworkManager.NetworkResponseListener<Asset[]>() {
            @Override
            public void networkRequestCompleted(Asset[] receintVideoAssets) {

                // Ends the progress view shown by getAssets, whatever the result.
                hideProgressView();

                mRecentVideoAssets = receintVideoAssets;

                // No videos means no header can be built, so the screen shows the error instead of
                // the category list.
                if (mRecentVideoAssets != null && mRecentVideoAssets.length > 0) {
                    loadData();
                } else {
                    showError();
                }

            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {

                hideProgressView();

                showError();
            }
        });
    }

    /**
     * Must run after mRecentVideoAssets is set, because the header is built from it.
     */
    private void loadData() {

        View headerView = createRecentVideoHeader();

        // The header is added with no data and as not selectable, so it shifts list positions by
        // one but does not act as a list item.
        getListView().addHeaderView(headerView, null, false);

        // The adapter gets its own LinkedList built from mAssets, along with the category count.
        listAdapter = new GeneralListAdapter<AssetLabel>(getActivity(), new LinkedList<AssetLabel>(Arrays.asList(mAssets)), mAssets.length);

        setListAdapter(listAdapter);
    }


    /**
     * Fills the header from mRecentVideoAssets. Index 0 goes into the large image with its
     * description, and indexes 1 to 4 go into the four weekly-update images with their titles. A
     * slot is filled only when the array is long enough, so three videos leave the last two
     * weekly-update slots empty. Each image loads asynchronously and opens its video when tapped.
     */
    private View createRecentVideoHeader() {
        final ImageView recentVideoPhoto, btn1, btn2, btn3, btn4, btn5;

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.most_recent_video_list_header, null, false);

        // The host activity must be a StackFragmentActivityBase, or the cast fails. The result
        // replaces the inherited activity field, which supplies the typeface used below.
        activity = (StackFragmentActivityBase) getActivity();

        TextView header = (TextView) v.findViewById(R.id.label_videos_recent_videos_header);
        header.setTypeface(activity.getGOTHAM_BOOK());

        btn2 = (ImageView) v.findViewById(R.id.video_list_header_weekly_update_1);
        btn3 = (ImageView) v.findViewById(R.id.video_list_header_weekly_update_2);
        btn4 = (ImageView) v.findViewById(R.id.video_list_header_weekly_update_3);
        btn5 = (ImageView) v.findViewById(R.id.video_list_header_weekly_update_4);

        // The layout is inflated showing its progress container. The videos are already loaded at
        // this point, so the content is shown right away.
        v.findViewById(R.id.video_list_most_recent_progress_container).setVisibility(View.GONE);
        v.findViewById(R.id.video_list_most_recent_container).setVisibility(View.VISIBLE);

        if (mRecentVideoAssets.length > 0) {
            final Asset weeklyUpdate1 = mRecentVideoAssets[0];
            recentVideoPhoto = btn1 = (ImageView) v.findViewById(R.id.video_list_header_most_recent);

            TextView mostRecentDescription = (TextView) v.findViewById(R.id.video_list_header_most_recent_description);

            String description;

            // Falls back to the asset name when the description is null or empty.
            if (weeklyUpdate1.getAssetDescription() != null && weeklyUpdate1.getAssetDescription().length() > 0)
                description = weeklyUpdate1.getAssetDescription();
            else description = (weeklyUpdate1.getAssetName());

            mostRecentDescription.setTypeface(activity.getGOTHAM_BOOK());
            mostRecentDescription.setText(description);
            if (weeklyUpdate1.getAssetPreviewImageURL() != null)
                networkManager.getImageFromUrl(weeklyUpdate1.getAssetPreviewImageURL(), true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                    @Override
                    public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer) {
                        // The URL check drops any bitmap whose URL differs from this asset's
                        // preview URL, so only the matching image is set.
                        if (recentVideoPhoto != null && bitmapContainer.getUrl().equals(weeklyUpdate1.getAssetPreviewImageURL()))
                            recentVideoPhoto.setImageBitmap(bitmapContainer.getBitmap());
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {
                        // On failure the image is cleared rather than left as it was.
                        if (recentVideoPhoto != null)
                            recentVideoPhoto.setImageBitmap(null);
                    }
                });

            // This method never sets the view's tag, so the layout must supply it. For example, a
            // tag of "1" on the large image makes playVideo play mRecentVideoAssets[0].
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(v.getTag().toString());
                }
            });
        }

        if (mRecentVideoAssets.length > 1) {
            // The second video goes into the first weekly-update slot, with its name as the title.
            final Asset weeklyUpdate2 = mRecentVideoAssets[1];

            TextView title = (TextView) v.findViewById(R.id.video_list_header_weekly_update_1_title);
            title.setText(weeklyUpdate2.getAssetName());
            title.setTypeface(activity.getGOTHAM_BOOK());
            if (weeklyUpdate2.getAssetPreviewImageURL() != null)
                networkManager.getImageFromUrl(weeklyUpdate2.getAssetPreviewImageURL(), true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                    @Override
                    public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer) {
                        if (btn2 != null && bitmapContainer.getUrl().equals(weeklyUpdate2.getAssetPreviewImageURL()))
                            btn2.setImageBitmap(bitmapContainer.getBitmap());
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {
                        if (btn2 != null)
                            btn2.setImageBitmap(null);
                    }
                });

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(v.getTag().toString());
                }
            });
        }

        // The third video goes into the second weekly-update slot.
        if (mRecentVideoAssets.length > 2) {
            final Asset weeklyUpdate3 = mRecentVideoAssets[2];

            TextView title = (TextView) v.findViewById(R.id.video_list_header_weekly_update_2_title);
            title.setText(weeklyUpdate3.getAssetName());

            if (weeklyUpdate3.getAssetPreviewImageURL() != null)
                networkManager.getImageFromUrl(weeklyUpdate3.getAssetPreviewImageURL(), true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                    @Override
                    public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer) {
                        if (btn3 != null && bitmapContainer.getUrl().equals(weeklyUpdate3.getAssetPreviewImageURL()))
                            btn3.setImageBitmap(bitmapContainer.getBitmap());
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {
                        if (btn3 != null)
                            btn3.setImageBitmap(null);
                    }
                });

            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(v.getTag().toString());
                }
            });
        }

        // The fourth video goes into the third weekly-update slot.
        if (mRecentVideoAssets.length > 3) {
            final Asset weeklyUpdate4 = mRecentVideoAssets[3];

            TextView title = (TextView) v.findViewById(R.id.video_list_header_weekly_update_3_title);
            title.setText(weeklyUpdate4.getAssetName());
            title.setTypeface(activity.getGOTHAM_BOOK());
            if (weeklyUpdate4.getAssetPreviewImageURL() != null)
                networkManager.getImageFromUrl(weeklyUpdate4.getAssetPreviewImageURL(), true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                    @Override
                    public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer) {
                        if (btn4 != null && bitmapContainer.getUrl().equals(weeklyUpdate4.getAssetPreviewImageURL()))
                            btn4.setImageBitmap(bitmapContainer.getBitmap());
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {
                        if (btn4 != null)
                            btn4.setImageBitmap(null);
                    }
                });


            btn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(v.getTag().toString());
                }
            });
        }

        // The fifth video goes into the last slot. Any videos after the fifth are not shown.
        if (mRecentVideoAssets.length > 4) {
            final Asset weeklyUpdate5 = mRecentVideoAssets[4];

            TextView title = (TextView) v.findViewById(R.id.video_list_header_weekly_update_4_title);
            title.setText(weeklyUpdate5.getAssetName());
            title.setTypeface(activity.getGOTHAM_BOOK());
            if (weeklyUpdate5.getAssetPreviewImageURL() != null)
                networkManager.getImageFromUrl(weeklyUpdate5.getAssetPreviewImageURL(), true, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
                    @Override
                    public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer) {
                        if (btn5 != null && bitmapContainer.getUrl().equals(weeklyUpdate5.getAssetPreviewImageURL()))
                            btn5.setImageBitmap(bitmapContainer.getBitmap());
                    }

                    @Override
                    public void networkRequestFailed(NetworkManager.ResponseError error) {
                        if (btn5 != null)
                            btn5.setImageBitmap(null);
                    }
                });


            btn5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(v.getTag().toString());
                }
            });
        }


        // Scrolling away and then back leaves the weekly-update strip at its left edge.
        HorizontalScrollView scrollView = (HorizontalScrollView) v.findViewById(R.id.video_list_header_weekly_update_scrollview);
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);

        return v;
    }

    /**
     * Throws NumberFormatException if the tag is not an integer. A position of 0, or one past the
     * array's length, causes an index error.
     */
    private void playVideo(String tag) {

        int position = Integer.parseInt(tag);

        // view tags hold 1-based positions
        Asset asset = mRecentVideoAssets[position - 1];

        Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
        intent.putExtra("assetName", asset.getAssetName());
        intent.putExtra("embedCode", asset.getAssetEmbedCode());
        startActivity(intent);
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        // List positions count the header, so with one header a tap at position 1 maps to adapter
        // item 0.
        AssetLabel label = (AssetLabel) listAdapter.getItem(pos - getListView().getHeaderViewsCount());

        responseToSelected(label, 0);
    }


    @Override
    public void responseToSelected(Object selectedItem, int frag) {


        switch (frag) {
            case 0:
                AssetLabel label = (AssetLabel) selectedItem;

                ((StackFragmentActivityBase) getActivity()).startFragment(AssetListFragment.newInstance(label), label.getAssetName());
                break;
        }
    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
