/*
 * Tests PermissionsRequestHandler together with PermissionManager. A request starts
 * PermissionActivity, the test answers it the way the system would, and the listener records each
 * outcome in events. A second request made while one is still open is refused, and the ongoing
 * flag clears once an answer arrives. A permission that is already granted is reported without
 * starting any activity. The main looper is idled around each step so that work posted to it has
 * run before the checks.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionActivity;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionsRequestHandlerTest {

    /**
     * Each callback appends one word, so both the order and the count of answers can be checked
     * through events.toString().
     */
    private final List<String> events = new ArrayList<>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
            events.add("granted");
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
            events.add("denied");
        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            events.add("rationale");
        }
    };

    /** Answers the system prompt that PermissionManager opened. */
    private void answer(int result) {
        // Queued main-thread work runs first, so the intent for the prompt has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), prompt.getComponent().getClassName());
        // Building the activity from the captured intent gives it whatever PermissionManager put
        // there, as a real launch would.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, prompt).setup().get();
        // Request code 1 with CALL_PHONE is the answer used for both the denial and the grant in
        // the test below.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE}, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedAndDeniedAnswersReachTheListenerAndEndTheRequest() {
        assertTrue(PermissionsRequestHandler.requestCallPhonePermission(listener));
        assertTrue(PermissionManager.isRequestOngoing());
        // A camera request while the call-phone request is still open returns false, and the later
        // "[denied]" shows it reached the listener with no event.
        assertFalse(PermissionsRequestHandler.requestCameraPermission(listener));
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("[denied]", events.toString());
        assertFalse(PermissionManager.isRequestOngoing());

        assertTrue(PermissionsRequestHandler.requestCallPhonePermission(listener));
        // Granting in the shadow as well as answering PERMISSION_GRANTED makes the application's
        // permission state agree with the result, as it would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("[denied, granted]", events.toString());
    }

    @Test
    public void anAlreadyGrantedPermissionAnswersAtOnceWithNoPrompt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA granted beforehand the request still returns true, but "granted" appears
        // only after the looper idles, and no prompt is started.
        assertTrue(PermissionsRequestHandler.requestCameraPermission(listener));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[granted]", events.toString());
        assertFalse(PermissionManager.isRequestOngoing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
