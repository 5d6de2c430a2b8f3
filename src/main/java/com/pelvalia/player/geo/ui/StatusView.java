/*
 * Cycles through the items of a bound ItemCollection, showing each one's text for about 1.5
 * seconds in bold white shadowed type; the collection's change notifications start or stop the
 * cycle through onChanged.
 */
package com.pelvalia.player.geo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvalia.util.ChangeObserver;
import com.pelvalia.util.ItemBuilder;
import com.pelvalia.util.ItemCollection;

/**
 * Shows the status texts of a bound ItemCollection.
 */
public class StatusView extends TextView implements ChangeObserver {
	
	private static final String TAG = StatusView.class.getSimpleName();
	
	ItemCollection source;
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    updateText();
		    
			// advance by one and loop around to the beginning
			index = (index + 1) % source.size();
			
			// Dropping any queued tick before posting the next keeps a single tick pending, so
			// each item stays about 1500 ms.
			this.removeMessages(1);
			this.sendEmptyMessageDelayed(1, 1500);
		}
	};
	
	int index = 0;

	public StatusView(Context context) {
		this(context, null);
	}
	
	public StatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTextSize(14);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setShadowLayer(5, 0, 0, Color.BLACK);
		setMaxLines(2);
	}

	final void updateText() {
		ItemBuilder builder = source.get(index);
		if ( builder != null ) {
		    // an item without any text: reschedule the updates
		    if ( builder.intValue == 0 && builder.stringValue == null ) {
		        onChanged();
		        return;
		    }
		    // Literal text wins over the string resource id.
		    String text = builder.stringValue != null ? builder.stringValue : getResources().getString(builder.intValue);
		    if (builder.mode == 0) {
		    	// Mode 0 fills in the progress: "%progress%" with secondaryValue 40 becomes "40".
		    	text = text.replaceAll("%progress%", Integer.toString(builder.secondaryValue));
		    }
		    
		    if ( getText().equals(text) ) {
		        return;
		    }
		    
		    setText(text);
		}
	}
	
	public void unbind() {
		if ( source != null ) {
			source.removeObserver(this);
			source = null;
		}
		
		handler.removeMessages(1);
	}
	
	public void bind(ItemCollection collection) {
	    // Unbinding first detaches any earlier collection and drops pending ticks; bind itself
	    // posts nothing, so cycling starts at the first onChanged.
	    unbind();
	    
    	index = 0;
    	source = collection;
    	collection.addObserver(this);
	}
	
	@Override
	public void onChanged() {
		// Restarts the cycle at once from the current index; an empty collection leaves no tick
		// queued, which stops the cycling.
		handler.removeMessages(1);
		
		if (source.size() > 0) {
		    handler.sendEmptyMessage(1);
		}
	}
}
