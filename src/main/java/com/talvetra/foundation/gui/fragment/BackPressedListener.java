package com.talvetra.foundation.gui.fragment;

/**
 * Gets the back presses of a BaseBackActivity it is added to.
 */
public interface BackPressedListener {

    void onBack();
}
