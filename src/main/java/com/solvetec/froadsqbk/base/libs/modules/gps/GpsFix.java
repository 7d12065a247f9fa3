package com.solvetec.froadsqbk.base.libs.modules.gps;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;

/**
 * 定位结果，记录定位点及定位时间
 */
public final class GpsFix {
    private GPSGeoPoint point;
    private long maxAgeMillis = 5 * 60 * 1000L;
    /**
     * Zero means no time set yet. Listeners store SystemClock.elapsedRealtime(), which counts time
     * since boot rather than wall-clock time.
     */
    private long timestamp = 0;

    /**
     * 返回位置固定点
     *
     * @return 位置固定点
     */
    public final GPSGeoPoint getPoint() {
        return point;
    }

    /**
     * 设置 定位时间
     *
     * @param timestamp 定位时间
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 设置 定位点
     *
     * @param point 定位点
     */
    public final void setPoint(GPSGeoPoint point) {
        this.point = point;
    }
}
