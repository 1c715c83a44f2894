/*
 * Keeps an ordered list of back-press listeners that take the place of the default back action
 * while any are registered. Subclasses can still reach the default through superOnBackPressed.
 */
package com.talvetra.foundation.gui.activity;

import com.talvetra.foundation.gui.fragment.BackPressedListener;

import java.util.ArrayList;
import java.util.List;

public class BaseBackActivity extends BasePermissionActivity {
    /**
     * Registration order is call order; duplicates are allowed and each copy is called.
     */
    private List<BackPressedListener> backListeners = new ArrayList<>();

    public void addBackListener(BackPressedListener listener) {
        if (backListeners == null) {
            backListeners = new ArrayList<>();
        }
        backListeners.add(listener);
    }

    public void removeBackListener(BackPressedListener listener) {
        if (backListeners == null || backListeners.size() <= 0) return;
        // List.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        if (backListeners.contains(listener)) backListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        // With no listeners the default back action runs. With one or more, each onBack is called
        // in order and the default is not run here.
        if (backListeners == null || backListeners.size() <= 0) {
            superOnBackPressed();
        }
        for (int i = 0; i < backListeners.size(); i++) {
            backListeners.get(i).onBack();
        }
    }

    protected void superOnBackPressed() {
        super.onBackPressed();
    }
}
