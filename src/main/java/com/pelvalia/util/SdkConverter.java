/*
 * Converts the older layer and POI data objects into the newer sdk Layer and Poi types, returning
 * null for null input. convertLayer copies the name, title and description. convertPoi copies the
 * id and the attribution, then reads the anchor's type. Depending on that type it fills exactly
 * one of the location, the reference image id or the referenced poi id, and leaves the other two
 * null.
 */
package com.pelvalia.util;

import android.location.Location;

import com.pelvalia.data.AnchorGeolocation;
import com.pelvalia.data.AnchorPoi;
import com.pelvalia.data.AnchorReferenceImage;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.sdk.data.Layer;
import com.pelvalia.sdk.data.Poi;

/**
 * Utility with methods to convert between old layar sdk data structures and the new structures.
 */
public class SdkConverter {
  public static Layer convertLayer(Layer20 layer20) {
    if ( layer20 != null ) {
      return new Layer( layer20.getName(), layer20.getTitle(), layer20.getDescription() );
    } else {
      return null;
    }
  }

  public static Poi convertPoi(POI oldPoi) {
    Poi ret = null;
    if ( oldPoi != null ) {
      String attributionId = null;
      String attributionLinkUrl = null;

      if ( oldPoi.attribution != null ) {
        attributionId = oldPoi.attribution;
      }

      String referenceImage = null;
      Location location = null;
      String poiId = null;

      // oldPoi.anchor must be non-null, because getType is called on it. An anchor type outside
      // these three cases leaves location, referenceImage and poiId all null.
      switch( oldPoi.anchor.getType() ) {
        case GEOLOCATION:
          AnchorGeolocation georediction = (AnchorGeolocation)oldPoi.anchor;
          // Only latitude and longitude are always set, under a fixed provider name. Altitude is
          // copied only when the anchor reports one, and accuracy and time stay at their defaults.
          location = new Location( "layar" );
          location.setLatitude( georediction.getLatitude() );
          location.setLongitude( georediction.getLongitude() );
          if ( georediction.hasAltitude() ) {
            location.setAltitude( georediction.getAltitude() );
          }
          break;
        case REFERENCE_IMAGE:
          AnchorReferenceImage anchorReferenceImage = (AnchorReferenceImage)oldPoi.anchor;
          referenceImage = anchorReferenceImage.getImageId();
          break;
        case POI:
          AnchorPoi anchorPoi = (AnchorPoi)oldPoi.anchor;
          poiId = anchorPoi.getPoiId();
          break;
      }

      ret = new Poi( oldPoi.id, attributionId, attributionLinkUrl, referenceImage, location, poiId);
    }
    return ret;
  }
}
