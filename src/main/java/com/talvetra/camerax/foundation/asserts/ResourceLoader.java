/*
 * Loads a resource listing either from an asset folder or from an API request, chosen by which
 * constructor was used. With an asset path, loadResource lists the folder synchronously and moves
 * straight to SUCCEED; otherwise it runs the request with a ResourceLoadCallback, which fills
 * result and moves the state machine, then waits. load and currentResult expose the same result
 * through the base task interface.
 */
package com.talvetra.camerax.foundation.asserts;

import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talvetra.camerax.foundation.api.request.BaseDokiApiRequest;
import com.talvetra.camerax.foundation.statemachine.AbsTask;
import com.talvetra.camerax.foundation.statemachine.Callback;
import com.talvetra.foundation.api.base.ApiModel;
import com.talvetra.foundation.util.AppContextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载resource
 */

public class ResourceLoader extends AbsTask {
    /**
     * Set only by the request constructor; null when the loader was built from an asset path.
     */
    private BaseDokiApiRequest<? extends ApiModel> dataSource;
    private String assetPath;
    /**
     * Package-visible so ResourceLoadCallback can assign it; null until a load produces it.
     */
    ResourceResult result;

    public ResourceLoader(String assertOfFilters) {
        this.assetPath = assertOfFilters;
    }

    public ResourceLoader(BaseDokiApiRequest<? extends ApiModel> next) {
        dataSource = next;
    }

    public ResourceResult loadResource() throws TaskException, IOException, InterruptedException {
        super.load();
        // A null or empty asset path selects the request branch.
        if (!TextUtils.isEmpty(assetPath)) {
            AssetManager manager = AppContextHolder.getContext().getAssets();
            // false marks the result as asset-sourced; only the file names in the folder are
            // recorded, not their contents.
            result = new ResourceResult(false);
            List<String> list = new ArrayList();
            for (String file : manager.list(assetPath)) {
                list.add(file);
            }
            result.setFiles(list);

            stateMachine.moveTo(TaskState.SUCCEED);
        } else {
            // The callback sets result only on success, so after a failed request result stays
            // null.
            dataSource.execute(new ResourceLoadCallback(this));
            waitForFinish();
        }

        return result;
    }

    @Override
    public void cancel() {
        dataSource.cancel();
    }

    @Override
    public boolean abort() {
        dataSource.cancel();
        return true;
    }

    @Override
    public float getProgress() {
        return 0;
    }

    @Nullable
    public ResourceLoader.ResourceResult getResult() {
        return result;
    }

    /**
     * Non-static inner class; the callback creates it with loader.new.
     */
    public class ResourceResult implements Callback {
        /**
         * Asset file names; left null for results built from a network response.
         */
        List<String> files;
        /**
         * API response model; left null for asset-sourced results.
         */
        ApiModel data;
        boolean fromNetwork = false;

        public ResourceResult(boolean fromNetwork) {
            this.fromNetwork = fromNetwork;
        }

        public List<String> getFiles() {
            return files;
        }

        public void setFiles(List<String> files) {
            this.files = files;
        }

        public ApiModel getData() {
            return data;
        }

        public void setData(ApiModel data) {
            this.data = data;
        }
    }

    @Nullable
    @Override
    public Callback load() throws TaskException, IOException, InterruptedException {
        return loadResource();
    }

    @Nullable
    @Override
    public Callback currentResult() {
        return result;
    }
}
