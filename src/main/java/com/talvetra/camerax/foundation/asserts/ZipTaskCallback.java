/*
 * Finishes a ZipResourceTask after its download or asset read: on success it unzips into the
 * task's path, runs cleanup and reports STATUS_SUCCESS, while any exception or failure reports
 * STATUS_FAILURE and deletes the zip, the unzip folder and the output path.
 */
package com.talvetra.camerax.foundation.asserts;

import com.talvetra.foundation.download.DownloadListenerAdapter;
import com.talvetra.foundation.util.FileUtils;

import java.io.File;
import java.io.InputStream;

class ZipTaskCallback extends DownloadListenerAdapter {
    final ZipResourceTask task;

    ZipTaskCallback(ZipResourceTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(File outzip, InputStream inputStream) {
        super.onSuccess(outzip, inputStream);
        try {
            if (!task.isZip) {
                if (inputStream != null) {
                    task.writeStreamToCache(inputStream, task.isZip);
                    task.cleanup();
                }
            } else {
                // A null or missing file skips extraction and cleanup yet still reports success
                // below.
                if (outzip != null && outzip.exists()) { // 如果下载成功
                    task.copyToCache(outzip, task.isZip);
                    task.cleanup();
                }
            }
        } catch (Exception e) {
            // Returning here keeps a failed unzip from also reporting success.
            onFail(e.getMessage());
            return;
        }

        task.notifyStatus(ZipResourceTask.STATUS_SUCCESS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 取消按失败处理
        onFail("cancel");
    }

    @Override
    public void onFail(String msg) {
        super.onFail(msg);
        // Listeners are notified before the files are removed, so they receive the path while it
        // may still exist.
        task.notifyStatus(ZipResourceTask.STATUS_FAILURE);
        //删除已下载文件
        FileUtils.delete(task.getZipFile(task.isZip));
        FileUtils.delete(task.getUnzipDir(task.isZip));
        FileUtils.deletePath(task.buildPath(task.isZip));
    }
}
