/*
 * Stand-in for Tencent XG push's XGIOperateCallback (an Android-only push service SDK).
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
