package com.talvetra.foundation.account;

/**
 * The signed-in account as the request and preference layers see it.
 */
public interface IUser {

    String getUserId();

    String getUserType();

    String getSessionId();
}
