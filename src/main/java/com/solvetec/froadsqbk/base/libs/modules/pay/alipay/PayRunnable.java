/*
 * Runs the Alipay SDK's blocking pay call on a worker thread. It then posts the result string to
 * the current UI as a message tagged THIRD_PAY_ALLI_PAY_FLAG, in the form
 * AlipayProcessor.handleResult reads from msg.obj.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

final class PayRunnable implements Runnable
{

    final AlipayProcessor owner;
    final Activity activity;
    final String  orderString;
    final UIHandlerManger uiHandler;

    PayRunnable(AlipayProcessor owner,Activity activity, String orderString, UIHandlerManger uiHandler)
    {
        this.owner = owner;
        this.activity = activity;
        this.orderString = orderString;
        this.uiHandler = uiHandler;
    }

    @Override
    public final void run()
    {
        // The SDK task is built with the activity that was current when startPay ran.
        PayTask alipay = new PayTask(this.activity);
        // 调用pay接口，获取支付结果
        String result = alipay.pay(orderString, false);
        
        // The message goes through the UI handler manager rather than touching the activity from
        // this worker thread.
        Message msg = new Message();
        // Alipay pay result message
        msg.what = BaseActivity.THIRD_PAY_ALLI_PAY_FLAG;
        msg.obj = result;
        uiHandler.postToCurrentUI(msg);
    }
}
