/*
 * Holds one update-check answer for the app package: flags, size, version, download address, file
 * name and notes, all set through the constructor or the setters. getApkCachePath turns the new
 * version into the local path where that package is kept, under the update directory taken from
 * ConfigUrl.
 */
package com.solvetec.froadsqbk.libs.models;

import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;

import java.io.File;

/**
 * 更新模型
 */
public class ApkPackageModel {
	/**
	 * Suffix appended after the version name to form the cached package file name.
	 */
	public final static String APP_FILE_END_POINT = ".apk";
	//返回码
	private String code;
	//是否需要更新，1：需要，0:不需要
	private String canUpdate;
	//渠道key值
	private String appKey;
	//APK文件大小
	private int apkSize;
	//是否需要销毁上一个版本
	private String mustUpdate;
	//APK版本号
	private String newVersion;
	//服务器APK下载地址
	private String downloadUrl;
	//APK文件名
	private String fileName;
	//APK更新说明
	private String describe;
	//MD5混淆标识符
	private String market;
	
	public String getCode() {
		return this.code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getCanUpdate() {
		return this.canUpdate;
	}
	
	public void setCanUpdate(String canUpdate) {
		this.canUpdate = canUpdate;
	}
	
	public String getAppKey() {
		return this.appKey;
	}
	
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
	public int getApkSize() {
		return this.apkSize;
	}
	
	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}
	
	public String getMustUpdate() {
		return this.mustUpdate;
	}
	
	public void setMustUpdate(String mustUpdate) {
		this.mustUpdate = mustUpdate;
	}
	
	public String getNewVersion() {
		return this.newVersion;
	}
	
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	
	public String getDownloadUrl() {
		return this.downloadUrl;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getDescribe() {
		return this.describe;
	}
	
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	
	public String getMarket() {
		return this.market;
	}
	
	public void setMarket(String market) {
		this.market = market;
	}

	// mMsg 不保存
	public ApkPackageModel(String mCode, String mMsg, String mCanUpdate,
			String mAppKey, int mApkSize, String mMustUpdate,
			String mNewVersion, String mDownloadUrl, String mFileName,
			String mDescribe, String mMarket) {
		// Arguments follow the order of the fields, with the message second and dropped; values
		// are stored as given, with no check of the flag strings.
		super();
		this.code = mCode;
		this.canUpdate = mCanUpdate;
		this.appKey = mAppKey;
		this.apkSize = mApkSize;
		this.mustUpdate = mMustUpdate;
		this.newVersion = mNewVersion;
		this.downloadUrl = mDownloadUrl;
		this.fileName = mFileName;
		this.describe = mDescribe;
		this.market = mMarket;
	}

	@Override
	public String toString() {
		return "ApkPackageModel [code=" + code + ", msg=123"
				+ ", canUpdate=" + canUpdate + ", appKey=" + appKey
				+ ", apkSize=" + apkSize + ", mustUpdate=" + mustUpdate
				+ ", newVersion=" + newVersion + ", downloadUrl=" + downloadUrl
				+ ", fileName=" + fileName + ", describe=" + describe
				+ ", market=" + market + "]";
	}
	
	/**
	 * Uses the current newVersion; if it is still null, the StringBuilder appends the text null,
	 * which gives a file named null.apk.
	 */
	public String getApkCachePath(){
		return getApkCachePath(getNewVersion());
	}
	
	/**
	 * Builds the update directory, the file separator, the version, then .apk. For version 2.1 on
	 * Android, where the separator is a slash, the result is the update directory followed by
	 * /2.1.apk. Because it is static, it can be used for any version without a model.
	 */
	public static String getApkCachePath(String versionName){
		StringBuilder sb = new StringBuilder();
		sb.append(ConfigUrl.getUpdateApkPath())
		  .append(File.separator)
		  .append(versionName)
		  .append(APP_FILE_END_POINT);
		return sb.toString();
	}
}
