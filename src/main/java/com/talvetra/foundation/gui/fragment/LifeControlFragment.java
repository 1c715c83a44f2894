package com.talvetra.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.talvetra.foundation.frame.lifecycle.LifecycleManager;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;

/**
 * Fragment that owns a LifecycleManager, as BaseActivity does: it starts once the fragment is
 * created and tears down what was registered when the fragment is destroyed.
 */
public class LifeControlFragment extends Fragment implements LifecycleProvider {

    private final LifecycleManager lifecycleManager = new LifecycleManager();

    @Override
    public LifecycleManager getLifecycleManager() {
        return lifecycleManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleManager.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleManager.onDestroy();
    }
}
