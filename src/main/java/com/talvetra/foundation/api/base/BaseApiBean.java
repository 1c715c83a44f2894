package com.talvetra.foundation.api.base;

/**
 * Base of the app's API answers: the error code and message every answer carries next to its
 * data (keys "ec" and "em").
 */
public class BaseApiBean extends ApiModel {

    private int ec;

    private String em;

    public int getEc() {
        return ec;
    }

    public String getEm() {
        return em;
    }
}
