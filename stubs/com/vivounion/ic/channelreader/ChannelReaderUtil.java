package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the entry of the bundled APK channel reader library (not here): picks the reader for an APK.
 * Mode 1 (V1) when the APK carries a zip comment, else mode 2 (V2, signing block).
 */
public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static int getMode(File apk, String packageName) {
        try {
            String comment = V1ChannelReader.readComment(apk);
            return comment != null && comment.length() > 0 ? 1 : 2;
        } catch (IOException e) {
            return 2;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 1 ? V1ChannelReader.readChannel(apk, packageName)
                : V2ChannelReader.readChannl(apk, packageName);
    }
}
