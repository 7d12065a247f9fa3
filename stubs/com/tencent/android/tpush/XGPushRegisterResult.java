/*
 * Stand-in for Tencent XG push's XGPushRegisterResult (an Android-only push service SDK).
 */
package com.tencent.android.tpush;

/**
 * Empty here; the real class carries the token.
 */
public class XGPushRegisterResult {
}
