/*
 * Decodes protobuf wire-format input into a new Messages.NetworkInfo2. It covers fields 1–8 and a
 * second band running from 1000 to 1022, mostly UTF-8 strings plus signed, unsigned and fixed
 * 64-bit numbers. Each tag read from the CodedInputStream is matched in a switch. A tag it does
 * not handle is saved in an UnknownFieldSet, which is attached to the message before it is
 * returned or before an exception carrying it is rethrown.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class SessionInfoParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.NetworkInfo2 networkInfo2 = new Messages.NetworkInfo2();
        // A null registry triggers NullPointerException here. The registry has no other role.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // A zero tag means the input or the current limit is exhausted. The break
                        // leaves the switch, and the loop ends.
                        case 0:
                            break;
                        // 10 = 1<<3|2. Invalid UTF-8 in any string field raises
                        // InvalidProtocolBufferException.
                        case 10:
                            networkInfo2.stringField1 = input.readStringRequireUtf8();
                            continue;
                        case 18:
                            networkInfo2.stringField2 = input.readStringRequireUtf8();
                            continue;
                        case 26:
                            networkInfo2.stringField3 = input.readStringRequireUtf8();
                            continue;
                        case 34:
                            networkInfo2.stringField4 = input.readStringRequireUtf8();
                            continue;
                        // 40 = 5<<3|0, a signed 64-bit varint.
                        case 40:
                            networkInfo2.varintField5 = input.readInt64();
                            continue;
                        case 48:
                            networkInfo2.varintField6 = input.readInt64();
                            continue;
                        case 58:
                            networkInfo2.stringField7 = input.readStringRequireUtf8();
                            continue;
                        // 64 = 8<<3|0. readInt32 keeps only the low 32 bits of the varint.
                        case 64:
                            networkInfo2.varintField8 = input.readInt32();
                            continue;
                        // 8002 = 1000<<3|2 = 8000 + 2, which begins the high band. Each following
                        // field adds 8 plus its wire type.
                        case 8002:
                            networkInfo2.stringField1000 = input.readStringRequireUtf8();
                            continue;
                        case 8010:
                            networkInfo2.stringField1001 = input.readStringRequireUtf8();
                            continue;
                        case 8018:
                            networkInfo2.stringField1002 = input.readStringRequireUtf8();
                            continue;
                        case 8026:
                            networkInfo2.stringField1003 = input.readStringRequireUtf8();
                            continue;
                        case 8034:
                            networkInfo2.stringField1004 = input.readStringRequireUtf8();
                            continue;
                        case 8042:
                            networkInfo2.stringField1005 = input.readStringRequireUtf8();
                            continue;
                        case 8050:
                            networkInfo2.stringField1006 = input.readStringRequireUtf8();
                            continue;
                        case 8058:
                            networkInfo2.stringField1007 = input.readStringRequireUtf8();
                            continue;
                        case 8066:
                            networkInfo2.stringField1008 = input.readStringRequireUtf8();
                            continue;
                        // 8072 = 1009<<3|0. readUInt64 keeps all 64 bits, so large unsigned values
                        // read back as negative longs.
                        case 8072:
                            networkInfo2.varintField1009 = input.readUInt64();
                            continue;
                        case 8080:
                            networkInfo2.varintField1010 = input.readInt64();
                            continue;
                        case 8090:
                            networkInfo2.stringField1011 = input.readStringRequireUtf8();
                            continue;
                        case 8098:
                            networkInfo2.stringField1012 = input.readStringRequireUtf8();
                            continue;
                        case 8106:
                            networkInfo2.stringField1013 = input.readStringRequireUtf8();
                            continue;
                        case 8114:
                            networkInfo2.stringField1014 = input.readStringRequireUtf8();
                            continue;
                        case 8122:
                            networkInfo2.stringField1015 = input.readStringRequireUtf8();
                            continue;
                        case 8128:
                            networkInfo2.varintField1016 = input.readInt64();
                            continue;
                        case 8136:
                            networkInfo2.varintField1017 = input.readInt64();
                            continue;
                        case 8144:
                            networkInfo2.varintField1018 = input.readInt64();
                            continue;
                        // 8153 = 1019<<3|1. Wire type 1 means exactly 8 bytes, little-endian, with
                        // no varint. The same field sent as a varint (tag 8152) would go to
                        // default.
                        case 8153:
                            networkInfo2.fixed64Field1019 = input.readFixed64();
                            continue;
                        case 8162:
                            networkInfo2.stringField1020 = input.readStringRequireUtf8();
                            continue;
                        case 8170:
                            networkInfo2.stringField1021 = input.readStringRequireUtf8();
                            continue;
                        // 8176 = 1022<<3|0, the highest field number handled.
                        case 8176:
                            networkInfo2.varintField1022 = input.readInt64();
                            continue;
                        default:
                            // The unknown field is stored and skipped. A false result, which only
                            // an end-group tag produces, ends this message.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // Reached only on tag 0 or an end-group tag.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // The subclass is caught first and rethrown with the unfinished message, not
                    // wrapped a second time.
                    throw e.setUnfinishedMessage(networkInfo2);
                } catch (IOException e) {
                    // Other I/O failures are wrapped, so callers only ever see
                    // InvalidProtocolBufferException.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(networkInfo2);
                }
            } catch (Throwable th) {
                // Unknown fields are attached before the throw leaves, so the partial message
                // carries them too.
                networkInfo2.unknownFields = unknownFields.build();
                throw th;
            }
        }
        // On a clean finish, the unknown fields are built once and stored.
        networkInfo2.unknownFields = unknownFields.build();
        return networkInfo2;
    }
}
