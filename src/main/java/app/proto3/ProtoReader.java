/*
 * Reads one framed record at a time from a coded input stream and parses it as an Event2 message,
 * matching ProtoWriter's framing; every read or parse failure, end of input included, surfaces as
 * a RuntimeException.
 */
package app.proto3;

import renranex.RenraNexProto;

import com.google.protobuf.CodedInputStream;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class ProtoReader<T> implements Closeable {
    public final CodedInputStream input;

    public ProtoReader(CodedInputStream codedInputStream) throws FileNotFoundException {
        this.input = codedInputStream;
    }

    @Override
    public final void close() {
    }

    /**
     * Reads one record: a varint length (payload plus 4-byte magic), the big-endian magic number, then the payload.
     */
    public final RenraNexProto.Event2 readNext() {
        // Throws ClassCastException for any subclass other than FileProtoReader.
        FileProtoReader<?> reader = (FileProtoReader<?>) this;
        boolean atEnd;
        try {
            atEnd = reader.input.isAtEnd();
        } catch (IOException e2) {
            throw new RuntimeException(e2);
        }
        byte[] data;
        try {
            if (atEnd) {
                // End of input becomes an "EOF" IOException, so callers see it wrapped like any
                // other failure.
                throw new IOException("EOF");
            }
            long args = this.input.readRawVarint64();
            // The declared length counts the 4 magic bytes, so the largest accepted payload is
            // 5242876 bytes.
            if (args > 5242880) {
                throw new IOException("Byte array length exceed! Required: <5242880, but got:" + args);
            }
            byte[] readRawBytes = this.input.readRawBytes(4);
            // Assembles the bytes big-endian whatever the order of the OR terms: byte 0 is shifted
            // by 24 and byte 3 not at all.
            Integer matchNumber = ((readRawBytes == null || readRawBytes.length != 4) ? null : Integer.valueOf(((readRawBytes[3] & 255) << 0) | ((readRawBytes[1] & 255) << 16) | ((readRawBytes[0] & 255) << 24) | ((readRawBytes[2] & 255) << 8)));
            if (matchNumber == null || matchNumber.intValue() != 1010101010) {
                throw new IOException("Magic number mismatched! Required:1010101010, but got:" + matchNumber);
            }
            // Subtracting the 4 magic bytes already consumed leaves exactly the payload length.
            data = this.input.readRawBytes((int) args - 4);
        } catch (FileNotFoundException e3) {
            throw new RuntimeException(e3);
        } catch (IOException e4) {
            throw new RuntimeException(e4);
        }
        try {
            return ((RenraNexProto.Event2.Builder) RenraNexProto.Event2.DEFAULT_INSTANCE.toBuilder().mergeFrom(data)).build();
        } catch (IOException e5) {
            throw new RuntimeException(e5);
        }
    }
}
