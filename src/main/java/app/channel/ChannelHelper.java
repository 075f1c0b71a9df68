/*
 * Works out the app's install channel by trying sources in order: HumeSDK, then TurboHelper, then
 * the channel block in the installed APK read by ChannelReader. Each source strips a trailing
 * numeric suffix. The result is cached in channel, and rawChannel keeps the unstripped value from
 * whichever source accepted one. The instance is a singleton obtained through BaseBridge.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.ads.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;

import java.io.File;

import app.core3.NativeLog;
import app.base.BaseBridge;

public class ChannelHelper extends BaseBridge {

    /**
     * Once set, even to "", getChannel returns it without consulting any source again.
     */
    public String channel = null;
    /**
     * Written by a source only when it accepts a value, so it stays null if no source does.
     */
    public String rawChannel = null;

    public String getChannel(Context context) {
        if (channel != null) {
            NativeLog.log("", "channel: " + channel);
            return channel;
        }
        // A value too long for a source comes back as "error_csj" or "error_kuaishou". Because
        // that value is not empty, no later source is tried.
        channel = getCsjChannel(context);
        NativeLog.log("", "csj_channel: " + channel);
        if (TextUtils.isEmpty(channel)) {
            channel = getKuaishouChannel(context);
        }
        NativeLog.log("", "kuaishou_channel: " + channel);
        if (TextUtils.isEmpty(channel)) {
            channel = getChannelFromApk(context);
        }
        NativeLog.log("", "gdt_channel: " + channel);
        // The literal "null" is checked only after the fallbacks, so a source returning "null"
        // gives "" with no further fallback, while rawChannel keeps "null".
        if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
            channel = "";
        }
        if (TextUtils.isEmpty(channel)) channel = "";
        NativeLog.log("", "channel: " + channel);
        return channel;
    }

    public final String getKuaishouChannel(Context context) {
        String channel = "";
        if (context == null) return channel;
        try {
            channel = TurboHelper.getChannel(context);
            if (TextUtils.isEmpty(channel)) return "";
            // A length of 31 or more returns the error string before rawChannel is set. For
            // example, "store_12" stores rawChannel "store_12" and returns "store".
            if (channel.length() > 0) {
                if (channel.length() > 30) {
                    return "error_kuaishou";
                }
                rawChannel = channel;
                // Drops a numeric suffix such as "name_12".
                if (channel.contains("_")) {
                    String[] parts = channel.split("_");
                    // Requires exactly two parts: "a_1_2" is left whole. "name_" is also left
                    // whole, because split drops trailing empty strings and leaves one part.
                    if (parts.length == 2) {
                        try {
                            // Used only as a test. "a_b", or a suffix too large for an int such as
                            // "a_99999999999", throws and keeps the full string.
                            Integer.parseInt(parts[1]);
                            channel = channel.split("_")[0];
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return channel;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channel;
    }

    public final String getCsjChannel(Context context) {
        String channel = "";
        if (context == null) return channel;
        try {
            channel = HumeSDK.getChannel(context);
            if (TextUtils.isEmpty(channel)) return "";
            if (channel.length() > 0) {
                // Same limit as the TurboHelper source, but a suffix that is not numeric is kept
                // without logging.
                if (channel.length() > 30) {
                    return "error_csj";
                }
                rawChannel = channel;
                // Drops a numeric suffix such as "name_12".
                if (channel.contains("_")) {
                    String[] parts = channel.split("_");
                    if (parts.length == 2) {
                        try {
                            Integer.parseInt(parts[1]);
                            channel = channel.split("_")[0];
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            return channel;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * If no source ever accepted a channel, this sets rawChannel to "" so that later calls return
     * at once.
     */
    public String resolveChannel(Context context) {
        if (rawChannel != null) return rawChannel;
        getChannel(context);
        if (TextUtils.isEmpty(rawChannel)) rawChannel = "";
        return rawChannel;
    }

    public final String getChannelFromApk(Context context) {
        String channel = "";
        String sourceDir = getSourcePath(context);
        // No source path, for example from a null context, yields "".
        if (sourceDir != null) {
            channel = getChannelFromFile(new File(sourceDir));
        }
        return channel;
    }

    public final String getChannelFromFile(File apkFile) {
        String channel = "";
        try {
            // If the v2 read throws, v1 is never tried and "" is returned.
            channel = ChannelReader.getChannelByV2(apkFile);
        } catch (Throwable e) {
            e.printStackTrace();
            return channel;
        }
        try {
            // Only a null v2 result falls back to v1; an empty v2 result becomes "" at once.
            if (channel == null) channel = ChannelReader.getChannelByV1(apkFile);
            if (TextUtils.isEmpty(channel)) return "";
            // Stricter than the SDK sources: 10 or more characters gives "" instead of an error
            // string, so getChannel ends with "".
            if (channel.length() >= 10) return "";
            rawChannel = channel;
            // Drops a numeric suffix such as "name_12".
            if (channel.contains("_")) {
                String[] parts = channel.split("_");
                if (parts.length == 2) {
                    try {
                        Integer.parseInt(parts[1]);
                        channel = channel.split("_")[0];
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return channel;
                    }
                }
            }
            return channel;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getSourcePath(Context context) {
        String sourcePath = null;
        try {
            // A null context throws here; the catch leaves sourcePath null.
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) return null;
            sourcePath = applicationInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sourcePath;
    }

    public static ChannelHelper getInstance() {
        // The cast depends on BaseBridge returning the instance registered for
        // ChannelHelper.class.
        return (ChannelHelper) BaseBridge.getInstance(ChannelHelper.class);
    }
}
