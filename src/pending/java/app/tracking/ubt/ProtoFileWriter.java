package app.tracking.ubt;

import app.writer.ChunkedFileWriter;

import java.io.FileNotFoundException;

import xytrack.com.google.protobuf.CodedOutputStream;
import xytrack.com.google.protobuf.w;

/**
 * Writes protobuf messages in chunks whose size is fixed at construction.
 */
public final class ProtoFileWriter<T extends w> extends ChunkedFileWriter {
    public final int chunkSize;

    public ProtoFileWriter(final int chunkSize, final CodedOutputStream.c_2 output) throws FileNotFoundException {
        super(output);
        this.chunkSize = chunkSize;
    }

    @Override
    public final byte[] encode(final Object obj) {
        return ((w) obj).toByteArray();
    }

    @Override
    public final void close() {
        // nothing to do
    }

    @Override
    public final int getChunkSize() {
        return this.chunkSize;
    }
}
