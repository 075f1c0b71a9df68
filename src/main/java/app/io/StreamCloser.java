/*
 * Declares a single close that may throw IOException; the one in ByteBufferWriter is empty.
 */
package app.io;

import java.io.IOException;

public interface StreamCloser {
    void close() throws IOException;
}
