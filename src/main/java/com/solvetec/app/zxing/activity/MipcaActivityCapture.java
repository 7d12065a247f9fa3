/*
 * Scans one preview frame at a time. Each one-shot frame is posted to a background HandlerThread,
 * decoded there, and the outcome is posted back to the main-thread handler. On success the handler
 * returns the text; on failure it asks for the next frame. The camera is opened in onResume and
 * released in onPause, and preview starts only once the surface exists. The decode thread lives
 * from onCreate to onDestroy. A code typed into ManualInputActivity ends through the same
 * returnResult path.
 */
package com.solvetec.app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solvetec.qrscansdk.R;

/**
 * 扫一扫: the camera preview's frames are read by a decoder thread with zxing; a decoded code beeps
 * and goes back under "result". With need_maunual_input the code may be typed instead.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code for ManualInputActivity, matched in onActivityResult.
     */
    private static final int REQUEST_MANUAL_INPUT = 1;

    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Used only by decode on the decode thread, and reset after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Main-thread side of the loop: success ends the scan, failure asks for one more frame.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                MediaPlayer.create(MipcaActivityCapture.this, R.raw.beep).start();
                returnResult((String) msg.obj);
            } else if (msg.what == R.id.decode_failed && camera != null) {
                // A failed frame requests exactly one new frame, so at most one frame waits in the
                // decode queue. The null check covers a failure that arrives after onPause has
                // released the camera.
                camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View manual = findViewById(R.id.input_manual);
        // The manual-entry button is hidden unless the caller passes need_maunual_input as true.
        manual.setVisibility(getIntent().getBooleanExtra("need_maunual_input", false) ? View.VISIBLE : View.GONE);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MipcaActivityCapture.this, ManualInputActivity.class), REQUEST_MANUAL_INPUT);
            }
        });
        // The thread is started here and quit in onDestroy, so decodeHandler has a looper for the
        // whole life of the activity.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If opening fails, camera stays null, and every later use checks for that.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.sq_camera_open_fail_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        // Clearing the callback before stopPreview and release keeps frames from reaching
        // onPreviewFrame once the camera is gone. Setting the field to null makes surfaceCreated
        // and the decode-failed path skip it.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // quit drops messages still queued, so a waiting frame is not decoded after destroy.
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs only with an open camera; if onResume failed, the preview stays blank.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                // One-shot: a single frame is delivered, and the next one is asked for only after
                // a failed decode.
                camera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                Toast.makeText(this, R.string.sq_camera_open_fail_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read on the camera callback and sent as arg1/arg2, so decode never touches
        // the camera from the other thread.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
    }

    /**
     * Reads one NV21 frame; its luminance plane is the first width * height bytes.
     */
    private void decode(byte[] data, int width, int height) {
        try {
            // The crop is the full frame, offset 0,0 at full width and height, and the image is
            // not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // ReaderException covers zxing's not-found, checksum and format failures; any of them
            // counts as a failed frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            handler.obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
        } catch (ReaderException e) {
            handler.obtainMessage(R.id.decode_failed).sendToTarget();
        } finally {
            // Runs on success and on failure alike, so no state from one frame carries into the
            // next.
            reader.reset();
        }
    }

    private void returnResult(String text) {
        Intent intent = new Intent();
        intent.putExtra("result", text);
        // The scanner path and the manual path both end here with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer with data counts; a cancelled manual entry leaves the scanner running.
        if (requestCode == REQUEST_MANUAL_INPUT && resultCode == RESULT_OK && data != null) {
            returnResult(data.getStringExtra("input"));
        }
    }
}
