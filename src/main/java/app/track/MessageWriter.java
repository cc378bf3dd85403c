/*
 * Writes protobuf messages as framed records to a CodedOutputStream, flushing after each one. I/O
 * failures surface as RuntimeException, and subclasses supply close.
 */
package app.track;

import com.google.protobuf.CodedOutputStream;

import com.google.protobuf.MessageLite;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class MessageWriter<T> implements Closeable {

    public final CodedOutputStream output;

    public MessageWriter(CodedOutputStream file) throws FileNotFoundException {
        this.output = file;
    }

    public final void writeMessage(MessageLite el) {
        try {
            // Serializing first gives the exact size for the limit check and the length prefix,
            // which also counts the 4 header bytes: a 10-byte message is prefixed with 14.
            byte[] rowData = el.toByteArray();
            int magic = TrackHelper.magic;
            byte[] magicBytes = {(byte) (magic >> 24 & 0xff), (byte) (magic >> 16 & 0xff),
                    (byte) (magic >> 8 & 0xff), (byte) (magic & 0xff)};
            // The size check runs before any write, so a message over 5242880 bytes leaves the
            // stream untouched.
            if (rowData.length > 5242880) {
                String msg = "Byte array length exceed! Required: <5242880, but got:" + rowData.length;
                throw new IOException(msg);
            }

            // Record layout: length, 4-byte big-endian magic header, message bytes.
            output.writeUInt32NoTag(rowData.length + magicBytes.length);
            output.writeRawBytes(magicBytes, 0, magicBytes.length);
            output.writeRawBytes(rowData, 0, rowData.length);
            output.flush();

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
