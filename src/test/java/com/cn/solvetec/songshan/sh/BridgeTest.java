/*
 * Drives the main screen's web bridge end to end under Robolectric through AppDriver. Each test
 * hands a JSON call to the WebView's prompt handler, lets the main looper and the app's threads
 * run, and then checks what came back: most often the last javascript: URL loaded into the
 * WebView, but also intents, dialogs, toasts and notifications. Every test starts on the main
 * screen, with the start's permission prompt granted and AppDriver's bank started. tearDown resets
 * the static paid answer and closes every activity and service, so no screen carries over into the
 * next test.
 */
package com.cn.solvetec.songshan.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.cn.solvetec.songshan.sh.wxapi.WXEntryActivity;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.models.CommunityBankStandardJsObject;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * JUnit makes a new test instance for each test, so the driver's lists of started activities
     * and external intents start empty every time.
     */
    private final AppDriver app = new AppDriver();
    /**
     * The launcher screen; tests use it for system services, broadcasts and the intents it starts
     * for a result.
     */
    private ValueAddedStandardMainActivity main;

    @Before
    public void setUp() throws Exception {
        main = app.startToMainScreen();
    }

    @After
    public void tearDown() {
        // One test turns the paid answer on, and as a static it would otherwise carry into later
        // tests in the same run.
        PayTask.setAnswerPaid(false);
        // Denies any open permission prompt first, so the next setUp can launch anew.
        app.finishAll();
    }

    /**
     * The extra text is spliced in raw after the callback name, so it must start with a comma:
     * call("X", ",\"a\":\"1\"") gives {"nativeMethodName":"X","functionName":"cb","a":"1"}, and
     * the answer goes to window.cb.
     */
    private static String call(String method, String more) {
        return "{\"nativeMethodName\":\"" + method + "\",\"functionName\":\"cb\"" + more + "}";
    }

    @Test
    public void networkInfoIsAnsweredAndPushedOnChangeAndBadJsonIsRefused() {
        app.prompt(call("FFT_GetNetworkInfo_Service", ""));
        assertTrue(app.lastUrl(), app.lastUrl().startsWith("javascript:window.cb('{\"connected\":\"true\""));
        // Blanks the WebView so the check below sees only a push from the broadcast, not the
        // answer above.
        app.webView().loadUrl("about:blank");
        // No new prompt is sent; the connectivity broadcast alone makes the app push the network
        // info to the same callback.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.run(300);
        assertTrue(app.lastUrl(), app.lastUrl().startsWith("javascript:window.cb('{\"connected\""));

        // prompt returns what the chrome client returned; both text that is not JSON and an
        // unknown method name give false.
        assertFalse(app.prompt("not json"));
        assertFalse(app.prompt("{\"nativeMethodName\":\"FFT_No_Such_Service\"}"));
    }

    @Test
    public void theDeviceTokenIsAnswered() {
        app.prompt(call("FFT_GetDevicesToken_Service", ""));
        // The token must be exactly 32 lowercase hex digits, wrapped in the callback call.
        assertTrue(app.lastUrl().matches("javascript:window.cb\\('\\{\"devicesToken\":\"[0-9a-f]{32}\"\\}'\\)"));
    }

    @Test
    public void aNoticeIsPostedAtItsTimeAndOpensTheMainScreenAtItsUrl() throws Exception {
        // The notice is due about 200 ms ahead; the bridge answers success at once, before it is
        // posted.
        app.prompt(call("FFT_Notice_Service", ",\"url\":\"http://127.0.0.1:18080/bank/sale.html\",\"time\":\""
                + (System.currentTimeMillis() + 200) + "\",\"name\":\"Sale\",\"desc\":\"Starts now\""));
        assertEquals("javascript:window.cb('{\"success\":\"true\"}')", app.lastUrl());
        // A second notice without desc, so the wait below needs two notifications.
        app.prompt(call("FFT_Notice_Service", ",\"url\":\"http://127.0.0.1:18080/bank/loan.html\",\"time\":\""
                + (System.currentTimeMillis() + 200) + "\",\"name\":\"Loan\""));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits in real time rather than idling the looper, at most 40 × 50 ms = 2 s, until both
        // notices are posted.
        for (int i = 0; i < 40 && shadowOf(notifications).getAllNotifications().size() < 2; i++) {
            Thread.sleep(50);
        }
        android.app.Notification notice = shadowOf(notifications).getNotification(0);
        assertEquals("Sale", shadowOf(notice).getContentTitle().toString());
        // Sending the content intent starts an activity that AppDriver's run builds; the main
        // screen then loads the notice's URL.
        notice.contentIntent.send();
        app.run(500);
        assertEquals("http://127.0.0.1:18080/bank/sale.html", app.lastUrl());
    }

    @Test
    public void aCallStartsOnceGrantedAndADenialOffersTheSettings() {
        // No functionName here. The call needs a permission, and denying it shows a dialog that
        // offers the settings.
        app.prompt("{\"nativeMethodName\":\"FFT_CallTel_Service\",\"fft_Tell\":\"95588\"}");
        app.answerPermissions(false);
        assertTrue(AppDriver.dialogTexts().contains("Settings"));

        // A tel: link in the page goes through the same permission path; granted this time, the
        // call intent has no component and so lands in app.external.
        shadowOf(app.webView()).getWebViewClient().shouldOverrideUrlLoading(app.webView(), "tel:95588");
        app.run(300);
        app.answerPermissions(true);
        assertEquals("tel:95588", app.external.get(app.external.size() - 1).getDataString());
    }

    @Test
    public void afterTheRationaleTheUserGoesOnToThePromptOrCancelsIntoTheDenial() {
        // With the rationale flag set, the app shows its own explanation dialog before the system
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        String call = "{\"nativeMethodName\":\"FFT_CallTel_Service\",\"fft_Tell\":\"95588\"}";
        app.prompt(call);
        assertTrue(AppDriver.dialogTexts().contains("Phone permission"));
        // The left button cancels, which leads to the denial dialog instead of the system prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_base_dialog_left_btn).performClick();
        app.run(300);
        assertTrue(AppDriver.dialogTexts().contains("Phone permission denied"));

        app.prompt(call);
        // The right button goes on to the system prompt, which is then granted.
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_base_dialog_right_btn).performClick();
        app.run(300);
        app.answerPermissions(true);
        Intent started = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:95588", started.getDataString());
    }

    @Test
    public void photosFromTheCameraTheGalleryAndTheFileChooserReachThePage() throws Exception {
        app.prompt(call("FFT_Take_Photo_Service", ""));
        app.answerPermissions(true);
        // The capture intent has no component, so AppDriver only adds it to external; its
        // for-result record stays on the main screen for the test to answer.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 4 × 4 bitmap in the data extra stands for the captured picture; the page receives it
        // as an image field.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, photo);
        app.run(300);
        assertTrue(app.lastUrl().startsWith("javascript:window.cb('{\"image\":\""));

        // Writes a real PNG into the cache, so the file URI returned below can be read.
        File picture = new File(main.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.webView().loadUrl("about:blank");
        // functionName gallery, so the answer goes to window.gallery and not to cb.
        app.prompt("{\"nativeMethodName\":\"FFT_Get_Photo_Service\",\"functionName\":\"gallery\"}");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.run(300);
        assertTrue(app.lastUrl().startsWith("javascript:window.gallery('{\"image\":\""));

        // A one-cell holder, because the lambda can only write into an effectively final local's
        // contents.
        Uri[][] chosen = new Uri[1][];
        WebView web = app.webView();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Checked without running the looper, so the chooser callback must be called during
        // receiveResult itself.
        assertEquals(Uri.fromFile(picture), chosen[0][0]);
    }

    @Test
    public void theLocationAskedAtStartAnswersThePage() {
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        fix.setTime(System.currentTimeMillis());
        // Enables GPS and simulates a fix before asking, so the location request made at start
        // (granted in setUp) already has it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        app.run(300);
        app.prompt(call("FFT_GPS_Service", ""));
        app.run(500);
        // The answer must begin with the coordinates as strings, exactly 34.75 and 113.62.
        assertTrue(app.lastUrl(), app.lastUrl().startsWith("javascript:window.cb('{\"latitude\":\"34.75\",\"longitude\":\"113.62\""));
    }

    @Test
    public void anAlipayOrderUnpaidLoadsTheCancelUrlAndPaidTheReturnUrl() {
        // \\\" in Java becomes \" inside the JSON data value, so each quote survives parsing;
        // return_url in the order is the page a paid order loads.
        String order = "partner=\\\"2088\\\"&seller_id=\\\"s@bank\\\"&out_trade_no=\\\"1\\\"&subject=\\\"Fee\\\"&body=\\\"Fee\\\""
                + "&total_fee=\\\"0.01\\\"&notify_url=\\\"http://127.0.0.1:18080/notify\\\"&service=\\\"mobile.securitypay.pay\\\""
                + "&payment_type=\\\"1\\\"&_input_charset=\\\"utf-8\\\"&it_b_pay=\\\"30m\\\""
                + "&return_url=\\\"http://127.0.0.1:18080/bank/paid.html\\\"&sign=\\\"abc\\\"&sign_type=\\\"RSA\\\"";
        String pay = "{\"nativeMethodName\":\"FFT_ThirdPlatformPay_Service\",\"payType\":\"15\",\"data\":\"" + order
                + "\",\"cancelUrl\":\"http://127.0.0.1:18080/bank/cancel.html\"}";
        // With the paid answer off, the bridge loads the call's cancelUrl.
        app.prompt(pay);
        app.run(500);
        assertEquals("http://127.0.0.1:18080/bank/cancel.html", app.lastUrl());

        // With the paid answer on, it loads the order's return_url instead.
        PayTask.setAnswerPaid(true);
        app.prompt(pay);
        app.run(500);
        assertEquals("http://127.0.0.1:18080/bank/paid.html", app.lastUrl());
    }

    @Test
    public void aShareNeedsWeChatAndItsAnswerReachesThePage() {
        // A complete share: type, title, description, thumb and the page in meida_url.
        String share = call("FFT_Share_Service", ",\"type\":\"0\",\"title\":\"Bank\",\"description\":\"Open an account\","
                + "\"thumb\":\"http://127.0.0.1:18080/splash/1.png\",\"media_type\":\"3\",\"meida_url\":\"http://127.0.0.1:18080/bank/index.html\"");
        // The share app's package is not installed yet, so the page gets result false and a toast
        // is shown.
        app.prompt(share);
        assertEquals("javascript:window.cb('{\"result\":\"false\",\"err_msg\":\"No wechat installed.\"}')", app.lastUrl());
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        // A share with only a type fails on the missing data, so the data check comes before the
        // install check.
        app.prompt(call("FFT_Share_Service", ",\"type\":\"0\""));
        assertEquals("javascript:window.cb('{\"result\":\"false\",\"err_msg\":\"Some required data is null.\"}')", app.lastUrl());
        String[] answer = new String[1];
        // Calling the share manager directly gives the same answer as the bridge, handed to the
        // callback as the javascript: string.
        new ShareModuleManager().processShareRequest(JsonUtil.paseJson(share), js -> answer[0] = js);
        assertEquals("javascript:window.cb('{\"result\":\"false\",\"err_msg\":\"No wechat installed.\"}')", answer[0]);

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        // Installs a package with the share app's name, so the app's install check now passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        app.prompt(share);
        app.run(1000);
        Intent sent = app.external.get(app.external.size() - 1);
        assertEquals(WXAPIFactory.ACTION_SEND_REQ, sent.getAction());
        // The page URL that is sent carries a deviceId parameter.
        assertTrue(sent.getStringExtra("webpageUrl").contains("deviceId="));
        // Builds the entry activity as if the share app answered with error code 0; the page then
        // gets result true.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).setup();
        app.run(300);
        assertTrue(app.lastUrl(), app.lastUrl().startsWith("javascript:window.cb('{\"result\":\"true\""));
    }

    @Test
    public void loginBindsThePushAccountAndLogoutUnbindsIt() {
        // optType 1 logs in and binds the push account to the uniqueAccountId, not to the name;
        // optType 2 logs out and clears it.
        app.prompt("{\"nativeMethodName\":\"FFT_AccountOperate_Service\",\"optType\":\"1\",\"uniqueAccount\":\"alice\",\"uniqueAccountId\":\"1001\"}");
        assertEquals("1001", XGPushManager.getAccount(main));
        app.prompt("{\"nativeMethodName\":\"FFT_AccountOperate_Service\",\"optType\":\"2\"}");
        assertEquals(null, XGPushManager.getAccount(main));
    }

    /** A host app's login, as it joins the bank's pages: its screen logs in and returns. */
    public static class HostLogin extends ISocialBankLoginHandler {
        /**
         * Shared by HostLogin and LoginScreen: null means logged out, LoginScreen sets it and
         * jointLogout clears it.
         */
        static String data;
        public boolean forceLogin() { return false; }
        public boolean onLoginResult() { return data != null; }
        public void jointLogout() { data = null; }
        public String getJointLoginData() { return data; }
        public Class getJointLoginActivity() { return LoginScreen.class; }
    }

    /**
     * Sets the login data and finishes with RESULT_OK inside onCreate; AppDriver's run then closes
     * it and delivers the result to the screen that started it for a result.
     */
    public static class LoginScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            HostLogin.data = "{\"memberCode\":\"M1001\"}";
            setResult(RESULT_OK);
            finish();
        }
    }

    @Test
    public void openingTheHostLoginFromThePageHandsItTheLoginData() {
        SocialBankOperationManager.getInstance().addHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT, new HostLogin());
        app.prompt(call("FFT_isLogin_Service", ""));
        // Before any login isLogin is 0, and after the host login below it is 1.
        assertEquals("javascript:window.cb('{\"isLogin\":\"0\"}')", app.lastUrl());
        // Opening the login starts LoginScreen, and its data is handed to window.ol as the answer.
        app.prompt("{\"nativeMethodName\":\"FFT_openLogin_Service\",\"functionName\":\"ol\"}");
        assertEquals("javascript:window.ol('{\"memberCode\":\"M1001\"}')", app.lastUrl());
        app.prompt(call("FFT_isLogin_Service", ""));
        assertEquals("javascript:window.cb('{\"isLogin\":\"1\"}')", app.lastUrl());

        // Sets the broadcast action used for login info.
        CommunityBankStandardJsObject.LOGININFO_ACTION = "host.LOGIN_INFO";
        app.prompt(call("FFT_LoginInfo_Service", ""));
        app.prompt(call("FFT_LoginInfo_Service", ""));
        // Asking twice still leaves a single receiver for the action, so a repeated call registers
        // no second one.
        assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("host.LOGIN_INFO")).size());
    }

    @Test
    public void theWebContainerLoadsLinksInPlaceHandsOtherSchemesOnAndRetriesAfterAnError() {
        WebView web = app.webView();
        // An http link is loaded in place: the method returns true and the WebView loads it with
        // the index page as Referer.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/bank/a.html"));
        assertEquals("http://127.0.0.1:18080/bank/a.html", app.lastUrl());
        assertEquals("http://127.0.0.1:18080/bank/index.html", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        boolean[] located = new boolean[2];
        // Location is allowed only for the bank page's origin and refused for any other origin.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080", (origin, allow, retain) -> located[0] = allow);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> located[1] = allow);
        assertTrue(located[0]);
        assertFalse(located[1]);

        // A non-web scheme is handed to another app; it is read straight from the main screen's
        // started activities.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(main).getNextStartedActivity().getDataString());

        // A download opens its URL in another app.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:18080/download/form.pdf", "", "", "application/pdf", 10);
        assertEquals("http://127.0.0.1:18080/download/form.pdf", shadowOf(main).getNextStartedActivity().getDataString());

        // Error -2 shows the error view, and its button reloads the URL that failed.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://127.0.0.1:18080/bank/b.html");
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("Page failed to load"));
        main.findViewById(R.id.load_error_btn).performClick();
        assertEquals("http://127.0.0.1:18080/bank/b.html", app.lastUrl());

        // Going back home loads the index page again.
        app.prompt("{\"nativeMethodName\":\"FFT_BackPhoneHomePage_Service\"}");
        assertEquals("http://127.0.0.1:18080/bank/index.html", app.lastUrl());
    }
}
