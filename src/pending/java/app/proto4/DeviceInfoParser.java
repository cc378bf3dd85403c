/*
 * Decodes protobuf wire-format input into a new Messages.AppInfo2. It covers two bands of fields:
 * numbers 1–17, and a second band starting at 1001. A switch on each tag picks a reader by wire
 * type: readStringRequireUtf8 for length-delimited fields, and readInt64, readInt32 or readUInt64
 * for varints. Unhandled tags are saved in an UnknownFieldSet, which is built onto the message
 * whether parsing ends normally or by exception. When parsing fails, the exception carries the
 * unfinished message.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class DeviceInfoParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.AppInfo2 appInfo2 = new Messages.AppInfo2();
        // Dereferencing the registry just throws NullPointerException if it is null. It plays no
        // other part in parsing.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // A zero tag marks the end of the input or of the current length limit,
                        // and it ends the loop without an error.
                        case 0:
                            break;
                        // 8 = 1<<3|0, a varint read as a signed 64-bit value. If the field
                        // repeats, the last value read is kept.
                        case 8:
                            appInfo2.varintField1 = input.readInt64();
                            continue;
                        case 18:
                            appInfo2.stringField2 = input.readStringRequireUtf8();
                            continue;
                        case 26:
                            appInfo2.stringField3 = input.readStringRequireUtf8();
                            continue;
                        case 34:
                            appInfo2.stringField4 = input.readStringRequireUtf8();
                            continue;
                        case 42:
                            appInfo2.stringField5 = input.readStringRequireUtf8();
                            continue;
                        case 48:
                            appInfo2.varintField6 = input.readInt64();
                            continue;
                        case 58:
                            appInfo2.stringField7 = input.readStringRequireUtf8();
                            continue;
                        case 66:
                            appInfo2.stringField8 = input.readStringRequireUtf8();
                            continue;
                        case 72:
                            appInfo2.varintField9 = input.readInt64();
                            continue;
                        case 82:
                            appInfo2.stringField10 = input.readStringRequireUtf8();
                            continue;
                        case 90:
                            appInfo2.stringField11 = input.readStringRequireUtf8();
                            continue;
                        case 96:
                            appInfo2.varintField12 = input.readInt64();
                            continue;
                        case 106:
                            appInfo2.stringField13 = input.readStringRequireUtf8();
                            continue;
                        case 112:
                            appInfo2.varintField14 = input.readInt64();
                            continue;
                        // 120 = 15<<3|0. readInt32 keeps the low 32 bits of the varint, so a
                        // larger encoded value is truncated, not rejected.
                        case 120:
                            appInfo2.varintField15 = input.readInt32();
                            continue;
                        case 130:
                            appInfo2.stringField16 = input.readStringRequireUtf8();
                            continue;
                        case 136:
                            appInfo2.varintField17 = input.readInt64();
                            continue;
                        // 8010 = 1001<<3|2 = 8008 + 2, which starts the high-numbered band. Each
                        // later case adds 8 per field number, plus the wire type.
                        case 8010:
                            appInfo2.stringField1001 = input.readStringRequireUtf8();
                            continue;
                        case 8018:
                            appInfo2.stringField1002 = input.readStringRequireUtf8();
                            continue;
                        case 8026:
                            appInfo2.stringField1003 = input.readStringRequireUtf8();
                            continue;
                        case 8034:
                            appInfo2.stringField1004 = input.readStringRequireUtf8();
                            continue;
                        case 8042:
                            appInfo2.stringField1005 = input.readStringRequireUtf8();
                            continue;
                        case 8048:
                            appInfo2.varintField1006 = input.readInt64();
                            continue;
                        // 8056 = 1007<<3|0. readUInt64 returns the raw 64 bits in a long, so a
                        // value above Long.MAX_VALUE appears as a negative number.
                        case 8056:
                            appInfo2.varintField1007 = input.readUInt64();
                            continue;
                        // 8064 = 1008<<3|0, the only 32-bit varint in the high band.
                        case 8064:
                            appInfo2.varintField1008 = input.readInt32();
                            continue;
                        case 8074:
                            appInfo2.stringField1009 = input.readStringRequireUtf8();
                            continue;
                        case 8080:
                            appInfo2.varintField1010 = input.readInt64();
                            continue;
                        case 8090:
                            appInfo2.stringField1011 = input.readStringRequireUtf8();
                            continue;
                        case 8098:
                            appInfo2.stringField1012 = input.readStringRequireUtf8();
                            continue;
                        case 8104:
                            appInfo2.varintField1013 = input.readInt64();
                            continue;
                        case 8114:
                            appInfo2.stringField1014 = input.readStringRequireUtf8();
                            continue;
                        case 8122:
                            appInfo2.stringField1015 = input.readStringRequireUtf8();
                            continue;
                        case 8130:
                            appInfo2.stringField1016 = input.readStringRequireUtf8();
                            continue;
                        case 8138:
                            appInfo2.stringField1017 = input.readStringRequireUtf8();
                            continue;
                        // 8152 = 1019<<3|0. Field 1018 (tag 8144 or 8146) has no case, so it goes
                        // to the unknown field set.
                        case 8152:
                            appInfo2.varintField1019 = input.readInt64();
                            continue;
                        case 8162:
                            appInfo2.stringField1020 = input.readStringRequireUtf8();
                            continue;
                        default:
                            // The unknown field is stored and the cursor is moved past it. A false
                            // result, which happens only on an end-group tag, breaks out and ends
                            // this message.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // This is reached only after tag 0 or an end-group tag. Every handled or
                    // merged field continues the loop instead.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // The subclass is caught ahead of IOException so it is rethrown as-is, with
                    // the unfinished message attached.
                    throw e.setUnfinishedMessage(appInfo2);
                } catch (IOException e) {
                    // A plain IOException from the stream is wrapped so callers see only
                    // InvalidProtocolBufferException.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(appInfo2);
                }
            } catch (Throwable th) {
                // Unknown fields are attached before the exception leaves, so the message inside
                // it reflects everything read so far.
                appInfo2.unknownFields = unknownFields.build();
                throw th;
            }
        }
        // On normal completion, the collected unknown fields are built and stored once, just
        // before returning.
        appInfo2.unknownFields = unknownFields.build();
        return appInfo2;
    }
}
