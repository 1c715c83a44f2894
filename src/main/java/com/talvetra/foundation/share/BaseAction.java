package com.talvetra.foundation.share;

/**
 * Base for share actions. reset is a no-op hook that subclasses may override.
 */
public class BaseAction {


    /**
     * <p>reset the action; does nothing by default.</p>
     * **/
    public void reset() {}
}
