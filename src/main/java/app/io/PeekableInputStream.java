/*
 * Defines a byte stream that also reports a count of consumed bytes, offers peek, and can hand
 * back an InputStream after rewinding.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public interface PeekableInputStream {
    int available() throws IOException;

    void close() throws IOException;

    int getCount();

    byte peek() throws IOException;

    int read(byte[] buffer, int offset, int count) throws IOException;

    InputStream rewindStream() throws IOException;

    void reset() throws IOException;

    long skip(long byteCount) throws IOException;
}
