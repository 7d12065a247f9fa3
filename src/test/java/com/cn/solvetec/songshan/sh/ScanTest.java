/*
 * Tests the QR scanner: a page prompt opens it, it takes typed codes through the manual-entry
 * screen, and it also opens from the pay-code screen's scan button. setUp gives Robolectric a back
 * camera and media info for any source, so the capture screen can open its camera and play its
 * sound. showCode draws a ZXing QR code into a made-up NV21 preview frame and hands it to the
 * camera's preview callback. Each result is checked as the javascript: URL that calls the page's
 * callback with crcodeResult.
 */
package com.cn.solvetec.songshan.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvetec.app.zxing.activity.ManualInputActivity;
import com.solvetec.app.zxing.activity.MipcaActivityCapture;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.views.CodeOnPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // The phone's back camera and the beep's player, as the host gives them.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Each media source is reported as 100 ms long and ready with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app.startToMainScreen();
    }

    @After
    public void tearDown() {
        app.finishAll();
    }

    private MipcaActivityCapture openScanner(String prompt) {
        app.prompt(prompt);
        // The scanner asks for permission before it opens, so the prompt is granted here.
        app.answerPermissions(true);
        return app.find(MipcaActivityCapture.class);
    }

    /** Shows the camera a frame that holds the QR code of the text: a preview frame in NV21, its luminance first. */
    private void showCode(MipcaActivityCapture scanner, String text) throws Exception {
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Robolectric's fake holder never creates a surface by itself, so its callbacks are called
        // by hand; the camera is read only after this.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(preview).getFakeSurfaceHolder());
        }
        // The scanner's private field named "camera" is read by reflection, so renaming that field
        // breaks this helper.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR square's side is half the preview height: a 640x480 preview gets a 240x240 code,
        // which fits in the middle.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // NV21 holds a full-size Y plane and then interleaved V/U at a quarter size each, so
        // width*height*3/2 bytes: 460800 for 640x480.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 0xff, so the whole luminance plane is white.
        java.util.Arrays.fill(frame, (byte) 0xff);
        // The code is centered: for 640x480 with a 240 square, left is 200 and top is 120.
        int left = (size.width - qr.getWidth()) / 2;
        int top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Dark modules set luminance to 0 at row*width+column, which addresses only
                    // the Y plane at the start of the frame.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Waits up to 30 rounds for the decode to finish the scanner; the extra 300 ms then lets
        // the result reach the WebView.
        for (int i = 0; i < 30 && !scanner.isFinishing(); i++) {
            Thread.sleep(100);
            app.run(100);
        }
        app.run(300);
    }

    @Test
    public void aScannedCodeReachesThePageCallback() throws Exception {
        MipcaActivityCapture scanner = openScanner("{\"nativeMethodName\":\"FFT_QRCode_Service\",\"functionName\":\"onScan\"}");
        showCode(scanner, "https://pay.example/qr/001");
        assertEquals("javascript:window.onScan('{\"crcodeResult\":\"https://pay.example/qr/001\"}')", app.lastUrl());
    }

    @Test
    public void aTypedCodeComesBackTheSameWayAndAnEmptyOneIsRefused() {
        MipcaActivityCapture scanner = openScanner(
                "{\"nativeMethodName\":\"FFT_QRCode_Service\",\"functionName\":\"onScan\",\"need_manual_input\":\"true\"}");
        scanner.findViewById(R.id.input_manual).performClick();
        app.run(300);
        ManualInputActivity input = app.find(ManualInputActivity.class);
        // Submitting empty shows a toast, and the screen stays open for input.
        input.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入支付码！", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.pay_number)).setText("6228480012345678");
        input.findViewById(R.id.btn_submit).performClick();
        app.run(500);
        assertEquals("javascript:window.onScan('{\"crcodeResult\":\"6228480012345678\"}')", app.lastUrl());
    }

    @Test
    public void theScanButtonOfThePayCodeScreenHandsTheResultToTheMainScreen() throws Exception {
        // A fresh member code, so that the pay-code screen opens for a member the bank has not
        // seen.
        String member = "M" + System.nanoTime();
        CookieManager.getInstance().setCookie("http://127.0.0.1:18080/", "memberCode=" + member);
        app.prompt("{\"nativeMethodName\":\"FFT_GeneratePayCode_Service\",\"functionName\":\"payResult\","
                + "\"qrCodeCallback\":\"onScan\",\"requireGestureValidation\":\"false\"}");
        app.run(2000);
        CodeOnPayActivity payCode = app.find(CodeOnPayActivity.class);
        // The scan button opens the scanner, which again asks for permission before the frame is
        // shown.
        payCode.findViewById(R.id.scan_code_pay_btn).performClick();
        app.run(300);
        app.answerPermissions(true);
        showCode(app.find(MipcaActivityCapture.class), "SHOP-42");
        assertEquals("javascript:window.onScan('{\"crcodeResult\":\"SHOP-42\"}')", app.lastUrl());
        // The scan result goes to the onScan callback given as qrCodeCallback, and the code screen
        // closes.
        assertTrue(payCode.isFinishing());
    }
}
