package com.cn.solvetec.songshan.sh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
 * fragment's onJsPrompt and prints the javascript: calls that come back.
 * Run: mvn -q test-compile exec:java@launch [-Dprompts='{"nativeMethodName":...}'] [-Dbank.latestVersion=2.0 ...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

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
        Activity main = app.launch();
        System.out.println("Started: " + app.top().getClass().getSimpleName());
        app.run(4000);
        Activity top = app.top();
        System.out.println("Showing: " + top.getClass().getSimpleName());
        View decor = top.getWindow().getDecorView();
        System.out.println("Visible texts: " + AppDriver.texts(decor));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog: " + AppDriver.dialogTexts());
        }
        WebView web = main.findViewById(main.getResources().getIdentifier("webview", "id", main.getPackageName()));
        System.out.println("WebView URL: " + shadowOf(web).getLastLoadedUrl());
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/launch.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        String prompts = System.getProperty("prompts", "");
        for (String prompt : prompts.split("\n")) {
            if (prompt.trim().isEmpty()) {
                continue;
            }
            shadowOf(web).getWebChromeClient().onJsPrompt(web, shadowOf(web).getLastLoadedUrl(), prompt, "",
                    new JsPromptResult(result -> { }));
            app.run(1000);
            System.out.println("Prompt " + prompt + " -> " + shadowOf(web).getLastLoadedUrl());
        }
    }
}
