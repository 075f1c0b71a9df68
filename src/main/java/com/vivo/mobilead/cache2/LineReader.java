package com.vivo.mobilead.cache2;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    /*
     * Buffered data is stored in {@code buffer}. As long as no exception occurs, 0 <= readPos <= limit
     * and the data in the range [readPos, limit) is buffered for reading. At end of input, if there is
     * an unterminated line, we set limit == -1, otherwise limit == readPos. If the underlying
     * {@code InputStream} throws an {@code IOException}, limit may remain as either readPos or -1.
     */
    private final InputStream input;
    private byte[] buffer;
    private int readPos; // start of the unread data in buffer
    private int limit;
    private final Charset charset;

    public String readLine() throws IOException {
        synchronized (input) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw again if that happens; thus we need to handle limit == -1 as well as limit == readPos.
            if (buffer == null) {
                throw new IOException(StringDecryptor.decrypt2(new byte[]{}, 81));
            }
            if (readPos >= limit) {
                fillBuffer();
            }

            // Try to find LF in the buffered data and return the line if successful.
            for (int i = readPos; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    int lineEnd = i;
                    String res;
                    if (lineEnd != readPos && buffer[lineEnd - 1] == '\r') {
                        res = new String(buffer, readPos, lineEnd - 1 - readPos, charset.name());
                    } else {
                        res = new String(buffer, readPos, lineEnd - readPos, charset.name());
                    }
                    readPos = lineEnd + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - readPos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buffer, readPos, limit - readPos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                limit = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = readPos; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        int lineEnd = i;
                        if (i != readPos) {
                            out.write(buffer, readPos, i - readPos);
                        }
                        readPos = lineEnd + 1;
                        return out.toString();
                    }
                }
            }

        }
    }

    @Override
    public void close() throws IOException {
        synchronized (input) {
            if (buffer != null) {
                buffer = null;
                input.close();
            }
        }
    }

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192,charset);
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param in the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     * @param charset  the charset used to decode data; must equal {@link IoUtils#CHARSET}.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{}, 54));
        }
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoderB.decode(new byte[]{}, 93));
        }
        this.input = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * 功能说明：fill up
     *
     */
    private void fillBuffer() throws IOException {
        final int len = input.read(buffer, 0, buffer.length);
        if (len == -1) {
            throw new EOFException();
        }
        readPos = 0;
        limit = len;
    }

    /**
     * Returns true if the input ended inside a line that has no terminating line feed.
     */
    public boolean isEndOfStream() {
        return limit == -1;
    }
}
