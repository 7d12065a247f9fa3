/*
 * Checks once per run whether gesture validation is due, for HeartbeatService's one-second timer.
 * Each run exits early when there is no GestureLockManager. Otherwise it marks validation pending
 * whenever the app is not in the foreground. When 300000 ms have passed since the last heartbeat
 * it requires gesture authority and shows the validation screen with the service as context.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.TimerTask;

/**
 * SocialBank's active state check
 */
public class SocialBankActiveCheckerTask extends TimerTask {

    private HeartbeatService heartbeatService;

    public SocialBankActiveCheckerTask(HeartbeatService heartbeatService) {
        this.heartbeatService = heartbeatService;
    }

    @Override
    public boolean cancel() {
        // Releases the service so a cancelled task no longer holds it; HeartbeatService.onDestroy
        // calls this before stopping its Timer.
        heartbeatService = null;
        return super.cancel();
    }

    @Override
    public void run() {
        GestureLockManager gestureManager = GestureLockManager.getModuleManager();

        if (gestureManager == null) {
            return;
        }
        
        long elapsedTime = HeartBeatMonitor.getInstance().getTimeSinceHeartBeat();
        SQLog.d("SocialBankActiveCheckerTask", "elapsedTime is " + elapsedTime);
        boolean appIsOnForeground = SQApplication.getApp().isAppOnForeground();
        SQLog.d("SocialBankActiveCheckerTask", "Current app is in foreground:" + appIsOnForeground);

        if (!appIsOnForeground) {
            gestureManager.markValidationPending();
        }
        
        // 300000 ms is five minutes: 299999 skips this block, 300000 enters it, and it is
        // re-entered on every later run until the heartbeat time resets.
        if (elapsedTime >= 300000L) {
            gestureManager.requireGestureAuthority();
            SQLog.d("SocialBankActiveCheckerTask", "Gesture lock is required " + gestureManager.isGestureLockValidationRequired());
            // Shown only if the manager still reports validation required after the call above.
            if (gestureManager.isGestureLockValidationRequired()) {
                gestureManager.showGestureLockValidate(heartbeatService);
            }
        }
        
    }

}
