/*
 * Checks GzipUtils.gunzip: data compressed with GZIPOutputStream comes back byte for byte, an
 * empty array is returned as the same instance, and bytes that are not gzip give null.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;

public class GzipUtilsTest {

    @Test
    public void gunzipInflatesGzipData() throws Exception {
        // The text is repeated 200 times, so it compresses well and the inflated result spans far
        // more bytes than the packed input.
        byte[] text = "level=3;count=42;".repeat(200).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(text);
        }
        assertArrayEquals(text, GzipUtils.gunzip(packed.toByteArray()));
    }

    @Test
    public void gunzipGivesEmptyInputBackAndNullForNonGzip() {
        byte[] empty = new byte[0];
        // assertSame shows that empty input is returned as is, not copied.
        assertSame(empty, GzipUtils.gunzip(empty));
        // Plain text lacks the gzip header, so the result is null and no exception is thrown.
        assertNull(GzipUtils.gunzip("not gzip".getBytes(StandardCharsets.UTF_8)));
    }
}
