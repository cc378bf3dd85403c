/*
 * Builds a new Messages.LocationInfo from protobuf wire-format input by switching on every tag
 * read from a CodedInputStream. Fields 1 to 26 are all handled. Most are UTF-8 strings, and a few
 * are varints read as int64 or int32. Anything else is saved in an UnknownFieldSet, which is
 * attached to the message on the return path and also before any exception is rethrown.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class LocationInfoParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.LocationInfo locationInfo = new Messages.LocationInfo();
        // This only forces a NullPointerException for a null registry. It is never consulted for
        // extensions.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0, meaning end of input or the current limit, leaves the switch and
                        // ends the loop without error.
                        case 0:
                            break;
                        // 8 = 1<<3|0, a signed 64-bit varint. The last occurrence wins if the
                        // field is sent twice.
                        case 8:
                            locationInfo.varintField1 = input.readInt64();
                            continue;
                        case 18:
                            locationInfo.stringField2 = input.readStringRequireUtf8();
                            continue;
                        // 24 = 3<<3|0. The wire-type bits must match exactly; field 3 sent with
                        // another wire type goes to default.
                        case 24:
                            locationInfo.varintField3 = input.readInt64();
                            continue;
                        case 34:
                            locationInfo.stringField4 = input.readStringRequireUtf8();
                            continue;
                        case 42:
                            locationInfo.stringField5 = input.readStringRequireUtf8();
                            continue;
                        case 50:
                            locationInfo.stringField6 = input.readStringRequireUtf8();
                            continue;
                        case 58:
                            locationInfo.stringField7 = input.readStringRequireUtf8();
                            continue;
                        case 66:
                            locationInfo.stringField8 = input.readStringRequireUtf8();
                            continue;
                        case 72:
                            locationInfo.varintField9 = input.readInt64();
                            continue;
                        // 80 = 10<<3|0. readInt32 truncates the varint to its low 32 bits.
                        case 80:
                            locationInfo.varintField10 = input.readInt32();
                            continue;
                        case 90:
                            locationInfo.stringField11 = input.readStringRequireUtf8();
                            continue;
                        case 98:
                            locationInfo.stringField12 = input.readStringRequireUtf8();
                            continue;
                        case 106:
                            locationInfo.stringField13 = input.readStringRequireUtf8();
                            continue;
                        case 112:
                            locationInfo.varintField14 = input.readInt64();
                            continue;
                        // 122 = 15<<3|2. Each string case reads a length prefix and then that many
                        // UTF-8 bytes.
                        case 122:
                            locationInfo.stringField15 = input.readStringRequireUtf8();
                            continue;
                        // 130 = 16<<3|2. Field numbers 16 and up use two-byte tags on the wire,
                        // decoded here to plain ints.
                        case 130:
                            locationInfo.stringField16 = input.readStringRequireUtf8();
                            continue;
                        case 138:
                            locationInfo.stringField17 = input.readStringRequireUtf8();
                            continue;
                        case 146:
                            locationInfo.stringField18 = input.readStringRequireUtf8();
                            continue;
                        case 154:
                            locationInfo.stringField19 = input.readStringRequireUtf8();
                            continue;
                        case 162:
                            locationInfo.stringField20 = input.readStringRequireUtf8();
                            continue;
                        case 170:
                            locationInfo.stringField21 = input.readStringRequireUtf8();
                            continue;
                        case 178:
                            locationInfo.stringField22 = input.readStringRequireUtf8();
                            continue;
                        case 186:
                            locationInfo.stringField23 = input.readStringRequireUtf8();
                            continue;
                        case 194:
                            locationInfo.stringField24 = input.readStringRequireUtf8();
                            continue;
                        case 202:
                            locationInfo.stringField25 = input.readStringRequireUtf8();
                            continue;
                        // 210 = 26<<3|2, the highest field number this parser fills.
                        case 210:
                            locationInfo.stringField26 = input.readStringRequireUtf8();
                            continue;
                        default:
                            // An unknown field is stored and skipped. false comes back only for an
                            // end-group tag, and the break then ends the message.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // Reached only on tag 0 or an end-group tag.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // The subclass is caught before IOException and rethrown with the unfinished
                    // message.
                    throw e.setUnfinishedMessage(locationInfo);
                } catch (IOException e) {
                    // Other I/O errors are wrapped into InvalidProtocolBufferException with the
                    // same message attached.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(locationInfo);
                }
            } catch (Throwable th) {
                // Unknown fields are attached before the exception leaves, so the partial message
                // is complete up to the failure point.
                locationInfo.unknownFields = unknownFields.build();
                throw th;
            }
        }
        // After a clean parse, the unknown fields are built once and stored.
        locationInfo.unknownFields = unknownFields.build();
        return locationInfo;
    }
}
