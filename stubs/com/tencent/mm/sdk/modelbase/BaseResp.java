/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, an Android-only share service SDK): WeChat's answer, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /**
     * Fewer codes than the WeChat SDK, which also has ERR_AUTH_DENIED.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public String errStr;

    public String transaction;
}
