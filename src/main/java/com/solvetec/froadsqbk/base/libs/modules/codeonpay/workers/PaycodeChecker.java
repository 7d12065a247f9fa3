/*
 * Polls a server on a background thread for the order status of pay codes held in a shared
 * PayCodeStateQueue, and reports changes to the activity on the UI thread. setLatestPayCodeString
 * enqueues each new code and marks it as latest. runPollLoop then rotates the queue head and calls
 * sendPollRequest at most once per 5 s per code. Depending on the parsed result it re-queues or
 * drops the code. Success or failure results are stored through OrderCliperDdHelper, published to
 * processPayCodeState and end the loop through stopTask. Queue changes happen under
 * PayCodeStateQueue.operateLock, while the network call runs outside it.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.workers;

import android.os.AsyncTask;

import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.CodeOnPayConstant;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeOrderResult;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeState;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeStateQueue;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.views.AbsCodeOnPayActivity;
import com.solvetec.froadsqbk.base.libs.persistance.OrderCliperDdHelper;
import com.solvetec.froadsqbk.base.libs.utils.HttpUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaycodeChecker extends AsyncTask {

	private AbsCodeOnPayActivity activity;
	private PayCodeStateQueue stateQueue;
	private String memberCode;
	private long startTimeMillis;
	// 轮询时间间隔
	private int pollInterval = 300;

	// 最近的paycode
	private String latestPayCodeString;
	// 最小的paycode请求间隔
	private long minRequestInterval = 5000;
	// 是否停止轮询
	private boolean stopped = false;

	public PaycodeChecker(AbsCodeOnPayActivity activity, PayCodeStateQueue stateQueue, String memberCode, long timeMillis) {
		this.activity = activity;
		this.stateQueue = stateQueue;
		this.memberCode = memberCode;
		this.startTimeMillis = timeMillis;
	}

	// 解析订单查询结果
	private static PayCodeOrderResult parseOrderResult(String content) {
		// Returns null when code is not "0000"; a JSON error after that point still returns the
		// partly filled result, not null.
		PayCodeOrderResult orderResult = new PayCodeOrderResult();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(content);
			String code = jsonObject.getString("code");
			if (!("0000".equals(code))) {
				return null;
			}
			orderResult.setCorrespondingOrderId((String) jsonObject.get("orderId"));
			orderResult.setCorrespondingOrderStatus((String) jsonObject.get("orderStatus"));
			orderResult.setCorrespondingOrderCompleteTime(jsonObject.getLong("time"));
			// The password flag is true only when needPwd is exactly the string "1".
			orderResult.setRequirePwsd("1".equals(jsonObject.get("needPwd")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	private Void runPollLoop() {

		// Deletes stored orders older than one day (86,400,000 ms) before startTimeMillis.
		long deleteTime = startTimeMillis - (1000 * 60 * 60 * 24);
		OrderCliperDdHelper.getInstance().deleteBeforeOrderDate(deleteTime);

		try {
			// Waits 5 s before the first poll.
			Thread.sleep(5 * 1000);
		} catch (InterruptedException e1) {
			SQLog.e("PaycodeChecker", " sleep exception " + e1.getMessage());
		}

		while (!stopped) {
			// Only the head is examined on each pass; moving it to the tail afterwards gives every
			// code a turn.
			PayCodeState payCodeState = stateQueue.peekFirst();
			if (payCodeState != null) {
				long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
				int checkTimes = payCodeState.getCheckTimes();
				// A code is requested once 5 s have passed since its last request and it either
				// awaits a password, has fewer than 6 checks, or is the latest code; e.g. a last
				// request at t=10000 makes it due at t=15000.
				if (currentTimeMillis >= payCodeState.getLastRequestTimestamp() + minRequestInterval
						&& (payCodeState.isEnteredPwd() || (checkTimes < 6) || isLatestPayCode(payCodeState))) {
					SQLog.d("PaycodeChecker", "Start check -" + payCodeState.toString());
					// The request runs outside the lock, so the state is looked up again
					// afterwards in case it was removed meanwhile.
					PayCodeOrderResult orderResult = sendPollRequest(payCodeState.getPayCodeString(), memberCode);

					synchronized (PayCodeStateQueue.operateLock) {
						payCodeState = stateQueue.getPayCodeState(payCodeState.getPayCodeString());
						if (payCodeState != null) {
							SQLog.d("PaycodeChecker", "Update pay code begin: " + payCodeState.toString());
							// Removed first; each branch that keeps the state adds it back at the
							// tail, and a branch that doesn't drops it for good.
							stateQueue.remove(payCodeState);
							PayCodeOrderResult existOrderResult = payCodeState.getOrderResult();
							// A state already holding a success or failure result stops the loop
							// without being reported again.
							if (existOrderResult != null && (existOrderResult.isOrderCompleteSuccess() || existOrderResult.isOrderPayFail())) {
								SQLog.d("PaycodeChecker", "Pay code has completed.");
								stopTask();
							} else if (existOrderResult == null || !existOrderResult.isOrderClosed()) {
								if (orderResult != null && (orderResult.isOrderCompleteSuccess() || orderResult.isOrderClosed() || orderResult.isOrderPayFail())) {
									// 订单尚未记录时，先写入数据库
									if (!OrderCliperDdHelper.getInstance().isOrderExists(orderResult.getCorrespondingOrderId())) {
										OrderCliperDdHelper.getInstance().insertOrUpdateOrderValue(orderResult.getCorrespondingOrderId(), orderResult.getCorrespondingOrderCompleteTime());
										if (!orderResult.isOrderClosed()) {// 不是已关闭的订单，才通知界面并停止轮询
											// Only success or failure is published; a closed order
											// is recorded, but its state is dropped and polling
											// goes on.
											payCodeState.setCheckTimes(++checkTimes);
											payCodeState.setLastRequestTimestamp(currentTimeMillis);
											payCodeState.setOrderResult(orderResult);
											publishProgress(payCodeState);
											stateQueue.addLast(payCodeState);
											SQLog.d("PaycodeChecker", "Complete pay code.");						
											stopTask();
										}
									} else {
										if (!orderResult.isOrderClosed()) {
											stopTask();
										}
									}
								} else if (orderResult != null && orderResult.isRequirePwsd() && !payCodeState.isEnteredPwd()) {
									// pay code is valid, but need entering pwd.
									payCodeState.setCheckTimes(++checkTimes);
									// Marking the password as entered means the activity is told
									// only once; later passes take the isEnteredPwd branch.
									payCodeState.setLastRequestTimestamp(currentTimeMillis);
									payCodeState.setEnteredPwd(true);
									payCodeState.setOrderResult(orderResult);
									publishProgress(payCodeState);
									stateQueue.addLast(payCodeState);
									SQLog.d("PaycodeChecker", "Enter password.");
								} else if (payCodeState.isEnteredPwd()) {
									// Codes waiting on a password keep polling with no check
									// limit.
									payCodeState.setCheckTimes(++checkTimes);
									payCodeState.setLastRequestTimestamp(currentTimeMillis);
									stateQueue.addLast(payCodeState);
									SQLog.d("PaycodeChecker", "It has entered password.");
								} else {
									if (isLatestPayCode(payCodeState)) {
										// The latest code goes back without its counter rising, so
										// it is polled until another code replaces it as latest.
										payCodeState.setLastRequestTimestamp(currentTimeMillis);
										SQLog.d("PaycodeChecker", "Update latest pay code completely");
										stateQueue.addLast(payCodeState);
									} else if ((checkTimes + 1) < 6) {
										payCodeState.setCheckTimes(++checkTimes);
										payCodeState.setLastRequestTimestamp(currentTimeMillis);
										stateQueue.addLast(payCodeState);
										SQLog.d("PaycodeChecker", "Pay code back to queue and it request: " + payCodeState.getCheckTimes());
									}
								}
							}
						}
					}
				} else {
					// Not yet due, so the head is moved to the tail and the next code gets its
					// turn.
					synchronized (PayCodeStateQueue.operateLock) {
						payCodeState = stateQueue.getPayCodeState(payCodeState.getPayCodeString());
						SQLog.d("PaycodeChecker", "Complete check pay code : " + payCodeState);
						if (payCodeState != null) {
							stateQueue.remove(payCodeState);
							stateQueue.addLast(payCodeState);
						}
					}
				}
			}

			try {
				Thread.sleep(pollInterval);
			} catch (InterruptedException e) {
				SQLog.d("PaycodeChecker", "Exception occur when sleep thread.");
			}
		}

		return null;
	}

	private boolean isLatestPayCode(PayCodeState payCodeState) {
		String payCodeString = payCodeState.getPayCodeString();
		// Returns false while no latest code has been set.
		if (payCodeString.equals(latestPayCodeString)) {
			return true;
		}
		return false;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runPollLoop();
	}

	@Override
	protected void onProgressUpdate(Object[] argu) {
		// Runs on the UI thread with the PayCodeState passed to publishProgress.
		PayCodeState orderResult = (PayCodeState) argu[0];
		activity.processPayCodeState(orderResult);
	}

	/**
	 * Sends memberCode, clientId and payCode; any exception yields null, which runPollLoop treats
	 * as no result.
	 */
	public PayCodeOrderResult sendPollRequest(String payCode, String memberCode) {
		Map<String, String> header = new HashMap<String, String>();
		header.put(CommonConstants.REQUEST_HEADER_REFERER, CodeOnPayConstant.getReferlUrl());
		Map<String, String> postparams = new HashMap<String, String>();
		postparams.put("memberCode", memberCode);
		postparams.put("clientId", CodeOnPayConstant.getAppId());
		postparams.put("payCode", payCode);

		PayCodeOrderResult orderResult = null;
		try {
			String response = HttpUtil.doHttpsGet(CodeOnPayConstant.getPollUrl(), header, postparams);
			SQLog.d("PaycodeChecker", "  response  " + response);
			orderResult = parseOrderResult(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	public void setLatestPayCodeString(String payCode) {
		// The previous latest code loses unlimited polling and falls back to the six-request
		// limit.
		this.latestPayCodeString = payCode;
		synchronized (PayCodeStateQueue.operateLock) {
			PayCodeState payCodeState = new PayCodeState(payCode);
			stateQueue.addLast(payCodeState);
		}

	}

	/**
	 * Only sets the flag; the loop exits after finishing its current pass and sleep.
	 */
	public void stopTask() {
		stopped = true;
	}
}
