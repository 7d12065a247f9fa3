/*
 * Stand-in for Tencent XG push's XGPushShowedResult (an Android-only push service SDK).
 */
package com.tencent.android.tpush;

/**
 * Empty here, unlike the real class with the shown message's fields.
 */
public class XGPushShowedResult {
}
