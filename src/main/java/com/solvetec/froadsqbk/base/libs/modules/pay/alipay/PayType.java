/*
 * Lists payment channel codes with their labels. fromCode maps 15, 16, 17 and 59 to their
 * constants and any other number, including -1, to invalid.
 */
package com.solvetec.froadsqbk.base.libs.modules.pay.alipay;

public enum PayType
{
    
    /**
     * 无效
     */
    invalid(-1,"invalid"),
    /**
     * 微信支付
     */
    weixin_pay(59,"alli_pay"),
    /**
     * 支付宝支付
     */
    alli_pay(15,"alli_pay"),
    /**
     * 银行联合积分支付
     */
    alli_pay_solvetec_score(16,"alli_pay_solvetec_score"),
    /**
     * 银行积分支付
     */
    alli_pay_bank_score(17,"alli_pay_bank_score");

    
    private int code;
    private String label;
    PayType(int code,String label)
    {
        this.code = code;
        this.label = label;
    }
    /**
     * Maps through its own switch and does not consult the code field, so a new constant also
     * needs a case here. For example, fromCode(16) gives alli_pay_solvetec_score and fromCode(0)
     * gives invalid.
     */
    public static PayType  fromCode(int code)
    {
        PayType payType = invalid;
        switch (code)
        {
        case 15:
            payType = alli_pay;
            break;
        case 59:
            payType = weixin_pay;
            break;        
        case 16:
            payType = alli_pay_solvetec_score;
            break;
        case 17:
            payType = alli_pay_bank_score;
            break;
        default:
            break;
        }
        return payType;
    }
}
