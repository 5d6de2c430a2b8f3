/*
 * Builds each drawer row from the menu list held by PRApplication, which is fetched again on every
 * call rather than copied. Because of that, count, item and view always agree with the list's
 * current contents. getView reuses a row's tagged ViewHolder and resolves the item's icon name to
 * a drawable id at bind time.
 */
package com.solravex.coo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.model.MenuItem;

import java.util.List;

/**
 * Rows of the navigation drawer: each menu item's icon and header text. The items are read from
 * the application's menu list on every call, since that list is loaded in the background.
 */
public class NavigationMenuAdapter extends BaseAdapter {

    /**
     * Set once in the constructor and applied only to newly inflated rows.
     */
    private final Typeface GOTHAM_BOOK;
    private Context mContext;

    public NavigationMenuAdapter(Context context) {
        mContext = context;
        GOTHAM_BOOK = Typeface.createFromAsset(mContext.getAssets(), "fonts/Gotham-Book.otf");
    }

    private List<MenuItem> getMenuItems() {
        // The context's application must be a PRApplication, or this cast fails.
        return ((PRApplication) mContext.getApplicationContext()).getMenuList();
    }

    @Override
    public int getCount() {
        // Reads the list size anew, so a change in the list shows up on the next layout pass.
        return getMenuItems().size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from List.get.
        return getMenuItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow an item only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new rows get a holder; a recycled row's tag is reused as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_navigation_menu, parent, false);
            viewHolder = new ViewHolder(convertView);
            viewHolder.titleTextView.setTypeface(GOTHAM_BOOK);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MenuItem item = (MenuItem) getItem(position);
        // The icon is kept as a resource name, either short ("daily_sales") or full
        // ("package:drawable/daily_sales").
        int iconId = mContext.getResources().getIdentifier(item.getIconImageName(), "drawable", mContext.getPackageName());
        // getIdentifier gives 0 when no drawable of that name exists in this package.
        viewHolder.iconImageView.setImageResource(iconId);
        viewHolder.titleTextView.setText(item.getHeaderText());
        return convertView;
    }

    protected class ViewHolder {
        @InjectView(R.id.nav_menu_icon)
        ImageView iconImageView;
        @InjectView(R.id.nav_menu_title)
        TextView titleTextView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
