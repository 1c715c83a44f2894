// Stand-in helper for the native vision SDK's single-model processors: a model "loads" when its file
// or bytes exist (ModelFiles), and Release unloads it.
package com.momocv;

public abstract class SingleModelProcessor {
    protected boolean loaded;

    public boolean LoadModel(String path) {
        loaded = ModelFiles.exists(path);
        return loaded;
    }

    public boolean LoadModel(byte[] model) {
        loaded = ModelFiles.exists(model);
        return loaded;
    }

    public void Release() {
        loaded = false;
    }
}
