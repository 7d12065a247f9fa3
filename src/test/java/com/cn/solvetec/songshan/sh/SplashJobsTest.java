/*
 * Tests the jobs that run around the splash screen: the update check, the download and install,
 * forced updates, the server-chosen splash image, the once-per-version guide, the server
 * environment picker, exit on a second back press, and crash reports. Each test sets the bank's
 * fields before app.launch() and reads results from dialogs, from the intents the app sent out
 * (app.external), from preferences and from bank.logReports. setUp marks the guide of version 1.0
 * as seen so launches go past it unless a test resets that. tearDown closes every screen and puts
 * the bank's fields back.
 */
package com.cn.solvetec.songshan.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import bank.BankStandIn;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.modules.tolerant.TolerantExceptionHandler;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.libs.views.GuideActivity;
import com.solvetec.froadsqbk.libs.views.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    private final AppDriver app = new AppDriver();
    private BankStandIn bank;

    @Before
    public void setUp() throws Exception {
        bank = AppDriver.bank();
        PreferenceManager.saveVersionGuide("1.0", true);
    }

    @After
    public void tearDown() throws Exception {
        app.finishAll();
        // The bank is fetched again because a test may have called stopBank.
        bank = AppDriver.bank();
        bank.latestVersion = "1.0";
        bank.mustUpdate = false;
        bank.splashImageId = "";
        bank.honourRange = true;
    }

    private static boolean allFinishing(AppDriver app) {
        // True when find yields no BaseActivity at all.
        return app.find(BaseActivity.class) == null;
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A latest version above the installed 1.0 makes the splash offer an update.
        bank.latestVersion = "2.0";
        app.launch();
        app.run(3000);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().toString().contains("New version: 2.0"));
        // Turned while asked: the screen asks again, and no dialog is left behind without its buttons.
        app.started.stream().filter(screen -> screen.get() instanceof SplashActivity).findFirst().get().recreate();
        app.run(3000);
        // After the screen is recreated, exactly one dialog is showing, and it is the asked-again
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // The right button starts the download; once it is done, the right button of the next
        // dialog hands the file to the installer.
        app.clickInDialog(R.id.sq_common_dialog_right_button);
        app.run(3000);
        assertTrue(AppDriver.dialogTexts().contains("The update is downloaded. Install it now?"));
        app.clickInDialog(R.id.sq_common_dialog_right_button);
        // The last intent sent out is the install, with the APK MIME type; its data path is the
        // downloaded file.
        assertEquals("application/vnd.android.package-archive", app.external.get(app.external.size() - 1).getType());
        File apk = new File(app.external.get(app.external.size() - 1).getData().getPath());
        Set<PosixFilePermission> rights = Files.getPosixFilePermissions(apk.toPath());
        // Others must not be able to write the downloaded APK.
        assertFalse(rights.toString(), rights.contains(PosixFilePermission.OTHERS_WRITE));

        // A part left by an earlier try, and a server that answers the whole file to a Range.
        apk.delete();
        // 4096 bytes left by a failed try, and a server that ignores Range. A client that appended
        // the full answer to them would end at APK_SIZE + 4096, so the exact length proves the
        // leftover was dropped.
        Files.write(Paths.get(apk.getPath() + ".tmp"), new byte[4096]);
        bank.honourRange = false;
        app.finishAll();
        app.launch();
        app.run(3000);
        app.clickInDialog(R.id.sq_common_dialog_right_button);
        app.run(3000);
        assertEquals(BankStandIn.APK_SIZE, apk.length());
    }

    @Test
    public void aForcedUpdateCancelledExitsAndAFailedDownloadGoesOn() throws Exception {
        bank.latestVersion = "2.0";
        bank.mustUpdate = true;
        app.launch();
        app.run(3000);
        // On a forced update the left button cancels, and every screen closes.
        app.clickInDialog(R.id.sq_common_dialog_left_button);
        assertTrue(allFinishing(app));

        app.finishAll();
        bank.mustUpdate = false;
        app.launch();
        app.run(3000);
        // Stopping the bank after the dialog is up makes the download fail; the splash must go on
        // and close anyway.
        AppDriver.stopBank();
        app.clickInDialog(R.id.sq_common_dialog_right_button);
        app.run(3000);
        assertEquals(null, app.find(SplashActivity.class));
    }

    @Test
    public void aNamedSplashImageIsShownAndIdZeroBringsBackTheDefault() {
        bank.splashImageId = "7";
        app.launch();
        app.run(1500);
        View background = app.find(SplashActivity.class).findViewById(R.id.splash_bg);
        // A background not made from a resource, -1, means the image for id 7 is shown, and that
        // id is saved.
        assertEquals(-1, shadowOf(background.getBackground()).getCreatedFromResId());
        assertEquals("7", PreferenceManager.getSplashImageId());
        // Lets the splash finish before the next launch.
        app.run(2000);
        app.finishAll();

        // Id 0 brings back the packaged sq_splash_bg drawable.
        bank.splashImageId = "0";
        app.launch();
        app.run(1500);
        assertEquals(R.drawable.sq_splash_bg, shadowOf(app.find(SplashActivity.class).findViewById(R.id.splash_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theGuideShowsOncePerVersion() {
        PreferenceManager.saveVersionGuide("1.0", false);
        app.launch();
        app.run(3000);
        Activity guide = app.find(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Goes straight to the last page, the only one with a button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        app.run(300);
        button(pager).performClick();
        app.run(300);
        assertTrue(guide.isFinishing());
        // Finishing the guide marks 1.0 as guided, so the next launch skips it.
        assertTrue(PreferenceManager.isVersionGuided("1.0"));
        app.finishAll();
        app.launch();
        app.run(3000);
        assertEquals(null, app.find(GuideActivity.class));
    }

    /** The first button under the view: the guide's last page has the only one. */
    private static View button(View view) {
        // Depth-first in child order: the first Button found wins, and the result is null if the
        // tree has none.
        if (view instanceof android.widget.Button) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChosenServerEnvironmentIsStoredAndTheSplashRunsAgainstIt() {
        app.launch();
        // The config tap shows the server picker on the splash screen itself.
        app.find(SplashActivity.class).findViewById(R.id.splash_config).performClick();
        app.run(3000);
        Activity splash = app.find(SplashActivity.class);
        assertTrue(splash instanceof SplashActivity);
        ((Spinner) splash.findViewById(R.id.server_config_spinner)).setSelection(1);
        app.run(100);
        splash.findViewById(R.id.server_save_btn).performClick();
        app.run(3000);
        assertEquals("http://127.0.0.1:18080/test/update/", SQApplication.getApp().getSocialBank().getAppUpdateUrl());
        assertEquals(null, app.find(SplashActivity.class));
    }

    @Test
    public void backTwiceOnTheMainScreenExits() {
        ValueAddedStandardMainActivity main = app.launch();
        app.run(3000);
        // The first back press only warns; the second, within the same moment, closes every
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.run(300);
        assertTrue(allFinishing(app));
    }

    @Test
    public void aStoredCrashIsReportedAtTheNextStartAndCleared() throws Exception {
        TolerantExceptionHandler tolerant = TolerantExceptionHandler.getInstance();
        // The handler stores the error so it can be reported at the next start.
        tolerant.handleException(new IllegalStateException("boom"), TolerantExceptionHandler.TOLERANT_EXCEPTION_TYPE_ERROR);
        // The index of the first report made after this point.
        int before = bank.logReports.size();
        tolerant.registerTolerant(SQApplication.getApp());
        // Reporting happens off the test thread, so this polls for up to about 2.5 s until the
        // stored error is cleared.
        for (int i = 0; i < 50 && !"".equals(tolerant.getPreviousErrorContent()); i++) {
            Thread.sleep(50);
        }
        assertEquals("", tolerant.getPreviousErrorContent());
        assertTrue(bank.logReports.get(before).get("message").contains("boom"));
    }
}
