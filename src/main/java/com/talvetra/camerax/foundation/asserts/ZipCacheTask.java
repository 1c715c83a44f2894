/*
 * Specializes ZipResourceTask for versioned zip resources whose output directory comes from
 * ResourceFetchTaskFactory.getFinalDir, using the category, version and key given at construction.
 * A fetch runs only when that directory is absent; after extraction the intermediate zip and unzip
 * folder are removed and the version is saved under key in UserPreference.
 */
package com.talvetra.camerax.foundation.asserts;

import com.talvetra.camerax.media.MediaConstants;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.FileUtils;

import java.io.File;

/**
 * 用于zip包的缓存
 * <p>
 * 缓存路径为 {@link ResourceFetchTaskFactory#getFinalDir(int, String, int, String)}
 */
public class ZipCacheTask extends ZipResourceTask {

    private int version = 0;
    private int category = 0;
    private String key;

    public ZipCacheTask(int category, String source, boolean isZip, int version, String key) {
        super(source, isZip);
        this.version = version;
        this.key = key;
        this.category = category;
    }

    @Override
    public boolean checkCache() {
        // buildPath ignores its argument here, so both modes resolve to the same final directory.
        File cacheDir = new File(buildPath(true));
        boolean exist = FileUtils.exists(cacheDir);
        if (!exist) {
            FileUtils.delete(cacheDir);
        }
        return !exist;
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        //提取完成后，不需要assets.zip包了，直接删除
        FileUtils.delete(getUnzipDir(isZip));
        FileUtils.delete(getZipFile(isZip));
        // Stored as text, e.g. version 3 is written as "3" under key.
        UserPreference.setString(key, version + "");
    }

    @Override
    protected void notifyStatus(int status) {
        if (listener != null) {
            if (status == STATUS_SUCCESS) {
                // Reports the source name of the active mode together with the final directory.
                listener.onSuccess(isZip ? zipName : assetName, new File(buildPath(isZip)));
            } else {
                listener.onFailure(isZip ? zipName : assetName, new File(buildPath(isZip)));
            }
        }
    }

    @Override
    protected String buildPath(boolean isZip) {
        return ResourceFetchTaskFactory.INSTANCE.getFinalDir(category, MediaConstants.INSTANCE.getLightRoomFiltersKey(), version, key);
    }
}
