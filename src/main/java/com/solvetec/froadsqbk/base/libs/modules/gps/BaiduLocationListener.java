/*
 * Receives results from the Baidu location client that LocationPermissionListener registers and
 * turns each non-null location into a GpsFix holding coordinates, address fields and a
 * boot-relative time, stored in the manager's lastFix for getLastLocation to read.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

/**
 * 百度定位监听
 */
final class BaiduLocationListener implements BDLocationListener {
    final GpsModuleManager manager;

    BaiduLocationListener(GpsModuleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        // A null location is ignored, so lastFix keeps the previous reading instead of being
        // cleared.
        if (location != null) {
            GPSGeoPoint gpsPoint = new GPSGeoPoint(location.getLatitude(), location.getLongitude());
            SQLog.d("GpsModuleManager", "gpsPoint==" + gpsPoint);
            gpsPoint.setProvince(location.getProvince());
            gpsPoint.setCity(location.getCity());
            gpsPoint.setDistrict(location.getDistrict());
            gpsPoint.setStreet(location.getStreet());
            gpsPoint.setStreetNumber(location.getStreetNumber());
            gpsPoint.setCityCode(location.getCityCode());
            GpsFix fix = new GpsFix();
            fix.setPoint(gpsPoint);
            // elapsedRealtime counts from device boot, so wall-clock changes do not affect the
            // stamp.
            fix.setTimestamp(SystemClock.elapsedRealtime());
            manager.lastFix = fix;
        }
    }
}
