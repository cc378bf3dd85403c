/*
 * Decodes protobuf wire-format input into a new Messages.EventBatch. It reads tags until the input
 * ends or an end-group tag appears, and a switch maps each tag to the field it fills. The fields
 * are a sparse set of numbers between 1 and 49, mixing UTF-8 strings with signed and unsigned
 * varints. Any unlisted tag is preserved in an UnknownFieldSet, which is attached to the message
 * on both the return path and the exception path. A failure rethrows
 * InvalidProtocolBufferException carrying the unfinished message.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class EventBatchParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.EventBatch eventBatch = new Messages.EventBatch();
        // This only serves as a null check: a null registry throws NullPointerException here.
        // Extensions are never resolved.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    // Each tag is one varint that combines the field number and the wire type.
                    // Zero means there is nothing left to read.
                    int tag = input.readTag();
                    switch (tag) {
                        // break exits the switch, not the loop. The flag assignment after the
                        // switch is what stops the loop.
                        case 0:
                            break;
                        // 10 = 1<<3|2. Field 1 is a UTF-8 string, and invalid UTF-8 raises
                        // InvalidProtocolBufferException.
                        case 10:
                            eventBatch.stringField1 = input.readStringRequireUtf8();
                            continue;
                        // 32 = 4<<3|0. Fields 2 and 3 have no case, so any data for them ends up
                        // in the unknown field set.
                        case 32:
                            eventBatch.varintField4 = input.readInt64();
                            continue;
                        case 40:
                            eventBatch.varintField5 = input.readInt64();
                            continue;
                        case 48:
                            eventBatch.varintField6 = input.readInt64();
                            continue;
                        case 58:
                            eventBatch.stringField7 = input.readStringRequireUtf8();
                            continue;
                        case 64:
                            eventBatch.varintField8 = input.readInt64();
                            continue;
                        case 74:
                            eventBatch.stringField9 = input.readStringRequireUtf8();
                            continue;
                        // 88 = 11<<3|0. Unlike its neighbours, field 11 is read as unsigned, so
                        // values past Long.MAX_VALUE come back negative.
                        case 88:
                            eventBatch.varintField11 = input.readUInt64();
                            continue;
                        case 96:
                            eventBatch.varintField12 = input.readInt64();
                            continue;
                        case 104:
                            eventBatch.varintField13 = input.readInt64();
                            continue;
                        case 112:
                            eventBatch.varintField14 = input.readInt64();
                            continue;
                        case 120:
                            eventBatch.varintField15 = input.readInt64();
                            continue;
                        // 130 = 16<<3|2. Tags from field 16 onward need a two-byte varint on the
                        // wire, but readTag decodes them to these ints.
                        case 130:
                            eventBatch.stringField16 = input.readStringRequireUtf8();
                            continue;
                        case 138:
                            eventBatch.stringField17 = input.readStringRequireUtf8();
                            continue;
                        // 168 = 21<<3|0. Fields 18–20 have no case and are preserved as unknown.
                        case 168:
                            eventBatch.varintField21 = input.readInt64();
                            continue;
                        case 194:
                            eventBatch.stringField24 = input.readStringRequireUtf8();
                            continue;
                        case 210:
                            eventBatch.stringField26 = input.readStringRequireUtf8();
                            continue;
                        case 216:
                            eventBatch.varintField27 = input.readInt64();
                            continue;
                        case 226:
                            eventBatch.stringField28 = input.readStringRequireUtf8();
                            continue;
                        case 232:
                            eventBatch.varintField29 = input.readInt64();
                            continue;
                        case 242:
                            eventBatch.stringField30 = input.readStringRequireUtf8();
                            continue;
                        // 248 = 31<<3|0. readInt32 keeps only the low 32 bits, so a negative int32
                        // sent as a ten-byte varint still reads back correctly.
                        case 248:
                            eventBatch.varintField31 = input.readInt32();
                            continue;
                        // 256 = 32<<3|0. Field 33 just below uses readUInt64 instead.
                        case 256:
                            eventBatch.varintField32 = input.readInt64();
                            continue;
                        case 264:
                            eventBatch.varintField33 = input.readUInt64();
                            continue;
                        case 274:
                            eventBatch.stringField34 = input.readStringRequireUtf8();
                            continue;
                        case 282:
                            eventBatch.stringField35 = input.readStringRequireUtf8();
                            continue;
                        case 288:
                            eventBatch.varintField36 = input.readInt32();
                            continue;
                        case 296:
                            eventBatch.varintField37 = input.readInt64();
                            continue;
                        case 306:
                            eventBatch.stringField38 = input.readStringRequireUtf8();
                            continue;
                        case 314:
                            eventBatch.stringField39 = input.readStringRequireUtf8();
                            continue;
                        case 322:
                            eventBatch.stringField40 = input.readStringRequireUtf8();
                            continue;
                        case 330:
                            eventBatch.stringField41 = input.readStringRequireUtf8();
                            continue;
                        case 336:
                            eventBatch.varintField42 = input.readInt64();
                            continue;
                        case 346:
                            eventBatch.stringField43 = input.readStringRequireUtf8();
                            continue;
                        case 354:
                            eventBatch.stringField44 = input.readStringRequireUtf8();
                            continue;
                        case 360:
                            eventBatch.varintField45 = input.readInt32();
                            continue;
                        case 370:
                            eventBatch.stringField46 = input.readStringRequireUtf8();
                            continue;
                        case 376:
                            eventBatch.varintField47 = input.readInt32();
                            continue;
                        case 386:
                            eventBatch.stringField48 = input.readStringRequireUtf8();
                            continue;
                        // 392 = 49<<3|0, the highest field number handled here.
                        case 392:
                            eventBatch.varintField49 = input.readInt64();
                            continue;
                        default:
                            // mergeFieldFrom stores and skips the unknown field. It returns false
                            // only when the tag is an end-group tag.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // Only tag 0 or an end-group tag gets here. All other paths continue the loop.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // This is caught before IOException because it is a subclass of it, so it is
                    // not wrapped again.
                    throw e.setUnfinishedMessage(eventBatch);
                } catch (IOException e) {
                    // Other stream failures are wrapped, so the method only ever throws
                    // InvalidProtocolBufferException for I/O problems.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(eventBatch);
                }
            } catch (Throwable th) {
                // The unknown fields are built even on failure, so the unfinished message inside
                // the exception keeps them.
                eventBatch.unknownFields = unknownFields.build();
                throw th;
            }
        }
        // The unknown fields are attached once, after a clean end of input.
        eventBatch.unknownFields = unknownFields.build();
        return eventBatch;
    }
}
