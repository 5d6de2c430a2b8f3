/*
 * Holds one focused POI and notifies the registered PoiSelectedListeners whenever setSelectedPoi
 * changes it. getSelectedPoi and isSelected report no selection whatever the focus is, and the
 * radius and POI-update hooks do nothing.
 */
package com.pelvalia.player.vision.controller;

import com.pelvalia.controllers.PoiSelectedListener;
import com.pelvalia.controllers.RadiusListener;
import com.pelvalia.controllers.SelectionController;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Keeps the focused POI and notifies listeners when it changes. */
public class PoiFocusController implements SelectionController {

	/**
	 * A raw set guarded by locking on itself; adding the same listener twice keeps one entry.
	 */
	private Set listeners = new HashSet();
	private POI focusedPoi;

	@Override
	public void onPoisUpdated(Layer20 layer, List allPois, List addedPois, List removedPois) {
	}

	@Override
	public POI getSelectedPoi() {
        return null;
    }

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public void addPoiSelectionListener(PoiSelectedListener listener) {
		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}

	@Override
	public void removePoiSelectionListener(PoiSelectedListener listener) {
		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}

	@Override
	public void addRadiusListener(RadiusListener listener) {
		// NOOP
	}

	@Override
	public void removeRadiusListener(RadiusListener listener) {
		// NOOP
	}

	@Override
	public void setSelectedPoi(POI poi, boolean explicitSelection) {
		// This is a reference comparison, so repeating the same POI notifies once. Passing null
		// clears the focus and notifies.
		if(this.focusedPoi!= poi){
			this.focusedPoi = poi;
			notifyListeners();
		}
	}
	
	public void notifyListeners() {
		Iterator iter;
		synchronized (this.listeners) {
			// Listeners are called on a snapshot taken under the lock, so they can add or remove
			// listeners during the callback without a ConcurrentModificationException.
			iter = new HashSet(this.listeners).iterator();
		}
		while (iter.hasNext()) {
			PoiSelectedListener listener = (PoiSelectedListener) iter.next();
			if (null != listener) {
				// The explicitSelection flag given to setSelectedPoi is not forwarded; listeners
				// always receive false.
				listener.onPoiSelected(this.focusedPoi, false);
			}
		}
	}

	@Override
	public void onRadiusChanged(Layer20 layer, int oldRadius) {
	}
}
