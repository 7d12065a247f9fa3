/*
 * Stand-in for the Baidu location SDK's BDLocationListener (an Android-only location service SDK).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
