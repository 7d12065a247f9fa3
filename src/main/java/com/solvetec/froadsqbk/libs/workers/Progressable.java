/*
 * Callback that receives download progress as a whole-number percentage.
 */
package com.solvetec.froadsqbk.libs.workers;

/**
 * 下载进度回调
 */
public interface Progressable {
    void onProgress(int percentage);
}
