/*
 * Thin wrappers over android.util.Log that put a fixed decoded prefix before every tag and return
 * Log's result.
 */
package com.vivo.secboxsdk.support;

import app.ads.crypto.StringDecoderB;

import android.util.Log;

public final class TagLog {
  /**
   * String.valueOf turns a null name into "null", so concat never receives null.
   */
  private static String prefixTag(String name) {
    String tag = String.valueOf(name);
    return StringDecoderB.decode(new byte[0], 203).concat(tag);
  }

  public static int info(String tag, String message) {
    return Log.i(prefixTag(tag), message);
  }

  public static int info(String tag, String message, Throwable throwable) {
    return Log.i(prefixTag(tag), message, throwable);
  }

  public static int error(String tag, String message, Throwable throwable) {
    return Log.e(prefixTag(tag), message, throwable);
  }

  public static int error(String tag, String message) {
    return Log.e(prefixTag(tag), message);
  }
}
