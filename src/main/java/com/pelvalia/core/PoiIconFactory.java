/*
 * Builds a POI marker bitmap on a canvas the size of the glow image. The layers are a tinted
 * border, a shadow, a filled circle with a dimmed center, then the glow. Each decoded source
 * bitmap is recycled right after it is drawn, and the caller owns the returned bitmap.
 */
package com.pelvalia.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;

import com.pelvalia.player.R;

public class PoiIconFactory {
  public static Bitmap createPoiIcon(Context c, int layerId, int fillColor, int circleColor) {
    Bitmap glow = BitmapFactory.decodeResource(c.getResources(), R.drawable.layar_poi_icon_glow);
    Bitmap shadow = BitmapFactory.decodeResource(c.getResources(), R.drawable.layar_poi_icon_shadow);
    Bitmap border = BitmapFactory.decodeResource(c.getResources(), R.drawable.layar_poi_icon_border);
    
    int w = glow.getWidth();
    int h = glow.getHeight();

    Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    
    // Tinted border
    paint.setAlpha(178);
    // SRC_IN keeps the border's alpha shape but replaces its color with circleColor, drawn at
    // alpha 178 of 255.
    paint.setColorFilter(new PorterDuffColorFilter(circleColor, PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(border, 0, 0, paint);
    border.recycle();
    
    // Shadow
    paint.setAlpha(255);
    paint.setColorFilter(null);
    canvas.drawBitmap(shadow, 0, 0, paint);
    shadow.recycle();
    
    // Fill circle
    paint.setColor(fillColor);
    // setColor also takes its alpha from fillColor, overriding the earlier 255; the circle has
    // radius 53 px around the center.
    canvas.drawCircle(w/2, h/2, 53, paint);
    
    // Punch hole in center
    paint.setAlpha(0x4C);
    // XOR with source alpha 0x4C over an opaque fill leaves about 1 − 76/255 ≈ 70% of the fill's
    // alpha, so the center is dimmed rather than cut out.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    canvas.drawCircle(w/2, h/2, 30, paint);
    
    // Draw glow on top
    paint.setAlpha(255);
    paint.setXfermode(null);
    // The glow is drawn 2 pixels lower and is recycled last, because its size set the output
    // dimensions.
    canvas.drawBitmap(glow, 0, 2, paint);
    glow.recycle();
    
    return output;
  }
}
