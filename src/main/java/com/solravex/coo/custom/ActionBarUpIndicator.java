/*
 * Pairs a drawable with an int description for use as an action bar up indicator. One constructor
 * renders a string resource as text in a TextDrawable with a font loaded from the app's assets, a
 * color resource and a fixed size; the other accepts any ready-made drawable.
 */
package com.solravex.coo.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.solravex.coo.R;

public class ActionBarUpIndicator {

	private Drawable drawable;
	/**
	 * Holds a resource id, not text; the text-based constructor stores the same string id it
	 * displays.
	 */
	private int description;
	
	public ActionBarUpIndicator(Context context, int upStringResourceId){
		TextDrawable td = new TextDrawable(context);
		td.setPaddingLeft(16);
		// The font is loaded from the assets folder again on every construction, so each indicator
		// gets its own Typeface instance.
		Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Book.otf"); 
        td.setTypeface(fontFace); 
        td.setTextColor(context.getResources().getColor(R.color.pure_romance_gold));
    	td.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
    	td.setText(context.getString(upStringResourceId));
    	setDrawable(td);
    	setDescription(upStringResourceId);
	}
	
	public ActionBarUpIndicator(Drawable drawable, int description){
		setDrawable(drawable);
		setDescription(description);
	}
	
	public Drawable getDrawable() {
		return drawable;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public int getDescription() {
		return description;
	}
	public void setDescription(int description) {
		this.description = description;
	}
	
}
