package app.proto3;

import com.google.protobuf.CodedOutputStream;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Writes each record as varint length, 4-byte magic (the subclass's format id), then payload
 * (the subclass's encoding of the record).
 */
public abstract class ProtoWriter<T> implements Closeable {
    public final CodedOutputStream output;

    public ProtoWriter(CodedOutputStream codedOutputStream) throws FileNotFoundException {
        this.output = codedOutputStream;
    }

    public abstract byte[] encode(Object obj);

    /** The magic number each record carries; the reader checks it. */
    public abstract int getFormatId();

    public final void write(T t) {
        try {
            byte[] byteArray = encode(t);
            // Big-endian bytes of the magic number
            int id = getFormatId();
            byte[] magic = {(byte) (id >>> 24), (byte) (id >>> 16), (byte) (id >>> 8), (byte) id};
            // The check covers the payload alone, before the 4 magic bytes are added.
            if (byteArray.length > 5242880) {
                throw new IOException("Byte array length exceed! Required: <5242880, but got:" + byteArray.length);
            }
            // The length includes the magic bytes, matching what the reader subtracts.
            this.output.writeRawVarint64(byteArray.length + 4);
            this.output.writeRawBytes(magic);
            this.output.writeRawBytes(byteArray);
            // Flushing after every record puts it on the stream before this returns.
            this.output.flush();
        } catch (FileNotFoundException e2) {
            throw new RuntimeException(e2);
        } catch (IOException e3) {
            throw new RuntimeException(e3);
        }
    }
}
