/*
 * Serves as the base payment request: setData stores the raw string, process calls the overridable
 * parse, and isValid stays false unless a subclass overrides it, so a plain request never starts
 * payment.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay.alipay;

import java.util.HashMap;
import java.util.Map;

public class PayRequest
{
    protected PayType type;
    protected String data;
    /**
     * Filled by subclasses during parse.
     */
    protected Map<String, Object> params = new HashMap<String, Object>();

    public PayRequest(PayType type)
    {
        this.type = type;
    }

    public final void setData(String data)
    {
        this.data = data;
    }
    public boolean isValid()
    {
        return false;
    }
    public final void process()
    {
        parse();
    }
    protected void parse()
    {
        
    }
}
