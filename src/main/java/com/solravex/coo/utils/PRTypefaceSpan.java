package com.solravex.coo.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws and measures its text with the given Typeface (one of the app's own
 * fonts) instead of a font family looked up by name.
 */
public class PRTypefaceSpan extends TypefaceSpan {

	private final Typeface newType;

	public PRTypefaceSpan(String family, Typeface type) {
		super(family);
		newType = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setTypeface(newType);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(newType);
	}
}
