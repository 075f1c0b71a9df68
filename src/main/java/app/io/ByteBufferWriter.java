/*
 * Writes bytes into a reusable little-endian heap ByteBuffer that starts at 10240 bytes; allocate
 * readies it for another pass.
 */
package app.io;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferWriter implements StreamCloser {
    public ByteBuffer buffer;

    public ByteBufferWriter() {
        allocate(10240);
    }

    public int getPosition() {
        return this.buffer.position();
    }

    public void write(byte[] buf) {
        this.buffer.put(buf);
    }

    /**
     * Returns the whole backing array, including any bytes past the current position.
     */
    public byte[] toArray() {
        return this.buffer.array();
    }

    public void close() {
    }

    public void advance(int moveBytes) {
        ((Buffer) this.buffer).position(getPosition() + moveBytes);
    }

    /**
     * Grows only when size exceeds capacity and clears in every case, so position returns to 0
     * while old bytes stay in the array.
     */
    public void allocate(int size) {
        // reuse the existing buffer when it is large enough
        boolean allocationRequired = this.buffer == null || this.buffer.capacity() < size;
        if (allocationRequired) {
            this.buffer = ByteBuffer.allocate(size);
            this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        ((Buffer) this.buffer).clear();
    }

    public void writeByte(byte b) {
        this.buffer.put(b);
    }
}
