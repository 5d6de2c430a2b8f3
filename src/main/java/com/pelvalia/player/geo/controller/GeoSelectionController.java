package com.pelvalia.player.geo.controller;

import com.pelvalia.controllers.PoiSelectedListener;
import com.pelvalia.controllers.RadiusListener;
import com.pelvalia.controllers.SelectionController;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The selected POI of a location layer and whether its details are shown. The AR view, the map and
 * the info widget listen to the selection; the info widget also takes, as its RadiusListener, the
 * display mode each selection calls for: expanded (2) with details, collapsed (0) without, unset
 * (-1) when nothing is selected. A selected POI that the layer drops is deselected, and an updated
 * one replaces the held instance.
 */
public class GeoSelectionController implements SelectionController {

	private final Set<PoiSelectedListener> selectionListeners = new CopyOnWriteArraySet<PoiSelectedListener>();
	private final Set<RadiusListener> radiusListeners = new CopyOnWriteArraySet<RadiusListener>();

	/** The info widget's display modes. */
	private static final int MODE_UNSET = -1;
	private static final int MODE_COLLAPSED = 0;
	private static final int MODE_EXPANDED = 2;

	private POI selectedPoi;
	private boolean detailShown;

	@Override
	public void addRadiusListener(RadiusListener listener) {
		radiusListeners.add(listener);
	}

	@Override
	public void removeRadiusListener(RadiusListener listener) {
		radiusListeners.remove(listener);
	}

	@Override
	public void addPoiSelectionListener(PoiSelectedListener listener) {
		selectionListeners.add(listener);
	}

	@Override
	public void removePoiSelectionListener(PoiSelectedListener listener) {
		selectionListeners.remove(listener);
	}

	/** Whether a POI is selected with its details shown. */
	@Override
	public boolean isSelected() {
		return selectedPoi != null && detailShown;
	}

	/**
	 * Listeners hear of a change of POI or of whether its details show; setting the same again is
	 * silent.
	 */
	@Override
	public void setSelectedPoi(POI poi, boolean widgetVisible) {
		boolean shown = poi != null && widgetVisible;
		if (poi != selectedPoi || shown != detailShown) {
			selectedPoi = poi;
			detailShown = shown;
			notifySelection();
		}
	}

	@Override
	public POI getSelectedPoi() {
		return selectedPoi;
	}

	/** The layer's radius does not change the selection. */
	@Override
	public void onRadiusChanged(Layer20 layer, int radius) {
	}

	@Override
	public void onPoisUpdated(Layer20 layer, List added, List updated, List removed) {
		if (selectedPoi == null) {
			return;
		}
		for (Iterator iter = removed.iterator(); iter.hasNext();) {
			POI poi = (POI) iter.next();
			if (poi.id != null && poi.id.equals(selectedPoi.id)) {
				setSelectedPoi(null, false);
				return;
			}
		}
		for (Iterator iter = updated.iterator(); iter.hasNext();) {
			POI poi = (POI) iter.next();
			if (poi != selectedPoi && poi.id != null && poi.id.equals(selectedPoi.id)) {
				selectedPoi = poi;
				notifySelection();
				return;
			}
		}
	}

	private void notifySelection() {
		for (PoiSelectedListener listener : selectionListeners) {
			listener.onPoiSelected(selectedPoi, detailShown);
		}
		int mode = selectedPoi == null ? MODE_UNSET : (detailShown ? MODE_EXPANDED : MODE_COLLAPSED);
		for (RadiusListener listener : radiusListeners) {
			listener.onRadiusChanged(mode);
		}
	}
}
