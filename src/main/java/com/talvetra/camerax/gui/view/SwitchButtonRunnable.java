/*
 * When run, starts dragging the SwitchButton, but only if it is not animating at that moment.
 */
package com.talvetra.camerax.gui.view;

class SwitchButtonRunnable implements Runnable {

    final SwitchButton button;

    SwitchButtonRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (!button.isAnimating()) {
            button.startDragging();
        }
    }
}
