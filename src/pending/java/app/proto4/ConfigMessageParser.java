/*
 * Fills a new Messages.BrowserInfo from protobuf wire-format input. It switches on each tag read
 * from the CodedInputStream: string fields are assigned directly, field 15 is a repeated bytes
 * field collected into a list, and anything else goes to an UnknownFieldSet. A bit in mutableBits
 * records whether that list was created during this call. On both normal and exceptional exit, the
 * list is wrapped read-only and the unknown fields are built onto the message before it is
 * returned or carried by the exception.
 */
package app.proto4;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class ConfigMessageParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.BrowserInfo browserInfo = new Messages.BrowserInfo();
        // This only throws NullPointerException for a null registry. Extensions are never looked
        // up with it.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Bit 0 is set once the list for field 15 has been created in this call. It decides both
        // lazy creation and the final read-only wrap.
        int mutableBits = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means end of input. The break leaves the switch and lands on the
                        // flag assignment that ends the loop.
                        case 0:
                            break;
                        // Tags 10, 18, 26 … are fields 1, 2, 3 … with wire type 2
                        // (length-delimited), for example 10 = 1<<3|2. readStringRequireUtf8
                        // throws InvalidProtocolBufferException if the bytes are not valid UTF-8.
                        case 10:
                            browserInfo.stringField1 = input.readStringRequireUtf8();
                            continue;
                        case 18:
                            browserInfo.stringField2 = input.readStringRequireUtf8();
                            continue;
                        case 26:
                            browserInfo.stringField3 = input.readStringRequireUtf8();
                            continue;
                        case 34:
                            browserInfo.stringField4 = input.readStringRequireUtf8();
                            continue;
                        case 42:
                            browserInfo.stringField5 = input.readStringRequireUtf8();
                            continue;
                        case 50:
                            browserInfo.stringField6 = input.readStringRequireUtf8();
                            continue;
                        case 58:
                            browserInfo.stringField7 = input.readStringRequireUtf8();
                            continue;
                        case 66:
                            browserInfo.stringField8 = input.readStringRequireUtf8();
                            continue;
                        case 74:
                            browserInfo.stringField9 = input.readStringRequireUtf8();
                            continue;
                        case 82:
                            browserInfo.stringField10 = input.readStringRequireUtf8();
                            continue;
                        case 90:
                            browserInfo.stringField11 = input.readStringRequireUtf8();
                            continue;
                        case 98:
                            browserInfo.stringField12 = input.readStringRequireUtf8();
                            continue;
                        case 106:
                            browserInfo.stringField13 = input.readStringRequireUtf8();
                            continue;
                        case 114:
                            browserInfo.stringField14 = input.readStringRequireUtf8();
                            continue;
                        // 122 = 15<<3|2. Each occurrence of field 15 appends one ByteString
                        // instead of overwriting, so input order is kept.
                        case 122:
                            // The list is created only when the first element arrives. If field 15
                            // never appears, the field keeps whatever value the message already
                            // had.
                            if ((mutableBits & 1) == 0) {
                                browserInfo.bytesListField15 = new ArrayList<>();
                                mutableBits |= 1;
                            }
                            browserInfo.bytesListField15.add(input.readBytes());
                            continue;
                        // 130 = 16<<3|2. From field 16 up, the tag varint takes two bytes on the
                        // wire, but readTag still returns the plain int.
                        case 130:
                            browserInfo.stringField16 = input.readStringRequireUtf8();
                            continue;
                        case 138:
                            browserInfo.stringField17 = input.readStringRequireUtf8();
                            continue;
                        // 154 = 19<<3|2. Tag 146 (field 18) has no case, so it falls to default
                        // and is kept as an unknown field.
                        case 154:
                            browserInfo.stringField19 = input.readStringRequireUtf8();
                            continue;
                        default:
                            // An unhandled tag is stored and skipped. false comes back only for an
                            // end-group tag.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // This is reached only for tag 0 or an end-group tag; every field read uses
                    // continue instead.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // The partly built message is attached so a caller can inspect what was
                    // decoded before the failure.
                    throw e.setUnfinishedMessage(browserInfo);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(browserInfo);
                }
            } catch (Throwable th) {
                // The list is also made read-only on the failure path, so the message attached to
                // the exception cannot be changed through that list.
                if ((mutableBits & 1) != 0) {
                    browserInfo.bytesListField15 = Collections.unmodifiableList(browserInfo.bytesListField15);
                }
                browserInfo.unknownFields = unknownFields.build();
                throw th;
            }
        }
        // After a clean parse, the list for field 15 is wrapped unmodifiable. The wrap happens
        // only if this call created the list.
        if ((mutableBits & 1) != 0) {
            browserInfo.bytesListField15 = Collections.unmodifiableList(browserInfo.bytesListField15);
        }
        browserInfo.unknownFields = unknownFields.build();
        return browserInfo;
    }
}
