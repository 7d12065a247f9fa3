/*
 * Shares a web page to WeChat when page JavaScript asks, and reports the outcome back as a
 * javascript: call string. onAppStart must run first to create and register the WeChat API from
 * the bank's app key. processShareRequest validates the parameters, then on a background thread
 * adds the device id to the link, downloads and shrinks the thumbnail and sends the request. The
 * callback executor and function name stay in fields until a response goes out, either from the
 * failure paths here or from shareResponse, and each response clears the executor so it fires
 * once.
 */
package com.solvetec.froadsqbk.base.libs.modules.wxshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.device.DeviceIdentity;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.models.IJsCallback;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareModuleManager implements IModuleManager {

	private static final String LOG_TAG                   = "ShareModuleManager";
	private static final String SHARE_DATA_TYPE_URL       = "3";
	private static final String SHARE_TYPE_WECHAT         = "0";
	private static final String SHARE_TYPE_TIMELINE       = "1";
	private SocialBank          mSocialBank               = SQApplication.getApp().getSocialBank();
	/**
	 * Held between processShareRequest and shareResponse; set to null after each response, and
	 * each new request overwrites it.
	 */
	IJsCallback                 mCallbackExecutor;
	String                      mCallback;
	/**
	 * Stays null when no app key is configured, which processShareRequest reports as WeChat not
	 * being installed.
	 */
	IWXAPI                      wxApi;
	
	/* 微信分享过程回调结果--成功 */
	public static final String SHARE_RESULT_SUCCESS = "0";
	/* 微信分享过程回调结果--失败 */
	public static final String SHARE_RESULT_FAIL    = "1";
	/* 微信分享过程回调结果--取消 */
	public static final String SHARE_RESULT_CANCEL  = "2";

	public void processShareRequest(Map<String, String> params, IJsCallback callbackExecutor) {

		mCallbackExecutor        = callbackExecutor;
		String shareType         = params.get("type");
		String shareTitle        = params.get("title");
		String shareDesc         = params.get("description");
		String shareThumbUrl     = params.get("thumb");
		String shareReqType      = params.get("media_type");
		// These parameter names, including "meida_url", are the ones the page must send.
		String shareReqURL       = params.get("meida_url");
		this.mCallback           = params.get("functionName");
		
		// Without a function name there is nowhere to report, so the request is dropped without
		// any response.
		if(StringUtil.isEmpty(this.mCallback)){
			return;
		}

		// The description is optional; the other five values are required.
		if (StringUtil.isEmpty(shareType) || StringUtil.isEmpty(shareReqType) || StringUtil.isEmpty(shareTitle) || StringUtil.isEmpty(shareThumbUrl)
				|| StringUtil.isEmpty(shareReqURL)) {
			String errResponseJs = getShareCallbackData(this.mCallback, SHARE_RESULT_FAIL, "Some required data is null.");
			mCallbackExecutor.onResponseJs(errResponseJs);
			mCallbackExecutor = null;
			return;
		}

		if (wxApi == null || !wxApi.isWXAppInstalled()) {
			String errResponseJs = getShareCallbackData(this.mCallback, SHARE_RESULT_FAIL, "No wechat installed.");
			mCallbackExecutor.onResponseJs(errResponseJs);
			mCallbackExecutor = null;
			Context appContext = SQApplication.getAppContext();
			ToastUtil.showMessage(appContext,appContext.getString(ResourceUtil.getIdByName(appContext, "string", "sq_str_wechat_not_install")));
			return;
		}

		// The thumbnail download is network I/O, so the rest runs on a new thread; callbacks from
		// inside it are made on that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String shareReqURLWithDeviceId = appendQueryStringForURI(shareReqURL, "deviceId", DeviceIdentity.getDeviceId());
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareReqURLWithDeviceId;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareTitle;
				msg.description = shareDesc;
				Bitmap bmp = null;
				try {
					InputStream in = new URL(shareThumbUrl).openStream();
					bmp = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null for non-image data; throwing reuses the
					// IOException path so the page still gets a failure response.
					if (bmp == null) {
						throw new IOException("Not an image: " + shareThumbUrl);
					}
					// Scales to 100 by 100 pixels with filtering; createScaledBitmap can return
					// the same object when no scaling is needed, so the source is recycled only
					// when a new bitmap was made.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
					if (bmp != thumbBmp) {
						bmp.recycle();
					}
					bmp = thumbBmp;
				} catch (IOException e) {
					String errResponseJs = getShareCallbackData(mCallback, SHARE_RESULT_FAIL,
							"fail to get thumb: " + shareThumbUrl);
					mCallbackExecutor.onResponseJs(errResponseJs);
					mCallbackExecutor = null;
					return;
				}
				// The thumbnail is recycled once it has been encoded.
				msg.thumbData = bmpToByteArray(bmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The timestamp gives each request a distinct transaction string.
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				// The share type is checked only after the thumbnail download, so an invalid type
				// still costs that download.
				if (shareType.equals(SHARE_TYPE_WECHAT)) {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} else if (shareType.equals(SHARE_TYPE_TIMELINE)) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					String errResponseJs = getShareCallbackData(mCallback, SHARE_RESULT_FAIL, "invalid share type.");
					mCallbackExecutor.onResponseJs(errResponseJs);
					mCallbackExecutor = null;
					return;
				}

				// No response is sent after the request here; one can be sent later through
				// shareResponse.
				wxApi.sendReq(req);
			}
		}).start();

	}

	/**
	 * 将微信的回调结果组装成js函数调用串
	 * 
	 * @param shareFuncName
	 *            js回调函数名
	 * @param shareResult
	 *            分享结果
	 * @param shareResultMsg
	 *            分享结果信息
	 * @return
	 */
	public String getShareCallbackData(final String shareFuncName, final String shareResult, final String shareResultMsg) {

		JSONObject callBackData = new JSONObject();
		try {
			// An unknown result code leaves the object empty, giving '{}'. e.g. ("cb", "1", "x")
			// yields javascript:window.cb('{"result":"false","err_msg":"x"}').
			if (SHARE_RESULT_SUCCESS.equals(shareResult)) {
				callBackData.put("result", "true");
				callBackData.put("err_msg", shareResultMsg);
			} else if (SHARE_RESULT_CANCEL.equals(shareResult)) {
				callBackData.put("cancel", "true");
				callBackData.put("err_msg", shareResultMsg);
			} else if (SHARE_RESULT_FAIL.equals(shareResult)) {
				callBackData.put("result", "false");
				callBackData.put("err_msg", shareResultMsg);
			}
		} catch (JSONException e) {
			SQLog.d(LOG_TAG, "Exception " + e.getMessage());
		}
		// 转义反斜杠和单引号，使json串在js单引号字符串中保持原样
		String escapedData = callBackData.toString().replace("\\", "\\\\").replace("'", "\\'");
		// The escaping above doubles backslashes before escaping quotes, so the backslash added
		// before each quote is not doubled again.
		return "javascript:window." + shareFuncName + "('" + escapedData + "')";
	}

	/**
	 * 产生当前对象的实例，该方法会调用到 模块管理器基础类ModulesManager的工厂方法， ModulesManager的工厂方法会把产生的实例保存在HashMap中，
	 * 如果下次 发现HashMap中有了这个键值的对象，则不再创建新的对象，直接返回已产生过的对象；
	 * <p>
	 * 注：该模块管理器类不允许从外部直接 new 出实例来！
	 * 
	 * @return 返回当前模块管理器类的单例对象
	 */
	public static synchronized ShareModuleManager getModuleManager() {

		// Returns the instance that ModulesManager keeps under the same key that getModuleKey
		// returns.
		return (ShareModuleManager) ModulesManager.getInstance().getModuleManager(
				"com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager");
	}

	final String appendQueryStringForURI(String inUri, String paramName, String paramValue) {

		int aPos = inUri.indexOf("?");
		int bPos = inUri.indexOf("#");
		String A, B, C, D;
		if (aPos == -1) { // in uri does not have '?'
			D = inUri + "?" + paramName + "=" + paramValue;
		} else {
			if (bPos == -1) {
				// in uri does not have '#', but has '?"
				D = inUri + "&" + paramName + "=" + paramValue;
			} else {
				// both ? and # are find in inUri string.
				A = inUri.substring(0, bPos);
				B = "&";
				C = inUri.substring(bPos);
				D = A + B + paramName + "=" + paramValue + C;
			}
		}
		return D;
	};

	final byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// JPEG at quality 100; the bytes are already in output before any recycle, so recycling
		// does not affect the result.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onAppStart() {

		String appKey = mSocialBank.getWechatAppKey();
		/* 微信分享 */
		if (!StringUtil.isEmpty(appKey)) {
			Context ctx = SQApplication.getAppContext();
			this.wxApi  = WXAPIFactory.createWXAPI(ctx.getApplicationContext(), appKey, true);
			// 将该app注册到微信
			this.wxApi.registerApp(appKey);
		}
	}

	@Override
	public String getModuleKey() {

		return "com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager";
	}

	@Override
	public void onModuleEvent(BaseModuleEvent baseEvent) {

	}

	@Override
	public void onModuleUpgrade(String oldVer, String newVer) {

	}
	

	public void shareResponse(String result, String errMsg) {
		// Responds only while a request is pending; after the first response the executor is null,
		// so later calls are ignored.
		if (mCallbackExecutor == null || StringUtil.isEmpty(mCallback)){
			return;
		}
		
		String errResponseJs = getShareCallbackData(mCallback, result,errMsg);
		mCallbackExecutor.onResponseJs(errResponseJs);
		mCallbackExecutor = null;
		
	}

}
