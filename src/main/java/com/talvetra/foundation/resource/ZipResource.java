/*
 * Prepares a zip resource either by reading it from app assets or by downloading it, saves it
 * under a path chosen by the subclass, and reports a status code. start picks the route from
 * fromAssets and, when work is needed, passes a ResourceDownloadListener to a background job; that
 * listener calls back into saveFromStream or saveFromFile, onFinished and onStatus. Subclasses
 * supply onStatus, isReady and resolveName. Archive and extract paths sit under ZIP_DIR and are
 * built from resourceName or resourcePath.
 */
package com.talvetra.foundation.resource;

import com.talvetra.foundation.download.DownloadListenerAdapter;
import com.talvetra.foundation.download.DownloadManager2;
import com.talvetra.foundation.download.DownloadState;
import com.talvetra.foundation.download.DownloadTask;
import com.talvetra.foundation.thread.ThreadPools;
import com.talvetra.foundation.util.FileNameUtils;
import com.talvetra.foundation.util.FileUtils;
import com.talvetra.foundation.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class ZipResource {

	protected static final String TAG = "ZipResourceTask";

	/**
	 * Values passed to onStatus: 1 on success or when no work is needed, -1 from the listener's
	 * failure path.
	 */
	public static final int STATUS_DONE = 1;
	public static final int STATUS_FAILED = -1;

	/**
	 * Resolved once when the class loads; every archive and extract path lies under it.
	 */
	protected static final File ZIP_DIR = StoragePaths.getCacheInCameraDir();

	protected boolean fromAssets = false;
	protected ResourceCallback listener = null;
	protected String resourceName;
	protected String resourcePath;
	
	public interface ResourceCallback {
		void onDownloaded(String key, File file);
		void onCached(String key,File file);
		void onFailed(String key,File file);
	}

	/**
	 * The assets flag sets only one of resourceName and resourcePath and leaves the other null, so
	 * getArchiveFile and getExtractDir need the same flag value to get a non-null name.
	 */
	public ZipResource(String res, boolean assets) {
		this.fromAssets = assets;
		if (assets) {
			this.resourceName = res;
		} else {
			this.resourcePath = res;
		}
	}

	/**
	 * Checks the path from resolveName(false), not the archive file, and returns true when nothing
	 * exists there.
	 */
	protected boolean isZipMissing() {
		// 检查zip包是否存在
		File zipFile = new File(resolveName(false));
		boolean isZipExist = FileUtils.exists(zipFile);
		if (!isZipExist) {
			// 如果不存在，清除原文件
			FileUtils.delete(zipFile);
			return true;
		}
		return false;
	}

	public void setListener(ResourceCallback listener) {
		this.listener = listener;
	}

	public void start() {
		DownloadListenerAdapter downloadListenerAdapter = new ResourceDownloadListener(this);
		// With fromAssets false, a missing file at resolveName(false) opens the asset and streams
		// it in, otherwise STATUS_DONE is reported at once. With true, isReady() true starts a
		// download and false reports STATUS_DONE.
		if(!fromAssets) {
			//assets读取
			if (isZipMissing()) {
				openAssetStream(downloadListenerAdapter);
			} else {
				onStatus(STATUS_DONE);
			}
		} else {
			//网络下载
			if(isReady()) {
				downloadZip(downloadListenerAdapter);
			} else {
				onStatus(STATUS_DONE);
			}
		}
	}


	/**
	 * Copies into the path from resolveName for the given flag and returns that File; the listener
	 * passes fromAssets as the flag.
	 */
	protected File saveFromFile(File zipFile, boolean isFromAssets) throws FileNotFoundException {
		File file = new File(resolveName(isFromAssets));
		FileUtils.Copier.copyFile(zipFile, file);
		return file;
	}

	protected File saveFromStream(InputStream is, boolean isFromAssets) {
		File file = new File(resolveName(isFromAssets));
		FileUtils.Copier.copyStream(is, file);
		return file;
	}

	/**
	 * If FileNameUtils maps the name to n, this gives ZIP_DIR/n.zip and getDirFile gives
	 * ZIP_DIR/n, so an archive and its directory sit side by side.
	 */
	protected File getZipFile(String name) {
		return new File(ZIP_DIR, FileNameUtils.toFileName(name) + ".zip");
	}

	protected File getDirFile(String name) {
		return new File(ZIP_DIR, FileNameUtils.toFileName(name));
	}

	public File getArchiveFile(boolean isFromAssets) {
		if(isFromAssets) {
			return getZipFile(resourceName);
		} else {
			return getZipFile(resourcePath);
		}

	}

	public File getExtractDir(boolean isFromAssets) {
		if(isFromAssets) {
			return getDirFile(resourceName);
		} else {
			return getDirFile(resourcePath);
		}

	}

	protected abstract void onStatus(int state);
	protected abstract boolean isReady();
	protected abstract String resolveName(boolean isFromAssets);

	/**
	 * Empty hook that the listener calls after a successful save and before STATUS_DONE;
	 * subclasses can override it to act on the saved file.
	 */
	protected void onFinished() {

	}

	protected void downloadZip(DownloadListenerAdapter downloadListenerAdapter) {
		DownloadTask downloadTask = DownloadManager2.getInstance().findTask(resourceName);
		// A task already DOWNLOADING under the same resourceName is left alone, so repeated start
		// calls do not queue a second one; any other state gets a fresh task that writes to
		// getArchiveFile(true).
		if(downloadTask != null && downloadTask.getState() == DownloadState.DOWNLOADING) {
			return;
		}

		downloadTask = new DownloadTask(resourceName, resourceName, getArchiveFile(true));
		DownloadManager2.getInstance().enqueueBackground(downloadTask, downloadListenerAdapter);
	}

	protected void copyAssets(DownloadListenerAdapter downloadListenerAdapter) {
		//拷贝assets zip
		ThreadPools.getExecutor(ThreadPools.PoolType.INNER).execute(() -> {
			// Copies the asset at resourcePath to the archive file on the INNER pool; the copy
			// runs even when the listener is null, and a null or absent result is reported as a
			// failure.
			File zipFile = FileUtils.copyAsset(resourcePath, getArchiveFile(false).getAbsolutePath());
			if (downloadListenerAdapter == null) {
				return;
			}
			if (zipFile == null || !zipFile.exists()) {
				downloadListenerAdapter.onFail("copy assets fail");
				return;
			}

			downloadListenerAdapter.onSuccess(zipFile, null);
		});
	}

	protected void openAssetStream(DownloadListenerAdapter downloadListenerAdapter) {
		ThreadPools.getExecutor(ThreadPools.PoolType.INNER).execute(() -> {
			//检查assets 是否zip存在
			InputStream inputStream = FileUtils.openAsset(resourcePath);
			if (downloadListenerAdapter == null) {
				return;
			}
			if (inputStream == null) {
				downloadListenerAdapter.onFail("copy assets fail");
				return;
			}
			downloadListenerAdapter.onSuccess(null, inputStream);
		});
	}

}
