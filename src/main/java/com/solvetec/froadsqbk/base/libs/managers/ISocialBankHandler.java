/*
 * The base for operation handlers. doOperation stores the context, asks onPreHandler whether to go
 * on, then runs handler and onCompleteHandler. By default, only barcode scans do anything: inside
 * ValueAddedStandardMainActivity, the scan text is wrapped in JSON and passed to the page's
 * JavaScript callback.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

public abstract class ISocialBankHandler {
	
	/**
	 * Not final, unlike the other operation codes.
	 */
	public static int SOCIAL_BANK_OPERATION_NONE = -1;
	public static final int SOCIAL_BANK_OPERATION_SCAN_BARCODE = 1;
	public static final int SOCIAL_BANK_OPERATION_LOGIN_RESULT = 2;
	
	protected Context mContext = null;
	
	public void doOperation(Context context, int operation, Object data) {
		mContext = context;
		// When onPreHandler returns false, neither handler nor onCompleteHandler runs, but
		// mContext has already been replaced.
		if (onPreHandler(operation, data)) {
			handler(operation, data);
			onCompleteHandler(operation, data);
		}
	}

	public void onHandlerResume() {
	}
	public void clearFutureTask() {
	}
	protected boolean onPreHandler(int operation,Object data) {
		return true;
	}
	
	protected void handler(int operation,Object data) {
		switch (operation) {
		case SOCIAL_BANK_OPERATION_SCAN_BARCODE:
			if (mContext instanceof ValueAddedStandardMainActivity) {
				ValueAddedStandardMainActivity socialBankActivity = (ValueAddedStandardMainActivity)mContext;
				String qrCodeJsFunction = socialBankActivity.getCommunityBankJsObject().getJsQRCodeCallbacjFunctionName();
				// 转义扫码内容, 先按JSON字符串, 再按JS单引号字符串
				String barcodeResult = String.valueOf(data).replace("\\", "\\\\").replace("\"", "\\\"")
						.replace("\n", "\\n").replace("\r", "\\r");
				// Example: scanned text a"b is escaped to a\"b, giving {"crcodeResult":"a\"b"}.
				String resultJsonData = "{\"crcodeResult\":\""+barcodeResult+"\"}";
				// Backslashes are doubled and single quotes escaped so the JSON survives inside a
				// JS '...' literal. For example, a\"b becomes a\\"b, which JS reads back as a\"b.
				String escapedJsonData = resultJsonData.replace("\\", "\\\\").replace("'", "\\'");
				// The script run is the callback name followed by ('json').
				socialBankActivity.executeWebJs(qrCodeJsFunction + "('" + escapedJsonData + "')");
			}
			break;
		// A login result has no default action here; subclasses can handle it.
		case SOCIAL_BANK_OPERATION_LOGIN_RESULT:
			break;
		default:
			break;
		}
	}
	protected void onCompleteHandler(int operation,Object data) {
	}
}
