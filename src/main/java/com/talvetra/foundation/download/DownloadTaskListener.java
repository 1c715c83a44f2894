/*
 * Manager-level listener: each callback carries the DownloadTask it concerns, so one listener
 * registered on DownloadManager2 can follow every task.
 */
package com.talvetra.foundation.download;

import java.io.File;

/**
 * <p><b>说明：</b> 下载任务监听器</p>
 *
 */
public interface DownloadTaskListener {
    void onCancel(DownloadTask task);

    /**
     * 下载进度
     *
     * @param progress 下载进度
     */
    void onProgress(DownloadTask task, float progress);

    void onSuccess(DownloadTask task, File file);

    /*! 下载失败*/
    void onFail(DownloadTask task, String info);
}
