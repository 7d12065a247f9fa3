/*
 * Stand-in for Tencent XG push's XGPushManager (an Android-only push service SDK). Registering
 * makes a device token once and keeps it; the account it is bound to is kept beside it, and the
 * account "*" unbinds. The answer comes through the callback on the main thread, as the service's.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFERENCES = "xg_push_stand_in";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        register(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        register(context, "*".equals(account) ? null : account, callback);
    }

    public static void unregisterPush(Context context) {
        preferences(context).edit().clear().commit();
    }

    /** The account that pushes are addressed to now, or null. */
    public static String getAccount(Context context) {
        return preferences(context).getString("account", null);
    }

    /**
     * Registration always succeeds with flag 0; onFail is never called, unlike the service, which
     * can fail.
     */
    private static void register(Context context, String account, final XGIOperateCallback callback) {
        SharedPreferences sp = preferences(context);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString("token", token).putString("account", account).commit();
        final String registered = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(registered, 0);
                }
            }
        });
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
