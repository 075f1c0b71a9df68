/*
 * Singleton that obtains a channel string for the host app, caches it in AccountCache, forwards it
 * to the server and hands a resolved channel to waiting ChannelInfoCallback listeners on the main
 * thread. init must run first: it loads the cached value or starts a query, and requestChannelInfo
 * does nothing without the context that init sets. Results arrive through onReadResult, which
 * stores the value and, if listeners are queued, resolves it through ChannelRequest; the resulting
 * channelType decides what notifyCallbacks delivers.
 */
package com.vivo.unionsdk.channel;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {
  private String channelInfo;
  
  /**
   * Set once a channel result has been accepted; while it is true, later onReadResult calls are
   * ignored.
   */
  private AtomicBoolean resultReady = new AtomicBoolean(false);
  
  private Context context;
  
  /**
   * Prevents a second network read from starting while one is in flight.
   */
  private AtomicBoolean requesting = new AtomicBoolean(false);
  
  /**
   * Holds 0, 1 or 2, taken from the code ChannelRequest returns: 2 for code 0, 1 for code 1 and 0
   * otherwise. Only 1 is persisted, and init reloads it from the cache.
   */
  private int channelType = 0;
  
  private String cachedChannel = null;
  
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  
  /**
   * Listeners waiting for a result; Vector synchronizes each call, and the list is cleared after
   * each delivery.
   */
  private List<ChannelInfoCallback> callbacks = new Vector<>();
  
  public static ChannelInfoManager getInstance() {
    return Holder.getInstance();
  }
  
  public String getChannelInfo() {
    return this.channelInfo;
  }
  
  public void requestChannelInfo() {
    if (!TextUtils.isEmpty(this.channelInfo))
      return; 
    if (this.context == null)
      return; 
    if (this.requesting.get())
      return; 
    // Resetting the flag lets the coming onReadResult be accepted even if an earlier result, such
    // as an empty channel, was already taken.
    this.resultReady.set(false);
    this.requesting.set(true);
    Context appContext = this.context;
    NetChannelReader.getChannelInfo(appContext, appContext.getPackageName(), this);
  }
  
  public void init(Context context) {
    // Keeps the application context, which lives as long as the process, rather than the caller's
    // context.
    this.context = context.getApplicationContext();
    this.channelInfo = AccountCache.getInstance(this.context).getChannelInfo();
    if (TextUtils.isEmpty(this.channelInfo)) {
      // With no cached value, the query reports back through onReadResult on this instance.
      ChannelQuery.queryChannel(this.context, this);
    } else {
      LOG.d(StringDecryptor.decrypt2(new byte[0], 173), StringDecoderB.decode(new byte[0], 255));
      this.resultReady.set(true);
      this.channelType = AccountCache.getInstance(this.context).getChannelType();
    } 
  }
  
  /**
   * If no result is ready, the listener waits until onReadResult calls queryChannelInfo. With
   * channelType 1 no request is made, because notifyCallbacks replaces the passed value with
   * channelInfo.
   */
  public void addCallback(ChannelInfoCallback callback) {
    this.callbacks.add(callback);
    if (this.resultReady.get()) {
      if (this.channelType == 1) {
        notifyCallbacks(this.cachedChannel);
      } else {
        queryChannelInfo();
      } 
    } else {
      LOG.d(StringDecryptor.decrypt2(new byte[0], 182), StringDecryptor.decrypt2(new byte[0], 252));
    } 
  }
  
  @Override
  public void onReadResult(String channel) {
    // Cleared first so that requestChannelInfo can start again even when this result is ignored.
    this.requesting.set(false);
    LOG.d(StringDecryptor.decrypt2(new byte[0], 3), StringDecryptor.decrypt2(new byte[0], 82) + this.callbacks.size());
    if (this.resultReady.get()) {
      LOG.d(StringDecryptor.decrypt2(new byte[0], 63), StringDecryptor.decrypt2(new byte[0], 186));
      return;
    } 
    this.resultReady.set(true);
    this.channelInfo = channel;
    AccountCache.getInstance(this.context).saveChannelInfo(channel);
    sendChannelInfo();
    if (this.callbacks.size() > 0)
      queryChannelInfo(); 
  }
  
  private void queryChannelInfo() {
    // An empty channel skips the request, and listeners get "" because notifyCallbacks maps null
    // to it.
    if (TextUtils.isEmpty(this.channelInfo)) {
      notifyCallbacks(null);
      return;
    } 
    ChannelRequest.requestChannel(this.context.getPackageName(), this.channelInfo, new ResultCallback() {
          @Override
          public void onResult(int code, String channel) {
            if (code != 0) {
              if (code != 1) {
                ChannelInfoManager.this.channelType = 0;
                // Unexpected codes are reported with the code as the event argument.
                ReportHelper.reportEvent(ChannelInfoManager.this.context, StringDecryptor.decrypt2(new byte[0], 12), new String[] { String.valueOf(code) });
              } else {
                ChannelInfoManager.this.channelType = 1;
                AccountCache.getInstance(ChannelInfoManager.this.context).saveChannelType(1);
              } 
            } else {
              ChannelInfoManager.this.channelType = 2;
            } 
            ChannelInfoManager.this.notifyCallbacks(channel);
          }
        });
  }
  
  private void sendChannelInfo() {
    if (TextUtils.isEmpty(this.channelInfo))
      return; 
    // Nothing is sent while DynamicClient reports itself active.
    if (DynamicClient.getInstance().isActive())
      return; 
    SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
    sendChannelInfoCommand.setParams(this.channelInfo);
    CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendChannelInfoCommand);
    LOG.d(StringDecoderB.decode(new byte[0], 81), StringDecryptor.decrypt2(new byte[0], 212) + this.channelInfo);
  }
  
  private void notifyCallbacks(final String result) {
    if (this.callbacks.size() == 0)
      return; 
    // Delivery runs on the main looper; any listener added before the Runnable runs is also served
    // and then cleared with the rest.
    this.mainHandler.post(new Runnable() {
          @Override
          public void run() {
            String channel = result;
            if (channel == null)
              channel = ""; 
            if (ChannelInfoManager.this.channelType == 1)
              channel = ChannelInfoManager.this.channelInfo; 
            for (int i = 0; i < ChannelInfoManager.this.callbacks.size(); i++)
              ChannelInfoManager.this.callbacks.get(i).onReadResult(channel); 
            ChannelInfoManager.this.callbacks.clear();
            LOG.d(StringDecryptor.decrypt2(new byte[0], 72), StringDecoderB.decode(new byte[0], 148) + channel);
          }
        });
  }
  
  public static interface ResultCallback {
    void onResult(int code, String channel);
  }
  
  public static class Holder {
    private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();
    
    public static ChannelInfoManager getInstance() {
      return INSTANCE;
    }
  }
  
  private ChannelInfoManager() {}
}
