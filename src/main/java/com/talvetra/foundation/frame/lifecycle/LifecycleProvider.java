/*
 * Lets a context or other owner expose its LifecycleManager to windows.
 */
package com.talvetra.foundation.frame.lifecycle;

public interface LifecycleProvider {

    LifecycleManager getLifecycleManager();

}
