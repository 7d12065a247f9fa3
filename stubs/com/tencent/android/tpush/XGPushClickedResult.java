/*
 * Stand-in for Tencent XG push's XGPushClickedResult (an Android-only push service SDK).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;

    /**
     * Carries only the custom content, unlike the real result.
     */
    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
