/*
 * Collects the int result and request codes and the string keys used by the pay-code module. It
 * also has static getters that read the module's appid, endpoint URLs and poll flag from the
 * social-bank configuration of the running SQApplication. Each getter reads the configuration
 * again on every call, so nothing is cached here and a changed configuration is seen at once.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.models;

import com.solvetec.froadsqbk.base.libs.SQApplication;

/**
 * CodeOnPay相关的常量
 */
public class CodeOnPayConstant {
  /**
   * The int codes here are all distinct, so any two of them can be compared to tell which action
   * or outcome is meant.
   */
  public final static int SUCCESSCODE = 1000;
  public final static int ERRORCODE = 1111;
  public final static int REQUEST_REFRESH_QR_CODE = 1001;
  public final static int REQUEST_NET_CODE_INFO = 10010;
  public final static int REQUEST_READ_CODE_INFO = 10012;
  public final static int REQUEST_ORDER_PAY = 10013;
  public final static int REQUEST_ORDER_CANCEL = 10014;
  public final static int SHOW_PWD_KEYBOARD = 10017;
  public final static int TTADE_RESULT = 10018;
  public final static int REQUEST_READ_POLL = 10019;

  // 二维码生成的信息来源标志值
  public final static int PAY_CODE_CREATE_SOURCE = 200;
  public final static String REQUEST_TYPE = "request_type";
  public final static String REQUEST = "request";
  public final static String RESPONSE = "response";

  //获取appid
  public static String getAppId() {
    return SQApplication.getApp().getSocialBank().getAppId();
  }

  public static String getCancelUrl() {
    return SQApplication.getApp().getSocialBank().getmPayCodeCancelPayUrl();
  }
  public static String getChangeInfoUrl() {
    return SQApplication.getApp().getSocialBank().getmPayCodeChangeInfoUrl();
  }
  public static String getOrderPayUrl() {
    return SQApplication.getApp().getSocialBank().getmPayCodePayUrl();
  }
  public static String getReferlUrl() {
    return SQApplication.getApp().getSocialBank().getmPayCodereferUrl();
  }

  public static String getPollUrl() {
    return SQApplication.getApp().getSocialBank().getmPayCodePollUrl();
  }

  /**
   * Like the URL getters, returns the configuration's current value on each call rather than one
   * taken when the class loads.
   */
  public static boolean isSupportPoll() {
    return SQApplication.getApp().getSocialBank().ismSupportPayCodePoll();
  }
}
