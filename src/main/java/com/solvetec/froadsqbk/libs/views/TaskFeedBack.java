package com.solvetec.froadsqbk.libs.views;

/**
 * 任务结果回调, called on the UI thread when a task ends.
 */
public interface TaskFeedBack {

	/**
	 * Runs on the UI thread, so implementations may touch views directly.
	 */
	int processFeedback(String message, boolean success, Object param);
}
