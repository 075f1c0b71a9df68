/*
 * Reads the install channel stored in the app's own APK on a worker thread and reports it through
 * a ChannelInfoCallback. queryChannel schedules a ChannelReadTask. Its doTask finds the APK path
 * through the package manager and asks ChannelReaderUtil which reading mode applies. It then reads
 * the channel with the matching reader. The callback gets the channel string, or an empty string
 * when the read fails its check while SdkInitializer is enabled, or when any exception occurs.
 */
package com.vivo.unionsdk.channel;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelQuery {

    /**
     * Returns without waiting; the callback fires later from the scheduled task.
     */
    public static void queryChannel(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {
        private final String packageName;
        private final ChannelInfoCallback callback;
        private final Context context;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nowhere to deliver a result, so the APK is not read at
            // all.
            if (this.callback == null) return;
            try {
                String channel;
                // sourceDir is the path of the installed base APK; getApplicationInfo throws for
                // an unknown package name, which lands in the catch and yields an empty result.
                File apkFile = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                int mode = ChannelReaderUtil.getMode(apkFile, packageName);

                // For any mode other than 1 or 2, this generic read is the result used.
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(apkFile, packageName);
                // mode 1 and 2 select the V1 or V2 reader
                if (mode == 1) {
                    channelInfo = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (mode == 2) {
                    channelInfo = V2ChannelReader.readChannl(apkFile, packageName);
                }

                // An unverified channel is still passed on when SdkInitializer reports disabled;
                // only while it is enabled does a failed check produce an empty string.
                if (channelInfo.isRight() || !SdkInitializer.getInstance().isEnabled()) {
                    channel = channelInfo.getChannel();
                    LOG.i(StringDecryptor.decrypt2(new byte[]{}, 144), StringDecoderB.decode(new byte[]{}, 40) + channel);
                    callback.onReadResult(channel);
                } else {
                    if (channelInfo.mException != null) {
                        LOG.i(StringDecoderB.decode(new byte[]{}, 80), StringDecoderB.decode(new byte[]{}, 165), channelInfo.mException);
                    } else {
                        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 184), StringDecoderB.decode(new byte[]{}, 116));
                    }
                    // Callers see an empty string, not null, for a failed read.
                    callback.onReadResult("");
                    return;
                }
            } catch (Exception ex) {
                LOG.e(StringDecoderB.decode(new byte[]{}, 235), StringDecoderB.decode(new byte[]{}, 37), ex);
                callback.onReadResult("");
            }
        }
    }
}
