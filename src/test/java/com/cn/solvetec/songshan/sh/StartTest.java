package com.cn.solvetec.songshan.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import bank.BankStandIn;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

import com.cn.solvetec.songshan.sh.R;

import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.libs.views.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One driver serves both tests; tearDown calls finishAll on it after each test, so no activity
     * carries over.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void startsThroughTheSplashToTheIndexPage() throws Exception {
        AppDriver.bank();
        ValueAddedStandardMainActivity main = app.launch();
        assertTrue(app.find(SplashActivity.class) != null);
        app.run(4000);
        assertEquals(null, app.find(SplashActivity.class));
        WebView web = main.findViewById(main.getResources().getIdentifier("webview", "id", main.getPackageName()));
        assertEquals("http://127.0.0.1:18080/bank/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withTheBankSilentOrAnErrorPageTheSplashOffersRetryThatGoesOnOnceItAnswers() throws Exception {
        AppDriver.stopBank();
        // This server binds the address and port that the app's index URL uses, so the app gets a
        // 200 answer that is not the bank's page; the bind needs the port free, hence stopBank
        // comes first.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", BankStandIn.PORT), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html>Gateway sign-in</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        try {
            app.launch();
            app.run(4000);
            assertTrue(AppDriver.dialogTexts().contains("Retry"));
        } finally {
            // Finishing and stopping in finally frees both the activities and the port even when
            // the assertion fails, so the second launch below starts fresh.
            app.finishAll();
            proxy.stop(0);
        }

        app.launch();
        app.run(4000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Retry"));
        assertTrue(app.find(SplashActivity.class) != null);

        AppDriver.bank();
        // The bank is back before the click, so the retry reaches a working server and the splash
        // can close within the next run.
        dialog.findViewById(R.id.sq_common_dialog_right_button).performClick();
        app.run(4000);
        assertEquals(null, app.find(SplashActivity.class));
    }
}
