/*
 * Shows a POI's web page as a renderable by drawing an offscreen WebView through ViewRenderable,
 * sized from the POI viewport or 512 by 512 without one. createView configures the WebView,
 * installs WebPageClient and ChromeClient, and starts an HtmlLoadTask for the POI URL. preRender
 * blocks drawing until WebPageClient sets loaded. Picked touches are mapped to view pixels and
 * forwarded to the WebView.
 */
package com.pelvalia.player.rendering.renderable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.rendering.opengl.shaders.GenericShaderManager;
import com.pelvalia.data.POI;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.events.PoiEvent;
import com.pelvalia.util.AsyncTaskCompat;

public class WebViewRenderable extends ViewRenderable {

	static final String TAG = WebViewRenderable.class.getSimpleName();
	
	private WebViewClient viewClient = new WebPageClient(this);
	WebView webView;
	POI poi;
	private POI.Viewport viewport;
	private float aspectRatio;

	boolean loaded;
	
	HtmlLoadTask loadTask;
	private boolean eventSent;
    
    public WebViewRenderable(Context context, Handler handler, POI poi, GenericShaderManager m, Renderable background) {
    	super(context, handler, getPoiWidth(poi), getPoiHeight(poi), m, background);
    	
        Log.d(TAG, "WebkitRenderable constructor");    
        this.poi = poi;
        
        viewport = poi.model.viewport;        
        // The float cast keeps the division from truncating: a 640 by 480 viewport gives 1.333
        // rather than 1.
        aspectRatio = getPoiWidth(poi) / (float)getPoiHeight(poi);

        initializeView();
    }
    
    public static int getPoiWidth(POI poi) {
    	return poi.model.viewport != null ? poi.model.viewport.width : 512;
    }

    public static int getPoiHeight(POI poi) {
    	return poi.model.viewport != null ? poi.model.viewport.height : 512;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
	protected View createView(Context context) {
    	Log.d(TAG, "createView");
    	
    	webView = new WebView(context);        
        webView.layout(0, 0, getPoiWidth(poi), getPoiHeight(poi));
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
       
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(context.getCacheDir().getAbsolutePath());
        
        // Scrollbars are hidden unless a viewport marks the page scrollable; zoom is only
        // configured when a viewport exists.
        if(viewport == null || viewport.scrollable == false) {   	
        	webView.setHorizontalScrollBarEnabled(false);
        	webView.setVerticalScrollBarEnabled(false);
        }
        
        if(viewport != null)
            webView.getSettings().setSupportZoom(viewport.scalable);
        
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setDrawingCacheEnabled(true);
        
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(new ChromeClient(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setInitialScale(100);
        }
        
        // HtmlLoadTask clears loadTask itself once it finishes.
        loadTask = new HtmlLoadTask(this);
        AsyncTaskCompat.execute(loadTask, poi.model.url);
                
        return webView;
    }
	
	@Override
	protected boolean preRender() {
		// Reports not ready until the page has finished loading; only then does the base class
		// check run.
		if(loaded == false) {
			return false;
		}
		
		return super.preRender();
	}

    @Override
	public void destroy() {
    	// Nulling webView makes a still-running HtmlLoadTask skip loading into the destroyed view.
    	if(webView != null) {
    		webView.destroy();
    		webView = null;
    	}
    	
    	super.destroy();
    }

    @Override
	public boolean handleTouch(MotionEvent me, PickResult result) {
    	Log.d(TAG, "handleTouch: " + result.touchX + ", " + result.touchY);
    	
        if(me.getPointerCount() > 1)
            return false;

        // A copy is moved and recycled on every path, so the caller's event stays unchanged.
        me = MotionEvent.obtain(me);

        if(me == null)
            return false;

        // Map the pick coordinates onto the view's pixels
        me.setLocation((result.touchX / aspectRatio + 0.5f) * pixelWidth,
                       (0.5f - result.touchY) * pixelHeight);

        // With the mapping above, touchX spans plus or minus aspectRatio/2 and touchY plus or
        // minus 0.5; with aspectRatio 2, a pick at (1, 0.5) lands at x = pixelWidth, y = 0, the
        // top right corner.
        boolean result2 = webView.dispatchTouchEvent(me);

        if(result2) {
            // eventSent limits the PoiEvent to the first touch the page accepts.
            if(eventSent == false) {
                EventBusHolder.getEventBus().post(new PoiEvent(poi));

                eventSent = true;
            }

            me.recycle();

            return true;
        } else {
            me.recycle();
        }

        return false;
    }

    @Override
	public boolean isTouchSupported() {
    	return viewport != null && viewport.interactive;
    }
}
