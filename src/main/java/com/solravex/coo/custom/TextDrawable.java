/*
 * A Drawable that paints a CharSequence with its own Paint. Each setter changes the text, colour,
 * size, typeface, padding, alpha or colour filter and calls invalidateSelf so the host redraws.
 * draw places the text from font metrics, and the intrinsic sizes report the padded text extent.
 */
package com.solravex.coo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Draws one line of text, left padded and centred vertically in its bounds. Its intrinsic size is
 * the padded text, so it can stand where an icon would.
 */
public class TextDrawable extends Drawable {

	private Context context;
	private Paint paint;
	private CharSequence text = "";
	private int paddingLeft;

	public TextDrawable(Context context) {
		super();
		this.context = context;
		// Left alignment makes the x passed to drawText the text's left edge, which is where
		// paddingLeft is applied.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	public void setText(CharSequence text) {
		this.text = text;
		invalidateSelf();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	public void setTextSize(int unit, float size) {
		// Converts the size to pixels for this display; with COMPLEX_UNIT_PX the value passes
		// through unchanged.
		paint.setTextSize(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
		invalidateSelf();
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		invalidateSelf();
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// For bounds 0 to 40 with ascent -30 and descent 10, the centre is 20 and the baseline is
		// 20 + 10 = 30, so the glyphs span 0 to 40.
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Baseline that puts the middle of the text on the middle of the bounds.
		float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
		canvas.drawText(text, 0, text.length(), bounds.left + paddingLeft, baseline, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		// ceil rounds a measured width such as 57.3 up to 58 so the last glyph is not clipped.
		return paddingLeft + (int) Math.ceil(paint.measureText(text, 0, text.length()));
	}

	@Override
	public int getIntrinsicHeight() {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full line height; for -30 and 10 that
		// gives 40.
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because only glyph pixels are painted and the rest of the bounds stays
		// transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
