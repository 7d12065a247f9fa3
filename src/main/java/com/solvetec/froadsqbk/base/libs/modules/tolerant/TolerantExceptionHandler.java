/*
 * Records uncaught exceptions as stack-trace text in SharedPreferences and uploads leftover
 * records on the next registration. registerTolerant must come first: it stores the context
 * provider, keeps the previous default handler, installs this singleton in its place, then calls
 * submitReport. A crash runs uncaughtException, which saves the trace under the crash key and
 * forwards it to the previous handler; handleException can also store caught exceptions under the
 * normal key. submitReport starts a TolerantReportWorker, which clears each record through this
 * same singleton after its upload succeeds.
 */
package com.solvetec.froadsqbk.base.libs.modules.tolerant;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

/**
 * 
 * 类描述：异常容错处理  
 *
 */
public class TolerantExceptionHandler implements Thread.UncaughtExceptionHandler{

	/* 闪退存储在本地的key */
	public  static final String TOLERANT_EXCEPTION_TYPE_ERROR     = "clientCrashException";
	
	/* 普通异常存储在本地的key */
	public  static final String TOLERANT_EXCEPTION_TYPE_EXCEPTION = "clientNormalException";
	
	private static final String TOLERANT_EXCEPTION_PATH = "com.solvetec.froadsqbk.moudle.tolerant";
	
	/**
	 * Each key names both the preferences file and the entry inside it, e.g. the crash key is
	 * "com.solvetec.froadsqbk.moudle.tolerantclientCrashException".
	 */
	public  static final String TOLERANT_EXCEPTION_TYPE_ERROR_KEY     = "com.solvetec.froadsqbk.moudle.tolerant"+TOLERANT_EXCEPTION_TYPE_ERROR;
	
	public  static final String TOLERANT_EXCEPTION_TYPE_EXCEPTION_KEY = "com.solvetec.froadsqbk.moudle.tolerant"+TOLERANT_EXCEPTION_TYPE_EXCEPTION;
	
    /**
     * Shared by getInstance callers and by TolerantReportWorker, which clears records through it.
     */
    private static TolerantExceptionHandler mInstance = null;
    
    /* 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
    
    /* 提供容错上下文的接口 */
    private TolerantInterface  mTolerantInterface;
    
    /**
     * 获取应用的版本名称
     * 
     * @return 当前应用的版本名称
     */
    private String getAppVersionName(Context context) {
        // Becomes versionName, a dash and versionCode, e.g. "2.1.0-35"; any failure leaves the
        // empty string.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName + "-" + pi.versionCode;
        } catch (Exception e) {
        }
        return versionName;
    }
    
    /**
     * 获取异常的堆栈信息
     * 
     * @param ex
     * @return
     */
    private String getExceptionContent(Throwable ex) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        // The printed trace includes any causes, so the stored text carries the whole chain.
        ex.printStackTrace(printWriter);
        printWriter.close();
        return info.toString();
    }
    
    /**
     * 单例
     * @return
     */
    public static synchronized TolerantExceptionHandler getInstance() {
        if (mInstance == null)
            mInstance = new TolerantExceptionHandler();
        return mInstance;
    }
    
    /**
     * 获取本地的崩溃内容
     * @return
     */
    private String getPreviousExceptionContent(String type) {
    	// Needs a registered interface; submitReport checks for one before calling here.
    	Context context      = mTolerantInterface.getTolerantContext();
    	// Any type other than the crash type falls to the normal-exception key.
    	String exceptionKey  = type.equals(TOLERANT_EXCEPTION_TYPE_ERROR)?TOLERANT_EXCEPTION_TYPE_ERROR_KEY:TOLERANT_EXCEPTION_TYPE_EXCEPTION_KEY;
        SharedPreferences sp = context.getSharedPreferences(exceptionKey,Context.MODE_PRIVATE);
        // Returns "" when nothing was saved, which submitReport treats as no record.
        return sp.getString(exceptionKey, "");
    }
    
    /**
     * 保存上一次的异常记录
     */
    private void saveExceptionContent(String type,String exceptionContent) {
        String encodedContent = exceptionContent;
        Context context       = mTolerantInterface.getTolerantContext();
        String exceptionKey   = type.equals(TOLERANT_EXCEPTION_TYPE_ERROR)?TOLERANT_EXCEPTION_TYPE_ERROR_KEY:TOLERANT_EXCEPTION_TYPE_EXCEPTION_KEY;
        SharedPreferences sp  = context.getSharedPreferences(exceptionKey,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            // Stored URL-encoded in UTF-8 so the worker can append it straight into a query
            // string; e.g. a space becomes "+" and a newline "%0A". Encoding "" gives "", which is
            // how the clear methods work.
            encodedContent = URLEncoder.encode(exceptionContent, "UTF-8");
            editor.putString(exceptionKey, encodedContent);
            // commit writes synchronously, so the record is stored before uncaughtException passes
            // the crash on.
            editor.commit();
        } catch (UnsupportedEncodingException e) { }
        
    }
    
    /**
     * 清除闪退记录
     */
    public void clearPreviousErrorContent() {
        saveExceptionContent(TOLERANT_EXCEPTION_TYPE_ERROR, "");
    }
    
    /**
     * 清除普通异常记录
     */
    public void clearPreviousNormalExceptionContent() {
        saveExceptionContent(TOLERANT_EXCEPTION_TYPE_EXCEPTION, "");
    }
    
    /**
     * 获取上一次闪退内容
     * @return
     */
    public String getPreviousErrorContent(){
    	return getPreviousExceptionContent(TOLERANT_EXCEPTION_TYPE_ERROR);
    }
    
    /**
     * 获取上一次普通异常抛出内容
     * @return
     */
    public String getPreviousNormalExceptionContent(){
    	return getPreviousExceptionContent(TOLERANT_EXCEPTION_TYPE_EXCEPTION);
    }
    
    /**
     * 保存异常信息
     * @param ex 异常
     * @param type 异常类型
     */
    public void handleException(Throwable ex,String type) {
        // Before registration or after unRegisterTolerant, exceptions are not recorded.
        if (mTolerantInterface == null) {
            return; 
        }
            
        //保存内容
        saveExceptionContent(type, getExceptionContent(ex));
        
    }
    
    /**
     * 注册容错类
     * 
     * @param mTolerantInterface 提供容错上下文的接口
     */
    public void registerTolerant(TolerantInterface mTolerantInterface) {
    	this.mTolerantInterface     = mTolerantInterface;
    	// Read before replacing; swapping these two lines would make this object its own fallback
    	// and recurse on a crash.
    	this.mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Uploads anything left from an earlier run right after installing.
        submitReport();
    }
    
    /**
     * 提交报告
     */
    public void submitReport() {
        if(mTolerantInterface != null){
        	// Either record alone is enough to start a worker; the worker skips whichever one is
        	// empty.
        	String previousCrashContent  = getPreviousErrorContent();
        	String previousExpContent    = getPreviousNormalExceptionContent();
        	//如果本地有记录，先上报
            if(!"".equals(previousCrashContent) || !"".equals(previousExpContent)){
            	Context context = mTolerantInterface.getTolerantContext();
            	// The package name is sent as the appId parameter.
            	String appId    = context.getPackageName();
            	new TolerantReportWorker(getAppVersionName(context), appId, previousCrashContent, previousExpContent)
            	.start();
            }
        }
    }
    
    /**
     * 注销容错类，注销后，系统默认容错
     */
    public void unRegisterTolerant() {
    	// Nulling the interface makes handleException a no-op and stops submitReport.
    	mTolerantInterface = null;
		if(mDefaultExceptionHandler != null){
			Thread.setDefaultUncaughtExceptionHandler(mDefaultExceptionHandler);
		}
    }
    
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Saving happens first so the trace is stored before the previous handler runs.
		handleException(ex, TOLERANT_EXCEPTION_TYPE_ERROR);
		if(mDefaultExceptionHandler != null){
			mDefaultExceptionHandler.uncaughtException(thread, ex);
		}
	}
}
