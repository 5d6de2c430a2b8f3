/*
 * Shows an array of news articles as rows with a title, a relative posting age and the
 * description. Rows are recycled through a holder stored as the view's tag, so fonts are set once
 * at inflation while the text is rewritten on every getView call. A null array counts as an empty
 * list.
 */
package com.solravex.coo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.model.gsonModels.news.NewsArticle;

import java.util.Date;

public class ArticleListAdapter extends BaseAdapter {

    protected class ViewHolder {
        @InjectView(R.id.article_list_title_text_view)
        TextView titleTextView;
        @InjectView(R.id.article_list_middle_text_view)
        TextView postedInformationTextView;
        @InjectView(R.id.article_list_bottom_text_view)
        TextView detailInformationTextView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Loaded once per adapter from the bundled font asset and applied only to newly inflated rows.
     */
    private final Typeface GOTHAM_BOOK;
    private NewsArticle[] articles;
    private Context mContext;

    public ArticleListAdapter(Context context, NewsArticle[] items) {
        mContext = context;
        GOTHAM_BOOK = Typeface.createFromAsset(mContext.getAssets(), "fonts/Gotham-Book.otf");
        articles = items;
    }

    @Override
    public int getCount() {
        return articles != null ? articles.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return articles[i];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.news_article_list_item, null);
            holder = new ViewHolder(convertView);
            holder.titleTextView.setTypeface(GOTHAM_BOOK);
            holder.postedInformationTextView.setTypeface(GOTHAM_BOOK);
            holder.detailInformationTextView.setTypeface(GOTHAM_BOOK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        NewsArticle item = articles[i];
        long timeOne = item.getPostDate().getTime();
        long timeTwo = new Date().getTime();
        // Milliseconds per day, 86,400,000; the product fits in an int before it is widened to
        // long.
        long oneDay = 1000 * 60 * 60 * 24;
        // Whole days elapsed, truncated: a post 30 hours old gives 108,000,000 / 86,400,000 = 1,
        // shown as yesterday, and 50 hours gives 2, shown as 2 days ago. A post date in the future
        // gives zero or a negative count and falls into the today case.
        long delta = (timeTwo - timeOne) / oneDay;
        String postedStr;
        if (delta < 1) {
            postedStr = "Posted Today";
        } else if (delta < 2) {
            postedStr = "Posted Yesterday";
        } else {
            postedStr = "Posted " + delta + " Days Ago";
        }

        holder.titleTextView.setText(item.getTitle());
        holder.postedInformationTextView.setText(postedStr);
        holder.detailInformationTextView.setText(item.getDescription());
        return convertView;
    }
}
