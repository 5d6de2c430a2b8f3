package com.pelvalia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

public class ViewBitmapUtils {

    /**
     * Same as renderLayoutWithTextToBitmap with no text replacements.
     */
    public static Bitmap renderLayoutToBitmap(Context context, int layoutId, int width, int height) {
        return renderLayoutWithTextToBitmap(context, layoutId, width, height, Collections.<Integer, String> emptyMap());
    }

    /**
     * Render the layout with the layout id onto a Bitmap that is returned.
     *
     * @param context
     *            the context used to inflate the layout
     * @param layoutId
     *            the layout id of the layout
     * @param viewWidth
     *            the width in pixels of the view in which the layout will be put
     * @param viewHeight
     *            the height in pixels of the view in which the layout will be put
     * @param text
     *            texts to set, keyed by the id of the TextView
     * @return the Bitmap with the layout rendered on the same size as the viewWidth and
     *         viewHeight
     */
    public static Bitmap renderLayoutWithTextToBitmap(Context context, int layoutId, int viewWidth, int viewHeight,
            Map<Integer, String> text) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The root is passed only so the layout's own parameters resolve against a LinearLayout.
        // Because it is not attached, buttonLayout is the view drawn.
        View buttonLayout = layoutInflater.inflate(layoutId, rootView, false /* not root */);

        applyFontRecursively(buttonLayout);

        // set texts
        for (int id : text.keySet()) {
            // Each key must be the id of a TextView inside the layout, otherwise this cast or
            // setText fails.
            TextView textView = (TextView) buttonLayout.findViewById(id);
            textView.setText(text.get(id));
        }

        // EXACTLY forces the requested size. Both measure and layout must happen before draw, or
        // nothing is positioned.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY);
        buttonLayout.measure(widthSpec, heightSpec);
        buttonLayout.layout(0, 0, viewWidth, viewHeight);

        // Takes 4 bytes per pixel: 200x100 uses 80,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        buttonLayout.draw(canvas);

        return bitmap;
    }

    /**
     * TextView subclasses such as buttons also get the font. TextView is tested first, so other
     * views are only walked if they are groups.
     */
    public static void applyFontRecursively(View view) {
        if (view instanceof TextView) {
            FontUtils.applyFont((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFontRecursively(group.getChildAt(i));
            }
        }
    }

}
