/*
 * Asks the update server whether a newer app package exists and reports the answer to TaskFeedBack
 * as one of the message constants below. executeBackground first checks the network, then calls
 * checkAppUpdate up to three times while the last result asks for a retry, and passes only the
 * final result to parseResponse. checkAppUpdate builds the request URL and parameters from the
 * current SocialBank, runs an HTTP GET and parses the body with Gson into an ApkPackageModel.
 * parseResponse turns that model into a message and, on a no-update answer, clears the update
 * directory.
 */
package com.solvetec.froadsqbk.libs.workers;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.NetworkState;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.utils.ValueUtil;
import com.solvetec.froadsqbk.libs.http.CommonHttpResult;
import com.solvetec.froadsqbk.libs.http.HttpProtocolFactory;
import com.solvetec.froadsqbk.libs.http.HttpRequestEngine;
import com.solvetec.froadsqbk.libs.http.IhttpAdapter;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.models.TaskFeedBackModel;
import com.solvetec.froadsqbk.libs.views.TaskFeedBack;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * apk升级任务.
 *
 */
public class CheckSqAppUpgradeTask extends BaseTask {
	private static final String TAG = "CheckSqAppUpgradeTask";
	
	// APP下载进行中
	public static final String APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE = "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE";
	// APP下载已经完成
	public static final String APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED = "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED";
	// APP下载异常
	public static final String APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION = "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION";
	// APP无更新
	public static final String APP_UPGRADE_MESSAGE_APPUPDATENOUPDATE = "com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUpdateNOUpdate";
	// 网络异常
	public static final String APP_UPGRADE_MESSAGE_APPUPDATENONET = "com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUPDATENONET";
	
	public CheckSqAppUpgradeTask(TaskFeedBack mTaskFeedBack) {
		super(mTaskFeedBack);
	}

	@Override
	protected TaskFeedBackModel executeBackground() {
		//首先判断网络状态
		int newState = NetworkState.getNetWorkState();
		// A state of -1 means no connection: the no-network message is returned at once and no
		// request is made.
		if(-1 == newState){
			TaskFeedBackModel resultModel = new TaskFeedBackModel();
			resultModel.setFeedBackMessage(APP_UPGRADE_MESSAGE_APPUPDATENONET);
			
			return resultModel;
		}
		
		//网络状态连接类型状态继续执行
		
		//设置总尝试次数
		int maxAttempt = 3;
		//已经完成次数
		int attempt = 0;
		//第一次肯定重试
		boolean retryLoop = true;
		
		//错误次数小于总次数并且需要重试的继续重试
		CommonHttpResult mCommonHttpResult = null;
		// At most three requests: with every call asking for a retry, attempt goes 1, 2, 3 and the
		// loop stops, leaving the third result still marked for retry. The loop always runs once,
		// so the result passed on is never null.
		while(retryLoop && attempt <  maxAttempt){			
			mCommonHttpResult = checkAppUpdate();
			attempt++;	
			retryLoop = mCommonHttpResult.isRequireRetry();
		}
		//解析最后一次请求的结果
		return parseResponse(mCommonHttpResult);
	}
	
	/**
     * 检查更新，必须放到异步操作中，否则将产生网络操作异常
     */
    private CommonHttpResult checkAppUpdate() {
    	Context context = SQApplication.getAppContext();
    	SocialBank socialBank = SQApplication.getApp().getSocialBank();
    	CommonHttpResult mCommonHttpResult = new CommonHttpResult();
        try {
            // 获取当前版本号
            String appVersion = SQApplication.getApp().getAppVersionName();

            String checkUrl = socialBank.getAppUpdateUrl();

			// Stays empty for a bank that is neither individual nor merchant, so the URL then ends
			// in a bare separator.
			String splitParam = "";

			if(socialBank.isSocialBankIndividual()) { //个人
				splitParam = CommonConstants.APK_UPDATE_TYPE_PERSONAL;
			}else if(socialBank.isSocialBankMerchant()) { //商户
				splitParam = CommonConstants.APK_UPDATE_TYPE_MERCHANT;
			}

            // The app id is appended straight after checkUrl, so any separator between them must
            // already end checkUrl. Example: for an individual bank the path is checkUrl, app id,
            // separator, platform, separator, personal type.
            String checkUrlTemp = checkUrl + socialBank.getAppId() +
					File.separator + CommonConstants.CURRNET_PLATFORM + File.separator
					+ splitParam;
            
            
            Map<String, String> params = new HashMap<String, String>();
			// The APK MD5 from ValueUtil goes out as the app key, alongside the current version
			// name.
			String appKey = ValueUtil.getApkMD5(context);
			params.put(CommonConstants.APK_UPDATE_PARAM_APPKEY, appKey);
            params.put(CommonConstants.APK_UPDATE_PARAM_VERSION, appVersion);
			
			Map<String, String> headersMap = new HashMap<String, String>();
			headersMap.put(CommonConstants.REQUEST_HEADER_REFERER, socialBank.getIndexUrl());
			
            IhttpAdapter httpAdapter = HttpProtocolFactory.getInstance()
					.getHttpAdapter(HttpProtocolFactory.HTTP_PROTOCOL_TYPE_HTTP);
            
            String resultData = httpAdapter.httpGet(checkUrlTemp, headersMap, params);
            
            SQLog.d(TAG, "Send request:" + checkUrlTemp);
            
            // No early return: the empty body still goes to Gson below, whose result sets the
            // final retry flag.
            if(StringUtil.isEmpty(resultData)){//请求失败，重试，并设置结果
            	mCommonHttpResult.setRequireRetry(true);
            	mCommonHttpResult.setResultData(null);
            }
            
            Gson gs = new Gson();
            // Gson returns null for an empty or null body, which sends the code to the retry
            // branch; malformed JSON throws and is retried below.
            ApkPackageModel apkPackageModel = gs.fromJson(resultData, ApkPackageModel.class);

            // Any parsed model ends the retries, even one whose code reports an error;
            // parseResponse handles that code instead.
            if(apkPackageModel != null){
            	SQLog.d(TAG, "apkPackageModel:" + apkPackageModel);
            	mCommonHttpResult.setRequireRetry(false);
            	mCommonHttpResult.setResultData(apkPackageModel);
            }else{
            	//解析失败，重试，并设置结果
            	mCommonHttpResult.setRequireRetry(true);
            }
        } catch (HttpRequestEngine.HttpRequestException | JsonSyntaxException e) {
        	// Only HTTP engine and parse failures are caught; any other exception escapes the
        	// method and ends the task.
        	mCommonHttpResult.setRequireRetry(true);
        	mCommonHttpResult.setResultData(null);
			SQLog.e(TAG, "Exception:" + e.getMessage());
        }
        return mCommonHttpResult;
    }
	
	/**
	 * 解析返回结果
	 */
	private TaskFeedBackModel parseResponse(CommonHttpResult commonHttpResponse){
		
		// Works only from the last attempt's result data; a null result or null data gives the
		// exception message.
		TaskFeedBackModel resultModel = new TaskFeedBackModel();
		
		if(commonHttpResponse != null){
			Object resultData = commonHttpResponse.getResultData();
			
			if(resultData != null){
				ApkPackageModel apkPackage = (ApkPackageModel)resultData;
				
				resultModel.setFeedbackData(apkPackage);
				
				// Only "00000" counts as a normal reply; every other code, including null, gives
				// the exception message while the model is still attached as feedback data.
				String apkRespCode = apkPackage.getCode();
				
				//先判断返回结果码
				if("00000".equals(apkRespCode)){
					
					//继续判断是否可以更新
					String canUpdate = apkPackage.getCanUpdate();
					// canUpdate "1": an existing file at the package's cache path means the
					// package is already downloaded, otherwise an update is available to download.
					// A value other than "1" or "0" leaves the message unset.
					if("1".equals(canUpdate)){
						//更新APK的本地路径
						
						String apklocalPath = apkPackage.getApkCachePath();
						
						File apkFile = new File(apklocalPath);
						
						if(apkFile.exists()){
							//APK文件已存在，下载完成
							resultModel.setFeedBackMessage(APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED);
						}else{
							//APK文件不存在，下载进行中
							resultModel.setFeedBackMessage(APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE);
						}
					}else if("0".equals(canUpdate)){
						//APP无更新，清空更新目录
						File path = new File(ConfigUrl.getUpdateApkPath()+File.separator);
						// No newer version, so any package left in the update directory is
						// removed.
						FileUtils.clearDirectory(path);
						
						resultModel.setFeedBackMessage(APP_UPGRADE_MESSAGE_APPUPDATENOUPDATE);
					}
				}else {
					//APP更新异常
					resultModel.setFeedBackMessage(APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION);
				}

			}else {
				//APP更新异常
				resultModel.setFeedBackMessage(APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION);			
			}
		}else {
			//APP更新异常
			resultModel.setFeedBackMessage(APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION);			
		}
		return resultModel;
	}

}
