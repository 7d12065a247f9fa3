/*
 * Hands the launching intent to the WeChat SDK, which calls back onResp with the share's outcome.
 * onResp turns the SDK's error code into one of three share results for ShareModuleManager. The
 * activity calls finish() in onCreate, so it only lives for that one dispatch.
 */
package com.cn.solvetec.songshan.sh.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调: WeChat answers a share here; the answer goes on to the page through ShareModuleManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appKey = SQApplication.getApp().getSocialBank().getWechatAppKey();
		WXAPIFactory.createWXAPI(this, appKey, true).handleIntent(getIntent(), this);
		// Finishes at once: the activity sets no content view and has nothing to show.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		ShareModuleManager manager = ShareModuleManager.getModuleManager();
		if (manager == null) {
			// With no manager registered, the answer is dropped.
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			manager.shareResponse(ShareModuleManager.SHARE_RESULT_SUCCESS, resp.errStr);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			manager.shareResponse(ShareModuleManager.SHARE_RESULT_CANCEL, resp.errStr);
		} else {
			// Every other code, including any error that is not a cancel, is reported as a
			// failure; errStr is passed on as it is.
			manager.shareResponse(ShareModuleManager.SHARE_RESULT_FAIL, resp.errStr);
		}
	}
}
