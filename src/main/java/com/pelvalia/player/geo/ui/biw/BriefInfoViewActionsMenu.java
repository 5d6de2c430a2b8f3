/*
 * Builds a grid of action buttons for a POI: populate lays the actions that ActionFilterHelper
 * lets through into rows of up to three, with separators, and swaps the sixth slot for a "more"
 * item when there are more than six. Each button calls the ActionExecutor set through
 * setActionHandler, which BriefInfoView sets to itself; the "more" item opens a fragment through
 * the fragment manager. clear empties and hides the menu.
 */
package com.pelvalia.player.geo.ui.biw;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.data.Action;
import com.pelvalia.data.ActionIcons;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.R;

/**
 * Shows the actions a user can invoke on a POI.
 */
public class BriefInfoViewActionsMenu extends LinearLayout {

    /**
     * Zero-based column index at which the "more" item can replace an action, that is the sixth
     * slot.
     */
    public static final int MAX_ACTIONS_TO_SHOW = 5;

    private static final String TAG = BriefInfoViewActionsMenu.class.getSimpleName();

    ActionExecutor actionHandler;

    /**
     * Padding of 4 dp around each icon, in pixels.
     */
    private final int iconPadding;

    private final int itemHeight;
    private final Context context;

    FragmentManager fragmentManager;

    public void setActionHandler(ActionExecutor actionHandler) {
        this.actionHandler = actionHandler;
    }
    
    public BriefInfoViewActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;

        float density = context.getResources().getDisplayMetrics().density;
        
        // Density converts dp to pixels, truncating: at density 1.5, 42 dp gives 63 px and 4 dp
        // gives 6 px.
        this.itemHeight = (int) (42 * density);
        this.iconPadding = (int) (4 * density);
        
        setOrientation(LinearLayout.VERTICAL);
    }

    private View createActionItem(final Layer20 layer, final POI poi, final Action action) {

        LinearLayout menuItem = new LinearLayout(context);
        // Zero width with weight 1 makes the items of a row share its width equally.
        menuItem.setLayoutParams(new LinearLayout.LayoutParams(0, itemHeight, 1.0f));
        menuItem.setGravity(Gravity.CENTER_VERTICAL);
        menuItem.setBackgroundResource(R.drawable.layar_biw_action_item_background);
        menuItem.setClickable(true);
        
        menuItem.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Layer, poi and action are captured here, so the button acts on the values from
                // the populate call that built it.
                actionHandler.executeAction(layer, poi, action);
            }
        });

        ImageView actionIcon = new ImageView(context);
        actionIcon.setScaleType(ImageView.ScaleType.CENTER);
        actionIcon.setImageResource(ActionIcons.getIconResource(action.getType()));
        actionIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        
        TextView actionText = new TextView(context);
        actionText.setText(action.getLabel());
        actionText.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        actionText.setTextColor(Color.BLACK);
        actionText.setMaxLines(2);
        actionText.setEllipsize(TextUtils.TruncateAt.END);

        menuItem.addView(actionIcon);
        menuItem.addView(actionText);

        return menuItem;
    }
    
    private View createMoreItem(final Layer20 layer, POI poi) {

        LinearLayout menuItem = new LinearLayout(context);
        menuItem.setLayoutParams(new LinearLayout.LayoutParams(0, itemHeight, 1.0f));
        menuItem.setGravity(Gravity.CENTER_VERTICAL);
        menuItem.setBackgroundResource(R.drawable.layar_biw_action_item_background);
        menuItem.setClickable(true);

        // Opens the full action list rather than a single action.
        menuItem.setOnClickListener(new MoreActionClickListener(this, layer, poi));

        ImageView actionIcon = new ImageView(context);
        actionIcon.setScaleType(ImageView.ScaleType.CENTER);
        actionIcon.setImageResource(ActionIcons.getIconResource(18));
        actionIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        
        TextView actionText = new TextView(context);
        actionText.setText(context.getString(R.string.poi_action_more));
        actionText.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        actionText.setTextColor(Color.BLACK);
        actionText.setMaxLines(2);
        actionText.setEllipsize(TextUtils.TruncateAt.END);
        
        menuItem.addView(actionIcon);
        menuItem.addView(actionText);

        return menuItem;
    }
    
    /*
     * A new view every time, as a view can only be added to one parent.
     */
    private View getHorizontalSeparator() {
    	View horizontalLine = new View(context);
        // One pixel tall and full width; populate puts one above each row.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        horizontalLine.setLayoutParams(llp);
        horizontalLine.setBackgroundResource(R.drawable.layar_divider_horizontal_bright);
        
        return horizontalLine;
    }
    
    /*
     * A new view every time, as a view can only be added to one parent.
     */
    private View getVerticalSeparator() {
        View verticalLine = new View(context);
        // One pixel wide; populate puts one between neighboring items of a row.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
        verticalLine.setLayoutParams(llp);
        verticalLine.setBackgroundColor(Color.GRAY);
        
        return verticalLine;
    }
    
    public void clear() {
        removeAllViews();

        // Unlike populate with no POI or no actions, clear also hides the menu.
        setVisibility(View.GONE);
    }
    
    public void populate(final Layer20 layer, final POI poi) {
    	// Old buttons are removed first, so repeated populate calls never stack rows.
    	removeAllViews();
    	    	
    	// return early if there is nothing to show.
    	if (poi == null) {
    		// Returning here leaves the menu empty but with whatever visibility it had.
    		return;
    	}
    	
        final int actionCount = ActionFilterHelper.countActions(poi);
        if (actionCount == 0) {
        	return;
        }
        
        /*
         * Actions are laid out in rows of at most three. When there are more than six
         * actions, the sixth position holds a "more" item instead.
         */
        
        // the amount of rows
        final int rowCount = ActionFilterHelper.countRows(poi);
	    int currentRow = 0;
	    
        // The row count comes from countRows and decides how many rows the loop below fills,
        // independent of actionCount.
        LinearLayout[] rows = new LinearLayout[rowCount];
        
        // create all rows first
        for (currentRow = 0; currentRow < rows.length; currentRow++) {
            LinearLayout row = new LinearLayout(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(llp);

            rows[currentRow] = row;
        }
        
        int currentColumn;
        // start the first row always at zero.
        int rowStart = 0;
        // the end of the first row.
        int rowEnd = Math.min(actionCount, 3);
        // the index used to track the additional ignored items.
        int ignoredCount = 0;
        
        // iterate over all the rows
        for (currentRow = 0; currentRow < rows.length; currentRow++) {
        	// for this column
        	LinearLayout rowView = rows[currentRow];

            // Row bounds advance by up to three: with 4 actions, row 0 covers columns 0 to 2 and
            // row 1 covers column 3.
            for (currentColumn = rowStart; currentColumn < rowEnd; currentColumn++) {
                // separate the items within a row.
            	if (currentColumn - rowStart > 0) {
            		rowView.addView(getVerticalSeparator());
            	}

            	// add the more item instead
            	if (currentColumn == MAX_ACTIONS_TO_SHOW && currentColumn < actionCount - 1) {
            		rowView.addView(createMoreItem(layer, poi));
            		break;
            	}
            	
                if (currentColumn < actionCount) {
                	// skip the actions that are not shown
                	Action action;
                	boolean inList;
                	do {
                		// ignoredCount carries over across rows, so columns map past every hidden
                		// action seen so far: with actions a, b, c and b hidden, column 1 takes c.
                		action = poi.actions[currentColumn + ignoredCount];
                		// Relies on poi.actions holding a shown action for every column below
                		// actionCount; the do loop reads further on until one is shown.
                		inList = ActionFilterHelper.isShown(poi, action);
                		if (!inList) {
                			ignoredCount++;
                		}
                	} while (!inList);
                	
                    rowView.addView(createActionItem(layer, poi, action));
                }
            }
            
            // prepare the next one
            rowStart = rowEnd;
            // The increment never passes actionCount, so rowEnd stays within the counted actions.
            rowEnd += Math.min(actionCount - rowEnd, 3);
        }
        
        // put all the rows in there
        for (currentRow = 0; currentRow < rows.length; currentRow++) {
        	// A horizontal separator goes above every row, the first one included.
        	addView(this.getHorizontalSeparator());
            addView(rows[currentRow]);
        }

        setVisibility(View.VISIBLE);
	}
    
    public void setFragmentManager(FragmentManager fragmentManager) {
        // The "more" item's listener reads this at click time, so setting it after populate still
        // takes effect.
        this.fragmentManager = fragmentManager;
    }
}
