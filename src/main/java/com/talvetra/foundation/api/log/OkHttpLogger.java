/*
 * Logs under the OkHttp tag at error level only while the static enabled flag, initially false, is
 * true.
 */
package com.talvetra.foundation.api.log;

import android.util.Log;

/**
 * OkHttp 调试日志，默认关闭
 */
public class OkHttpLogger {

  private static boolean enabled = false;

  public static void log(String value) {
    if (enabled) {
      Log.e("OkHttp", value);
    }
  }

}
