/*
 * Handles payment for the Alipay types in two calls. startPay stores the order, attaches the
 * cancel URL, builds the order string and runs the SDK call on a new thread through PayRunnable.
 * handleResult later reads the status from the returned message, shows a toast and sets the
 * order's result URL. The stored order links the two calls, so handleResult needs an earlier
 * startPay.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay.alipay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.Map;

public final class AlipayProcessor implements PayHandler
{

    /**
     * Holds the order from the latest startPay and is overwritten by each new one.
     */
    private AlipayOrder order;
    public AlipayProcessor()
    {
        
    }

    @Override
    public final PayRequest handleResult(Message msg)
    {
        // msg.obj carries the raw result string that PayRunnable posted.
        AlipayResult payResult = new AlipayResult((String) msg.obj);

        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
        if (TextUtils.equals(resultInfo, "9000"))
        {
            ToastUtil.showMessage(SQApplication.getAppContext(), "支付成功");
            order.setResultUrl(order.getReturnUrl());
        }
        else if (TextUtils.equals(resultInfo, "8000"))
        {
            ToastUtil.showMessage(SQApplication.getAppContext(), "支付结果确认中");
            order.setResultUrl(order.getReturnUrl());
        }
        else
        {
            ToastUtil.showMessage(SQApplication.getAppContext(), "支付失败");
            String cancelUrl = order.getCancelUrl();
            if (StringUtil.isEmpty(cancelUrl))
            {
                order.setResultUrl(order.getReturnUrl());
            }
            else
            {
                order.setResultUrl(cancelUrl);
            }
            
        }
        
        return order;
    }

    @Override
    public final void startPay(PayRequest payRequest, Map<String, String> params)
    {
        UIHandlerManger uiHandler = UIHandlerManger.getInstance();
        
        Activity currentActivity = uiHandler.getCurrentUI();
        // With no current activity, or while the UI is switching, nothing is stored and no payment
        // starts.
        if (currentActivity == null || uiHandler.isSwitchingUI())
        {
            return;
        }
        
        // The cast holds because PayManager maps this processor only to types for which it builds
        // an AlipayOrder.
        order = (AlipayOrder)payRequest;
        
        // The cancel URL may be absent, in which case a failed payment falls back to the return
        // URL.
        String cancelUrl = params.get("cancelUrl");
        order.setCancelUrl(cancelUrl);
        
        String orderString = order.buildOrderString();

        Runnable payRunnable = new PayRunnable(this, currentActivity, orderString, uiHandler);

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // The payment call blocks, so it runs on its own thread instead of the UI thread.
        payThread.start();
    }
    
    
}
