package com.solravex.coo.fragments.news;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.localytics.android.Localytics;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.adapters.ArticleListAdapter;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.news.NewsArticle;
import com.solravex.coo.model.gsonModels.news.NewsCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the news articles of one category, up to a maximum count. newInstance stores the category
 * and the cap in the arguments, and onActivityCreated reads them and requests the category's
 * articles. The reply fills an ArticleListAdapter with its leading entries. Tapping a row goes
 * through responseToSelected, which logs an analytics event with the article id and pushes an
 * ArticleFragment onto the stack activity.
 */
public class ArticleListFragment extends ListViewFragmentBase {
	private final static String TAG = ArticleListFragment.class.getSimpleName();

	private final static String ARG_CATEGORY = "category";
	private final static String ARG_MAX = "max";

	private ArticleListAdapter listAdapter;
	private NewsCategory category;
	private int max;

	/* Instantiate Fragment with Arguments */
	public static ArticleListFragment newInstance(NewsCategory category) {
		// Integer.MAX_VALUE means no cap, because the clamp in getNewsArticles then keeps every
		// article.
		return newInstance(category, Integer.MAX_VALUE);
	}

	/* Instantiate Fragment with Arguments */
	public static ArticleListFragment newInstance(NewsCategory category, int max) {
		ArticleListFragment f = new ArticleListFragment();

		Bundle args = new Bundle();
		args.putSerializable(ARG_CATEGORY, category);
		args.putInt(ARG_MAX, max);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		Log.d(TAG, "onActivityCreated");

		super.onActivityCreated(savedState);

		category = (NewsCategory) getArguments().getSerializable(ARG_CATEGORY);
		// getInt returns 0 when the key is absent, and a cap of 0 gives an empty list.
		max = getArguments().getInt(ARG_MAX);

		getNewsArticles();
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		NewsArticle article = (NewsArticle) listAdapter.getItem(pos);

		responseToSelected(article, 0);
	}

	private void getNewsArticles() {
		showProgressView();

		networkManager.getNewsArticles(category, TAG, new NetworkManager.NetworkResponseListener<NewsArticle[]>() {

			@Override
			public void networkRequestCompleted(NewsArticle[] newsArticles) {
				// The length is the cap clamped to at least 0 and at most the reply size. A cap of
				// 3 with 10 articles gives 3, a cap of -2 gives 0, and a cap of MAX_VALUE gives
				// 10. The kept entries are the first ones, in reply order.
				NewsArticle[] newsArticleArray = new NewsArticle[Math.min(Math.max(max, 0), newsArticles.length)];
				for (int i = 0; i < newsArticleArray.length; i++) {
					newsArticleArray[i] = newsArticles[i];
				}

				// Every success, including one after a retry, replaces the previous adapter with a
				// new one.
				listAdapter = new ArticleListAdapter(getActivity(), newsArticleArray);
				setListAdapter(listAdapter);

				hideProgressView();
			}

			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
				// On failure the current list is left as it is.
				hideProgressView();
			}
		});
	}

	@Override
	protected void onRetry() {
		getNewsArticles();
	}

	@Override
	public void responseToSelected(Object selectedItem, int frag) {
		switch (frag) {
		// Only code 0, which onListItemClick sends, is handled; any other code does nothing.
		case 0:
			// The analytics event carries the article id as text under a fixed key and is logged
			// before the article screen opens.
			Map<String, String> values = new HashMap<String, String>();
			values.put("News Article Id", String.valueOf(((NewsArticle)selectedItem).getId()));
			Localytics.tagEvent("News Article Viewed", values);
			((StackFragmentActivityBase) getActivity()).startFragment(ArticleFragment.newInstance((NewsArticle)selectedItem), "");
			break;
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}
}
