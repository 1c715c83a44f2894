/*
 * Base for tasks that place a zip resource into a cache directory, either downloading it by name
 * through DownloadManager2 or streaming it from app assets, then unzipping it into the path from
 * buildPath. start picks the branch from isZip and the cache check, wires a ZipTaskCallback, and
 * either reports success at once or lets the callback unzip, call cleanup and notify. Subclasses
 * supply buildPath, checkCache and notifyStatus; intermediate files are named by hashing the
 * source under a hidden cache directory.
 */
package com.talvetra.camerax.foundation.asserts;

import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.foundation.thread.ThreadPools;
import com.talvetra.foundation.download.DownloadListenerAdapter;
import com.talvetra.foundation.download.DownloadManager2;
import com.talvetra.foundation.download.DownloadState;
import com.talvetra.foundation.download.DownloadTask;
import com.talvetra.foundation.util.FileUtils;
import com.talvetra.foundation.util.HashUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 将下载资源放到了华丽的路径中，下载zip包到path并解压到path
 *
 */
public abstract class ZipResourceTask {
    protected static final String TAG = "ZipResourceTask";

    /**
     * 成功
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     * 失败
     */
    public static final int STATUS_FAILURE = -1;
    /**
     * 路径下载路径
     */
    protected static final File CACHE_DIR = StoragePaths.getHiddenCacheDir();

    protected ResultListener listener = null;
    /**
     * 是否需要下载(否则就是直接拷贝assets)
     */
    protected boolean isZip = false;

    /**
     * zip名
     */
    protected String zipName;

    /**
     * assets name
     */
    protected String assetName;


    /**
     * Only one of zipName or assetName is set, according to isZip; the other stays null.
     */
    public ZipResourceTask(String source, boolean isZip) {
        this.isZip = isZip;
        if (isZip) {
            this.zipName = source;
        } else {
            assetName = source;
        }
    }

    /**
     * 是否需要下载
     */
    protected boolean isCacheMissing() {
        // Checks the asset-mode output path; true when it does not exist yet and the asset must be
        // read.
        File file = new File(buildPath(false));
        boolean result = FileUtils.exists(file);
        if (!result) {
            FileUtils.delete(file);
        }
        return !result;
    }

    /**
     * 是否需要下载资源包
     */
    protected abstract boolean checkCache();


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void start() {
        // One callback per start call; the asset branch hands it a stream, the download branch a
        // file.
        ZipTaskCallback callback = new ZipTaskCallback(this);
        if (!isZip) {
            if (isCacheMissing()) {
                readAssetStream(callback);
            } else {
                //文件夹已存在
                notifyStatus(STATUS_SUCCESS);
            }
        } else {
            if (checkCache()) {
                download(callback);
            } else {
                notifyStatus(STATUS_SUCCESS);
            }
        }
    }


    protected File copyToCache(File file, boolean isZip) throws FileNotFoundException {
        String outRoot = buildPath(isZip);
        File out = new File(outRoot);
        // Unzips the archive straight into the final path; the returned directory is the same as
        // buildPath(isZip).
        FileUtils.ZipHelper.unzip(file, out);

        //资源copy完毕
        return out;
    }

    protected File writeStreamToCache(InputStream inputStream, boolean isZip) {
        String outRoot = buildPath(isZip);
        File out = new File(outRoot);
        FileUtils.ZipHelper.unzip(inputStream, out);
        //资源copy完毕
        return out;
    }

    protected abstract void notifyStatus(int status);

    protected void cleanup() {
    }

    protected abstract String buildPath(boolean isZip);

    protected File getCacheFile(String source) {
        // The file is named by the hash of the source, e.g. source s gives CACHE_DIR/<hash of
        // s>.zip.
        return new File(CACHE_DIR, HashUtils.hash(source) + ".zip");
    }

    protected File getCacheDirectory(String source) {
        // Same hash without the .zip suffix, so the archive and unzip folder for one source sit
        // side by side.
        return new File(CACHE_DIR, HashUtils.hash(source));
    }

    public File getZipFile(boolean isZip) {
        if (isZip) {
            return getCacheFile(zipName);
        } else {
            return getCacheFile(assetName);
        }
    }

    public File getUnzipDir(boolean isZip) {
        if (isZip) {
            return getCacheDirectory(zipName);
        } else {
            return getCacheDirectory(assetName);
        }
    }

    protected void download(DownloadListenerAdapter adapter) {
        // The zip name serves as task id and URL; if a task with that id is already downloading,
        // this returns without enqueuing, so the given adapter gets no callbacks for that run.
        DownloadTask task = DownloadManager2.getInstance().findTask(zipName);
        if (task != null && task.getState() == DownloadState.DOWNLOADING) {
            return;
        }
        final DownloadTask downloadTask = new DownloadTask(zipName, zipName, getZipFile(true));
        DownloadManager2.getInstance().enqueueBackground(downloadTask, adapter);
    }


    /**
     * 拷贝assets资源文件夹
     */
    protected void copyAssets(DownloadListenerAdapter adapter) {
        // Runs on the INNER pool; the adapter gets the copied file on success, or a fail message
        // when no copy exists.
        ThreadPools.getExecutor(ThreadPools.PoolType.INNER).execute(() -> {
            File out = FileUtils.copyAsset(assetName, getZipFile(false).getAbsolutePath());
            if (adapter != null) {
                if (out != null && out.exists()) {
                    adapter.onSuccess(out, null);
                } else {
                    adapter.onFail("copy assets fail");
                }
            }
        });
    }

    /**
     * 读取文件流
     */
    protected void readAssetStream(DownloadListenerAdapter adapter) {
        ThreadPools.getExecutor(ThreadPools.PoolType.INNER).execute(() -> {
            // The asset is opened on the worker thread and the stream is handed to the adapter
            // unread, which consumes it.
            InputStream inputStream = FileUtils.openAsset(assetName);
            if (adapter != null) {
                if (inputStream != null) {
                    adapter.onSuccess(null, inputStream);
                } else {
                    adapter.onFail("copy assets fail");
                }
            }
        });
    }

    /**
     * Receives the source name and output directory; source is zipName or assetName depending on
     * mode.
     */
    public interface ResultListener {
        void onSuccess(String source, File out);

        void onCancel(String source, File out);

        void onFailure(String source, File out);
    }
}
