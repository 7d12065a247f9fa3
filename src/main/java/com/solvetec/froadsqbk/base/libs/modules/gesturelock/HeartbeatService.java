/*
 * Background service that, once created, runs a SocialBankActiveCheckerTask every second on a
 * Timer and listens for screen-off broadcasts, marking gesture validation pending each time the
 * screen turns off. It cannot be bound, since onBind returns null. onDestroy cancels the task and
 * timer and unregisters the receiver.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.Timer;

public class HeartbeatService extends Service {

    private SocialBankActiveCheckerTask checkerTask;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SQLog.d("HeartbeatService", "Start heart beat service");
        checkerTask = new SocialBankActiveCheckerTask(this);
        timer = new Timer();
        // No initial delay, then a 1000 ms period; the task runs on the Timer's own thread, not
        // the main thread.
        timer.schedule(checkerTask, 0L, 1000L);

        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The highest priority asks that this receiver be placed ahead of others for the
        // broadcast.
        screenOffFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(screenOffReceiver, screenOffFilter);
    }

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SQLog.d("HeartbeatService", "Receive BroadcastReceiver" + intent.getAction());
            // The filter only admits screen-off, so this check passes for each delivered
            // broadcast.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                GestureLockManager gestureLockModuleManager = GestureLockManager.getModuleManager();
                if (gestureLockModuleManager != null) {
                    gestureLockModuleManager.markValidationPending();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        SQLog.d("HeartbeatService", "Destroy heart beat service");
        // The task is cancelled first so it drops its service reference before the Timer is
        // stopped.
        checkerTask.cancel();
        timer.cancel();
        checkerTask = null;
        // Unregistering must happen before the field is nulled, since unregisterReceiver needs the
        // same instance that was registered.
        unregisterReceiver(screenOffReceiver);
        screenOffReceiver = null;
        super.onDestroy();
    }
}
