/*
 * An output stream whose internal buffer comes from a ByteArrayPool and goes back to it. Each
 * write first grows the buffer through the pool. close hands the buffer back and clears it, so the
 * stream must not be written after close.
 */
package analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteArrayStream(ByteArrayPool pool2, int i) {
        this.pool = pool2;
        // The stream starts with at least 256 bytes, even for a zero or negative size such as a -1
        // content length.
        this.buf = pool2.obtainBuffer(Math.max(i, 256));
    }

    public final void ensureCapacity(int i) {
        // If count plus the incoming bytes exceeds capacity, a buffer of double the needed size is
        // taken, the valid bytes are copied and the old buffer is returned. For example, count 250
        // plus 10 with a 256-byte buffer requests 520.
        int i2 = this.count + i;
        if (i2 > this.buf.length) {
            byte[] obtainBuffer = this.pool.obtainBuffer(i2 * 2);
            System.arraycopy(this.buf, 0, obtainBuffer, 0, this.count);
            this.pool.returnBuffer(this.buf);
            this.buf = obtainBuffer;
        }
    }

    @Override
    public final void close() throws IOException {
        this.pool.returnBuffer(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public final synchronized void write(byte[] bArr, int i, int i2) {
        // Growing first means the superclass write always finds room in buf.
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }

    @Override
    public final void finalize() {
        this.pool.returnBuffer(this.buf);
    }

    @Override
    public final synchronized void write(int i) {
        ensureCapacity(1);
        super.write(i);
    }
}
