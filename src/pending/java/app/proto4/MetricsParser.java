/*
 * Decodes protobuf wire-format input into a new Messages.Metrics. It switches on each tag and
 * stores three UTF-8 strings and seven varints, using readInt32 for fields 3–5 and readInt64 for
 * fields 7–10. Unmatched tags go to an UnknownFieldSet, which is built onto the message whether
 * parsing ends normally or by exception.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class MetricsParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.Metrics metrics = new Messages.Metrics();
        // Only a null check: a null registry throws NullPointerException here, and no extensions
        // are resolved.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // A zero tag ends the input. The break leaves the switch, and the loop
                        // then ends via done.
                        case 0:
                            break;
                        case 10:
                            metrics.stringField1 = input.readStringRequireUtf8();
                            continue;
                        case 18:
                            metrics.stringField2 = input.readStringRequireUtf8();
                            continue;
                        // 24 = 3<<3|0. readInt32 keeps the low 32 bits, so a value too big for an
                        // int is truncated, not rejected.
                        case 24:
                            metrics.varintField3 = input.readInt32();
                            continue;
                        case 32:
                            metrics.varintField4 = input.readInt32();
                            continue;
                        case 40:
                            metrics.varintField5 = input.readInt32();
                            continue;
                        case 50:
                            metrics.stringField6 = input.readStringRequireUtf8();
                            continue;
                        // 56 = 7<<3|0. From here to field 10 the varints are kept as full 64-bit
                        // longs.
                        case 56:
                            metrics.varintField7 = input.readInt64();
                            continue;
                        case 64:
                            metrics.varintField8 = input.readInt64();
                            continue;
                        case 72:
                            metrics.varintField9 = input.readInt64();
                            continue;
                        case 80:
                            metrics.varintField10 = input.readInt64();
                            continue;
                        default:
                            // The unknown field is saved and skipped. A false result, which means
                            // an end-group tag, ends this message.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // Only tag 0 or an end-group tag reaches this; every other path continues the
                    // loop.
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // The subclass is caught first, so it is rethrown carrying the unfinished
                    // message instead of being wrapped.
                    throw e.setUnfinishedMessage(metrics);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(metrics);
                }
            } catch (Throwable th) {
                // The unknown fields are attached even on failure, so the message in the exception
                // keeps them.
                metrics.unknownFields = unknownFields.build();
                throw th;
            }
        }
        metrics.unknownFields = unknownFields.build();
        return metrics;
    }
}
