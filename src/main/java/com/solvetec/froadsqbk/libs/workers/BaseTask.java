/*
 * Base for the worker tasks: AsyncTask runs the subclass's executeBackground off the main thread,
 * and onPostExecute passes the returned model's message, success flag and data to the TaskFeedBack
 * given at construction.
 */
package com.solvetec.froadsqbk.libs.workers;

import android.os.AsyncTask;

import com.solvetec.froadsqbk.libs.models.TaskFeedBackModel;
import com.solvetec.froadsqbk.libs.views.TaskFeedBack;

/**
 * 
 * 任务基础类
 */
public abstract class BaseTask extends AsyncTask<Void, Object, TaskFeedBackModel>{
	protected TaskFeedBack mTaskFeedBack;
	
	public BaseTask(TaskFeedBack mTaskFeedBack){
		this.mTaskFeedBack = mTaskFeedBack;
	}
	
	
	@Override
	protected TaskFeedBackModel doInBackground(Void... params) {
		
		return executeBackground();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		
		
	}

	@Override
	protected void onPostExecute(TaskFeedBackModel result) {
		
		// A null result is dropped without calling the feedback receiver.
		if(result != null){
			mTaskFeedBack.processFeedback(result.getFeedBackMessage(), 
					result.isSuccess(), 
					result.getFeedbackData());
		}
	}
	
	protected abstract TaskFeedBackModel executeBackground();
}
