/*
 * Handles pay-code network and storage requests on the IntentService worker thread, one intent at
 * a time. Each result goes to the current screen as a Message whose what is the request type.
 * onHandleIntent reads the request type and an optional JSON payload, then either fetches fresh
 * pay-code info, reads the stored one, pays an order or cancels it. The fetch path shares two
 * fields across calls: requestParameter stores a generated Diffie-Hellman key map in keyMap,
 * parseJsonObject fills mPayCode from the server reply, and setPayNumber combines both. They must
 * run in that order before the result is posted and saved.
 */
package com.solvetec.froadsqbk.base.libs.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.DHCoder;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.CodeOnPayConstant;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.CodeOnPaySql;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCode;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.utils.HttpUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.interfaces.DHPrivateKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当面付相关网络请求服务
 */
public class CodeOnPayService extends IntentService {

	/** The Constant TAG. */
	private static final String TAG = CodeOnPayService.class.getSimpleName();

	/** The manager. */
	private CodeOnPayManager manager;

	/** The m pay code. */
	private PayCode mPayCode;

	/** The key map. */
	private Map<String, Object> keyMap;

	/**
	 * Instantiates a new pay code service.
	 */
	public CodeOnPayService() {
		// The worker thread is named after the class; manager is fetched once per service instance
		// and supplies the member code and token used by the requests.
		super(CodeOnPayService.class.getSimpleName());
		manager = CodeOnPayManager.getModuleManager();
	}

	/**
	 * Back net request result.
	 * 
	 * @param requestType
	 *            the request type
	 * @param msg
	 *            the msg
	 * @param bundle
	 *            the bundle
	 */
	private void backNetRequestResult(int requestType, int msg, Bundle bundle) {
		// arg1 carries the outcome code, SUCCESSCODE or ERRORCODE, so the screen can tell success
		// from failure for the same request type.
		Message msgObj = new Message();
		msgObj.what = requestType;
		msgObj.arg1 = msg;
		msgObj.setData(bundle);
		UIHandlerManger.getInstance().postToCurrentUI(msgObj);
	}

	/**
	 * Back net request result.
	 * 
	 * @param requestType
	 *            the request type
	 * @param bundle
	 *            the bundle
	 */
	private void backNetRequestResult(int requestType, Bundle bundle) {
		// Leaves arg1 at the Message default of 0; used for results that carry no outcome code,
		// such as a successful info fetch or a read from storage.
		Message msgObj = new Message();
		msgObj.what = requestType;
		msgObj.setData(bundle);
		UIHandlerManger.getInstance().postToCurrentUI(msgObj);
	}

	/**
	 * Checks if the response is OK.
	 * 
	 * @param responseStr
	 *            the response str
	 * @return true, if the response code is "0000"
	 */
	private boolean isResponseOK(String responseStr) {
		// Only a non-empty body that parses as JSON with code "0000" counts as OK. An empty body,
		// unparsable text or a missing code field all give false, since getString throws
		// JSONException for a missing key.
		boolean responseIsOK = false;
		try {
			if (!StringUtil.isEmpty(responseStr)) {
				JSONObject object = new JSONObject(responseStr);
				if ("0000".equals(object.getString("code"))) {
					responseIsOK = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseIsOK;
	}

	/**
	 * Parses the json object.
	 * 
	 * @param responseStr
	 *            the response str
	 */
	private void parseJsonObject(String responseStr) {

		try {
			JSONObject object = new JSONObject(responseStr);
			String resCode = object.getString("code");
			if ("0000".equals(resCode)) {
				JSONObject bankObject = object.getJSONObject("bankInfo");
				JSONObject userObject = object.getJSONObject("userInfo");
				
				// Both objects must be free of empty-string values before mPayCode is rebuilt; if
				// either check fails, mPayCode keeps whatever it held before.
				boolean isNoExceptionBank = isNoExceptionJson(bankObject);
				boolean isNoExceptionUser = isNoExceptionJson(userObject);
				
				if(isNoExceptionBank&&isNoExceptionUser){
					setPayCode(object.getJSONObject("bankInfo"),
							object.getJSONObject("userInfo"));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request change info.
	 * 
	 * @param requestType
	 *            the request type
	 * @param bundle
	 *            the bundle
	 */
	private void requestChangeInfo(int requestType, Bundle bundle) {
		String response = "";
		try {

			// Also generates a new key pair into keyMap, which setPayNumber needs after the reply
			// arrives.
			JSONObject composeJson = requestParameter();
			Map<String, String> headerProperty = new HashMap<String, String>();
			headerProperty.put(CommonConstants.REQUEST_HEADER_REFERER, CodeOnPayConstant.getReferlUrl());
			response = HttpUtil.doHttpsPost(
					CodeOnPayConstant.getChangeInfoUrl(), headerProperty,
					composeJson.toString());

			// On success the order is parse, derive the pay number, post to the screen, then save,
			// so the screen gets the PayCode before it is written to the database.
			if (isResponseOK(response)) {
				parseJsonObject(response);
				setPayNumber();
				bundle.putSerializable(CodeOnPayConstant.RESPONSE, mPayCode);

				backNetRequestResult(requestType, bundle);

				savePayCodeInfo();
			} else {
				// A non-OK reply is reported with the localized network-error text, not the
				// server's own message.
				bundle.putString(CodeOnPayConstant.RESPONSE, SQApplication.getAppContext()
						.getResources()
						.getString(R.string.sq_alert_dialog_net_exception));
				backNetRequestResult(requestType, CodeOnPayConstant.ERRORCODE, bundle);
			}
		} catch (Exception e) {
			// Any exception in this method, including one from parsing, key derivation or posting,
			// is reported as the same network-error result.
			bundle.putString(CodeOnPayConstant.RESPONSE, SQApplication.getAppContext()
					.getResources()
					.getString(R.string.sq_alert_dialog_net_exception));
			backNetRequestResult(requestType, CodeOnPayConstant.ERRORCODE, bundle);
		}
	}

	/**
	 * Request order pay.
	 * 
	 * @param requestType
	 *            the request type
	 * @param jsonObject
	 *            the json object
	 * @param bundle
	 *            the bundle
	 */
	private void requestOrderPay(int requestType, JSONObject jsonObject,
			Bundle bundle) {
		String response = "";
		try {

			// jsonObject comes from the intent's request extra. If it is null or lacks orderId or
			// ciphertextPwd, the exception lands in the catch below and a network error is posted.
			JSONObject composeJson = new JSONObject();
			composeJson.put("clientId", CodeOnPayConstant.getAppId());
			composeJson.put("orderId", jsonObject.get("orderId"));
			composeJson.put("ciphertextPwd", jsonObject.get("ciphertextPwd"));
			composeJson.put("createSource", CodeOnPayConstant.PAY_CODE_CREATE_SOURCE);

			Map<String, String> headerProperty = new HashMap<String, String>();
			// Order calls send memberCode and Token as headers, while the info fetch sends the
			// member code in the body.
			headerProperty.put("memberCode", manager.getMemberCode());
			headerProperty.put("Token", manager.getToken());
			headerProperty.put(CommonConstants.REQUEST_HEADER_REFERER, CodeOnPayConstant.getReferlUrl());

			response = HttpUtil.doHttpsPost(CodeOnPayConstant.getOrderPayUrl(),
					headerProperty, composeJson.toString());

			if (isResponseOK(response)) {
				// The raw server body is returned in both branches so the screen can read the
				// server's own code and message.
				bundle.putString(CodeOnPayConstant.RESPONSE, response);
				backNetRequestResult(requestType, CodeOnPayConstant.SUCCESSCODE, bundle);
			} else {
				bundle.putString(CodeOnPayConstant.RESPONSE, response);
				backNetRequestResult(requestType, CodeOnPayConstant.ERRORCODE, bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			backNetExceptionResult(requestType, bundle);
		}
	}

	/**
	 * Posts the network error as the failed result of an order request, in the message form the
	 * screen reads.
	 */
	private void backNetExceptionResult(int requestType, Bundle bundle) {
		// Wraps the localized text in JSON with an empty code, the same shape as a server reply,
		// so the screen parses both alike.
		bundle.putString(CodeOnPayConstant.RESPONSE, "{\"code\":\"\",\"message\":\"" + SQApplication.getAppContext()
				.getResources()
				.getString(R.string.sq_alert_dialog_net_exception) + "\"}");
		backNetRequestResult(requestType, CodeOnPayConstant.ERRORCODE, bundle);
	}

	/**
	 * Request order pay cancel.
	 * 
	 * @param requestType
	 *            the request type
	 * @param jsonObject
	 *            the json object
	 * @param bundle
	 *            the bundle
	 */
	private void requestOrderPayCancel(int requestType, JSONObject jsonObject,
			Bundle bundle) {
		String response = "";
		try {

			JSONObject composeJson = new JSONObject();
			// Only orderId goes in the body; the headers match those of requestOrderPay.
			composeJson.put("orderId", jsonObject.get("orderId"));

			Map<String, String> headerProperty = new HashMap<String, String>();
			headerProperty.put("memberCode", manager.getMemberCode());
			headerProperty.put("Token", manager.getToken());
			headerProperty.put(CommonConstants.REQUEST_HEADER_REFERER, CodeOnPayConstant.getReferlUrl());
			response = HttpUtil.doHttpsPost(CodeOnPayConstant.getCancelUrl(),
					headerProperty, composeJson.toString());

			if (isResponseOK(response)) {
				bundle.putString(CodeOnPayConstant.RESPONSE, response);
				backNetRequestResult(requestType, CodeOnPayConstant.SUCCESSCODE, bundle);
			} else {
				bundle.putString(CodeOnPayConstant.RESPONSE, response);
				backNetRequestResult(requestType, CodeOnPayConstant.ERRORCODE, bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			backNetExceptionResult(requestType, bundle);
		}
	}

	/**
	 * Request parameter.
	 * 
	 * @return the json object
	 */
	private JSONObject requestParameter() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Replaces keyMap on every call, so only the latest fetch's private key is kept. The
			// p, g and public value y go to the server; the private key under "d" stays in keyMap.
			keyMap = DHCoder.GenerateKey();
			jsonObject.put("memberCode", manager.getMemberCode());
			jsonObject.put("clientId", CodeOnPayConstant.getAppId());
			jsonObject.put("clientPublicKey", keyMap.get("y"));
			jsonObject.put("clientP", keyMap.get("p"));
			jsonObject.put("clientG", keyMap.get("g"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Save pay code info.
	 */
	private void savePayCodeInfo() {
		try {
			// 保存至数据库
			String memberId = manager.getMemberCode();
			// Stored per member code, and the save result, true or false, is also recorded in
			// preferences for that member.
			CodeOnPaySql openHelper = new CodeOnPaySql(mPayCode, memberId);
			boolean isSaveSuccess = openHelper.savePayCodeToSql();
			PreferenceManager.savaCodeInfoSavedFlag(isSaveSuccess, memberId);
			if (isSaveSuccess) {
				SQLog.d(TAG, " save sucess ");
			} else {
				SQLog.e(TAG, " save fail ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the pay code.
	 * 
	 * @param bankObject
	 *            the bank info
	 * @param userObject
	 *            the user info
	 */
	private void setPayCode(JSONObject bankObject, JSONObject userObject) {
		try {
			// A fresh PayCode is made on every parse. A missing or mistyped field stops filling at
			// that field and leaves later setters unrun. A publicKey that is not a decimal number
			// throws NumberFormatException, which this catch does not take; it reaches
			// requestChangeInfo's handler.
			mPayCode = new PayCode();
			mPayCode.setRefreshRate(Long.valueOf(bankObject
					.getLong("refreshRate")));
			mPayCode.setOfflineExp(Long
					.valueOf(bankObject.getLong("offlineExp")));
			mPayCode.setRsaPublicKey(bankObject.getString("publicKey"));

			mPayCode.setbPointStatus(bankObject.getBoolean("pointStatus"));
			mPayCode.setbRedPacketStatus(bankObject
					.getBoolean("redPacketStatus"));

			mPayCode.setPayNumber(userObject.getString("payNumber"));
			mPayCode.setKeyExp(Long.valueOf((userObject.getLong("keyExp"))));
			mPayCode.setDhPublicKey(new BigInteger(userObject
					.getString("publicKey")));
			mPayCode.setServerDate(Long.valueOf(userObject
					.getLong("systemTime")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the pay number.
	 */
	private void setPayNumber() {
		// Skips derivation when no key pair was generated or no pay code was parsed.
		if (keyMap == null || mPayCode == null) {
			return;
		}
		BigInteger p = (BigInteger) keyMap.get("p");
		BigInteger g = (BigInteger) keyMap.get("g");
		DHPrivateKey privateKey = (DHPrivateKey) keyMap.get("d");
		
		// Passes the server's public key, the local p and g, the encrypted pay number and the
		// local private key; the returned map's "shKey" and "deP" entries become the share key and
		// decrypted pay number.
		Map<String, String> map = DHCoder.decryptPayNumber(mPayCode.getDhPublicKey(), p, g, mPayCode.getPayNumber(), privateKey);
		mPayCode.setShareKey(map.get("shKey"));
		mPayCode.setDecryptPayNum(map.get("deP"));
		
	}
	
	/**
	 * Checks that no value of the json object is null or empty.
	 */
	public boolean isNoExceptionJson(JSONObject json) {
		// Every key is checked; any value equal to the empty string makes the result false, and a
		// failed lookup also gives false. An object with no keys passes.
		boolean noNullKey = true;
		Iterator keyIter = json.keys();
		try {
			while (keyIter.hasNext()) {
				Object value = json.get((String) keyIter.next());
				if (value == null || value.equals("")) {
					noNullKey = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			noNullKey = false;
		}
		return noNullKey;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing request type falls back to fetching new pay-code info.
		int requestType = intent.getIntExtra(CodeOnPayConstant.REQUEST_TYPE, CodeOnPayConstant.REQUEST_NET_CODE_INFO);
		Message responseMessage = new Message();
		responseMessage.what = requestType;
		Bundle bundle = new Bundle();
		String requestData = intent
				.getStringExtra(CodeOnPayConstant.REQUEST);
		SQLog.d(TAG, "requestType " + requestType);
		JSONObject jsonObject = null;
		// A payload that is present but not valid JSON ends handling without posting any result,
		// so the screen gets no reply for that intent.
		if (!StringUtil.isEmpty(requestData)) {
			try {
				jsonObject = new JSONObject(requestData);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
		switch (requestType) {
		case CodeOnPayConstant.REQUEST_NET_CODE_INFO:
			requestChangeInfo(requestType, bundle);
			break;
		case CodeOnPayConstant.REQUEST_READ_CODE_INFO:
			// Reads the stored PayCode for the current member and posts it with no outcome code;
			// mPayCode is replaced by whatever the read returns.
			String memberCode = manager.getMemberCode();
			CodeOnPaySql payCodeSql = new CodeOnPaySql(memberCode);
			mPayCode = payCodeSql.getPayCodeToSql();
			bundle.putSerializable(CodeOnPayConstant.RESPONSE, mPayCode);
			backNetRequestResult(requestType, bundle);
			break;
		case CodeOnPayConstant.REQUEST_ORDER_PAY:
			requestOrderPay(requestType, jsonObject, bundle);
			break;
		case CodeOnPayConstant.REQUEST_ORDER_CANCEL:
			requestOrderPayCancel(requestType, jsonObject, bundle);
			break;
		default:
			break;
		}
	}

}
