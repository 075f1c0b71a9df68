/*
 * HandlerThread whose one-argument constructor picks background or default Linux priority from
 * PriorityThread's shared flag and logs the choice. The two-argument form takes the priority as
 * given.
 */
package com.vivo.ic.dm.thread;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

public class PriorityHandlerThread extends HandlerThread {
  private static final String TAG = null;

  public PriorityHandlerThread(String name) {
    super(name, useBackgroundPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
  }

  /**
   * The flag is read at construction, so changing it later does not affect threads already built.
   */
  private static boolean useBackgroundPriority(String name) {
    boolean background = PriorityThread.backgroundPriority;
    VLog.d(StringDecryptor.decrypt2(new byte[] {}, 157),
        StringDecoderB.decode(new byte[] {}, 196) + background + StringDecryptor.decrypt2(new byte[] {}, 173) + name);
    return background;
  }

  public PriorityHandlerThread(String name, int priority) {
    super(name, priority);
  }
}
