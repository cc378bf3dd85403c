/*
 * Decodes one LogEntry from protobuf wire data in the same tag loop as the ErrorDetail parser. It
 * reads three string fields, a level kept as its raw number, and an ErrorDetail submessage that is
 * handed to that type's parser. Other fields are kept as unknown. On failure, the partly filled
 * message travels with the exception, and its unknown fields are attached first.
 */
package app.proto2;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class LogEntryParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        TelemetryProto.LogEntry message = new TelemetryProto.LogEntry();
        extensionRegistry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            message.group_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            message.message_ = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            message.context_ = input.readStringRequireUtf8();
                        } else if (tag == 32) {
                            // readEnum returns the raw number, so a value such as 15 that matches
                            // no LogLevel is kept rather than dropped.
                            message.level_ = input.readEnum();
                        } else if (tag != 42) {
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                done = true;
                            }
                        } else {
                            // A second field 5 is merged into the first rather than replacing it.
                            // The existing ErrorDetail becomes a builder, and the newly read one's
                            // non-empty strings are laid over it.
                            TelemetryProto.ErrorDetail.ErrorDetailBuilder subBuilder = null;
                            if (message.error_ != null) {
                                subBuilder = message.error_.toBuilder();
                            }
                            // readMessage bounds the inner parser to the field's length, so the
                            // inner tag 0 ends only the ErrorDetail and not this loop.
                            TelemetryProto.ErrorDetail errorDetail = (TelemetryProto.ErrorDetail) input.readMessage(TelemetryProto.ErrorDetail.PARSER, extensionRegistry);
                            message.error_ = errorDetail;
                            if (subBuilder != null) {
                                subBuilder.mergeErrorDetail(errorDetail);
                                message.error_ = subBuilder.buildPartial();
                            }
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
