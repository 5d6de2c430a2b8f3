package com.pelvalia.ui;

import android.graphics.Color;

import com.pelvalia.data.layer.Layer20;

/**
 * The colours the info widget draws a layer's POIs with.
 */
public class LayerStyle {

    public int titleTextColor = Color.BLACK;
    public int line2TextColor = Color.DKGRAY;
    public int infoTextColor = Color.GRAY;
    public int topBackgroundColor = Color.WHITE;
    public int rightBackgroundColor = Color.LTGRAY;

    /**
     * A layer's details carry no colours of their own, so every layer gets the default ones.
     */
    public static LayerStyle fromLayer(Layer20 layer) {
        return new LayerStyle();
    }
}
