/*
 * Reads the channel as the zip comment, scanning backward for an end record whose comment length
 * reaches the file's end; read failures go into the result instead.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the bundled V1 channel reader (library not here): the channel is the APK's zip archive comment.
 */
public final class V1ChannelReader {
    private static final int END_RECORD_SIGNATURE = 0x06054b50;
    private static final int END_RECORD_SIZE = 22;

    private V1ChannelReader() {
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try {
            return new ChannalInfo(readComment(apk), null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        }
    }

    /** The archive comment, or null when the file has no end record. */
    static String readComment(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            long lowest = Math.max(0, length - END_RECORD_SIZE - 0xffff);
            for (long pos = length - END_RECORD_SIZE; pos >= lowest; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != END_RECORD_SIGNATURE) {
                    continue;
                }
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                if (pos + END_RECORD_SIZE + commentLength != length) {
                    continue;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                return new String(comment, StandardCharsets.UTF_8).trim();
            }
            return null;
        }
    }
}
