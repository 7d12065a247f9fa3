/*
 * Represents an Alipay order read from a query-style string. parse extracts fourteen named fields,
 * strips double quotes and records each in the inherited params map. isValid then requires every
 * recorded value to be non-empty. buildOrderString reassembles the fields in a fixed order, wraps
 * each value in quotes and URL-encodes the sign. The result and cancel URLs are not parsed here;
 * AlipayProcessor sets them around the payment.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay.alipay;

import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AlipayOrder extends PayRequest
{
    private String partnerId;//partner
    private String sellerId;//seller_id
    private String outTradeNo;//out_trade_no
    private String subject;//subject
    private String body;//body
    private String totalFee;//total_fee
    private String notifyUrl;//notify_url
    private String service;//service
    private String paymentType;//payment_type
    private String sign;//sign
    private String signType;//sign_type
    /**
     * Chosen by AlipayProcessor after the payment outcome is known; cancelUrl comes from the
     * caller's parameter map.
     */
    private String resultUrl;
    private String cancelUrl;
    private String inputCharset;
    private String itBPay;
    private String returnUrl;

    
    public AlipayOrder(PayType type)
    {
        super(type);
    }
    @Override
    protected final void parse()
    {
        // Empty data leaves every field null and params empty.
        if (!StringUtil.isEmpty(data)) 
        {
            // Each lookup passes "" as its default and then strips all double quotes, so "\"abc\""
            // becomes abc.
            partnerId = StringUtil.getURIQueryValueForRequest(data, "partner", "").replace("\"", "");  
            sellerId = StringUtil.getURIQueryValueForRequest(data, "seller_id", "").replace("\"", "");  
            outTradeNo = StringUtil.getURIQueryValueForRequest(data, "out_trade_no", "").replace("\"", "");  
            subject = StringUtil.getURIQueryValueForRequest(data, "subject", "").replace("\"", "");  
            body = StringUtil.getURIQueryValueForRequest(data, "body", "").replace("\"", "");  
            totalFee = StringUtil.getURIQueryValueForRequest(data, "total_fee", "").replace("\"", "");  
            notifyUrl = StringUtil.getURIQueryValueForRequest(data, "notify_url", "").replace("\"", "");  
            service = StringUtil.getURIQueryValueForRequest(data, "service", "").replace("\"", "");  
            paymentType = StringUtil.getURIQueryValueForRequest(data, "payment_type", "").replace("\"", "");  
            sign = StringUtil.getURIQueryValueForRequest(data, "sign", "").replace("\"", "");  
            signType = StringUtil.getURIQueryValueForRequest(data, "sign_type", "").replace("\"", "");  
            inputCharset = StringUtil.getURIQueryValueForRequest(data, "_input_charset", "").replace("\"", "");  
            itBPay = StringUtil.getURIQueryValueForRequest(data, "it_b_pay", "").replace("\"", "");  
            returnUrl = StringUtil.getURIQueryValueForRequest(data, "return_url", "").replace("\"", "");  
            
            // These entries are what isValid checks, so a field left out of params is never
            // required.
            params.put("partner", this.partnerId);
            params.put("seller_id", this.sellerId);
            params.put("out_trade_no", this.outTradeNo);
            params.put("subject", this.subject);
            params.put("body", this.body);
            params.put("total_fee", this.totalFee);
            params.put("notify_url", this.notifyUrl);
            params.put("service", this.service);
            params.put("payment_type", this.paymentType);
            params.put("sign", this.sign);
            params.put("sign_type", this.signType);
            
            params.put("_input_charset", this.inputCharset);
            params.put("it_b_pay", this.itBPay);
            params.put("return_url", this.returnUrl);

        }
    }
    public void setResultUrl(String url)
    {
        this.resultUrl = url;
    }
    /**
     * Produces key="value" pairs joined by "&" in a fixed order. For example, partner p and seller
     * s start as partner="p"&seller_id="s", and sign and sign_type come last.
     */
    public String buildOrderString()
    {
     // 签约合作者身份ID
        String params = "partner=" + "\"" + partnerId + "\"";
     // 签约卖家支付宝账号
        params += "&seller_id=" + "\"" + sellerId + "\"";
     // 商户网站唯一订单号
        params += "&out_trade_no=" + "\"" + outTradeNo + "\"";
     // 商品名称
        params += "&subject=" + "\"" + subject + "\"";
     // 商品详情
        params += "&body=" + "\"" + body + "\"";
     // 商品金额
        params += "&total_fee=" + "\"" + totalFee + "\"";
     // 服务器异步通知页面路径
        params += "&notify_url=" + "\"" + notifyUrl + "\"";
     // 接口名称
        params += "&service=" + "\"" + service + "\"";
     // 支付类型
        params += "&payment_type=" + "\"" + paymentType + "\"";
     // 参数编码

  
     params += "&_input_charset=" + "\"" + inputCharset + "\"";

     params += "&it_b_pay=" + "\""+itBPay+"\"";
     
     params += "&return_url=" + "\""+ returnUrl+"\"";

        try
        {
            // Replaces the stored sign with its UTF-8 URL-encoded form, so "a+b/c" becomes
            // "a%2Bb%2Fc".
            sign = URLEncoder.encode(sign, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        params += "&sign=" + "\"" + sign + "\"";
        
     params += "&sign_type=" + "\"" + signType + "\"";

        return params;
    }
    public void setCancelUrl(String cancelUrl)
    {
        this.cancelUrl = cancelUrl;
    }

    @Override
    public final boolean isValid()
    {
        // params is filled only by parse, so process must run first; otherwise params is empty and
        // any non-empty data would count as valid.
        if (!StringUtil.isEmpty(data))
        {
            for (String key : params.keySet())
            {
                if (StringUtil.isEmpty((String)params.get(key)))
                {
                    return false;
                }
            }
            
            return true;
        }
        
        return false;
    }

    public String getResultUrl()
    {
        return resultUrl;
    }
    public String getReturnUrl()
    {
        return this.returnUrl;
    }
    public String getCancelUrl()
    {
        return this.cancelUrl;
    }
}
