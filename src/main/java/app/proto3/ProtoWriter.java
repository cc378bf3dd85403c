package app.proto3;

import com.google.protobuf.MessageLite;

import com.google.protobuf.CodedOutputStream;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Writes each record as varint length, 4-byte magic, then payload.
 */
public abstract class ProtoWriter<T> implements Closeable {
    public final CodedOutputStream output;

    public ProtoWriter(CodedOutputStream codedOutputStream) throws FileNotFoundException {
        this.output = codedOutputStream;
    }

    public final void write(MessageLite t) {
        try {
            byte[] byteArray = t.toByteArray();
            // Big-endian bytes of the magic number 1010101010
            byte[] magic = {(byte) 60, (byte) 52, (byte) 235, (byte) 18};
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
