/*
 * Routes payments by PayType through a singleton that registers one shared AlipayProcessor for the
 * three Alipay types. handlePayResult turns a map with "payType" and "data" into a PayRequest,
 * parses it, and starts payment only if the request is valid and a handler exists. dispatchMessage
 * later hands the asynchronous result message to the handler for that type. The processor keeps
 * the order from startPay, so dispatching an Alipay result depends on an earlier start.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay;

import android.os.Message;

import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.AlipayOrder;
import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.AlipayProcessor;
import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.PayHandler;
import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.PayRequest;
import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.PayType;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public final class PayManager
{

    private static PayManager instance                    = null;
    /**
     * Only the three Alipay types have entries; weixin_pay and invalid find no handler and never
     * start payment.
     */
    private Map<PayType, PayHandler> handlers             = new HashMap<PayType, PayHandler>();


    public PayManager()
    {
        // One processor instance serves all three types, so they share its single stored order.
        AlipayProcessor alipayProcessor = new AlipayProcessor();
        registerHandler(PayType.alli_pay, alipayProcessor);
        registerHandler(PayType.alli_pay_solvetec_score, alipayProcessor);
        registerHandler(PayType.alli_pay_bank_score, alipayProcessor);
    }

    public static synchronized PayManager getInstance()
    {
        if (instance == null)
        {
            instance = new PayManager();
        }
        return instance;
    }
    /**
     * The first handler registered for a type wins; later registrations for the same type are
     * ignored.
     */
    private synchronized void registerHandler(PayType payType, PayHandler handler)
    {
        if (!handlers.containsKey(payType))
        {
            handlers.put(payType, handler);
        }
    }
    
    
    /**
     * Returns null when no handler is registered for the type.
     */
    public final PayRequest dispatchMessage(PayType payType, Message msg)
    {
        PayRequest result = null;
        PayHandler handler = handlers.get(payType);
        if (handler != null)
        {
            result = handler.handleResult(msg);
        }
        return result;
    }

    public final void handlePayResult(Map<String,String> params)
    {
        String payType = params.get("payType");
        String payData = params.get("data");
        
        // Returns without any effect when either value is missing or empty.
        if (StringUtil.isEmpty(payData) || StringUtil.isEmpty(payType))
        {
            return;
        }
        
        PayRequest payRequest = null;
        // A non-numeric payType keeps -1, which fromCode maps to invalid. For example, "abc"
        // becomes -1, then invalid, then a plain PayRequest whose isValid is false, so nothing
        // starts.
        int payTypeValue = -1;
        try
        {
            payTypeValue = Integer.parseInt(payType);
        }
        catch (NumberFormatException e)
        {
        }
        PayType type = PayType.fromCode(payTypeValue);
        // Each of the three Alipay types gets an AlipayOrder; any other type gets the base
        // request, which never validates.
        if (type.equals(PayType.alli_pay))
        {
            payRequest = new AlipayOrder(type);
        }
        else if (type.equals(PayType.alli_pay_solvetec_score))
        {
            payRequest = new AlipayOrder(type);
        }
        else if (type.equals(PayType.alli_pay_bank_score))
        {
            payRequest = new AlipayOrder(type);
        }
        else
        {
            payRequest = new PayRequest(type);
        }
        
        // setData must come before process, because parse reads data.
        payRequest.setData(payData);
        payRequest.process();

        PayHandler payHandler = handlers.get(type);
        // For example, payType "15" gives alli_pay and an AlipayOrder, which starts only when
        // every parsed field is non-empty.
        if (payRequest.isValid() && payHandler != null)
        {
            payHandler.startPay(payRequest, params);
        }
    }
    
}
