/*
 * Parses a payment result string into three fields by splitting it on semicolons and stripping one
 * pair of braces from each value.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay.alipay;

/**
 * 支付宝支付结果: reads resultStatus={..};memo={..};result={..}.
 */
public class AlipayResult
{
    private String resultStatus;
    private String memo;
    private String result;

    public AlipayResult(String raw)
    {
        // A null input leaves all three fields null.
        if (raw == null)
        {
            return;
        }
        // Parts with other keys are skipped, and a repeated key keeps its last value; a semicolon
        // inside a value would cut it in two.
        for (String part : raw.split(";"))
        {
            if (part.startsWith("resultStatus="))
            {
                resultStatus = braced(part, "resultStatus=");
            }
            else if (part.startsWith("memo="))
            {
                memo = braced(part, "memo=");
            }
            else if (part.startsWith("result="))
            {
                result = braced(part, "result=");
            }
        }
    }

    private static String braced(String part, String prefix)
    {
        String value = part.substring(prefix.length());
        // For example, "{ok}" gives "ok" and "ok" stays "ok", but "{ok" stays "{ok" because both
        // braces must be present.
        return value.startsWith("{") && value.endsWith("}") ? value.substring(1, value.length() - 1) : value;
    }

    public String getResultStatus()
    {
        return resultStatus;
    }

    @Override
    public String toString()
    {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
