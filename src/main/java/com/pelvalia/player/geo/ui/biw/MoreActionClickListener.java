/*
 * Handles clicks on the "more" item: opens an ActionFragment listing all the POI's actions, wired
 * to the menu's action handler, and does nothing while the menu has no fragment manager.
 */
package com.pelvalia.player.geo.ui.biw;

import android.view.View;

import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.fragments.ActionFragment;

class MoreActionClickListener implements View.OnClickListener {
    final BriefInfoViewActionsMenu menu;
    final Layer20 layer;
    final POI poi;

    MoreActionClickListener(BriefInfoViewActionsMenu menu, Layer20 layer, POI poi) {
        this.menu = menu;
        this.layer = layer;
        this.poi = poi;
    }

    @Override
    public void onClick(View v) {
        if (menu.fragmentManager != null) {
            new ActionFragment(layer, poi, poi.actions, menu.actionHandler).show(menu.fragmentManager);
        }
    }
}
