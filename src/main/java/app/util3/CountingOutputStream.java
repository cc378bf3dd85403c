/*
 * Passes bytes straight to the wrapped stream and tallies how many were written.
 */
package app.util3;

public final class CountingOutputStream extends java.io.FilterOutputStream {
    public long count = 0;

    public CountingOutputStream(java.io.OutputStream out) {
        super(out);
    }

    /**
     * The inherited write(byte[]) routes here, so whole-array writes are counted too.
     */
    @Override
    public final void write(byte[] buffer, int offset, int length) throws java.io.IOException {
        out.write(buffer, offset, length);
        // The count changes only after the delegate returns, so a throwing write adds nothing.
        count += length;
    }

    @Override
    public final void write(int b) throws java.io.IOException {
        out.write(b);
        count++;
    }

    @Override
    public final void close() throws java.io.IOException {
        out.close();
    }
}
