/*
 * Sets the contract for a payment channel: startPay launches payment for a parsed request, and
 * handleResult maps the later result message back to a request.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay.alipay;

import android.os.Message;

import java.util.Map;

public interface PayHandler
{
    public void startPay(PayRequest payRequest, Map<String, String> params);
    
    public PayRequest handleResult(Message msg);
}
