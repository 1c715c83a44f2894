/*
 * Feeds download or asset-read results into a ZipResource. On success it saves the file or stream
 * through the resource's save methods, calls onFinished and reports STATUS_DONE. On failure it
 * reports STATUS_FAILED and deletes the archive file, the extract directory and the path from
 * resolveName.
 */
package com.talvetra.foundation.resource;

import com.talvetra.foundation.download.DownloadListenerAdapter;
import com.talvetra.foundation.util.FileUtils;

import java.io.File;
import java.io.InputStream;

class ResourceDownloadListener extends DownloadListenerAdapter {
	final ZipResource task;

	ResourceDownloadListener(ZipResource task) {
		this.task = task;
	}

	@Override
	public void onSuccess(File file, InputStream inputStream) {
		super.onSuccess(file, inputStream);
		try {
			// task.fromAssets false expects a stream and true expects a file; a null stream or a
			// missing file saves nothing but still reaches STATUS_DONE.
			if(!task.fromAssets) {
				// 打开stream 保存
				if (inputStream != null) {
					task.saveFromStream(inputStream, task.fromAssets);
					task.onFinished();
				}
			} else {
				//下载成功后 保存
				if (file != null && file.exists()) {
					task.saveFromFile(file, task.fromAssets);
					task.onFinished();
				}
			}

		} catch (Exception e) {
			// Any save error goes through onFail, so cleanup runs, and the return skips
			// STATUS_DONE.
			onFail(e.getMessage());
			return;
		}

		task.onStatus(ZipResource.STATUS_DONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		onFail("cancel");
	}

	@Override
	public void onFail(String message) {
		super.onFail(message);
		task.onStatus(ZipResource.STATUS_FAILED);

		FileUtils.delete(task.getArchiveFile(task.fromAssets));
		FileUtils.delete(task.getExtractDir(task.fromAssets));
		FileUtils.deletePath(task.resolveName(task.fromAssets));
	}
}
