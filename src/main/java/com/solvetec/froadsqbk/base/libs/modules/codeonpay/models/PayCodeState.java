/*
 * Tracks the polling of one displayed pay code: its code string, when it was last requested, how
 * many result checks were made, whether the password prompt was already raised, and the latest
 * order result.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.models;

/**
 * 二维码状态
 */
public class PayCodeState {
  //上次请求时间
  private long lastRequestTimestamp = 0;
  //是否已经请求输入密码
  private boolean enteredPwd = false;
  //对应的二维码值
  private String payCodeString;
  //订单结果
  private PayCodeOrderResult orderResult;
  //已请求订单结果次数
  private int checkTimes = 0;
  //最大订单结果请求次数
  public final static int MAX_ORDER_RESULT_REQUEST_TIMES = 6;

  /**
   * Only the code string is set here. orderResult starts null and the counters start at zero until
   * callers set them.
   */
  public PayCodeState(String payCodeString) {
    this.payCodeString = payCodeString;
  }

  public int getCheckTimes() {
    return checkTimes;
  }

  public long getLastRequestTimestamp() {
    return lastRequestTimestamp;
  }

  public PayCodeOrderResult getOrderResult() {
    return orderResult;
  }

  public String getPayCodeString() {
    return payCodeString;
  }

  public boolean isEnteredPwd() {
    return enteredPwd;
  }

  public void setCheckTimes(int checkTimes) {
    this.checkTimes = checkTimes;
  }

  public void setEnteredPwd(boolean enteredPwd) {
    this.enteredPwd = enteredPwd;
  }

  public void setLastRequestTimestamp(long lastRequestTimestamp) {
    this.lastRequestTimestamp = lastRequestTimestamp;
  }

  public void setOrderResult(PayCodeOrderResult orderResult) {
    this.orderResult = orderResult;
  }

  public void setPayCodeString(String payCodeString) {
    this.payCodeString = payCodeString;
  }

  /**
   * orderResult is left out of this text.
   */
  @Override
  public String toString() {
    return "payCodeString:" + payCodeString + ";lastRequestTimestamp:" + lastRequestTimestamp + ";enteredPwd:" + enteredPwd + ";checkTimes:" + checkTimes;
  }
}
