/*
 * Reads US-ASCII lines from an InputStream through an 8192-byte buffer. A line ends at a newline,
 * and a carriage return just before the newline is dropped. pos and limit bound the unread bytes,
 * readLine consumes and refills them, and close nulls the buffer, which also marks the reader
 * closed. Both lock on the stream, so close cannot drop the buffer while readLine is running.
 */
package io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LineReader implements Closeable {
    public int pos;
    public int limit;
    public final InputStream stream;
    public final Charset charset;
    public byte[] buffer;

    private class LineBuffer extends ByteArrayOutputStream {
        LineBuffer(int initialCapacity) {
            super(initialCapacity);
        }

        // Drops a trailing carriage return from the collected line.
        @Override
        public String toString() {
            try {
                return new String(this.buf, 0, (this.count > 0 && this.buf[this.count - 1] == '\r') ? this.count - 1 : this.count, charset.name());

            } catch (UnsupportedEncodingException e) {
                // Shouldn't happen.
                throw new AssertionError(e);
            }
        }
    }

    public LineReader(InputStream stream, Charset charset) {
        // throw null raises NullPointerException for a missing charset.
        if (charset == null) throw null;
        if (!charset.equals(StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    @Override
    public final void close() throws IOException {
        synchronized (this.stream) {
            // The null check makes a second close do nothing instead of closing the stream again.
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }

    public final String readLine() throws IOException {
        synchronized (this.stream) {
            byte[] current = this.buffer;
            if (current == null) {
                throw new IOException("LineReader is closed");
            }
            if (this.pos >= this.limit) {
                int read = this.stream.read(current, 0, current.length);
                if (read == -1) {
                    throw new EOFException();
                }
                pos = 0;
                limit = read;
            }
            for (int i = pos; i != this.limit; i++) {
                if (this.buffer[i] == '\n') {
                    // A carriage return is dropped only when it lies inside this line. For
                    // "ab\r\ncd" with pos 0, the newline is at i=3, end is 2, "ab" is returned and
                    // pos becomes 4.
                    int end = (pos == i || this.buffer[i - 1] != '\r') ? i : i - 1;
                    String str = new String(this.buffer, pos, end - pos, this.charset.name());
                    this.pos = i + 1;
                    return str;
                }
            }
            // No newline is left in the buffered bytes, so the line spans refills. The collector
            // starts with room for the leftover bytes plus 80.
            LineBuffer out = new LineBuffer((this.limit - this.pos) + 80);
            while (true) {
                int start = pos;
                out.write(this.buffer, start, this.limit - start);
                // The buffer is marked empty before the read, so if read throws, the next call
                // refills instead of rescanning bytes already copied.
                this.limit = -1;
                byte[] next = this.buffer;
                int read = this.stream.read(next, 0, next.length);
                if (read == -1) {
                    // End of stream in the middle of a line throws and discards what was
                    // collected, so a final line with no newline is never returned.
                    throw new EOFException();
                }
                pos = 0;
                limit = read;
                for (int i = 0; i != limit; i++) {
                    if (this.buffer[i] == '\n') {
                        if (i != pos) {
                            out.write(this.buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
