/*
 * Contract for carrying out one action of a POI shown in a layer.
 */
package com.pelvalia.player;

import com.pelvalia.data.Action;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;

public interface ActionExecutor {

    public void executeAction(Layer20 layer, POI poi, Action action) ;
}
