/*
 * Stand-in for the Alipay SDK's PayTask (a billing service). It always answers unpaid, as when the
 * user cancels (resultStatus 6001), in the resultStatus={..};memo={..};result={..} form. Only a
 * test's own call to setAnswerPaid may make it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Shows no payment screen and ignores showLoading.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={user cancelled};result={}";
    }
}
