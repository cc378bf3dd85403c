/*
 * Decodes one ErrorDetail from protobuf wire data. A loop reads tags and stores each of the eight
 * known string fields straight into a fresh message. Every other field is kept as unknown, and the
 * loop stops at the end of input or at an end-group tag. The unknown fields are attached to the
 * message on both a normal and a failing exit, and a failed read carries the partly filled message
 * with its exception.
 */
package app.proto2;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class ErrorDetailParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        TelemetryProto.ErrorDetail message = new TelemetryProto.ErrorDetail();
        // Throws NullPointerException on a null registry before any byte is read; the registry is
        // not used otherwise, as every field here is a string.
        extensionRegistry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        // A tag is the field number shifted left by three plus the wire type, 2
                        // for length-delimited. So 10 is field 1, 50 is field 6, and 802 and 810
                        // are fields 100 and 101.
                        if (tag == 10) {
                            // A field that appears twice keeps its last value.
                            message.message_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            message.name_ = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            message.filename_ = input.readStringRequireUtf8();
                        } else if (tag == 34) {
                            message.lineNumber_ = input.readStringRequireUtf8();
                        } else if (tag == 42) {
                            message.columnNumber_ = input.readStringRequireUtf8();
                        } else if (tag == 50) {
                            message.stack_ = input.readStringRequireUtf8();
                        } else if (tag == 802) {
                            message.code_ = input.readStringRequireUtf8();
                        } else if (tag != 810) {
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                done = true;
                            }
                        } else {
                            message.internal_ = input.readStringRequireUtf8();
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(message);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(message);
                }
            } catch (Throwable th) {
                message.setParsedUnknownFields(unknownFields.build());
                throw th;
            }
        }
        message.setParsedUnknownFields(unknownFields.build());
        return message;
    }
}
