/*
 * Exercises three stream helpers. CountingInputStream counts every byte that read, skip and peek
 * pass over, and reset sets the count back to zero. ResettableFileStream reads a file again from
 * its start after reset. ByteBufferWriter writes into a little-endian buffer, moving its position
 * with each write.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Test;

public class StreamsTest {

    @Test
    public void countingStreamCountsReadsSkipsAndPeeks() throws Exception {
        CountingInputStream in = new CountingInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        byte[] buf = new byte[3];
        // Count after each step: 3 after the read, 5 after skipping 2, and 6 once peek returns the
        // sixth byte, value 6, so peek counts the byte it shows.
        assertEquals(3, in.read(buf, 0, 3));
        assertEquals(2, in.skip(2));
        assertEquals(6, in.peek());
        assertEquals(6, in.getCount());
        in.reset();
        assertEquals(0, in.getCount());
    }

    @Test
    public void resettableFileStreamRereadsTheFileAfterReset() throws Exception {
        File file = File.createTempFile("stream", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{9, 8, 7});
        ResettableFileStream in = new ResettableFileStream(file, "t");
        byte[] first = new byte[3];
        assertEquals(3, in.read(first, 0, 3));
        // After reset the same three bytes come back, so the stream starts over at the file's
        // first byte.
        in.reset();
        byte[] again = new byte[3];
        assertEquals(3, in.read(again, 0, 3));
        assertArrayEquals(first, again);
        in.close();
    }

    @Test
    public void byteBufferWriterWritesLittleEndianFromTheStart() {
        ByteBufferWriter writer = new ByteBufferWriter();
        writer.writeByte((byte) 1);
        writer.advance(3);
        writer.write(new byte[]{5, 6});
        // Position 6 is 1 for the byte, 3 skipped by advance, and 2 for the array.
        assertEquals(6, writer.getPosition());
        assertEquals(ByteOrder.LITTLE_ENDIAN, writer.buffer.order());
        // toArray gives the whole 10240-byte buffer, not just the 6 bytes written.
        assertEquals(10240, writer.toArray().length);
        // allocate starts a new buffer, so the position is back at 0.
        writer.allocate(16);
        assertEquals(0, writer.getPosition());
    }
}
