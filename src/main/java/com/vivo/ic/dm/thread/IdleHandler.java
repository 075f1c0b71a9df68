/*
 * Handler that notes the latest due time of any ordinary message and arms a delayed self-check
 * after each dispatch. sendMessageAtTime records activity and cancels a pending check,
 * dispatchMessage reschedules it, and handleMessage acts on it. Acting on it means asking
 * HandlerManager to remove this key, which quits the looper.
 */
package com.vivo.ic.dm.thread;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

/**
 * Handler that removes itself from the manager and quits its looper once no
 * message has been queued for IDLE_TIMEOUT_MS.
 */
class IdleHandler extends Handler {
  private static final String TAG = null;
  private static final boolean verbose = true;

  private static final int WHAT_IDLE_CHECK = -27;
  private static final int IDLE_TIMEOUT_MS = 10000;

  private final String key;
  private long lastActiveTime = -1;
  private boolean quit = false;

  public IdleHandler(String key, Looper looper) {
    super(looper);
    this.key = key;
    log(StringDecryptor.decrypt2(new byte[] {}, 255));
  }

  private void checkIdle() {
    if (quit) {
      return;
    }
    // Example: the last message was due at 5000 and it is now 5200, so idle is 200 and a check is
    // set for 15200. If another message is due at 8000, idle is -2800 and no check is set until
    // that one dispatches.
    long idle = SystemClock.uptimeMillis() - lastActiveTime;
    log(StringDecryptor.decrypt2(new byte[] {}, 118) + idle + StringDecryptor.decrypt2(new byte[] {}, 72));
    // A negative value means a later message is still pending; its dispatch reschedules the check.
    if (idle >= 0) {
      removeMessages(WHAT_IDLE_CHECK);
      sendEmptyMessageDelayed(WHAT_IDLE_CHECK, IDLE_TIMEOUT_MS);
    }
  }

  @Override
  public void dispatchMessage(Message msg) {
    log(StringDecoderB.decode(new byte[] {}, 227) + msg.what);
    super.dispatchMessage(msg);
    checkIdle();
  }

  @Override
  public void handleMessage(Message msg) {
    log(StringDecoderB.decode(new byte[] {}, 164) + msg.what);
    // Setting quit stops the checkIdle call that follows this dispatch from scheduling another
    // check.
    if (msg.what == WHAT_IDLE_CHECK) {
      HandlerManager.getInstance().removeHandler(key);
      removeMessages(WHAT_IDLE_CHECK);
      quit = true;
    } else {
      super.handleMessage(msg);
    }
  }

  @Override
  public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
    log(StringDecryptor.decrypt2(new byte[] {}, 158) + msg.what);
    if (msg.what != WHAT_IDLE_CHECK) {
      // Only a later due time moves lastActiveTime forward and cancels the pending check; an
      // earlier message leaves both alone.
      if (lastActiveTime < uptimeMillis) {
        lastActiveTime = uptimeMillis;
        removeMessages(WHAT_IDLE_CHECK);
      }
    }
    return super.sendMessageAtTime(msg, uptimeMillis);
  }

  private void log(String msg) {
    if (verbose) {
      VLog.d(StringDecoderB.decode(new byte[] {}, 30), key + StringDecryptor.decrypt2(new byte[] {}, 65) + msg);
    }
  }
}
