/*
 * Supplies the last known location as a GPSGeoPoint.
 */
package com.solvetec.froadsqbk.base.libs.modules.location;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;

public interface LocationSource {

	GPSGeoPoint getLastLocation();
}
