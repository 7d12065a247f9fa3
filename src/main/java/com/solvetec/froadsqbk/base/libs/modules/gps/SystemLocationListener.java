/*
 * Receives Android GPS updates registered by LocationPermissionListener and stores each non-null
 * location as a GpsFix with latitude, longitude and boot-relative time in the manager's lastFix;
 * unlike the Baidu path, no address fields are filled.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;

/**
 * 安卓系统定位监听
 */
final class SystemLocationListener implements LocationListener {
    final GpsModuleManager manager;

    SystemLocationListener(GpsModuleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            GPSGeoPoint gpsPoint = new GPSGeoPoint(location.getLatitude(), location.getLongitude());
            GpsFix fix = new GpsFix();
            fix.setPoint(gpsPoint);
            fix.setTimestamp(SystemClock.elapsedRealtime());
            manager.lastFix = fix;
        }
    }

    /**
     * Status and provider enable or disable changes are ignored, so turning GPS off leaves the
     * last reading in place.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

}
