/*
 * Shows the selected POI's title, description, attribution, distance, image, layer logo and action
 * menu in a panel that grows or shrinks by display mode. The selection controller calls
 * onPoiSelected and onRadiusChanged, which only queue messages; BriefInfoViewHandler then reads
 * the selected POI, fills the texts, starts the image load, keeps the distance ticking each second
 * and calls refresh to lay the panel out for the mode. setLayerController must come before any
 * message is handled, since the handler reads layerController. Attaching and detaching register
 * the listeners and create and recycle the placeholder bitmap.
 */
package com.pelvalia.player.geo.ui.biw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.controllers.PoiSelectedListener;
import com.pelvalia.controllers.RadiusListener;
import com.pelvalia.data.Action;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.geo.controller.GeoController;
import com.pelvalia.ui.LayerStyle;
import com.pelvalia.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The BriefInfoView (BIW) is a widget that shows the main properties
 * of the selected POI and the actions that can be taken on that POI.
 */
public class BriefInfoView extends LinearLayout implements View.OnClickListener, PoiSelectedListener, RadiusListener, ActionExecutor {

	// stuff used to style the views
	
	private static final String TAG = BriefInfoView.class.getSimpleName();

	/**
	 * the name of the previously applied layer (for logo)
	 */
	private String bannerKey;
	
	/**
	 * Colors of the last applied layer; while null, the background colors are left untouched.
	 */
	private LayerStyle style;
	/**
	 * Decoded on attach and recycled on detach; shown whenever no POI image is set.
	 */
	private Bitmap placeholderImage;
	
	// end style
	
	
	
	/*
	 * The display modes.
	 */
	
    /**
     * The mode has not been set yet.
     */
	static final int MODE_UNKNOWN = -1;
	
    /**
     * One title line, no actions.
     */
	static final int MODE_COLLAPSED = 0;
	
    /**
     * Two title lines and the actions.
     */
	static final int MODE_EXPANDED = 2;
	
	/**
	 * One title line, without the right-hand panel and the logo.
	 */
	static final int MODE_MINIMIZED = 3;
	
    /**
     * Only MODE_RELEASED leaves this mode.
     */
	static final int MODE_LOCKED = 4;
	
	/**
	 * Ends the lock; refresh treats it, like MODE_UNKNOWN and MODE_LOCKED, as hidden.
	 */
	static final int MODE_RELEASED = 5;
	
	/**
	 * The current UI mode
	 */
	int mode = MODE_UNKNOWN;

	/**
	 * Source of the selected POI, the current layer and the actions; the handler reads it on every
	 * message.
	 */
	GeoController layerController;
	
	/**
	 * The currently displayed POI. This is null if none of the other ui elements are visible.
	 */
	POI currentPoi;
    
    /**
     * Last distance shown; the handler overwrites it on each full update and rewrites the text
     * only when the POI moves 3 or more units from it.
     */
    int distance = -100;
    
	/**
	 * MSG_UPDATE reloads texts and image, MSG_UPDATE_DISTANCE re-posts itself each second, and
	 * MSG_FINISH_TRANSLATION re-lays out the panel for the mode.
	 */
	static final int MSG_UPDATE = 0;
	static final int MSG_UPDATE_DISTANCE = 1;
	static final int MSG_FINISH_TRANSLATION = 2;

	private Handler handler = new BriefInfoViewHandler(this);

	/**
	 * Wrap-content params given to both the second line and the attribution whenever a style is
	 * set.
	 */
	private final LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	TextView titleView;
	TextView line2View;
	TextView attributionView;
	ImageView poiImageView;
	private View topView;
	private View rightView;
	private ImageView logoView;
	private View logoContainer;
	
	TextView distanceView;
	
	private BriefInfoViewActionsMenu actionsMenu;

	/** 
	 * Constructor
	 */
	public BriefInfoView(Context context) {
		this(context, null);
	}

	public BriefInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

        setOrientation(VERTICAL);
        
		// begin hidden
		setVisibility(GONE);

		// Inflates the layout into this view, so the findViewById calls below find its children.
		LayoutInflater.from(context).inflate(com.pelvalia.player.R.layout.layar_view_biw, this, true);

		titleView = (TextView) findViewById(com.pelvalia.player.R.id.briefTitle);
		line2View = (TextView) findViewById(com.pelvalia.player.R.id.briefLine2);
		attributionView = (TextView) findViewById(com.pelvalia.player.R.id.attribution);
		poiImageView = (ImageView) findViewById(com.pelvalia.player.R.id.poiImage);
		
		topView = findViewById(com.pelvalia.player.R.id.biwTop);
		rightView = findViewById(com.pelvalia.player.R.id.biwRight);
		logoView = (ImageView) findViewById(com.pelvalia.player.R.id.logo);
		logoContainer = findViewById(com.pelvalia.player.R.id.logoContainer);

		distanceView = (TextView) findViewById(com.pelvalia.player.R.id.distance);

		actionsMenu = (BriefInfoViewActionsMenu) findViewById(com.pelvalia.player.R.id.biwActions);
		// Action clicks come back to executeAction.
		actionsMenu.setActionHandler(this);

		setClickable(true);
		// A click on the panel toggles the detail selection in onClick.
		setOnClickListener(this);
	}

    /**
     * Updates the visibility and contents of the contained elements for the current mode.
     */
    final void refresh() {
    	// No POI to show: hide and skip the layer styling.
    	if (currentPoi == null) {
            setVisibility(View.GONE);
            return;
        }
        
        // Applying the layer first lets the branches below use the current style colors.
        applyLayer(layerController.getLayer());
        if (mode == MODE_EXPANDED) {
        	titleView.setMaxLines(2);
        	
        	// Only the expanded mode builds action buttons; the other modes empty and hide the
        	// menu.
        	actionsMenu.populate(layerController.getLayer(), currentPoi);
        	
        	if (style != null) rightView.setBackgroundColor(style.rightBackgroundColor);
        	
            showActions();
            setVisibility(View.VISIBLE);
        } else if (mode == MODE_COLLAPSED) {
        	if (style != null) rightView.setBackgroundColor(style.rightBackgroundColor);
        	titleView.setMaxLines(1);
        	
        	actionsMenu.clear();
        	
            showActions();
            setVisibility(View.VISIBLE);
        } else if (mode == MODE_MINIMIZED) {
        	if (style != null) rightView.setBackgroundColor(style.rightBackgroundColor);
        	titleView.setMaxLines(1);
        	
        	actionsMenu.clear();
        	
        	hideActions();
            setVisibility(View.VISIBLE);
        } else {
            // MODE_UNKNOWN, MODE_LOCKED and MODE_RELEASED all land here and hide the panel.
            setVisibility(View.GONE);
        }
    }
    
    /**
     * @param layer the layer to apply to the background
     */
    final void applyLayer(Layer20 layer) {
    	// Synchronized on this view, the same lock executeAction holds.
    	synchronized (this) {
    	    // only applyLayer when not already applied earlier.
    		if (layer != null) {
    			String newLayerBanner = layer.getName();
    			// Restyles only when the layer name changes: applying layer "A" twice styles once,
    			// then "B" restyles and reloads the logo.
    			if (!newLayerBanner.equals(bannerKey)) {
    				// bannerKey is set before setStyle because setStyle loads the logo by that
    				// key.
    				bannerKey = newLayerBanner;
    				setStyle(LayerStyle.fromLayer(layer));
    			}
    		}
    	}
    }

    /**
     * hides the right-hand panel and the logo
     */
    private void hideActions() {
        rightView.setVisibility(GONE);
        logoContainer.setVisibility(GONE);
        
        // Backgrounds are reapplied in both hideActions and showActions, so mode switches keep the
        // layer colors.
        if (style != null) {
        	topView.setBackgroundColor(style.topBackgroundColor);
        	rightView.setBackgroundColor(style.rightBackgroundColor);
        }
    }
    
    private void showActions() {
        rightView.setVisibility(VISIBLE);
        logoContainer.setVisibility(VISIBLE);
        
        if (style != null) {
        	topView.setBackgroundColor(style.topBackgroundColor);
        	rightView.setBackgroundColor(style.rightBackgroundColor);
        }
    }
    
    private List getActionsForMoreItem() {
    	ArrayList moreActionsList = new ArrayList();
        // Collects the actions past the first five; with 8 actions it returns indices 5, 6 and 7,
        // and an empty list for 5 or fewer.
        for (int i = BriefInfoViewActionsMenu.MAX_ACTIONS_TO_SHOW; i < currentPoi.actions.length; i++) {
            moreActionsList.add(currentPoi.actions[i]);
        }		
        return moreActionsList;
    }
    
    final void setPoiImage(Bitmap bitmap) {
        // A null bitmap falls back to the placeholder; the handler uses this to clear the old POI
        // image before a new one loads.
        Bitmap image = bitmap != null ? bitmap : placeholderImage;
        poiImageView.setImageBitmap(image);
    }
    
    private void setStyle(LayerStyle layerStyle) {
        this.style = layerStyle;
        
        // A null style is stored but leaves the current colors in place.
        if (layerStyle != null) {
            titleView.setTextColor(layerStyle.titleTextColor);
            line2View.setTextColor(layerStyle.line2TextColor);
            attributionView.setTextColor(layerStyle.infoTextColor);
            distanceView.setTextColor(layerStyle.infoTextColor);
            
            line2View.setLayoutParams(wrapParams);
            attributionView.setLayoutParams(wrapParams);

            topView.setBackgroundColor(layerStyle.topBackgroundColor);
            rightView.setBackgroundColor(layerStyle.rightBackgroundColor);
        
        	if (bannerKey != null) {
    			// Loads the banner icon for the layer name through the cache manager into the logo
    			// view.
    			AppContext.getInstance().getCacheManager().loadPoiImage(bannerKey, "banner_icon", logoView, null);
    		}
        }
    }
    
    @Override
	public void onRadiusChanged(int modeIn) {
        final boolean differsFromCurrent = this.mode != modeIn;

        // ignore this event if we are already in the correct state. No need to refresh for it.
        // once locked, only the release mode changes the mode.
        if (differsFromCurrent && (this.mode != MODE_LOCKED || modeIn == MODE_RELEASED)) {
            this.mode = modeIn;
            // Replacing any queued re-layout keeps a single MSG_FINISH_TRANSLATION pending.
            handler.removeMessages(MSG_FINISH_TRANSLATION);
            handler.sendEmptyMessage(MSG_FINISH_TRANSLATION);
        }
    }
	
	@Override
	public void onPoiSelected(POI poi, boolean detailed) {
	    // coalesce quick selection changes into one update
        handler.removeMessages(MSG_UPDATE);
		// The poi argument is unused; the handler reads the current selection 50 ms later, so
		// quick changes produce one update.
		handler.sendEmptyMessageDelayed(MSG_UPDATE, 50);
	}
	
	@Override
	public void executeAction(Layer20 layer, POI poi, Action action) {
    	synchronized (this) {
    		// External actions first clear the selection before the controller performs the
    		// action.
    		if (action != null && action.isExternal()) {
    			layerController.getSelectionController().setSelectedPoi(null, false);
    		}
    		layerController.performAction(poi, action);
    	}
    }
	
    /**
     * Initialization on attaching to the window
     */
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // A fresh placeholder is decoded on every attach because detaching recycles the previous
        // one.
        placeholderImage = BitmapFactory.decodeResource(getResources(), com.pelvalia.player.R.drawable.layar_no_poi_image);
        // Only an empty image view gets the placeholder, so a loaded POI image survives
        // reattachment.
        if (poiImageView.getDrawable() == null) {
            poiImageView.setImageBitmap(placeholderImage);
        }
        
        if (layerController != null) {
            layerController.getSelectionController().addPoiSelectionListener(this);
            layerController.getSelectionController().addRadiusListener(this);
        }
    }
	
	@Override
	public void onClick(View v) {
	    // deselect the POI when its details are shown, else show them
	    POI poi = layerController.getSelectionController().getSelectedPoi();
	    if (poi != null) {
            // When isSelected reports true the POI is deselected, otherwise it is selected again
            // with the detailed flag set.
            if (layerController.getSelectionController().isSelected()) {
                layerController.getSelectionController().setSelectedPoi(null, false);
            } else {
                layerController.getSelectionController().setSelectedPoi(poi, true);
            }
	    }
	}
	
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        if (placeholderImage != null) {
            // The placeholder is taken off the image view before recycling, since a recycled
            // bitmap can no longer be drawn.
            if (poiImageView.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) poiImageView.getDrawable()).getBitmap() == placeholderImage) {
                poiImageView.setImageDrawable(null);
            }
            placeholderImage.recycle();
        }
        
        // remove the listeners from the layerController
        if (layerController != null) {
            layerController.getSelectionController().removePoiSelectionListener(this);
            layerController.getSelectionController().removeRadiusListener(this);
        }
    }

	/**
	 * Loads POI images for poiImageView; the handler cancels it before every new load.
	 */
	final BriefInfoViewImageCache imageCache = new BriefInfoViewImageCache(this);
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}
	
	public void setFragmentManager(FragmentManager fragmentManager) {
		actionsMenu.setFragmentManager(fragmentManager);
	}
	
	public void setLayerController(GeoController layerController) {
		// unbind earlier controller
		if (this.layerController != null) {
			// Unregisters from the old controller so only the current one notifies this view.
			this.layerController.getSelectionController().removePoiSelectionListener(this);
			this.layerController.getSelectionController().removeRadiusListener(this);
		}
		
		this.layerController = layerController;
		
		// bind new controller
		if (this.layerController != null) {
	        layerController.getSelectionController().addPoiSelectionListener(this);
	        layerController.getSelectionController().addRadiusListener(this);
		}
	}
}
