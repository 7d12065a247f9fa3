/*
 * Screen where the user types a code by hand. Submitting a non-empty value returns it to the
 * caller with RESULT_OK. The return button closes the screen without setting a result.
 */
package com.solvetec.app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvetec.qrscansdk.R;

public class ManualInputActivity extends Activity implements
        android.view.View.OnClickListener {

    private Button btnReturn;
    private Button btnSubmit;

    private EditText editViewInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input);

        // 返回按钮
        btnReturn = (Button) findViewById(R.id.return_scan);
        btnReturn.setOnClickListener(this);
        // 确定按钮
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        editViewInput = (EditText) findViewById(R.id.pay_number);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the action is picked by view id.
        int viewId = v.getId();

        if (viewId == R.id.return_scan) {
            // No setResult here, so the caller receives the default canceled result.
            this.finish();
        } else if (viewId == R.id.btn_submit) {
            submitBtnOnClick();
        }
    }

    // 确认按钮响应事件
    private void submitBtnOnClick() {
        String editInput = editViewInput.getText().toString();
        // Only empty text is rejected; whitespace such as " " has length 1 and is returned.
        if (editInput == null || editInput.length() == 0) {
            Toast.makeText(this, "请输入支付码！", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the typed value from the extra key "input".
            bundle.putString("input", editInput);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            this.finish();
        }
    }
}
