/*
 * Keeps PayCodeState entries in a blocking deque, finds them by code string or by order id, and
 * records final order results into them. hasUpdatePayCodeState runs under one static lock shared
 * by every queue instance, while the two lookups run without it.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.models;

import com.solvetec.froadsqbk.base.libs.persistance.OrderCliperDdHelper;

import java.util.concurrent.LinkedBlockingDeque;

public class PayCodeStateQueue extends LinkedBlockingDeque<PayCodeState> {

  public static Object operateLock = new Object();

  /**
   * Scans in deque order and returns the first match, or null if none. payCode must be non-null,
   * since equals is called on it.
   */
  public PayCodeState getPayCodeState(String payCode) {
    PayCodeState res = null;
    for (PayCodeState state : this) {
      if (payCode.equals(state.getPayCodeString())) {
        res = state;
        break;
      }
    }
    return res;
  }

  public PayCodeState getPayCodeStateByOrderId(String orderId) {
    PayCodeState res = null;
    for (PayCodeState state : this) {
      PayCodeOrderResult result = state.getOrderResult();

      if (result!=null && orderId.equals(result.getCorrespondingOrderId())) {
        res = state;
        break;
      }
    }
    return res;
  }


  /**
   * 存到payCodes中对应的查询订单结果状态中
   */
  public boolean hasUpdatePayCodeState(String payCode, PayCodeOrderResult currentOrderResult) {
    boolean hasUpdatePayCode = false;

    synchronized (operateLock) {
      PayCodeState state = getPayCodeState(payCode);
      if (state != null) {
        PayCodeOrderResult result = state.getOrderResult();
        // Skips states whose stored result is already final, so each code's final outcome is
        // recorded only once.
        if (!(result != null && (result.isOrderCompleteSuccess() || result.isOrderClosed() || result.isOrderPayFail()))
            ) {
          if (currentOrderResult != null && (currentOrderResult.isOrderCompleteSuccess()
              || currentOrderResult.isOrderClosed()
              || currentOrderResult.isOrderPayFail())) {
            state.setOrderResult(currentOrderResult);
            //订单结束时把订单结果保存到数据库中，已存在则不再处理
            if (!OrderCliperDdHelper.getInstance().isOrderExists(currentOrderResult.getCorrespondingOrderId())) {
              //插入已结束订单
              OrderCliperDdHelper.getInstance().insertOrUpdateOrderValue(currentOrderResult.getCorrespondingOrderId(),
                  currentOrderResult.getCorrespondingOrderCompleteTime());
              // Example: status 6 for a new order id is stored and inserted, and returns true.
              // Status 2 is stored and inserted but returns false. An id already in the table
              // returns false.
              if (!currentOrderResult.isOrderClosed()) {
                //订单关闭时不回调
                hasUpdatePayCode = true;
              }
            }
          } else if(currentOrderResult != null && currentOrderResult.isRequirePwsd() && !state.isEnteredPwd()) {
            //需要输入密码并且未输入 只回调有密码状态供界面UI处理 不进行状态存储，后续该订单可继续查询
            state.setEnteredPwd(true);
            // True only on the first password request for this state, since enteredPwd stays true
            // afterwards.
            hasUpdatePayCode = true;
          }
        }
      }
    }

    return hasUpdatePayCode;
  }
}
