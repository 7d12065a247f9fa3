/*
 * Downloads a file to a local path through a ".tmp" sibling file, resuming from the bytes the temp
 * file already holds, and reports the outcome as one of four message strings in a
 * TaskFeedBackModel. executeBackground compares file lengths with the expected size to choose
 * between finishing at once, renaming the temp file, or calling downloadFile. downloadFile sends a
 * GET with a Range header, streams into the temp file and renames it to the final path on success.
 * Percentages from the engine's progress callback go to publishProgress, and onProgressUpdate
 * forwards them to the Progressable. The volatile cancel flag, set through setCancelled, is handed
 * to the engine and checked again after the transfer.
 */
package com.solvetec.froadsqbk.libs.workers;

import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.libs.http.HttpRequestEngine;
import com.solvetec.froadsqbk.libs.models.TaskFeedBackModel;
import com.solvetec.froadsqbk.libs.views.TaskFeedBack;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * 下载文件的处理类
 */
public class FileDownloadTask extends BaseTask {
    private static final String TAG = "FileDownloadTask";
    public static final String FILE_DOWNLOAD_MESSAGE_FINISH =
            "com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FINISH";
    public static final String FILE_DOWNLOAD_MESSAGE_FAIL =
            "com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FAIL";
    public static final String FILE_DOWNLOAD_MESSAGE_CANCEL =
            "com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_CANCEL";
    public static final String FILE_DOWNLOAD_MESSAGE_DOWNLOADING =
            "com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_DOWNLOADING";
    protected static String FILE_TEMP_END_POINT = ".tmp";

    private String mLocalPath;
    private String mFileUrl;
    /**
     * Size in bytes the finished file must have; it decides whether the local or temp file counts
     * as complete and is the total given to the engine.
     */
    private int mExpectSize;
    /**
     * Volatile because setCancelled may write it from another thread while the download reads it.
     */
    private volatile boolean isCancelled = false;
    private Progressable mProgress;

    public FileDownloadTask(TaskFeedBack feedBack, String localPath, String fileUrl, int expectSize,
                            Progressable progress) {
        super(feedBack);
        this.mLocalPath = localPath;
        this.mFileUrl = fileUrl;
        this.mExpectSize = expectSize;
        this.mProgress = progress;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    @Override
    protected TaskFeedBackModel executeBackground() {
        final TaskFeedBackModel taskFeedBackModel = new TaskFeedBackModel();
        File localFile = new File(mLocalPath);
        // With an expected size of 1000 and a 1000-byte local file, FINISH is reported without any
        // network request.
        if (localFile.exists() && localFile.length() == mExpectSize) {
            // 下载完成
            taskFeedBackModel.setFeedBackMessage(FILE_DOWNLOAD_MESSAGE_FINISH);
        } else {
            // 临时文件是否存在
            final File tmpfile = new File(mLocalPath + FILE_TEMP_END_POINT);
            // With no temp file, the file is created first, including its path; if creation fails,
            // FAIL is reported and nothing is requested.
            if (!tmpfile.exists()) {
                SQLog.d(TAG, "Create file path:" + tmpfile.getAbsoluteFile());
                if (!FileUtils.createFileByPath(tmpfile.getAbsolutePath())) {
                    taskFeedBackModel.setFeedBackMessage(FILE_DOWNLOAD_MESSAGE_FAIL);
                } else {
                    downloadFile(taskFeedBackModel, tmpfile, localFile);
                }
            } else if (tmpfile.exists() && tmpfile.length() < mExpectSize) {
                downloadFile(taskFeedBackModel, tmpfile, localFile);
            } else {
                boolean renameResult = tmpfile.renameTo(localFile);
                SQLog.e(TAG, "Create file path" + renameResult + ":" + localFile.getAbsoluteFile());
                taskFeedBackModel.setFeedBackMessage(FILE_DOWNLOAD_MESSAGE_FINISH);
            }
        }
        return taskFeedBackModel;
    }

    private void downloadFile(TaskFeedBackModel taskFeedBackModel, File tmpfile, File expectFile) {
        try {
            HttpRequestEngine request = HttpRequestEngine.get(mFileUrl);
            long previousLength = 0;
            // A freshly created temp file has length 0, so the header becomes bytes=0-.
            if (tmpfile.exists()) {
                previousLength = tmpfile.length();
                request.header("Range", "bytes=" + previousLength + "-");
            }
            request.setTotalDownLoadSize(mExpectSize);
            request.setPreviousDownLoadSize(previousLength);
            request.progress(new HttpRequestEngine.UploadProgress() {

                @Override
                public void onUpload(long transferred, long total) {
                    SQLog.e(TAG, "Download file size: " + transferred + "total size:" + total);
                    // With 250 of 1000 bytes transferred, this gives 25.
                    int percentage = (int) (transferred * 100 / total);
                    publishProgress(percentage);
                }

                @Override
                public boolean shouldTerminate() {
                    // Gives the engine the current cancel flag so it can stop the transfer.
                    return isCancelled;
                }
            });
            // The temp file is appended to only when the server sends the asked part (206), so
            // resumed bytes follow the existing ones; a whole answer replaces it.
            request.receive(tmpfile, request.code() == HttpURLConnection.HTTP_PARTIAL);
            int responseCode = request.code();
            SQLog.d(TAG, "response code:" + responseCode);
            // Codes of 400 and above mean failure. Below that, cancellation is checked before the
            // rename, so a cancelled download leaves its temp file in place for a later resume.
            if (responseCode >= 400) {
                taskFeedBackModel.setFeedBackMessage(FILE_DOWNLOAD_MESSAGE_FAIL);
            } else {
                if (isCancelled) {
                    taskFeedBackModel.setFeedBackMessage(FILE_DOWNLOAD_MESSAGE_CANCEL);
                } else {
                    tmpfile.renameTo(expectFile);
                    taskFeedBackModel.setFeedBackMessage(FILE_DOWNLOAD_MESSAGE_FINISH);
                }
            }
        } catch (HttpRequestEngine.HttpRequestException e) {
            taskFeedBackModel.setFeedBackMessage(FILE_DOWNLOAD_MESSAGE_FAIL);
            SQLog.e(TAG, "Exception:" + e.getMessage());
        }
    }


    @Override
    protected void onProgressUpdate(Object... values) {
        // The first value is the Integer percentage that onUpload passed to publishProgress.
        int percentage = (Integer) values[0];
        mProgress.onProgress(percentage);
    }

}
