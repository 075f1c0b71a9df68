/*
 * Thread that lowers its own priority to background before running its target when the shared
 * static flag is set at the moment run starts. The constructors only pass through to Thread.
 */
package com.vivo.ic.dm.thread;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.os.Process;

import com.vivo.ic.VLog;

public class PriorityThread extends Thread {
  /**
   * Shared mutable switch, read by PriorityHandlerThread when a thread is constructed and by each
   * PriorityThread when it begins running.
   */
  public static boolean backgroundPriority = false;
  private static final String TAG = StringDecryptor.decrypt2(new byte[] {}, 58);

  public PriorityThread() {
    super();
  }

  @Override
  public void run() {
    if (backgroundPriority) {
      try {
        // setThreadPriority acts on the calling thread, which is this one because run executes on
        // it. A failure is logged, and the target still runs at its previous priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      } catch (Exception e) {
        VLog.i(StringDecoderB.decode(new byte[] {}, 243), StringDecryptor.decrypt2(new byte[] {}, 110) + e.getMessage());
      }
    }
    super.run();
  }

  public PriorityThread(Runnable target) {
    super(target);
  }

  public PriorityThread(ThreadGroup group, Runnable target) {
    super(group, target);
  }

  public PriorityThread(String name) {
    super(name);
  }

  public PriorityThread(ThreadGroup group, String name) {
    super(group, name);
  }

  public PriorityThread(Runnable target, String name) {
    super(target, name);
  }

  public PriorityThread(ThreadGroup group, Runnable target, String name) {
    super(group, target, name);
  }

  public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
    super(group, target, name, stackSize);
  }
}
