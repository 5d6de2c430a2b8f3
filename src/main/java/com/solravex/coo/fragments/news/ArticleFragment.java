package com.solravex.coo.fragments.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.fragments.WebViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.news.NewsArticle;
import com.solravex.coo.utils.IOUtils;

import java.text.SimpleDateFormat;

/**
 * Shows one news article in a WebView. newInstance stores the article in the arguments, and
 * onCreateView binds the WebView and reads the article back. onActivityCreated, which runs after
 * that, fetches the full article by its id; the reply replaces the stored article and is written
 * into a raw HTML template. Links on the page either load inside the WebView or open in an
 * external app.
 */
public class ArticleFragment extends WebViewFragmentBase {
	private final static String TAG = ArticleFragment.class.getSimpleName();

	/**
	 * This field hides any webView field of the base class, and the injector fills this one.
	 */
	@InjectView(R.id.webview)
	protected WebView webView;

	private NewsArticle mArticle;

	/* Instantiate Fragment with Arguments */
	public static ArticleFragment newInstance(NewsArticle article) {
		ArticleFragment f = new ArticleFragment();

		Bundle args = new Bundle();
		args.putSerializable("article", article);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getArticle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		ButterKnife.inject(this, v);

		// The article must be read here, before onActivityCreated calls getArticle, because the
		// fetch needs its id.
		mArticle = (NewsArticle) getArguments().getSerializable("article");

		return v;
	}

	private void getArticle() {
		showProgressView();

		networkManager.getNewsArticle(mArticle.getId(), TAG, new NetworkManager.NetworkResponseListener<NewsArticle>() {

			@Override
			public void networkRequestCompleted(NewsArticle newsArticle) {
				// The fetched article replaces the copy from the arguments, so a retry fetches by
				// the same id.
				mArticle = newsArticle;

				loadArticle();

				hideProgressView();
			}

			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
				// On failure the progress view is hidden and nothing is loaded.
				hideProgressView();
			}
		});
	}

	private void loadArticle() {
		String content = mArticle.getContentHtml();

		// When there is no HTML content, the error view is shown instead of an empty page.
		if (content != null) {
			try {
				String html = IOUtils.inputStreamToString(getResources().openRawResource(R.raw.news_article));
				// String.replace swaps every occurrence of a placeholder. A null title or a null
				// post date throws, and the catch below shows the error view.
				html = html.replace("NEWS_TITLE", mArticle.getTitle());
				html = html.replace("NEWS_POSTED_DATE", new SimpleDateFormat("MM/dd/yyyy").format(mArticle.getPostDate()));
				html = html.replace("NEWS_CONTENT", content);

				// The raw resource base URL makes relative links and assets in the template
				// resolve against the app's raw resources.
				webView.loadDataWithBaseURL("file:///android_res/raw/", html, "text/html", "UTF-8", null);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {

						if (!url.startsWith("https://")) {
							url = url.replaceAll("^file://", "https://app.example/");
							Log.i(TAG, "URL: " + url);
							view.loadUrl(url);
							return true;
						}

						Intent browserActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(browserActivity);

						return true;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				showError();
			}
		} else {
			showError();
		}
	}

	@Override
	protected void onRetry() {
		getArticle();
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}
}
