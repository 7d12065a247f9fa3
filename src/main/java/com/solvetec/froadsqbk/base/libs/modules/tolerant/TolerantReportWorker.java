/*
 * Uploads stored crash and normal-exception text to the app log report URL on its own thread. The
 * constructor builds one GET URL per non-empty record. run sends the crash URL, then the exception
 * URL, each with up to three tries, and clears a record through the TolerantExceptionHandler
 * singleton only when its upload returns HTTP 200.
 */
package com.solvetec.froadsqbk.base.libs.modules.tolerant;

import com.solvetec.froadsqbk.base.libs.SQApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TolerantReportWorker extends Thread {
	/**
	 * Field initializers run before the constructor body, so this base URL is already set when the
	 * constructor builds the report URLs.
	 */
	private String mReportUrl = SQApplication.getApp().getSocialBank().getAppLogReportUrl();
	/* 闪退上报URL */
	private String mCrashReportUrl;
	/* 普通异常上报URL */
	private String mExceptionReportUrl;
	
	private static final int RETRY_TIMES = 3;

	private String REQUEST_PARAM_OPTION   = "option";
	
	private String REQUEST_PARAM_VERSION  ="appVersion";
	
	private String REQUEST_PARAM_APPID    ="appId";
	
	private String REQUEST_PARAM_MESSAGE  ="message";
	
	public TolerantReportWorker(String version,String appid,String crashContent,String expContent) {
		// A record equal to "" leaves its URL null, and run then skips it.
		if(!"".equals(crashContent)){
			mCrashReportUrl = getReportUrlByType(TolerantExceptionHandler.TOLERANT_EXCEPTION_TYPE_ERROR,version,appid,crashContent);
		}
		if(!"".equals(expContent)){
			mExceptionReportUrl = getReportUrlByType(TolerantExceptionHandler.TOLERANT_EXCEPTION_TYPE_EXCEPTION,version,appid,expContent);
		}
	}
	
	/**
	 * 根据不同的异常类型返回对应的路由
	 * @param type
	 * @param version
	 * @param appid
	 * @param content
	 * @return
	 */
	private String getReportUrlByType(String type,String version,String appid,String content){
		// Produces base?option=TYPE&appVersion=V&appId=ID&message=TEXT; TEXT arrives already
		// URL-encoded from the handler's storage.
		StringBuilder url = new StringBuilder(mReportUrl);
		url.append("?")
		.append(REQUEST_PARAM_OPTION).append("=").append(type).append("&")
		.append(REQUEST_PARAM_VERSION).append("=").append(version).append("&")
		.append(REQUEST_PARAM_APPID).append("=").append(appid).append("&")
		.append(REQUEST_PARAM_MESSAGE).append("=").append(content);
		return url.toString();
	}

	private boolean reportLog(String reportUrl) {
		boolean ret = false;
		HttpURLConnection httpConnection = null;
		try {
			URL url = new URL(reportUrl);
			httpConnection = (HttpURLConnection) url.openConnection();

			// 获取响应状态码
			int code = httpConnection.getResponseCode();
			// Only 200 counts as success; other status codes and any IO error return false, and
			// the connection is released in finally either way.
			if (code == HttpURLConnection.HTTP_OK) {
				ret = true;
			}

		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}

		return ret;
	}

	private boolean sendRequest(String reportUrl) {
		int retryTimes = 0;
		// The loop stops at the first success or after the third failed try; e.g. fail, fail, ok
		// sends three requests and returns true.
		boolean result = false;
		/* 失败时最多尝试3次 */
		while (!result && retryTimes < RETRY_TIMES) {
			result = reportLog(reportUrl);
			retryTimes++;
		}
		return result;
	}

	@Override
	public void run() {
		if(mCrashReportUrl != null){
		    if (sendRequest(mCrashReportUrl)) {
		    	//如果发送成功了，清除存储
		       TolerantExceptionHandler.getInstance().clearPreviousErrorContent();
		    }
		}
		
		if(mExceptionReportUrl != null){
			if (sendRequest(mExceptionReportUrl)) {
		        //如果发送成功了，清除存储
	            TolerantExceptionHandler.getInstance().clearPreviousNormalExceptionContent();
	        }
		}
	}
}
