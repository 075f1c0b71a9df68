/*
 * Shows one progress notification for a single download at a time; the caller's tag decides which
 * download owns it. The process-wide singleton needs init with a Context first, or updateProgress
 * does nothing. Each updateProgress call creates the channel (Android O and later) and a reusable
 * builder if they are missing, refreshes the large icon when the icon URL changes, and reposts
 * notification id 11 with the new percentage. cancel removes the notification and clears the tag
 * so another download can claim it.
 */
package com.vivo.mobilead.download;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobad.R;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.util.BitmapUtil;

public class DownloadNotifier {
    private final String channelId = StringDecryptor.decrypt2(new byte[]{}, 22);
    private final String channelName = StringDecryptor.decrypt2(new byte[]{}, 214);
    private final String channelDescription = StringDecoderB.decode(new byte[]{}, 178);
    private final String notifyTitle = StringDecoderB.decode(new byte[]{}, 126);
    private final String notifyContent = StringDecoderB.decode(new byte[]{}, 250);
    private Context context;
    private Bitmap largeIcon;
    private NotificationChannel channel;
    private Notification.Builder builder;
    private NotificationManager notificationManager;
    private String iconUrl;
    /**
     * Tag of the download that owns the notification; empty means no owner, so the next call with
     * any tag takes over.
     */
    private String tag = "";

    private static volatile DownloadNotifier instance;

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before updateProgress, which does nothing while notificationManager or context is
     * null.
     */
    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoderB.decode(new byte[]{}, 70));
        this.context = context;
    }

    public void updateProgress(float progress, String iconUrl, String tag) {
        if (notificationManager != null && context != null) {

            // While one tag is held, calls with a different tag are ignored, so two downloads
            // cannot overwrite each other's bar. For example, with "a" held, calls for "b" return
            // here until cancel resets the tag.
            if (!TextUtils.isEmpty(this.tag) && !this.tag.equals(tag)) {
                return;
            }
            this.tag = tag;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 通知渠道
                if (channel == null) {
                    // Created only once per instance, with lights, vibration and sound off so
                    // frequent progress updates stay silent.
                    channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(channelDescription);
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    channel.setSound(null, null);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // The builder is kept across calls, so later updates only change the icon, title and
            // progress.
            if (builder == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, StringDecryptor.decrypt2(new byte[]{}, 196));
                } else {
                    builder = new Notification.Builder(context);
                }
                builder.setAutoCancel(false)
                        .setOngoing(false)
                        .setSmallIcon(R.drawable.vivo_module_ad_download)
                        .setPriority(Notification.PRIORITY_DEFAULT);
            }
            // The icon is loaded only when a new non-empty URL arrives, which avoids a cache
            // lookup on every progress tick.
            if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(this.iconUrl)) {
                this.iconUrl = iconUrl;
                largeIcon = ImageCache.getInstance().loadBitmap(this.iconUrl);
            }
            // If there is still no icon, the cache is tried again with the stored URL, then a
            // bundled bitmap from BitmapUtil is used.
            if (largeIcon == null) {
                largeIcon = ImageCache.getInstance().loadBitmap(this.iconUrl);
                if (largeIcon == null) {
                    largeIcon = BitmapUtil.getBitmap(context, StringDecryptor.decrypt2(new byte[]{}, 226));
                }
            }
            builder.setLargeIcon(largeIcon);
            if (builder != null && notificationManager != null) {
                // Progress is truncated to an int for both title and bar, e.g. 42.9 shows as 42
                // out of 100.
                String title = notifyTitle + (int) progress + notifyContent;
                builder.setContentTitle(title);
                builder.setProgress(100, (int) progress, false);

                // The fixed id 11 replaces the same notification on every call, and cancel removes
                // it by that id.
                notificationManager.notify(11, builder.build());
            }
        }
    }

    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        tag = "";
    }
}
