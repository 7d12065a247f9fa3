/*
 * Stand-in for Tencent XG push's XGPushConfig (an Android-only push service SDK).
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        // Only stores the flag; nothing here logs.
        debug = enable;
    }
}
