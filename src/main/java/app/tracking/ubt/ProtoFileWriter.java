package app.tracking.ubt;

import app.proto3.ProtoWriter;
import app.proto4.CommonProto;

import java.io.FileNotFoundException;

import com.google.protobuf.CodedOutputStream;

/**
 * Writes protobuf messages as records tagged with the format id (the version) given at construction.
 */
public final class ProtoFileWriter<T extends CommonProto.ProtoMessage<?>> extends ProtoWriter<T> {
    public final int chunkSize;

    public ProtoFileWriter(final int chunkSize, final CodedOutputStream output) throws FileNotFoundException {
        super(output);
        this.chunkSize = chunkSize;
    }

    @Override
    public final byte[] encode(final Object obj) {
        return ((CommonProto.ProtoMessage<?>) obj).toByteArray();
    }

    @Override
    public final void close() {
        // nothing to do
    }

    @Override
    public final int getFormatId() {
        return this.chunkSize;
    }
}
