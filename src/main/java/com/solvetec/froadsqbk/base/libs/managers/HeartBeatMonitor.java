/*
 * Records the time of the latest heartbeat and reports how long ago it was. It uses
 * SystemClock.elapsedRealtime, which counts from boot and does not change when the wall clock is
 * set.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

public final class HeartBeatMonitor {
	private static HeartBeatMonitor instance = null;
	private long lastBeatTime;
	/**
	 * The constructor is public, so separate instances can exist besides the shared one. Creating
	 * an instance counts as the first beat.
	 */
	public HeartBeatMonitor() {
		lastBeatTime = SystemClock.elapsedRealtime();
	}
	public static synchronized HeartBeatMonitor getInstance(){
		if (instance == null) {
			instance = new HeartBeatMonitor();
		}
		return instance;
	}
	/**
	 * 执行心跳动作
	 */
	public final void recordHeartBeat(){
		lastBeatTime = SystemClock.elapsedRealtime();
		SQLog.d("HeartBeatMonitor", "performHeartBeatAction : " + lastBeatTime);
	}
	/**
	 * 获取上次心跳至今的时间(ms)
	 */
	public final long getTimeSinceHeartBeat(){
		// Returns 0 when no positive beat time is stored.
		return lastBeatTime>0?(SystemClock.elapsedRealtime()-lastBeatTime):0;
	}
}
