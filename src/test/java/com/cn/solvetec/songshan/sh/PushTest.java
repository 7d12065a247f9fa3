/*
 * Tests how push messages become notifications, page loads, dialogs and push-account changes. Each
 * test starts at the main screen. push() broadcasts an intent that carries the push receiver's
 * content and custom-content extras, and only this app's package receives it. Results are read
 * from the NotificationManager shadow, the WebView's last URL, the latest dialog and the account
 * registered with XGPushManager. login() goes through the page's account-operate prompt and saves
 * the account whose id later pushes depend on.
 */
package com.cn.solvetec.songshan.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.views.CodeOnPayActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppDriver app = new AppDriver();
    /**
     * The Robolectric application, which is also where the driver's screens run.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.startToMainScreen();
    }

    @After
    public void tearDown() {
        app.finishAll();
    }

    private void login() {
        // optType 1 with uniqueAccountId 1001 saves that id as the push account, as the first test
        // checks.
        app.prompt("{\"nativeMethodName\":\"FFT_AccountOperate_Service\",\"optType\":\"1\",\"uniqueAccount\":\"alice\",\"uniqueAccountId\":\"1001\"}");
    }

    /** A push as the push service sends it: a text message or a click on a shown notification. */
    private void push(String action, String content, String customContent) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // Half a second of looper time lets the receiver's work, such as notifying or opening a
        // screen, take place.
        app.run(500);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void theSavedAccountRegistersAtTheNextStart() {
        login();
        // Unregistering drops the account; initialize() must register it again from the saved
        // login for "1001" to come back.
        XGPushManager.unregisterPush(context);
        ModulesManager.getInstance().initialize();
        app.run(300);
        assertEquals("1001", XGPushManager.getAccount(context));
    }

    @Test
    public void aMessageIsShownTitledWithTheAppAndItsTapOpensItsUrl() throws Exception {
        // The custom content's operation picks the handling: showmessage posts a notification
        // whose tap opens data, and dependsaccount false lets it show without a login.
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "Your statement is ready",
                "{\"operation\":\"showmessage\",\"dependsaccount\":\"false\",\"data\":\"http://127.0.0.1:18080/bank/statement.html\"}");
        Notification shown = notifications().get(0);
        assertEquals("Songshan Bank", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your statement is ready", shadowOf(shown).getContentText().toString());
        // A second message is posted before the first is tapped, so the check proves that each
        // notification keeps its own URL instead of opening the latest.
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "Your card is due",
                "{\"operation\":\"showmessage\",\"dependsaccount\":\"false\",\"data\":\"http://127.0.0.1:18080/bank/card.html\"}");
        // Sending the first notification's PendingIntent stands in for the user's tap.
        shown.contentIntent.send();
        app.run(500);
        assertEquals("http://127.0.0.1:18080/bank/statement.html", app.lastUrl());
    }

    @Test
    public void aMessageForTheAccountIsDroppedWhenNoneIsSaved() {
        // dependsaccount true with no saved account, because login() is not called, so no
        // notification is posted.
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "For the member",
                "{\"operation\":\"showmessage\",\"dependsaccount\":\"true\",\"data\":\"http://127.0.0.1:18080/bank/a.html\"}");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aClickedOpenUrlOpensTheMainScreenAtIt() {
        // ACTION_FEEDBACK is the clicked-notification action; openurl loads data in the main
        // screen without any text.
        push(XGPushBaseReceiver.ACTION_FEEDBACK, "",
                "{\"operation\":\"openurl\",\"data\":\"http://127.0.0.1:18080/bank/news.html\"}");
        assertEquals("http://127.0.0.1:18080/bank/news.html", app.lastUrl());
    }

    @Test
    public void anAccountLogoutLogsOutShowsTheDialogAndOpensTheLogin() {
        login();
        // accountlogout clears the push account and shows a dialog; its right button loads the
        // login page.
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "", "{\"operation\":\"accountlogout\"}");
        assertEquals(null, XGPushManager.getAccount(context));
        assertTrue(AppDriver.dialogTexts().contains("Your account has been logged out. Please log in again."));
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_alert_dialog_right).performClick();
        app.run(500);
        assertEquals("http://127.0.0.1:18080/bank/login.html", app.lastUrl());
    }

    @Test
    public void pwdBoxAndTradeResultReachTheOpenPayCodeScreen() {
        login();
        // A fresh member code for each run, so the bank treats this as a new member.
        CookieManager.getInstance().setCookie("http://127.0.0.1:18080/", "memberCode=M" + System.nanoTime());
        app.prompt("{\"nativeMethodName\":\"FFT_GeneratePayCode_Service\",\"functionName\":\"payResult\",\"requireGestureValidation\":\"false\"}");
        app.run(2000);
        CodeOnPayActivity screen = app.find(CodeOnPayActivity.class);
        String code = ((TextView) screen.findViewById(R.id.code_on_pay_bar_code_txt)).getText().toString().replace(" ", "");
        // Both pushes share the shown pay code and the current time; only the order number changes
        // between them.
        String data = "\"data\":{\"orderNum\":\"A1\",\"payCode\":\"" + code + "\",\"time\":\"" + System.currentTimeMillis() + "\"}";

        // showPwdBox opens the password popup on the open code screen.
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "", "{\"operation\":\"showPwdBox\",\"dependsaccount\":\"true\"," + data + "}");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // tradeResult for order A2 hands operation 2 with that order to payResult and closes the
        // code screen.
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "", "{\"operation\":\"tradeResult\",\"dependsaccount\":\"true\","
                + data.replace("A1", "A2") + "}");
        assertEquals("javascript:window.payResult('{\"operation\":\"2\",\"data\":{\"orderId\":\"A2\"}}')", app.lastUrl());
        assertTrue(screen.isFinishing());
    }
}
