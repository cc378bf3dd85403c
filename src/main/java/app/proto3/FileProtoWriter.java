/*
 * Concrete writer that encodes each message as its protobuf bytes and stamps every record with the
 * magic number ProtoReader checks.
 */
package app.proto3;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

import java.io.FileNotFoundException;

public final class FileProtoWriter<T extends MessageLite> extends ProtoWriter<T> {
    public FileProtoWriter(CodedOutputStream codedOutputStream) throws FileNotFoundException {
        super(codedOutputStream);
    }

    @Override
    public final byte[] encode(Object obj) {
        return ((MessageLite) obj).toByteArray();
    }

    /** ProtoReader checks for this number. */
    @Override
    public final int getFormatId() {
        return 1010101010;
    }

    /**
     * Does nothing, so the coded output stream and whatever it wraps stay open.
     */
    @Override
    public final void close() {
    }
}
