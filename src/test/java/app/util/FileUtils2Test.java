/*
 * Checks the file helpers in FileUtils2 under the app's private and cache directories, which
 * resolve only after the SDK core has the application, hence setUp. The tests cover writing a
 * string and reading it back, copying a stream, moving a file with a fallback to copy-and-delete,
 * creating cache files by name, and checking whether a file is a zip.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk2.AdSdkCore;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Before
    public void setUp() {
        AdSdkCore.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void writesAtomicallyAndReadsBack() throws Exception {
        File file = new File(FileUtils2.getPrivateDataDir(), "config.txt");
        FileUtils2.writeStringToFile(file, "first");
        // A second write replaces the first content entirely.
        FileUtils2.writeStringToFile(file, "second");
        assertEquals("second", FileUtils2.readFileToString(file));
        // One entry in the folder means the write left no temporary file next to the target.
        assertEquals(1, file.getParentFile().list().length);
        // A file that does not exist gives null bytes.
        assertNull(FileUtils2.readFileBytes(new File(file.getPath() + ".missing")));
        // Writing an empty string is refused and returns false.
        assertFalse(FileUtils2.writeStringSafely(file, ""));
    }

    @Test
    public void copiesMovesAndTouchesCacheFiles() throws Exception {
        File target = new File(FileUtils2.getCacheSubDir(), "copy.bin");
        assertTrue(FileUtils2.copyStreamToFile(new ByteArrayInputStream(new byte[]{1, 2, 3}), target));
        File moved = new File(FileUtils2.getInternalCacheDir(), "moved.bin");
        // A rename within the same cache directory succeeds and keeps the bytes.
        assertTrue(FileUtils2.moveFile(target, moved));
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtils2.readFileBytes(moved));
        // into a folder not made yet the rename fails: the file is copied and the source removed
        File copied = new File(new File(FileUtils2.getInternalCacheDir(), "sub"), "moved.bin");
        assertTrue(FileUtils2.moveFile(moved, copied));
        assertFalse(moved.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtils2.readFileBytes(copied));
        // touchCacheFile gives the named file inside the cache subfolder; an empty name gives
        // null.
        assertEquals(new File(FileUtils2.getCacheSubDir(), "item"), FileUtils2.touchCacheFile("item"));
        assertNull(FileUtils2.touchCacheFile(""));
    }

    @Test
    public void tellsAZipFromOtherFiles() throws Exception {
        File zip = new File(FileUtils2.getPrivateDir(), "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("x"));
            out.write(1);
        }
        // A zip with one real entry passes the check.
        assertTrue(FileUtils2.isValidZip(zip));
        File plain = FileUtils2.getPrivateFile("plain");
        assertTrue(FileUtils2.writeBytesSafely(plain, new byte[]{1}));
        // A one-byte plain file is written and read back fine, but is not taken for a zip.
        assertFalse(FileUtils2.isValidZip(plain));
    }
}
