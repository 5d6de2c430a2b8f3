/*
 * Places a native scene-graph node at a geolocation through one GeoDriver. updatePosition always
 * passes the user's position to the driver. The node's own location is the user's position when
 * the anchor follows the user, and otherwise the anchor's fixed coordinates.
 */
package com.pelvalia.player.scenegraph;

import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.core.scenegraph.drivers.GeoDriver;
import com.pelvalia.data.AnchorGeolocation;

public class GeoAnchorNode extends JNINode {

    private AnchorGeolocation anchor;
    private GeoDriver geoDriver;

    public GeoAnchorNode(AnchorGeolocation anchor) {
        this.anchor = anchor;

        geoDriver = new GeoDriver();
        setDrivers(new Driver[] { geoDriver });
        setLabel("geo-anchor");
    }

    public void updatePosition(double latitude, double longitude, float altitude) {
        geoDriver.setUserLocation(latitude, longitude, altitude);
        if (anchor.followsUser()) {
            geoDriver.setLocation(latitude, longitude, altitude);
        } else {
            // A fixed anchor with no altitude of its own takes the user's altitude. For example,
            // an anchor at (10.0, 20.0) with no altitude and a user at 150 m gives (10.0, 20.0,
            // 150).
            geoDriver.setLocation(anchor.getLatitude(), anchor.getLongitude(), anchor.hasAltitude()
                    ? anchor.getAltitude()
                    : altitude);
        }
    }

    public void setAnchor(AnchorGeolocation anchor) {
        this.anchor = anchor;
        // An anchor that follows the user is not moved here; it moves on the next updatePosition.
        // A fixed anchor without altitude falls back to 0 here, not to the user's altitude.
        if (!anchor.followsUser()) {
            geoDriver.setLocation(anchor.getLatitude(), anchor.getLongitude(), anchor.hasAltitude()
                    ? anchor.getAltitude()
                    : 0);
        }
    }

}
