package com.pelvalia.player.geo.ui.biw;

import com.pelvalia.data.Action;
import com.pelvalia.data.POI;

/**
 * Decides which of a POI's actions the action list and the info widget's grid show, and how many
 * rows the grid takes.
 */
public class ActionFilterHelper {

    /**
     * The grid holds at most this many rows of three cells; the last cell becomes "more" when
     * further actions follow.
     */
    private static final int MAX_ROWS = 2;

    private static final int ACTIONS_PER_ROW = 3;

    /**
     * An action is listed unless the server disabled it.
     */
    public static boolean isVisible(POI poi, Action action) {
        return action != null && !action.isDisabled();
    }

    /**
     * The grid shows a listed action only while the POI is within the action's range, since the
     * executor skips an action run from farther away.
     */
    public static boolean isShown(POI poi, Action action) {
        return isVisible(poi, action) && (!action.hasRange() || poi.distance <= action.getRange());
    }

    /**
     * The number of the POI's actions that isShown accepts.
     */
    public static int countActions(POI poi) {
        int count = 0;
        if (poi != null && poi.actions != null) {
            for (Action action : poi.actions) {
                if (isShown(poi, action)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Rows of three for the shown actions, at most MAX_ROWS: 4 actions take 2 rows, and so do 8
     * (five actions and "more").
     */
    public static int countRows(POI poi) {
        int rows = (countActions(poi) + ACTIONS_PER_ROW - 1) / ACTIONS_PER_ROW;
        return Math.min(rows, MAX_ROWS);
    }
}
