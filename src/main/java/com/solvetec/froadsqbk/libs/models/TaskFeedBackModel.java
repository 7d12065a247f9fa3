/*
 * Carries the outcome of a finished task: a message to show, a success flag and any attached data
 * of free type, filled by the three-argument constructor or by the setters.
 */
package com.solvetec.froadsqbk.libs.models;

/**
 * 任务执行完成后返回的结果
 */
public class TaskFeedBackModel {
	/*
	 * 任务执行完成后提示信息
	 */
	private String mFeedBackMessage;
	
	/*
	 * true:成功， false:失败
	 */
	private boolean mSuccess;
	
	/*
	 * 附带的数据协议等
	 */
	private Object mFeedbackData;
	
	/**
	 * 构造函数
	 */
	public TaskFeedBackModel(String messsage, boolean success, Object data){
		mFeedBackMessage = messsage;
		mSuccess = success;
		mFeedbackData = data;
	}
	
	/**
	 * Leaves the message and the data null and success false until the setters run.
	 */
	public TaskFeedBackModel(){
	}
	
	
	public String getFeedBackMessage() {
		return mFeedBackMessage;
	}
	public void setFeedBackMessage(String mFeedBackMessage) {
		this.mFeedBackMessage = mFeedBackMessage;
	}
	public boolean isSuccess() {
		return mSuccess;
	}
	public void setSuccess(boolean mSuccess) {
		this.mSuccess = mSuccess;
	}
	public Object getFeedbackData() {
		return mFeedbackData;
	}
	public void setFeedbackData(Object mFeedbackData) {
		this.mFeedbackData = mFeedbackData;
	}
	
	
}
