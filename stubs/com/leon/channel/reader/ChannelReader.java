package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for the channel-packaging tool's reader (not served): it reads the channel written into an APK.
 * V1 packages carry it as the archive comment, which this reads; the V2 signing-block entry is the tool's own
 * format, not known here, so V2 answers null and callers fall back to V1.
 */
public class ChannelReader {

    public static String getChannelByV2(File apkFile) {
        return null;
    }

    /** The archive comment of the package, or null when it has none or cannot be read. */
    public static String getChannelByV1(File apkFile) {
        try (ZipFile zip = new ZipFile(apkFile)) {
            return zip.getComment();
        } catch (IOException e) {
            return null;
        }
    }
}
