/*
 * Shows a popup list of a menu's visible items, placed at the top right just under the action bar.
 * Picking a row records its position and dismisses the dialog, after which getSelectedItem returns
 * the matching item. The constructor copies the visible items into a private SimpleMenu. Both
 * selectedIndex and MenuItemAdapter's positions index into that copy, not into the source menu.
 */
package com.pelvalia.player.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvalia.player.R;
import com.pelvalia.ui.actionbar.SimpleMenu;

/**
 * A dialog listing the visible items of a menu.
 */
public class ActionMenuDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Stays -1 when the dialog is dismissed without a row click, for example by touching outside,
     * so getSelectedItem then returns null.
     */
    int selectedIndex = -1;
   
    /**
     * Only read in onCreate, so it must be set before the dialog is first shown.
     */
    int backgroundColor = Color.TRANSPARENT;
    boolean useIcons = false;
  
    Menu menu;
    private ListAdapter adapter;

    /**
     * Converts dp to pixels by screen density, truncating the result: 220 at density 1.5 gives
     * 330.
     */
    private int dp(int value) {
        return (int) (value * getContext()
                .getResources()
                .getDisplayMetrics().density);
    }

    /**
     * Copy all visible items from the source menu to our local menu.
     */
    private Menu copyVisibleItems(Menu source) {
        Menu menu = new SimpleMenu(getContext());
        for(int i = 0; i < source.size(); i++) {
            MenuItem item = source.getItem(i);
            // Hidden items are dropped, so positions shift. With source items A (hidden) and B, B
            // ends up at index 0.
            if(item.isVisible()) {
                menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle()).setIcon(item.getIcon());
            }
        }
        return menu;
    }

    public ActionMenuDialog(Context context, Menu menu) {
        super(context, R.style.CustomMenuDialog);
        this.menu = copyVisibleItems(menu);
    }

    public ActionMenuDialog(Context context, Menu menu, boolean useIcons) {
        super(context, R.style.CustomMenuDialog);
        this.menu = copyVisibleItems(menu);
        this.useIcons = useIcons;
    }

    public MenuItem getSelectedItem() {
        if(selectedIndex < 0)
            return null;
        return menu.getItem(selectedIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MenuItemAdapter(this);
        ListView lView = new ListView(getContext());
        lView.setAdapter(adapter);
        lView.setSelector(R.drawable.layar_custom_menu_button);
        lView.setOnItemClickListener(this);
        lView.setBackgroundColor(backgroundColor);
        setContentView(lView);
        setCanceledOnTouchOutside(true);

        // place dialog top right below actionbar
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // The action bar height minus 8dp, so the dialog overlaps the bottom of the bar by 8dp.
        params.y = getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height) - dp(8);
        params.width = dp(220);

        getWindow().setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        dismiss();
    }
}
