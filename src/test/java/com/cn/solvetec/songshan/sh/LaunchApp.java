package com.cn.solvetec.songshan.sh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.CookieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionActivity;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would: the bank stand-in, then the launcher under Robolectric, past the
 * splash. Prints the visible texts and the WebView's URL, saves a PNG of the screen, then hands each
 * page prompt (the JSON a bank page gives prompt(), in -Dprompts, separated by newlines) to the web
 * fragment's onJsPrompt and prints the javascript: calls that come back. An open permission prompt is
 * answered with -Dgrant (true unless set to false). -Dcookies sets the bank's cookies (name=value;...),
 * as its login page would.
 * Run: mvn -q test-compile exec:java@launch [-Dprompts='{"nativeMethodName":...}'] [-Dbank.latestVersion=2.0 ...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Runs this class through JUnitCore so that exec:java can start it without a test runner. The
     * exit code is 0 only when every test passed, so a script can check it.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppDriver.bank();
        AppDriver app = new AppDriver();
        app.launch();
        System.out.println("Started: " + app.find(BaseActivity.class).getClass().getSimpleName());
        // Gives the app 4000 ms so the splash has moved on before the screen is read.
        app.run(4000);
        if (app.find(PermissionActivity.class) != null) {
            System.out.println("Permission prompt: " + Arrays.toString(app.find(PermissionActivity.class).getIntent().getStringArrayExtra("permissions")));
            app.answerPermissions(Boolean.parseBoolean(System.getProperty("grant", "true")));
        }
        // The top screen is looked up again because answering the permission prompt can change
        // which screen is in front.
        Activity top = app.find(BaseActivity.class);
        System.out.println("Showing: " + top.getClass().getSimpleName());
        View decor = top.getWindow().getDecorView();
        System.out.println("Visible texts: " + AppDriver.texts(decor));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog: " + AppDriver.dialogTexts());
        }
        System.out.println("WebView URL: " + app.lastUrl());
        // Bitmap.createBitmap throws on a zero width or height, so the decor must already be laid
        // out. NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/launch.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        for (String cookie : System.getProperty("cookies", "").split(";")) {
            if (!cookie.trim().isEmpty()) {
                CookieManager.getInstance().setCookie("http://127.0.0.1:18080/", cookie.trim());
            }
        }
        String prompts = System.getProperty("prompts", "");
        // Each non-empty line is one prompt. Each prompt gets 1000 ms so its reply reaches the
        // WebView before lastUrl is read.
        for (String prompt : prompts.split("\n")) {
            if (prompt.trim().isEmpty()) {
                continue;
            }
            app.prompt(prompt);
            app.run(1000);
            Activity screen = app.find(BaseActivity.class);
            System.out.println("Prompt " + prompt + " -> " + app.lastUrl() + " (screen: " + screen.getClass().getSimpleName()
                    + " " + AppDriver.texts(screen.getWindow().getDecorView()) + ")");
        }
    }
}
