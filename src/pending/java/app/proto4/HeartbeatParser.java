/*
 * Decodes protobuf wire-format input into a new Messages.Heartbeat that holds seven UTF-8 string
 * fields. It uses an if-chain instead of a switch. An unrecognized tag is handed to an
 * UnknownFieldSet. The done flag is set only when the input ends or an end-group tag appears. The
 * unknown fields are built onto the message on both exits.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class HeartbeatParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.Heartbeat heartbeat = new Messages.Heartbeat();
        // A null registry throws NullPointerException here. Nothing else reads it.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    // A zero tag skips every check and goes straight to setting done.
                    if (tag != 0) {
                        // Tags 10, 18, … 58 are fields 1 to 7 with wire type 2, for example 58 =
                        // 7<<3|2. A repeated tag overwrites the earlier string.
                        if (tag == 10) {
                            // Bytes that are not valid UTF-8 make this throw
                            // InvalidProtocolBufferException, which the inner catch tags with the
                            // message.
                            heartbeat.stringField1 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 18) {
                            heartbeat.stringField2 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 26) {
                            heartbeat.stringField3 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 34) {
                            heartbeat.stringField4 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 42) {
                            heartbeat.stringField5 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 50) {
                            heartbeat.stringField6 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 58) {
                            heartbeat.stringField7 = input.readStringRequireUtf8();
                            continue;
                        }
                        // A stored unknown field continues the loop. A false result, which only an
                        // end-group tag produces, falls through to finish.
                        if (unknownFields.mergeFieldFrom(tag, input)) {
                            continue;
                        }
                    }
                    // Only reached on tag 0 or an end-group tag, because each field path continues
                    // instead.
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // The subclass is caught first so it is rethrown with the partial message
                    // instead of being wrapped again.
                    throw e.setUnfinishedMessage(heartbeat);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(heartbeat);
                }
            } catch (Throwable th) {
                // Unknown fields are attached before rethrowing, so the unfinished message
                // includes them.
                heartbeat.unknownFields = unknownFields.build();
                throw th;
            }
        }
        heartbeat.unknownFields = unknownFields.build();
        return heartbeat;
    }
}
