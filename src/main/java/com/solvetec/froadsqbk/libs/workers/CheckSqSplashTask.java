/*
 * Asks the server for the current splash image and makes sure it is saved locally, reporting the
 * outcome as one of the message constants below. executeBackground checks the network, then calls
 * checkSplashUpdate up to three times while the last result asks for a retry, and hands the final
 * result to parseResponse. parseResponse compares the returned image id with the id kept in
 * PreferenceManager and either reports no change, resets to the normal background, reuses the
 * saved file or calls downloadSplash. downloadSplash writes the image to a temporary file and
 * renames it to SQConstant.spImageName in the splash directory only after a good response.
 */
package com.solvetec.froadsqbk.libs.workers;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.NetworkState;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.libs.http.CommonHttpResult;
import com.solvetec.froadsqbk.libs.http.HttpProtocolFactory;
import com.solvetec.froadsqbk.libs.http.HttpRequestEngine;
import com.solvetec.froadsqbk.libs.http.IhttpAdapter;
import com.solvetec.froadsqbk.libs.http.SQConstant;
import com.solvetec.froadsqbk.libs.models.SplashModel;
import com.solvetec.froadsqbk.libs.models.TaskFeedBackModel;
import com.solvetec.froadsqbk.libs.views.TaskFeedBack;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 闪屏页更新
 */
public class CheckSqSplashTask extends BaseTask {

	private static final String TAG = "CheckSqSplashTask";
	
	// 闪屏更新下载不完整或失败
	public static final String SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL = "com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL";
	// 闪屏更新下载成功
	public static final String SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS = "com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS";
	// 闪屏显示普通背景
	public static final String SPLASH_UPGRADE_MESSAGE_SPSHOWNORMALBG = "com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPSHOWNORMALBG";
	// 闪屏更新异常
	public static final String SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION = "com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION";
	// 闪屏更新网络异常
	public static final String SPLASH_UPGRADE_MESSAGE_SPUPDATENONET = "com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENONET";
	// 闪屏更新无更新
	public static final String SPLASH_UPGRADE_MESSAGE_SPUPDATENOUPDATE = "com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENOUPDATE";
	
	public CheckSqSplashTask(TaskFeedBack mTaskFeedBack) {
		super(mTaskFeedBack);
	}

	/**
	 * @see com.solvetec.froadsqbk.libs.workers.BaseTask#executeBackground()
	 */
	@Override
	protected TaskFeedBackModel executeBackground() {
		//首先判断网络状态
		int newState = NetworkState.getNetWorkState();
		// -1 means no connection; the no-network message is returned without a request.
		if(-1 == newState){
			TaskFeedBackModel resultModel = new TaskFeedBackModel();
			
			resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPUPDATENONET);
			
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
		// Same loop as the upgrade check: one to three calls, stopping at the first result that
		// does not ask for a retry.
		while(retryLoop && attempt <  maxAttempt){			
			mCommonHttpResult = checkSplashUpdate();
			attempt++;	
			retryLoop = mCommonHttpResult.isRequireRetry();
		}
		//解析最后一次请求的结果
		return parseResponse(mCommonHttpResult);
	}
	
	/**
     * 检查闪屏更新
     */
    private CommonHttpResult checkSplashUpdate() {
    	SocialBank socialBank = SQApplication.getApp().getSocialBank();
    	CommonHttpResult mCommonHttpResult = new CommonHttpResult();
        try {
            
            String checkUrl = socialBank.getAppSplashPageUrl();

            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put(CommonConstants.SPLASH_PAGE_PARAM_DEVICE, CommonConstants.CURRNET_SPLASH_PAGE_UPDATE_DEVICE);

            // The bank type number is sent as its decimal string, with the fixed splash device
            // value beside it.
            paramsMap.put(CommonConstants.SPLASH_PAGE_PARAM_APPTYPE, String.valueOf(socialBank.getSocialBankType()));
            
            Map<String, String> headersMap = new HashMap<String, String>();
			headersMap.put(CommonConstants.REQUEST_HEADER_REFERER, socialBank.getIndexUrl());

			IhttpAdapter httpAdapter = HttpProtocolFactory.getInstance()
					.getHttpAdapter(HttpProtocolFactory.HTTP_PROTOCOL_TYPE_HTTP);
			
			SQLog.d(TAG, "Send request:" + checkUrl);
            
			String resultData = httpAdapter.httpGet(checkUrl, headersMap, paramsMap);
            
            // No early return: Gson below still runs on the empty body and its result sets the
            // final retry flag.
            if(StringUtil.isEmpty(resultData)){//请求失败，重试，并设置结果
            	mCommonHttpResult.setRequireRetry(true);
            	mCommonHttpResult.setResultData(null);
            }
            
            Gson gs = new Gson();
            // Malformed JSON throws here and lands in the generic catch, which stops the retries
            // rather than repeating the request.
            SplashModel splashModel = gs.fromJson(resultData, SplashModel.class);

            if(splashModel != null){
            	SQLog.d(TAG, "splashModel:" + splashModel);
            	mCommonHttpResult.setRequireRetry(false);
            	mCommonHttpResult.setResultData(splashModel);
            }else{
            	//解析失败，重试，并设置结果
            	mCommonHttpResult.setRequireRetry(true);
            }
        } catch (HttpRequestEngine.HttpRequestException e) {
        	mCommonHttpResult.setRequireRetry(true);
        	mCommonHttpResult.setResultData(null);
			SQLog.e(TAG, "Exception:" + e.getMessage());
        } catch (Exception e) {
        	// Any other exception ends the loop with null data, which parseResponse reports as an
        	// update exception.
        	mCommonHttpResult.setRequireRetry(false);
        	mCommonHttpResult.setResultData(null);
			SQLog.e(TAG, "Exception:" + e.getMessage());
		}
        
        return mCommonHttpResult;
    }
    
    
	/**
	 * 解析返回结果
	 */
	private TaskFeedBackModel parseResponse(CommonHttpResult commonHttpResponse){
		
		// Only the last attempt's data is read; null result, null data or a code other than
		// "00000" gives the exception message.
		TaskFeedBackModel resultModel = new TaskFeedBackModel();
		
		if(commonHttpResponse != null){
			Object resultData = commonHttpResponse.getResultData();
			
			if(resultData != null){
				SplashModel splash = (SplashModel)resultData;
				
				resultModel.setFeedbackData(splash);
				
				String splashRespCode = splash.getCode();
				
				//先判断返回结果码
				if("00000".equals(splashRespCode)){
					
					//继续判断是否更新
					String spImgId = splash.getImgId();
					String spImgUrl = splash.getImgUrl();
					
					// An empty image id means no change: the stored id and saved image are left
					// untouched.
					if(StringUtil.isEmpty(spImgId)){
						//闪屏更新无更新
						resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPUPDATENOUPDATE);
					}else if(CommonConstants.SPLASH_IMAGE_INVALID_ID.equals(spImgId)){
						//需要还原成初始背景,还原之前需要清楚ImageId
						PreferenceManager.clearSplashImageId();
						resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPSHOWNORMALBG);
						
					}else{
						//获取当前的闪屏ID
						String spImgIdValue = PreferenceManager.getSplashImageId();
						
						// Same id as the stored one: the saved file is reused if it is a regular
						// file, otherwise the image is fetched again from spImgUrl.
						if(spImgIdValue.equals(spImgId)){
							//原来已经下载过这张了
							File spImage = new File(ConfigUrl.getSpSavePath() 
									+ File.separator 
									+ SQConstant.spImageName);
							
							if(spImage.exists() && spImage.isFile()){
								//如果闪屏图片存在
								SQLog.d(TAG, "SQConstant.spUpdateNOUpdate>>>spImage exists...");
								resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS);
							}else{
								SQLog.d(TAG, "SQConstant.spUpdateNOUpdate>>>spImage not exists...");
								// Without a URL nothing can be fetched, so the missing image is
								// reported as an exception.
								if(StringUtil.isEmpty(spImgUrl)){
									SQLog.d(TAG, "spImgUrl is empty");
									//更新异常
									resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION);
								}else{
									//下载新的图片
									downloadSplash(spImgId, spImgUrl, resultModel);
								}
							}							
						}else {
							// A new id needs a URL to download from; without one the stored id
							// stays as it was.
							if(StringUtil.isEmpty(spImgUrl)){
								SQLog.d(TAG, "spImgUrl is empty");
								//更新异常
								resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION);
							}else{
								//下载新的图片
								downloadSplash(spImgId, spImgUrl, resultModel);
							}
						}						
					}
				}else {
					//闪屏更新异常
					resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION);
				}
			}else {
				//闪屏更新异常
				resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION);
			}
		}else {
			//闪屏更新异常
			resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION);
		}
		return resultModel;
	}

	/**
	 * Leaves its outcome in resultModel's message rather than returning it; the stored image id
	 * changes only on the success path.
	 */
	private void downloadSplash(String spImgId, String spImgUrl, TaskFeedBackModel resultModel){
		
		HttpRequestEngine httpRequestEngine = HttpRequestEngine.get(spImgUrl);
		
		File spImageFile = new File(ConfigUrl.getSpSavePath());
		
		// Creates the splash directory, with any missing parents, before the temporary file is
		// made inside it.
		if(!spImageFile.exists()){
			spImageFile.mkdirs();
		}
		
		File myTempFile = new File(spImageFile.getAbsolutePath()
				 + File.separator + SQConstant.spImageName + FileDownloadTask.FILE_TEMP_END_POINT);
		
		try {
			String currentTempFilePath = myTempFile.getAbsolutePath(); 
			SQLog.d(TAG, "Create file path:" + currentTempFilePath);
			// If the temporary file cannot be created, the download is not attempted and a failure
			// is reported.
			if(!FileUtils.createFileByPath(currentTempFilePath)){
				resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL);
				return;
			}
			
			httpRequestEngine.receive(myTempFile, false);
			int responseCode = httpRequestEngine.code();
			SQLog.d(TAG, "Splash img response code:" + responseCode);
			// Example: code 200 with 10240 bytes written is kept; code 404, or code 200 with zero
			// bytes, is reported as a failure and the partial file is deleted.
			if(responseCode < 400 && myTempFile.length() > 0){//没有发生错误，下载完成						
				boolean result;
				// The renamed file replaces the temporary name; the id is saved and success
				// reported whatever renameTo returns, its result only being logged.
				result = myTempFile.renameTo(new File(spImageFile
						 .getAbsolutePath() + File.separator + SQConstant.spImageName));
				SQLog.d(TAG, "Create file path result:" + result);				
				PreferenceManager.saveSplashImageId(spImgId);
				resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS);
			}else {
				//下载失败，删除文件
				resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL);
				myTempFile.delete();
			}
		} catch (HttpRequestEngine.HttpRequestException e) {
			//文件没下载完成，删除
			resultModel.setFeedBackMessage(SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL);
			// Only HttpRequestException is caught; the temporary file is deleted so a partial
			// image is not left behind.
			myTempFile.delete();
		}
	}
}
