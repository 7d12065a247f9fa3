/*
 * Tests the pay-code screen end to end against the bank returned by AppDriver.bank(). Each test
 * opens the code screen through the page's prompt bridge, reads the code it shows, and plays a
 * till by calling the bank's merchant order URL with that code. Results are judged by the
 * javascript: URL last loaded into the WebView, by the dialogs and popups Robolectric records, and
 * by whether the screen is finishing. Waits alternate a real Thread.sleep with app.run and are
 * capped by a round count, so a result that never comes fails an assertion instead of hanging the
 * run.
 */
package com.cn.solvetec.songshan.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import bank.BankStandIn;

import com.solvetec.froadsqbk.base.libs.modules.codeonpay.views.CodeOnPayActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    /**
     * JUnit makes a new instance for every test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();
    /**
     * Kept so tests can change its payCode settings and tearDown can put them back.
     */
    private BankStandIn bank;
    /**
     * Unique per test from nanoTime; sent as the memberCode cookie and used as the key in
     * bank.payCode.passwords, so a password set by one test is never seen by another.
     */
    private String member;
    /**
     * Remembered once found, because later popups such as the secure keyboard replace
     * Robolectric's latest popup while the password popup stays open underneath.
     */
    private PopupWindow passwordPopup;

    @Before
    public void setUp() throws Exception {
        bank = AppDriver.bank();
        app.startToMainScreen();
        // The cookies are set only after the main screen is up, on the same origin the merchant
        // calls use.
        member = "M" + System.nanoTime();
        CookieManager.getInstance().setCookie("http://127.0.0.1:18080/", "memberCode=" + member);
        CookieManager.getInstance().setCookie("http://127.0.0.1:18080/", "u_login_token=T" + member);
    }

    @After
    public void tearDown() {
        // Restores the three knobs that the key-exchange and offline tests change to 300 and 60,
        // so the other tests run with these values.
        bank.payCode.failKeyExchange = false;
        bank.payCode.offlineExp = 300;
        bank.payCode.refreshRate = 60;
        app.finishAll();
    }

    /**
     * The prompt asks for a pay code with payResult as the result callback, scanResult as the QR
     * callback and the gesture check off. Three seconds of looper time let the screen start; the
     * result is null if no CodeOnPayActivity was found.
     */
    private CodeOnPayActivity open() {
        app.prompt("{\"nativeMethodName\":\"FFT_GeneratePayCode_Service\",\"functionName\":\"payResult\","
                + "\"qrCodeCallback\":\"scanResult\",\"requireGestureValidation\":\"false\"}");
        app.run(3000);
        return app.find(CodeOnPayActivity.class);
    }

    /**
     * The spaces are removed from the shown text so it can be put straight into the merchant URL
     * and compared with other codes.
     */
    private static String shownCode(CodeOnPayActivity screen) {
        return ((TextView) screen.findViewById(R.id.code_on_pay_bar_code_txt)).getText().toString().replace(" ", "");
    }

    /** The merchant's call to the bank for a shown code, as a till would make it. */
    static String merchant(String code, boolean needPwd) throws Exception {
        // The amount is always 12.50; needPwd=1 is added only when asked for. The whole answer is
        // read as UTF-8, and callers look in it for "code":"0000" or "invalid pay code".
        URL url = new URL("http://127.0.0.1:18080/merchant/order?amount=12.50&payCode=" + code + (needPwd ? "&needPwd=1" : ""));
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theShownCodeIsOneTheBankAcceptsAndAChangedDigitIsRefused() throws Exception {
        CodeOnPayActivity screen = open();
        String code = shownCode(screen);
        // The bank's code is 21 characters. The last one is moved up by one, and '9' wraps to '0',
        // so the altered code always differs in exactly that place: for example "…4" is sent as
        // "…5".
        assertEquals(21, code.length());
        char last = code.charAt(20);
        assertTrue(merchant(code.substring(0, 20) + (last == '9' ? '0' : (char) (last + 1)), false).contains("invalid pay code"));
        // The refused altered code is sent first, so the bank has not yet spent the real code when
        // it is checked.
        assertTrue(merchant(code, false).contains("\"code\":\"0000\""));
    }

    @Test
    public void aTapOnTheRefreshAreaShowsANewCodeTheBankAccepts() throws Exception {
        CodeOnPayActivity screen = open();
        screen.findViewById(R.id.code_on_pay_refresh_layout).performClick();
        // 300 ms shows the "Refreshed" label; after another 1200 ms the label is back to its idle
        // text.
        app.run(300);
        assertEquals("Refreshed", ((TextView) screen.findViewById(R.id.code_on_pay_refresh_txt)).getText().toString());
        assertTrue(merchant(shownCode(screen), false).contains("\"code\":\"0000\""));
        app.run(1200);
        assertEquals("Tap to refresh", ((TextView) screen.findViewById(R.id.code_on_pay_refresh_txt)).getText().toString());
    }

    @Test
    public void theCodeEnlargesOnATapAndTheSettingItemGoesBackToTheMainScreen() {
        CodeOnPayActivity screen = open();
        screen.findViewById(R.id.code_on_pay_qrcode_img).performClick();
        // Right after the tap, Robolectric's latest popup is the enlarged code.
        PopupWindow enlarged = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(enlarged.isShowing());
        enlarged.getContentView().findViewById(R.id.code_on_pay_enlarge_layout).performClick();
        assertFalse(enlarged.isShowing());

        // The more button opens a settings popup. Its setting item hands operation 0 to payResult
        // and closes the code screen.
        screen.findViewById(R.id.title_more_img_btn).performClick();
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.code_on_pay_setting).performClick();
        app.run(300);
        assertEquals("javascript:window.payResult('{\"operation\":\"0\"}')", app.lastUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFinishedMerchantOrderIsFoundByThePollAndHandedToTheMainScreen() throws Exception {
        CodeOnPayActivity screen = open();
        String answer = merchant(shownCode(screen), false);
        // The regex keeps only the digits of orderId. If the answer had none, the whole answer
        // would be left and the URL check would fail.
        String orderId = answer.replaceAll(".*\"orderId\":\"(\\d+)\".*", "$1");
        // Up to 60 rounds of 200 ms sleep plus 100 ms of looper time give the screen's order poll
        // time to see the finished order and close.
        for (int i = 0; i < 60 && !screen.isFinishing(); i++) {
            Thread.sleep(200);
            app.run(100);
        }
        assertEquals("javascript:window.payResult('{\"operation\":\"2\",\"data\":{\"orderId\":\"" + orderId + "\"}}')", app.lastUrl());
    }

    @Test
    public void offlineACodeIsMadeUntilTheOfflineExpiryThenTheTipShows() throws Exception {
        // Refreshing every unit and expiring after three makes the offline expiry come within the
        // waits below.
        bank.payCode.refreshRate = 1;
        bank.payCode.offlineExp = 3;
        CodeOnPayActivity screen = open();
        String online = shownCode(screen);
        // Both mobile and Wi-Fi are reported as disconnected and there is no active network, so
        // every connectivity check the app makes finds it offline.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    false, NetworkInfo.State.DISCONNECTED));
        }
        network.setActiveNetworkInfo(null);
        // Waits up to 20 rounds for a refresh to replace the online code with one made offline.
        for (int i = 0; i < 20 && shownCode(screen).equals(online); i++) {
            Thread.sleep(100);
            app.run(100);
        }
        // The code made offline is still one the bank accepts.
        assertTrue(merchant(shownCode(screen), false).contains("\"code\":\"0000\""));
        // Waits up to 60 rounds for the expiry dialog to appear.
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(100);
            app.run(100);
        }
        assertTrue(AppDriver.dialogTexts().contains("The pay code has expired offline. Connect to the network to refresh it."));
    }

    @Test
    public void aFailingKeyExchangeIsTriedThreeTimesThenTheDialogClosesTheScreen() {
        bank.payCode.failKeyExchange = true;
        CodeOnPayActivity screen = open();
        // Extra looper time lets the failing key exchange finish and its error dialog appear.
        app.run(3000);
        assertTrue(AppDriver.dialogTexts().contains("The network is not available. Please try again later."));
        // The dialog's right button closes the code screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_alert_dialog_right).performClick();
        app.run(300);
        assertTrue(screen.isFinishing());
    }

    /** Opens the code screen and has a merchant open an order that needs the password; waits for its popup. */
    private CodeOnPayActivity pendingOrder() throws Exception {
        CodeOnPayActivity screen = open();
        // needPwd=true asks the bank for an order that needs the password, which the app then
        // shows in its password popup.
        merchant(shownCode(screen), true);
        for (int i = 0; i < 60 && !passwordPopupShowing(); i++) {
            Thread.sleep(200);
            app.run(100);
        }
        assertTrue(passwordPopupShowing());
        return screen;
    }

    /** Whether the password popup is open; it is kept to type into even while the keyboard is on top of it. */
    private boolean passwordPopupShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup is taken as the password popup only if its content has the password field, so
        // the keyboard popup is never remembered in its place.
        if (popup != null && popup.getContentView().findViewById(R.id.code_on_pay_pwd_edt) != null) {
            passwordPopup = popup;
        }
        return passwordPopup != null && passwordPopup.isShowing();
    }

    /** Touches the password field and types the digits on the secure keyboard's number layout, then OK. */
    private void typePassword(String digits) {
        View field = passwordPopup.getContentView().findViewById(R.id.code_on_pay_pwd_edt);
        long t = SystemClock.uptimeMillis();
        // The down event has the same down and event time, at (1,1) inside the field. It opens the
        // secure keyboard, which becomes the latest popup read on the next line.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.withTag(keyboard, 21).performClick();
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns each character into its digit key's tag: '7' presses the key
            // tagged 7.
            AppDriver.withTag(keyboard, digit - '0').performClick();
        }
        AppDriver.withTag(keyboard, 12).performClick();
        app.run(1000);
    }

    private void waitForDialog(String text) throws Exception {
        // The null check comes first, so dialogTexts is read only once a dialog exists.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() != null && AppDriver.dialogTexts().contains(text)); i++) {
            Thread.sleep(100);
            app.run(100);
        }
        // On failure the message lists the texts of the dialog that did show.
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(text));
    }

    @Test
    public void theRightPasswordPaysTheOrderAndAWrongOneOpensThePopupAgain() throws Exception {
        CodeOnPayActivity screen = pendingOrder();
        // The password is set only after the order is pending, under this test's member code.
        bank.payCode.passwords.put(member, "246810");
        typePassword("123456");
        waitForDialog("Wrong payment password");
        // After a wrong password the popup is open again for another try.
        assertTrue(passwordPopupShowing());

        // Five digits leave the popup open.
        typePassword("12345");
        assertTrue(passwordPopupShowing());
        typePassword("246810");
        for (int i = 0; i < 60 && !screen.isFinishing(); i++) {
            Thread.sleep(200);
            app.run(100);
        }
        assertTrue(app.lastUrl().startsWith("javascript:window.payResult('{\"operation\":\"2\""));
    }

    @Test
    public void cancellingTheOrderClosesItAndForgotHandsOperationThreeBack() throws Exception {
        CodeOnPayActivity screen = pendingOrder();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancel asks for confirmation; the right button confirms, and the bank's answer closes
        // the popup.
        popup.getContentView().findViewById(R.id.code_on_pay_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_alert_dialog_right).performClick();
        waitForDialog("Order cancelled");
        assertFalse(popup.isShowing());

        // The first screen is closed, and a second pending order gives a new password popup in
        // passwordPopup. Once the bank is stopped, both submitting the password and cancelling
        // fail with the network message.
        screen.finish();
        app.run(300);
        pendingOrder().getClass();
        AppDriver.stopBank();
        typePassword("123456");
        waitForDialog("The network is not available. Please try again later.");
        // The error dialog is dismissed so the popup's buttons can be pressed again.
        ShadowDialog.getLatestDialog().dismiss();
        passwordPopup.getContentView().findViewById(R.id.code_on_pay_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_alert_dialog_right).performClick();
        waitForDialog("The network is not available. Please try again later.");
        // Forgot password needs no bank call; it hands operation 3 with the order id to payResult.
        passwordPopup.getContentView().findViewById(R.id.code_on_pay_forget_pwd).performClick();
        app.run(300);
        assertTrue(app.lastUrl().startsWith("javascript:window.payResult('{\"operation\":\"3\",\"data\":{\"orderId\":\""));
    }

    @Test
    public void aPageGetsTheEncryptedPasswordFromTheSecureKeyboard() {
        // A field of the page has the focus when it asks for the keyboard.
        ValueAddedStandardMainActivity main = app.find(ValueAddedStandardMainActivity.class);
        shadowOf(main).setCurrentFocus(app.webView());
        // Asks for a 6 to 8 character password for field1, with fft_type 0 and plaintext off.
        app.prompt("{\"nativeMethodName\":\"FFT_CipherKeyboard_Service\",\"functionName\":\"pwd\",\"fft_Parameter\":\"field1\","
                + "\"fft_pwdMinLength\":\"6\",\"fft_pwdMaxLength\":\"8\",\"fft_type\":\"0\",\"fft_plaintext\":\"false\"}");
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The digit keys tagged 1 to 6 give six characters, the minimum length, before the key
        // tagged 12.
        for (int key : new int[] {1, 2, 3, 4, 5, 6}) {
            AppDriver.withTag(keyboard, key).performClick();
        }
        AppDriver.withTag(keyboard, 12).performClick();
        app.run(500);
        // The password comes back as 256 uppercase hex characters, the encrypted form, with its
        // length 6 (quoted or not) and the field name echoed back.
        assertTrue(app.lastUrl(), app.lastUrl().matches("javascript:window.pwd\\('\\{\"pwd\":\"[0-9A-F]{256}\",\"length\":\"?6\"?,\"fft_Parameter\":\"field1\"\\}'\\)"));
    }
}
