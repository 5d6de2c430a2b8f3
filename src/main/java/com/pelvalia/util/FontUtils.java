package com.pelvalia.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The player's font for views it draws itself.
 */
public class FontUtils {

    /**
     * Sets the player's sans-serif face on the view, keeping its bold or italic style.
     */
    public static void applyFont(TextView view) {
        Typeface current = view.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        view.setTypeface(Typeface.create(Typeface.SANS_SERIF, style));
    }
}
