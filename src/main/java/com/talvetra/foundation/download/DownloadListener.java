/*
 * Callbacks that a download task calls for progress, success and failure; DownloadTask.cancel also
 * calls onStart.
 */
package com.talvetra.foundation.download;

import java.io.File;
import java.io.InputStream;

public interface DownloadListener {

    void onStart();

    void onProgress(float progress);

    void onSuccess(File file, InputStream inputStream);

    /*! 下载失败*/
    void onFail(String info);
}
