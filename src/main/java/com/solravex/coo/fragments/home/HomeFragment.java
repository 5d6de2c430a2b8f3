/*
 * Shows the signed-in consultant's summary (sales figures, name, level, ID and profile image)
 * above a short list of current news, and opens the article or settings screens from it.
 * onCreateView inflates and binds the layout and starts the profile image fetch. onActivityCreated
 * then starts the consultant and news requests and covers the content with a progress overlay.
 * Each of those two requests clears its own in-flight flag in its callbacks and calls
 * checkIfRequestsDone, which dismisses the overlay once both flags are false. News is cut to at
 * most three articles and rendered by NewsAdapter, with a header at row 0.
 */
package com.solravex.coo.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.fragments.news.ArticleFragment;
import com.solravex.coo.fragments.settings.SettingsFragment;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.home.User;
import com.solravex.coo.model.gsonModels.home.UserModel;
import com.solravex.coo.model.gsonModels.news.NewsArticle;
import com.solravex.coo.service.BaseService;
import com.solravex.progressview.ProgressView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends FragmentBase {

    /**
     * Sent as the request tag with both data requests and returned by getFragmentTag.
     */
    private String TAG = "HomeFragment";

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        Localytics.tagScreen("Home");
    }

    public HomeFragment() {

    }

    ///////generic variables//////
    private View mContentView;
    private UserModel mUserModel;
    /**
     * Holds at most three articles. It stays null until a news response succeeds, and the adapter
     * reads it directly for its count and its rows.
     */
    private NewsArticle[] mNewsArticles;
    private ProgressView mProgressView;
    /**
     * Each flag is true only while its request is in flight; the overlay closes once both are
     * false.
     */
    private boolean mGettingUser;
    private boolean mGettingNews;

    /**
     * Runs after onCreateView, so mContentView is already set when the progress overlay is
     * anchored to it. setHasOptionsMenu makes the host call onCreateOptionsMenu to add the
     * settings item.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        getConsultant();
        getNewsArticles();

        mProgressView = new ProgressView.Builder(getActivity()).setView(mContentView).build();
        mProgressView.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; any other item falls through to the base class.
        switch (item.getItemId()){
            case R.id.menu_home_settings:
                // Logs the tap, then pushes the settings screen onto the host's stack. The cast
                // requires the host activity to be a StackFragmentActivityBase.
                Localytics.tagEvent("Settings Button Tapped");
                ((StackFragmentActivityBase)getActivity()).startFragment(SettingsFragment.newInstance(), "Settings");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Consultant area
     */
    @InjectView(R.id.img_consultant_image) protected ImageView mConsultantImageView;
    @InjectView(R.id.welcomefragmentContentToDateSalesTextView) protected TextView mContextTextView;
    @InjectView(R.id.welcomeFragmentAvailableBalanceTextView) protected TextView mAvailableBalanceTextView;
    @InjectView(R.id.welcomeFragmentTitleAndPercentage) protected TextView mTitleAndPercentageTextView;
    @InjectView(R.id.home_consultant_name_textview) protected TextView mConsultantNameTextView;
    @InjectView(R.id.home_consultant_level_textview) protected TextView mConsultantLevelTextView;
    @InjectView(R.id.home_consultant_id_textview) protected TextView mConsultantIdTextView;
    @InjectView(R.id.home_consultant_level_image_view) protected ImageView mConsultantLevelImageView;


    /**
     * News Area
     */
    @InjectView(R.id.home_news_recycler_view) protected RecyclerView mRecyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);

        ButterKnife.inject(this, mContentView);

        // The adapter is attached later by displayNewsArticles, once news arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        mContextTextView.setTypeface(activity.getGOTHAM_BOOK());
        mAvailableBalanceTextView.setTypeface(activity.getGOTHAM_BOOK());
        mTitleAndPercentageTextView.setTypeface(activity.getGOTHAM_BOOK());
        mConsultantNameTextView.setTypeface(activity.getGOTHAM_LIGHT());
        mConsultantLevelTextView.setTypeface(activity.getGOTHAM_BOOK());
        mConsultantIdTextView.setTypeface(activity.getGOTHAM_BOOK());

        getConsultantImage();

        return mContentView;
    }

    /**
     * Fills the consultant area from the last fetched model, and does nothing if the model or its
     * consultant is missing. Each sales field is three lines, the value and then a two-word
     * caption: a year-to-date value of 1234 shows as 1234, CONTEST and SALES on separate lines.
     */
    private void setUserDetails() {
        if (mUserModel != null && mUserModel.getConsultant() != null) {
            User user = mUserModel.getConsultant();

            mContextTextView.setText(user.getYearToDateSales() + System.getProperty("line.separator") +
                                             "CONTEST" + System.getProperty("line.separator") +
                                             "SALES");

            mAvailableBalanceTextView.setText(user.getAvailableBalance() + System.getProperty("line.separator") +
                                                      "AVAIL." + System.getProperty("line.separator") +
                                                      "BALANCE");

            mTitleAndPercentageTextView.setText(user.getMonthlysales() + System.getProperty("line.separator") +
                                                        "MONTHLY" + System.getProperty("line.separator") +
                                                        "SALES");

            mConsultantNameTextView.setText(user.getFirstName() + "\n" + user.getLastName());
            mConsultantLevelTextView.setText(user.getDiscountName());
            // The ID comes from the application's stored secrets, not from the fetched model.
            mConsultantIdTextView.setText(getPRApplication().getAppSecrets().getConsultantId());

            // -1 means the discount name matched no level, in which case the current badge image
            // stays.
            int imageId = getImageForConsultantLevel(user.getDiscountName());
            if (imageId != -1) {
                mConsultantLevelImageView.setImageResource(imageId);
            }
        }
    }

    /**
     * Maps an exact, case-sensitive discount name to its badge drawable. For example, SR. DIRECTOR
     * gives senior_director_circle, while any other text, lowercase variants included, returns -1.
     */
    private int getImageForConsultantLevel(String discountLevel) {
        int imageId = -1;
        if (discountLevel.equals("CONSULTANT")) {
            imageId = R.drawable.consultant_circle;
        } else if (discountLevel.equals("ADVANCED CONSULTANT")) {
            imageId = R.drawable.advanced_consultant_circle;
        } else if (discountLevel.equals("SR. CONSULTANT")) {
            imageId = R.drawable.senior_consultant_circle;
        } else if (discountLevel.equals("DIRECTOR")) {
            imageId = R.drawable.director_circle;
        } else if (discountLevel.equals("SR. DIRECTOR")) {
            imageId = R.drawable.senior_director_circle;
        } else if (discountLevel.equals("NATIONAL DIRECTOR")) {
            imageId = R.drawable.national_director_circle;
        } else if (discountLevel.equals("EXECUTIVE DIRECTOR")) {
            imageId = R.drawable.executive_director_circle;
        }

        return imageId;
    }

    /**
     * Fetches the profile image from a fixed path on the service host. On success the bitmap is
     * shown only if the view field is non-null and the returned URL equals the requested one. On
     * failure the image is cleared.
     */
    private void getConsultantImage() {
        final String imageUrl = BaseService.getSharepointHost() + "/proxy/consultants/ProfileImage";
        networkManager.getImageFromUrl(imageUrl, false, new NetworkManager.NetworkResponseListener<NetworkManager.BitmapContainer>() {
            @Override
            public void networkRequestCompleted(NetworkManager.BitmapContainer bitmapContainer) {
                if (mConsultantImageView != null && bitmapContainer.getUrl().equals(imageUrl)) {
                    mConsultantImageView.setImageBitmap(bitmapContainer.getBitmap());
                }
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                if (mConsultantImageView != null) {
                    mConsultantImageView.setImageBitmap(null);
                }
            }
        });
    }

    /**
     * Loads the consultant for the current user's GUID. On success the model is stored, its
     * consultant is handed to the application through setUser, and the views are filled. On
     * failure a toast is shown. Both paths clear mGettingUser before checking for completion.
     */
    private void getConsultant() {
        mGettingUser = true;
        networkManager.getConsultantDetails(getPRApplication().getCurrentUser().getGuid(), TAG, new NetworkManager.NetworkResponseListener<UserModel>() {
            @Override
            public void networkRequestCompleted(UserModel userModel) {
                mUserModel = userModel;
                if (mUserModel != null) {
                    getPRApplication().setUser(mUserModel.getConsultant());
                }
                setUserDetails();
                mGettingUser = false;
                checkIfRequestsDone();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                mGettingUser = false;
                checkIfRequestsDone();
                Toast.makeText(getActivity(), "Unable to get consultant details.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches current news and keeps only the first three articles: a response of five keeps
     * indexes 0 to 2, and a response of two keeps both. A null response or a failure leaves
     * mNewsArticles and the list as they were and only clears the flag.
     */
    private void getNewsArticles() {
        mGettingNews = true;
        networkManager.getNewsCurrent(TAG, new NetworkManager.NetworkResponseListener<NewsArticle[]>() {
            @Override
            public void networkRequestCompleted(NewsArticle[] newsArticles) {
                if (newsArticles != null) {
                    int articleCount = Math.min(newsArticles.length, 3);
                    mNewsArticles = new NewsArticle[articleCount];
                    for (int i = 0; i < articleCount; i += 1) {
                        mNewsArticles[i] = newsArticles[i];
                    }

                    displayNewsArticles();
                }
                mGettingNews = false;
                checkIfRequestsDone();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                mGettingNews = false;
                checkIfRequestsDone();
            }
        });
    }

    /**
     * Called from every success and failure callback of the two data requests, so whichever of
     * them finishes last closes the overlay.
     */
    private void checkIfRequestsDone() {
        if (!mGettingUser && !mGettingNews) {
            mProgressView.dismiss();
        }
    }

    /**
     * Code 1 means a news article: its ID is logged and the article is opened as an
     * ArticleFragment on the host's stack, so selectedItem must then be a NewsArticle. Other codes
     * are ignored.
     */
    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        switch (frag) {
            case 1: {
                Map<String, String> values = new HashMap();
                values.put("News Article Id", String.valueOf(((NewsArticle) selectedItem).getId()));
                Localytics.tagEvent("News Article Viewed", values);
                ((StackFragmentActivityBase)getActivity()).startFragment(ArticleFragment.newInstance((NewsArticle) selectedItem), "");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Attaches a new adapter instead of notifying the old one, so the list rebinds from the
     * current mNewsArticles.
     */
    private void displayNewsArticles() {
        mRecyclerView.setAdapter(new NewsAdapter());
    }

    /**
     * Shows a header row followed by one row per stored article, so the item count is the article
     * count plus one. With three articles, position 0 is the header and positions 1 to 3 show
     * mNewsArticles[0] to mNewsArticles[2].
     */
    protected class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

        public NewsAdapter() {
        }

        /**
         * View type 0 inflates the header. Any other type inflates an article row and adds a
         * divider pinned to the row's bottom, so the row's root must be a RelativeLayout. The
         * divider is kept on the holder so that binding can show or hide it.
         */
        @Override
        public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ViewHolder viewHolder;
            if (viewType == 0) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.home_news_header, viewGroup, false);
                viewHolder = new CategoryTitleViewHolder(v);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.home_news_item, viewGroup, false);
                viewHolder = new ArticleViewHolder(v);

                View dividerView = new View(viewGroup.getContext());
                // The height is 1dp in pixels, truncated by the int cast: a density of 1.5 gives 1
                // px and a density of 3.0 gives 3 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(1 * getResources().getDisplayMetrics().density));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                dividerView.setLayoutParams(params);
                dividerView.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                ((RelativeLayout)v).addView(dividerView);
                viewHolder.dividerView = dividerView;
            }
            return viewHolder;
        }

        /**
         * Position 0 relies on getItemViewType having produced a CategoryTitleViewHolder. Every
         * other position is cast to ArticleViewHolder and shows article i - 1.
         */
        @Override
        public void onBindViewHolder(NewsAdapter.ViewHolder viewHolder, int i) {
            if (i == 0) {
                CategoryTitleViewHolder categoryTitleViewHolder = (CategoryTitleViewHolder) viewHolder;
                categoryTitleViewHolder.titleView.setText("Most Recent News");
            } else {
                final ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
                articleViewHolder.newsArticle = mNewsArticles[i - 1];

                articleViewHolder.titleView.setText(articleViewHolder.newsArticle.getTitle());
                long postedTime = articleViewHolder.newsArticle.getPostDate().getTime();
                long currentTime = new Date().getTime();

                // Gives whole days by integer division (a day is 86,400,000 ms, which fits in an
                // int). A post from 30 hours ago gives 1, shown as Yesterday, and one from 50
                // hours ago gives 2 Days Ago. A future post date gives a value below 1 and reads
                // Today.
                long ms_in_day = 1000 * 60 * 60 * 24;
                long day_delta = (currentTime - postedTime)/ ms_in_day;

                if (day_delta < 1) {
                    articleViewHolder.postedInformationView.setText("Posted Today");
                } else if (day_delta < 2) {
                    articleViewHolder.postedInformationView.setText("Posted Yesterday");
                } else {
                    articleViewHolder.postedInformationView.setText("Posted " + day_delta + " Days Ago");
                }

                articleViewHolder.detailInformationView.setText(articleViewHolder.newsArticle.getDescription());

                // The listener reads the holder's article at click time, so a recycled holder
                // opens the article it was last bound to.
                viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseToSelected(articleViewHolder.newsArticle, 1);
                    }
                });

                // With three articles, row 3 equals the length and loses its divider, while rows 1
                // and 2 keep theirs.
                if (i != mNewsArticles.length) {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dividerView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }

            return 1;
        }

        @Override
        public int getItemCount() {
            return mNewsArticles.length + 1;
        }

        /**
         * containerView is the row root and serves as the click target. dividerView is set only
         * for article rows and stays null for the header.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View dividerView;
            public View containerView;
            public ViewHolder(View v) {
                super(v);
                containerView = v;
            }
        }

        /**
         * The constructor binds the views and sets their fonts. newsArticle is replaced on every
         * bind.
         */
        public class ArticleViewHolder extends ViewHolder {
            @InjectView(R.id.home_news_title_text_view) public TextView titleView;
            @InjectView(R.id.home_news_middle_text_view) public TextView postedInformationView;
            @InjectView(R.id.home_news_bottom_text_view) public TextView detailInformationView;
            public NewsArticle newsArticle;

            public ArticleViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                titleView.setTypeface(activity.getGOTHAM_BOOK());
                postedInformationView.setTypeface(activity.getGOTHAM_BOOK());
                detailInformationView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }

        public class CategoryTitleViewHolder extends ViewHolder {
            @InjectView(R.id.home_news_categories_header) public TextView titleView;

            public CategoryTitleViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                titleView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }
    }
}
