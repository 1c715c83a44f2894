package com.talvetra.foundation.download;

/**
 * 下载状态
 */
public enum DownloadState {
    /**
     * Initial state until start. Cancel has no effect once SUCCESS or FAIL is reached.
     */
    NONE,
    DOWNLOADING,/*正在下载*/
    SUCCESS,/*下载成功*/
    FAIL,/*下载失败*/
    CANCEL/*取消下载*/
}
