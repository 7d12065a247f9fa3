/*
 * Carries one order query result: the order id, a status code string, a completion time and the
 * requirePwsd flag. Its predicates sort the status into closed, succeeded, failed or unfinished.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.models;

/**
 * 二维码的订单请求结果
 */
public class PayCodeOrderResult {
  private String correspondingOrderId;
  private String correspondingOrderStatus;
  private long correspondingOrderCompleteTime;
  private boolean requirePwsd;

  /**
   * Status checks call equals on these constants, so a null or unlisted status makes every
   * is-method below return false rather than throw.
   */
  public final static String ORDER_STATUS_CREATE = "1"; //订单创建成功，待付款
  public final static String ORDER_STATUS_CLOSED = "2"; //订单关闭
  public final static String ORDER_STATUS_SYSCLOSED = "3"; //系统关闭
  public final static String ORDER_STATUS_PAYING = "4"; //待确认付款
  public final static String ORDER_STATUS_PAYFAILED = "5"; //支付失败
  public final static String ORDER_STATUS_PAYSUCCESS = "6"; //支付成功

  public long getCorrespondingOrderCompleteTime() {
    return correspondingOrderCompleteTime;
  }

  /**
   * 对应的订单ID
   */
  public String getCorrespondingOrderId() {
    return correspondingOrderId;
  }

  /**
   * 对应的订单状态
   */
  public String getCorrespondingOrderStatus() {
    return correspondingOrderStatus;
  }

  /**
   * Both 2 and 3 count as closed. Together with 5 and 6 they are the final states after which
   * PayCodeStateQueue stops updating a state.
   */
  public boolean isOrderClosed() {
    return ORDER_STATUS_CLOSED.equals(correspondingOrderStatus) || ORDER_STATUS_SYSCLOSED.equals(correspondingOrderStatus);
  }

  public boolean isOrderCompleteSuccess() {
    return ORDER_STATUS_PAYSUCCESS.equals(correspondingOrderStatus);
  }

  public boolean isOrderPayFail() {
    return ORDER_STATUS_PAYFAILED.equals(correspondingOrderStatus);
  }

  /**
   * 是否是未完成的订单状态
   */
  public boolean isOrderUncomplete() {
    // Statuses 1 and 4 are the unfinished ones, and none of the final statuses counts as
    // unfinished.
    return ORDER_STATUS_CREATE.equals(correspondingOrderStatus) || ORDER_STATUS_PAYING.equals(correspondingOrderStatus);
  }

  public boolean isRequirePwsd() {
    return requirePwsd;
  }

  public void setCorrespondingOrderCompleteTime(long correspondingOrderCompleteTime) {
    this.correspondingOrderCompleteTime = correspondingOrderCompleteTime;
  }

  public void setCorrespondingOrderId(String correspondingOrderId) {
    this.correspondingOrderId = correspondingOrderId;
  }

  public void setCorrespondingOrderStatus(String correspondingOrderStatus) {
    this.correspondingOrderStatus = correspondingOrderStatus;
  }

  public void setRequirePwsd(boolean requirePwsd) {
    this.requirePwsd = requirePwsd;
  }
}
