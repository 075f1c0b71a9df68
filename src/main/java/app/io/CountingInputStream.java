/*
 * Counts the bytes taken from a wrapped stream through bulk reads, peek and skip; reset zeroes the
 * count, and rewindStream returns this same stream.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream implements PeekableInputStream {
    public int count;

    public CountingInputStream(InputStream in) {
        super(in);
        // A stream without mark support throws here, and the exception is ignored so construction
        // goes on.
        try {
            in.reset();
        } catch (IOException e) {
        }
    }

    public int getCount() {
        return this.count;
    }

    public InputStream rewindStream() throws IOException {
        return this;
    }

    /**
     * Consumes one byte: it reads it and counts it, and end of stream comes back as -1, the same
     * value as a 0xFF byte.
     */
    public byte peek() throws IOException {
        byte b = (byte) read();
        this.count++;
        return b;
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result = super.read(buffer, byteOffset, byteCount);
        // Clamping keeps the -1 end-of-stream result from lowering the count.
        this.count += Math.max(0, result);
        return result;
    }

    public synchronized void reset() throws IOException {
        super.reset();
        this.count = 0;
    }

    public long skip(long byteCount) throws IOException {
        long remaining = byteCount;
        while (remaining > 0) {
            long result = super.skip(remaining);
            if (result > 0) {
                remaining -= result;
            } else if (super.read() == -1) {
                // skip made no progress: fall back to reading single bytes until end of stream
                break;
            } else {
                remaining--;
            }
        }
        // Adds only the bytes actually passed, so skip(10) with 4 bytes left returns 4 and adds 4.
        this.count = (int) (this.count + (byteCount - remaining));
        return byteCount - remaining;
    }
}
