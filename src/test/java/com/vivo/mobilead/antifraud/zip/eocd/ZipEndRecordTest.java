/*
 * Checks ZipEndRecord, which locates a zip's end of central directory record and reads the central
 * directory's offset and size from it. Zips written by ZipOutputStream, with and without an
 * archive comment, must give the record's position. They must also give a directory that ends
 * exactly where the record starts, and a non-Zip64 layout. A file of zero bytes and an empty file
 * must both give null.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipEndRecordTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String comment) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello zip".getBytes());
            out.closeEntry();
            // The comment is written after the 22-byte fixed part of the end record, which is why
            // the position check subtracts its length.
            out.setComment(comment);
        }
        return file;
    }

    @Test
    public void findsTheEndRecordAndTheCentralDirectory() throws Exception {
        for (String comment : new String[]{"", "a comment after the record"}) {
            File file = zip(comment);
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                Pair<ByteBuffer, Long> eocd = ZipEndRecord.findEndOfCentralDirectory(raf);
                assertNotNull(eocd);
                // The record starts 22 fixed bytes plus the comment length before the end of the
                // file. With the empty comment that is 22 bytes before the end; the comment is
                // ASCII, so characters equal bytes.
                assertEquals(file.length() - 22 - comment.length(), (long) eocd.second);
                long cdOffset = ZipEndRecord.getCentralDirectoryOffset(eocd.first);
                long cdSize = ZipEndRecord.getCentralDirectorySize(eocd.first);
                // The end record directly follows the central directory, so offset plus size lands
                // on the record's position.
                assertEquals((long) eocd.second, cdOffset + cdSize);
                raf.seek(cdOffset);
                // Zip fields are little-endian but readInt reads big-endian, so reverseBytes
                // recovers the central directory header signature 0x02014b50.
                assertEquals(0x02014b50, Integer.reverseBytes(raf.readInt()));
                assertFalse(ZipEndRecord.isZip64(raf, eocd.second));
            }
            // Opening the file with ZipFile confirms the JDK also reads it as a valid zip.
            new ZipFile(file).close();
        }
    }

    @Test
    public void noRecordInAFileThatIsNoZip() throws Exception {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A hundred zero bytes contain no end record signature.
            out.write(new byte[100]);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            assertNull(ZipEndRecord.findEndOfCentralDirectory(raf));
        }
        File tiny = tmp.newFile();
        try (RandomAccessFile raf = new RandomAccessFile(tiny, "r")) {
            // newFile creates an empty file, too short to hold even the 22-byte record.
            assertNull(ZipEndRecord.findEndOfCentralDirectory(raf));
        }
    }
}
