/*
 * Shows the news landing screen: up to three current articles, then a header row, then the news
 * categories. Once the activity is created, two network requests start, one for category names and
 * one for current articles. Each success stores its array and calls checkIfDataLoaded, which sets
 * the adapter only when it finds both arrays set. NewsAdapter reads those two arrays directly and
 * maps each list position to an article, the header or a category. Taps go through
 * responseToSelected, which opens a category's article list or a single article in the host
 * StackFragmentActivityBase.
 */
package com.solravex.coo.fragments.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.NewsCategoryType;
import com.solravex.coo.model.gsonModels.news.NewsArticle;
import com.solravex.coo.model.gsonModels.news.NewsCategory;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewsHomeFragment extends FragmentBase
{

    /**
     * Cap on how many current articles are kept for the top of the list; a response of 10 keeps
     * the first 3, and a response of 2 keeps both.
     */
    public static final int MAXIMUM_MOST_RECENT = 3;
    private static final String TAG = NewsHomeFragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView, also handed to showProgressView while loading.
     */
    private View mContentView;
    /**
     * Null until the categories callback sets it; it then holds the fixed first entry, the
     * server's names in order, and the fixed last entry.
     */
    private NewsCategory[] mNewsCategoryItems;
    /**
     * Null until the current-articles callback sets it; it then holds at most MAXIMUM_MOST_RECENT
     * articles in response order, and every adapter position offset is based on its length.
     */
    private NewsArticle[] mNewsArticleItems;

    /**
     * Set by ButterKnife.inject in onCreateView and cleared by ButterKnife.reset in onDestroyView,
     * so it is usable only between those two calls.
     */
    @InjectView(R.id.news_home_recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NewsHomeFragment.
     */
    public static NewsHomeFragment newInstance()
    {
        NewsHomeFragment fragment = new NewsHomeFragment();

        return fragment;
    }


    /**
     * Loading starts here because onActivityCreated follows onCreateView, so mContentView and
     * mRecyclerView already exist when the progress view is shown.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        getNewsInformation();
    }

    public NewsHomeFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Analytics
        mScreenTag = "News";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mContentView = inflater.inflate(R.layout.news_home, container, false);

        // Inject for Butterknife
        ButterKnife.inject(this, mContentView);

        // Set up the layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // measuring itself again on updates.
        mRecyclerView.setHasFixedSize(true);

        return mContentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Clears mRecyclerView through the injector's reset, so the fragment does not hold on to
        // the destroyed view.
        ButterKnife.reset(this);
    }

    private void getNewsInformation()
    {
        // The progress view stays up until checkIfDataLoaded finds both arrays set, or until
        // either request fails.
        showProgressView(mContentView);

        // The two requests are independent and their callbacks may arrive in either order, which
        // is why each one ends by calling checkIfDataLoaded.
        networkManager.getNewsCategories(TAG, new NetworkManager.NetworkResponseListener<String[]>()
        {
            @Override
            public void networkRequestCompleted(String[] response)
            {
                List<NewsCategory> list = new LinkedList<>();

                // Fixed first entry of type CURRENT, so the category section opens with it
                // whatever the server returns.
                list.add(new NewsCategory("Most Recent", NewsCategoryType.CURRENT));

                // Each returned name becomes a CATEGORY entry in server order; an empty response
                // leaves only the two fixed entries.
                for(String cat : response)
                {
                    NewsCategory cate = new NewsCategory(cat, NewsCategoryType.CATEGORY);

                    list.add(cate);
                }

                // Fixed last entry of type ARCHIVE; a response of two names therefore yields four
                // categories: the CURRENT entry, the two names, then this one.
                list.add(new NewsCategory("Arhive", NewsCategoryType.ARCHIVE));

                // Assigning the array is what marks the categories as loaded for
                // checkIfDataLoaded.
                mNewsCategoryItems = list.toArray(new NewsCategory[list.size()]);

                checkIfDataLoaded();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error)
            {
                // On failure only the progress view is hidden; the categories array stays null, so
                // for this load the adapter is not set.
                hideProgressView();
            }
        });

        networkManager.getNewsCurrent(TAG, new NetworkManager.NetworkResponseListener<NewsArticle[]>()
        {
            @Override
            public void networkRequestCompleted(NewsArticle[] response)
            {
                // Keeps at most MAXIMUM_MOST_RECENT articles: 5 returned gives 3, 2 gives 2, and 0
                // gives an empty array that still counts as loaded.
                int length = Math.min(response.length, MAXIMUM_MOST_RECENT);

                mNewsArticleItems = new NewsArticle[length];

                for(int i=0; i < length; i++)
                {
                    mNewsArticleItems[i] = response[i];
                }

                checkIfDataLoaded();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error)
            {
                // As with the categories request, a failure leaves mNewsArticleItems null, so
                // checkIfDataLoaded never passes its test for this load.
                hideProgressView();
            }
        });
    }

    /**
     * Runs after each successful request and sets the adapter only when it finds both arrays
     * non-null, so the first of the two callbacks to arrive normally does nothing here.
     */
    private synchronized void checkIfDataLoaded()
    {
        if(mNewsArticleItems != null && mNewsCategoryItems != null)
        {
            // Set the Adapter
            mRecyclerView.setAdapter(new NewsAdapter());

            hideProgressView();
        }
    }

    @Override
    public void responseToSelected(Object data, int from)
    {
        // from tells how to read data: 0 means a NewsCategory from a category row, 1 means a
        // NewsArticle from an article row, and any other value does nothing.
        switch(from)
        {
            // Opens ArticleListFragment for the chosen category and passes its name to
            // startFragment; the host activity must be a StackFragmentActivityBase or the cast
            // throws.
            case 0:
                // News Categories
                NewsCategory selCategory = (NewsCategory) data;
                ((StackFragmentActivityBase) getActivity()).startFragment(ArticleListFragment.newInstance(selCategory),selCategory.getName());
                break;
            case 1:
                // Article
                Map<String, String> values = new HashMap<>();
                // Records a Localytics event carrying the article id before opening the article,
                // which goes to startFragment with an empty string as the second argument.
                values.put("News Article Id", String.valueOf(((NewsArticle) data).getId()));
                Localytics.tagEvent("News Article Viewed",values);

                ((StackFragmentActivityBase) getActivity()).startFragment(ArticleFragment.newInstance((NewsArticle) data),"");
                break;
        }
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    /**
     * Shows mNewsArticleItems, one header row, then mNewsCategoryItems as one list. For example, 3
     * articles and 4 categories give 8 rows: articles at 0 to 2, the header at 3, categories at 4
     * to 7.
     */
    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder>
    {

        @Override
        public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType)
        {
            // create a new view
            NewsAdapter.ViewHolder vh;

            // View types come from getItemViewType: 0 is an article row, 1 is the header, and any
            // other value is a category row.
            if(viewType == 0)
            {
                // Recent Item
                View v = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.news_article_list_item, parent, false);
                vh = new ArticleViewHolder(v);

                // Bottom divider line
                View dividerView = new View(parent.getContext());
                // The divider is 1dp converted to pixels and truncated: density 2.0 gives 2px, and
                // 1.5 gives 1px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (1 * getResources().getDisplayMetrics().density));
                // Pins the divider to the row's bottom edge, which relies on the inflated root
                // being a RelativeLayout; the cast below needs that too.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                dividerView.setLayoutParams(params);
                dividerView.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                ((RelativeLayout) v).addView(dividerView);

                // Kept on the holder so that binding can hide the divider under the last article.
                vh.dividerView = dividerView;
            }
            else if(viewType == 1)
            {
                // Header
                View v = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.news_home_category_header, parent, false);
                // Header rows get no divider, so dividerView stays null here; onBindViewHolder has
                // no branch for this holder type.
                vh = new CategoryTitleViewHolder(v);
            }
            else
            {
                // Category
                View v = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.list_item_rounded, parent, false);
                vh = new CategoryViewHolder(v);

                // Bottom divider line
                View dividerView = new View(parent.getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (1 * getResources().getDisplayMetrics().density));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                dividerView.setLayoutParams(params);
                dividerView.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                ((RelativeLayout) v).addView(dividerView);

                // Kept on the holder so that binding can hide the divider under the last category.
                vh.dividerView = dividerView;
            }

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(NewsAdapter.ViewHolder holder, final int position)
        {
            // Header holders match neither branch; their text comes only from the layout, and
            // their typeface is set in the constructor.
            if(holder instanceof ArticleViewHolder)
            {
                final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;

                // Article rows take positions 0 to length-1, so the position indexes the array
                // directly.
                articleViewHolder.newsArticle = mNewsArticleItems[position];

                articleViewHolder.titleView.setText(articleViewHolder.newsArticle.getTitle());

                long timeOne = articleViewHolder.newsArticle.getPostDate().getTime();
                long timeTwo = (new Date()).getTime();

                // Milliseconds from posting to now. Integer division by a day truncates, so 47
                // hours gives 1 (Yesterday) and 23 hours gives 0 (Today).
                long timeDiff = timeTwo - timeOne;

                long dayDiff = timeDiff / DateUtils.DAY_IN_MILLIS;

                // A post date in the future gives a negative difference, which also lands here and
                // shows "Posted Today".
                if(dayDiff < 1)
                {
                    articleViewHolder.postedInformationView.setText("Posted Today");
                }
                else if(dayDiff < 2)
                {
                    articleViewHolder.postedInformationView.setText("Posted Yesterday");
                }
                else
                {
                    // Reached at two or more whole days; for example, 80 hours gives 3 and shows
                    // "Posted 3 Days Ago".
                    articleViewHolder.postedInformationView.setText("Posted "+dayDiff+" Days Ago");
                }

                articleViewHolder.detailInformationView.setText(articleViewHolder.newsArticle
                                                                        .getDescription());
                // A new listener is set on every bind, and it reads the holder's newsArticle when
                // tapped, so a recycled row opens the article it shows now.
                articleViewHolder.containerView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        responseToSelected(articleViewHolder.newsArticle, 1);
                    }
                });

                // The last article hides its divider so none sits right above the header row;
                // because rows are recycled, both branches must set the visibility.
                if(position != mNewsArticleItems.length - 1)
                {
                    articleViewHolder.dividerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    articleViewHolder.dividerView.setVisibility(View.GONE);
                }
            }
            else if(holder instanceof CategoryViewHolder)
            {
                final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                // Skips the article rows and the header; with 3 articles, position 4 maps to
                // category 0.
                int catPosition = position - (mNewsArticleItems.length + 1);
                categoryViewHolder.newsCategory = mNewsCategoryItems[catPosition];
                categoryViewHolder.titleView.setText(categoryViewHolder.newsCategory.getName());

                // A tap passes the category bound on this holder, with from set to 0.
                holder.containerView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        responseToSelected(categoryViewHolder.newsCategory, 0);
                    }
                });

                // Same offset as catPosition; the last category hides its divider and every other
                // category shows it, set both ways because rows are reused.
                int categoryPosition = position - (mNewsArticleItems.length + 1);

                if(categoryPosition != mNewsCategoryItems.length - 1)
                {
                    categoryViewHolder.dividerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    categoryViewHolder.dividerView.setVisibility(View.GONE);
                }
            }
        }

        // Recent articles first, then the category header, then the categories
        @Override
        public int getItemViewType(int position)
        {
            // With 2 articles, positions 0 and 1 return 0, position 2 returns 1, and positions 3
            // onward return 2; with no articles, the header sits at position 0.
            if(position < mNewsArticleItems.length)
            {
                return 0;
            }
            else if(position == mNewsArticleItems.length)
            {
                return 1;
            }
            else
            {
                return 2;
            }
        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount()
        {
            // The +1 is the header row, so 3 articles and 5 categories give 9 rows; the adapter
            // exists only once both arrays are set.
            return mNewsArticleItems.length + mNewsCategoryItems.length + 1;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * The row's root view, used as the tap target.
             */
            public View containerView;
            /**
             * Set only for article and category rows, and null for the header.
             */
            public View dividerView;

            public ViewHolder(View v)
            {
                super(v);
                containerView = v;
            }
        }

        /**
         * Category row; newsCategory is set on each bind and read by the tap listener.
         */
        public class CategoryViewHolder extends ViewHolder
        {
            @InjectView(R.id.list_item_text_view)
            public TextView titleView;

            public NewsCategory newsCategory;

            public CategoryViewHolder(View v)
            {
                super(v);

                // Inject for Butterknife
                ButterKnife.inject(this, v);

                // The typeface is applied once, when the holder is built, not on each bind.
                titleView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }

        /**
         * Header row with only a title; it holds no model object and has no tap handling.
         */
        public class CategoryTitleViewHolder extends ViewHolder
        {
            @InjectView(R.id.label_news_categories_header)
            public TextView titleView;

            public CategoryTitleViewHolder(View v)
            {
                super(v);

                // Inject for Butterknife
                ButterKnife.inject(this, v);

                titleView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }

        /**
         * Article row; newsArticle is set on each bind and read by the tap listener.
         */
        public class ArticleViewHolder extends ViewHolder
        {
            @InjectView(R.id.article_list_title_text_view)
            public TextView titleView;
            @InjectView(R.id.article_list_middle_text_view)
            public TextView postedInformationView;
            @InjectView(R.id.article_list_bottom_text_view)
            public TextView detailInformationView;

            public NewsArticle newsArticle;

            public ArticleViewHolder(View v)
            {
                super(v);

                // Inject for Butterknife
                ButterKnife.inject(this, v);

                // All three text fields get the same typeface once, when the holder is built.
                titleView.setTypeface(activity.getGOTHAM_BOOK());
                postedInformationView.setTypeface(activity.getGOTHAM_BOOK());
                detailInformationView.setTypeface(activity.getGOTHAM_BOOK());
            }
        }
    }

}
