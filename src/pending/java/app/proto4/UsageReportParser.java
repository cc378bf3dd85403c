/*
 * Decodes protobuf wire-format input into a new Messages.EventInfo. Besides strings and varints,
 * it handles two fixed 64-bit fields, one raw bytes field, and a repeated string field 5 that is
 * collected into a LazyStringArrayList. Bit 0 of mutableBits tracks whether that list was created
 * in this call. If it was, the list is swapped for its unmodifiable view on both the return and
 * the exception path. Unhandled tags go to an UnknownFieldSet, which is attached on both paths as
 * well.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.UnknownFieldSet;

public final class UsageReportParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.EventInfo eventInfo = new Messages.EventInfo();
        // This only throws NullPointerException for a null registry. Extensions are never
        // resolved.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Bit 0 is set when the list for field 5 is created, so that list is created once and made
        // read-only once.
        int mutableBits = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // A zero tag means end of input. The break leaves the switch, and the loop
                        // then ends.
                        case 0:
                            break;
                        case 10:
                            eventInfo.stringField1 = input.readStringRequireUtf8();
                            continue;
                        case 18:
                            eventInfo.stringField2 = input.readStringRequireUtf8();
                            continue;
                        // 25 = 3<<3|1. Wire type 1 is a fixed 8-byte little-endian value, not a
                        // varint.
                        case 25:
                            eventInfo.fixed64Field3 = input.readFixed64();
                            continue;
                        case 33:
                            eventInfo.fixed64Field4 = input.readFixed64();
                            continue;
                        // 42 = 5<<3|2. The string is read before the list is touched, so if UTF-8
                        // validation fails, no list gets created.
                        case 42: {
                            String n = input.readStringRequireUtf8();
                            // The list is created when the first element of field 5 arrives. Later
                            // occurrences append to it in input order.
                            if ((mutableBits & 1) == 0) {
                                eventInfo.stringListField5 = new LazyStringArrayList();
                                mutableBits |= 1;
                            }
                            eventInfo.stringListField5.add(n);
                            continue;
                        }
                        case 50:
                            eventInfo.stringField6 = input.readStringRequireUtf8();
                            continue;
                        case 58:
                            eventInfo.stringField7 = input.readStringRequireUtf8();
                            continue;
                        // 66 = 8<<3|2. readBytes takes the length-prefixed bytes as-is, with no
                        // UTF-8 check, unlike the string fields.
                        case 66:
                            eventInfo.bytesField8 = input.readBytes();
                            continue;
                        case 74:
                            eventInfo.stringField9 = input.readStringRequireUtf8();
                            continue;
                        // 88 = 11<<3|0. Field 10 has no case, so it is preserved as unknown.
                        case 88:
                            eventInfo.varintField11 = input.readInt64();
                            continue;
                        case 96:
                            eventInfo.varintField12 = input.readInt32();
                            continue;
                        case 104:
                            eventInfo.varintField13 = input.readInt64();
                            continue;
                        case 112:
                            eventInfo.varintField14 = input.readInt32();
                            continue;
                        case 120:
                            eventInfo.varintField15 = input.readInt32();
                            continue;
                        // 128 = 16<<3|0, the first field whose tag needs two bytes on the wire.
                        case 128:
                            eventInfo.varintField16 = input.readInt32();
                            continue;
                        case 138:
                            eventInfo.stringField17 = input.readStringRequireUtf8();
                            continue;
                        case 154:
                            eventInfo.stringField19 = input.readStringRequireUtf8();
                            continue;
                        // 160 = 20<<3|0. readUInt64 keeps all 64 bits, so values past
                        // Long.MAX_VALUE come back negative.
                        case 160:
                            eventInfo.varintField20 = input.readUInt64();
                            continue;
                        case 168:
                            eventInfo.varintField21 = input.readInt32();
                            continue;
                        case 176:
                            eventInfo.varintField22 = input.readInt64();
                            continue;
                        case 192:
                            eventInfo.varintField24 = input.readInt64();
                            continue;
                        case 202:
                            eventInfo.stringField25 = input.readStringRequireUtf8();
                            continue;
                        case 210:
                            eventInfo.stringField26 = input.readStringRequireUtf8();
                            continue;
                        case 218:
                            eventInfo.stringField27 = input.readStringRequireUtf8();
                            continue;
                        case 226:
                            eventInfo.stringField28 = input.readStringRequireUtf8();
                            continue;
                        default:
                            // mergeFieldFrom saves and skips the unknown field. false comes back
                            // only for an end-group tag, which ends the message.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // Only tag 0 or an end-group tag reaches this point.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // The subclass is caught before IOException and rethrown with the unfinished
                    // message attached.
                    throw e.setUnfinishedMessage(eventInfo);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(eventInfo);
                }
            } catch (Throwable th) {
                // The list is made read-only on failure too, so the message inside the exception
                // cannot be changed through that list.
                if ((mutableBits & 1) != 0) {
                    eventInfo.stringListField5 = eventInfo.stringListField5.getUnmodifiableView();
                }
                eventInfo.unknownFields = unknownFields.build();
                throw th;
            }
        }
        // After a clean parse, field 5 is replaced by its unmodifiable view. This happens only if
        // this call created the list.
        if ((mutableBits & 1) != 0) {
            eventInfo.stringListField5 = eventInfo.stringListField5.getUnmodifiableView();
        }
        eventInfo.unknownFields = unknownFields.build();
        return eventInfo;
    }
}
