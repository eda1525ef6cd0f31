/*
 * Callback that receives a loaded count and a total as progress.
 */
package com.qihoo.yunpan.core.api;

/**
 * 进度回调接口
 */
public interface ProgressListener {
    public void onProgress(long loaded, long total);
}
