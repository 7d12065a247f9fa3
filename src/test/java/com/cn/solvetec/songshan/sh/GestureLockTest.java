/*
 * Drives the gesture lock end to end through AppDriver. A lock is set through a bridge call on the
 * setting screen, asked for by the validation screen on the next launch and after idle time, and
 * cleared on too many wrong patterns or a forgotten one. Patterns are drawn by feeding touch
 * events at cell centres to the screen's pattern view, and each step is followed by a run so the
 * screen can react.
 */
package com.cn.solvetec.songshan.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockSettingActivity;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockValidateActivity;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.HeartbeatService;
import com.solvetec.froadsqbk.base.libs.widgets.LockPatternView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * Top row plus the middle of the right column: four cells, the fewest the setting screen
     * accepts.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};

    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startToMainScreen();
        // A new member each test: the lock is kept per member in the app's database.
        app.prompt("{\"nativeMethodName\":\"FFT_AccountOperate_Service\",\"optType\":\"1\",\"uniqueAccount\":\"alice\","
                + "\"uniqueAccountId\":\"" + System.nanoTime() + "\"}");
    }

    @After
    public void tearDown() {
        app.finishAll();
    }

    /** Drags across the given cells (0 to 8) of the screen's pattern view. */
    private void draw(Activity screen, int... cells) {
        LockPatternView view = screen.findViewById(R.id.sq_base_gesture_lock_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Column is cell % 3 and row is cell / 3, and centres sit at odd sixths; for cell 5
            // that is column 2, row 1, so x = 5/6 of the width and y = 3/6 of the height.
            float x = view.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            view.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event ends the drag, and the screen judges the drawn pattern.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        app.run(600);
    }

    private static String prompt(Activity screen) {
        return ((TextView) screen.findViewById(R.id.sq_base_gesture_prompt_textview)).getText().toString();
    }

    private void setLock() {
        app.prompt("{\"nativeMethodName\":\"FFT_SetGesturePwd_Service\",\"functionName\":\"cb\"}");
        Activity setting = app.find(GestureLockSettingActivity.class);
        // Three dots are refused; then a pattern and a different confirmation give the mismatch
        // message.
        draw(setting, 0, 1, 2);
        assertEquals("Connect at least 4 dots", prompt(setting));
        draw(setting, PATTERN);
        draw(setting, 0, 1, 2, 4);
        assertEquals("The patterns do not match", prompt(setting));
        // The same pattern twice sets the lock, and the setting screen finishes.
        draw(setting, PATTERN);
        draw(setting, PATTERN);
        assertTrue(setting.isFinishing());
    }

    /** Closes every screen and starts the app again, as a new start would. */
    private Activity restart() {
        app.finishAll();
        app.launch();
        app.run(3000);
        return app.find(GestureLockValidateActivity.class);
    }

    @Test
    public void aLockIsSetAfterTheRefusalsAndThePageIsTold() {
        setLock();
        assertEquals("The gesture password is set", ShadowToast.getTextOfLatestToast());
        // Setting the lock answers state 0 to cb, while the later check that asks whether a lock
        // is set answers 1.
        assertEquals("javascript:window.cb('{\"state\":\"0\"}')", app.lastUrl());
        app.prompt("{\"nativeMethodName\":\"FFT_IsSetGesturePwd_Service\",\"functionName\":\"isSet\"}");
        assertEquals("javascript:window.isSet('{\"state\":\"1\"}')", app.lastUrl());

        GestureLockManager lock = GestureLockManager.getModuleManager();
        // Unsubscribes the lock manager so the setting screen finishes as soon as it is built; the
        // finally block subscribes it again. The controller is added to app.started so finishAll
        // closes it.
        ModulesManager.getInstance().handleModuleManagerSubscribe(false, lock);
        try {
            app.started.add(Robolectric.buildActivity(GestureLockSettingActivity.class));
            assertTrue(app.started.get(app.started.size() - 1).setup().get().isFinishing());
        } finally {
            ModulesManager.getInstance().handleModuleManagerSubscribe(true, lock);
        }
    }

    @Test
    public void theNextStartAsksForThePatternAndTheRightOneRunsTheWaitingAction() {
        setLock();
        Activity validate = restart();
        // Bottom row then the left middle; a wrong try leaves 4, so 5 tries are allowed in all.
        draw(validate, 8, 7, 6, 3);
        assertEquals("Wrong pattern, 4 tries left", prompt(validate));
        draw(validate, PATTERN);
        assertTrue(validate.isFinishing());

        AtomicBoolean ran = new AtomicBoolean();
        // The event opens the validation screen again and holds the runnable, which runs only
        // after the right pattern is drawn.
        ModulesManager.getInstance().handleModuleEvent(new BaseModuleEvent(4, (Runnable) () -> ran.set(true)));
        app.run(300);
        assertTrue(!ran.get());
        draw(app.find(GestureLockValidateActivity.class), PATTERN);
        assertTrue(ran.get());
    }

    @Test
    public void theFifthWrongPatternClearsTheLockLogsOutAndOpensTheLogin() {
        setLock();
        Activity validate = restart();
        // The fifth wrong try shows the dialog; its button logs out, opens the login page and
        // clears the lock, so isSet answers 0.
        for (int i = 0; i < 5; i++) {
            draw(validate, 8, 7, 6, 3);
        }
        assertTrue(AppDriver.dialogTexts().contains("Too many wrong patterns. Please log in again."));
        app.clickInDialog(R.id.sq_common_dialog_one_button);
        assertEquals("http://127.0.0.1:18080/bank/login.html?returnUrl=setGesturePwd", app.lastUrl());
        app.prompt("{\"nativeMethodName\":\"FFT_IsSetGesturePwd_Service\",\"functionName\":\"isSet\"}");
        assertEquals("javascript:window.isSet('{\"state\":\"0\"}')", app.lastUrl());
    }

    @Test
    public void forgettingThePatternLogsOutAndOpensTheLogin() {
        setLock();
        Activity validate = restart();
        // Forgetting asks for confirmation; the right button logs out, opens the login page and
        // closes the validation screen.
        validate.findViewById(R.id.sq_base_gesture_forget_textview).performClick();
        app.run(300);
        app.clickInDialog(R.id.sq_common_dialog_right_button);
        assertEquals("http://127.0.0.1:18080/bank/login.html?returnUrl=setGesturePwd", app.lastUrl());
        assertEquals(null, app.find(GestureLockValidateActivity.class));
    }

    @Test
    public void idleTimeAsksForThePatternAndLogoutStopsTheWatch() throws Exception {
        setLock();
        app.run(300);
        // Moves the main looper's clock 5 minutes on, then sleeps in real time so the app's
        // threads can act, after which the validation screen is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Thread.sleep(1500);
        app.run(300);
        assertTrue(app.find(GestureLockValidateActivity.class) != null);
        draw(app.find(GestureLockValidateActivity.class), PATTERN);

        app.prompt("{\"nativeMethodName\":\"FFT_AccountOperate_Service\",\"optType\":\"2\"}");
        // Logging out stops the heartbeat service, which is the next stopped service.
        assertEquals(HeartbeatService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
