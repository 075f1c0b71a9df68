package com.vivounion.ic.channelreader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

/**
 * Stand-in for the bundled channel service reader (library and service not here): on a worker thread it answers with
 * the channel read from the installed APK itself, or "".
 */
public final class NetChannelReader {
    private NetChannelReader() {
    }

    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    channel = ChannelReaderUtil.readChannel(apk, packageName).getChannel();
                } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                    channel = "";
                }
                callback.onReadResult(channel);
            }
        }).start();
    }
}
