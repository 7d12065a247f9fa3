/*
 * Deletes the previously stored package and its temporary download file before running the
 * ordinary FileDownloadTask download, so the new package does not sit beside a stale copy.
 */
package com.solvetec.froadsqbk.libs.workers;

import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.libs.models.TaskFeedBackModel;
import com.solvetec.froadsqbk.libs.views.TaskFeedBack;

/**
 * 
 * APK文件下载任务.<br>
 * 使用该任务开始完整的提交下载流程.
 */
public class AppFileDownloadTask extends FileDownloadTask{

	private String mPreviousFilePath;
	public AppFileDownloadTask(TaskFeedBack mTaskFeedBack, String localPath,
			String fileUrl, int expectSize, Progressable progress, String previousFilePath) {
		super(mTaskFeedBack, localPath, fileUrl, expectSize, progress);
		this.mPreviousFilePath = previousFilePath;
	}

	@Override
	protected TaskFeedBackModel executeBackground() {
		FileUtils.deleteFileByPath(this.mPreviousFilePath);
		// The temporary file's name is the previous path with FILE_TEMP_END_POINT appended.
		FileUtils.deleteFileByPath(this.mPreviousFilePath + FILE_TEMP_END_POINT);
		return super.executeBackground();
	}

}
