/*
 * fail always throws IllegalArgumentException with the given message, so it never returns
 * normally.
 */
package com.talvetra.foundation.api.log;

/**
 * 前置条件 fail封装
 */
public class Preconditions {
  public static void fail(String message) {
    throw new IllegalArgumentException(message);
  }
}
