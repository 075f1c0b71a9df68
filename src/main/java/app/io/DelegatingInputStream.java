/*
 * Forwards every PeekableInputStream call to a replaceable delegate, so a subclass can swap the
 * underlying stream while callers keep the same object.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public class DelegatingInputStream implements PeekableInputStream {
    public PeekableInputStream delegate;

    public DelegatingInputStream(PeekableInputStream delegate) {
        this.delegate = delegate;
    }

    /**
     * Reflects the current delegate, so after a swap the count comes from the new stream.
     */
    public int getCount() {
        return this.delegate.getCount();
    }

    /**
     * Calls the overridable reset first, so a subclass that reopens its source rewinds before the
     * delegate's stream is returned.
     */
    public InputStream rewindStream() throws IOException {
        reset();
        return this.delegate.rewindStream();
    }

    public int available() throws IOException {
        return this.delegate.available();
    }

    public void close() throws IOException {
        this.delegate.close();
    }

    public byte peek() throws IOException {
        return this.delegate.peek();
    }

    public int read(byte[] buffer, int offset, int count) throws IOException {
        return this.delegate.read(buffer, offset, count);
    }

    public void reset() throws IOException {
        this.delegate.reset();
    }

    public long skip(long amount) throws IOException {
        return this.delegate.skip(amount);
    }
}
