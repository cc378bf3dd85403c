/*
 * Decodes protobuf wire-format input into a new Messages.Ping with three strings and three 64-bit
 * varints. It matches each tag in an if-chain and stores unknown tags in an UnknownFieldSet. Those
 * unknown fields are attached on both the return path and the exception path.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class PingParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.Ping ping = new Messages.Ping();
        // This throws NullPointerException when the registry is null. It is not used otherwise.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    int tag = input.readTag();
                    // Tag 0 bypasses every check and goes straight to ending the loop.
                    if (tag != 0) {
                        if (tag == 10) {
                            ping.stringField1 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 18) {
                            ping.stringField2 = input.readStringRequireUtf8();
                            continue;
                        }
                        // 24 = 3<<3|0. Fields 3 to 5 are varints read as signed longs, and a
                        // repeated tag overwrites the earlier value.
                        if (tag == 24) {
                            ping.varintField3 = input.readInt64();
                            continue;
                        }
                        if (tag == 32) {
                            ping.varintField4 = input.readInt64();
                            continue;
                        }
                        if (tag == 40) {
                            ping.varintField5 = input.readInt64();
                            continue;
                        }
                        // 50 = 6<<3|2, the last string field handled here.
                        if (tag == 50) {
                            ping.stringField6 = input.readStringRequireUtf8();
                            continue;
                        }
                        // Unknown fields are stored and skipped. Only an end-group tag returns
                        // false and ends the message.
                        if (unknownFields.mergeFieldFrom(tag, input)) {
                            continue;
                        }
                    }
                    // Reached solely through tag 0 or an end-group tag.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // Caught before IOException, because it is a subclass, so it keeps its type
                    // and carries the partial message.
                    throw e.setUnfinishedMessage(ping);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(ping);
                }
            } catch (Throwable th) {
                // Unknown fields are attached before rethrowing, so the unfinished message is not
                // missing them.
                ping.unknownFields = unknownFields.build();
                throw th;
            }
        }
        ping.unknownFields = unknownFields.build();
        return ping;
    }
}
