package app.proto4;

import java.io.IOException;

import xytrack.com.google.protobuf.AbstractParser;
import xytrack.com.google.protobuf.CodedInputStream;
import xytrack.com.google.protobuf.ExtensionRegistryLite;
import xytrack.com.google.protobuf.InvalidProtocolBufferException;
import xytrack.com.google.protobuf.UnknownFieldSet;

/**
 * Builds a Messages.Heartbeat with seven string fields, 1 to 7. Their tags run from 10 to 58 in
 * steps of 8 (field × 8 + 2).
 */
public final class HeartbeatParser extends AbstractParser {
    @Override
    public final Object a(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.Heartbeat heartbeat = new Messages.Heartbeat();
        // Throws NullPointerException for a null registry.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.g();
        boolean done = false;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (!done) {
            try {
                try {
                    int tag = input.o();
                    // An if chain does the work of a switch here. Tag 0 skips the chain and falls
                    // straight to done = true.
                    if (tag != 0) {
                        if (tag == 10) {
                            heartbeat.stringField1 = input.n();
                            continue;
                        }
                        if (tag == 18) {
                            heartbeat.stringField2 = input.n();
                            continue;
                        }
                        if (tag == 26) {
                            heartbeat.stringField3 = input.n();
                            continue;
                        }
                        if (tag == 34) {
                            heartbeat.stringField4 = input.n();
                            continue;
                        }
                        if (tag == 42) {
                            heartbeat.stringField5 = input.n();
                            continue;
                        }
                        if (tag == 50) {
                            heartbeat.stringField6 = input.n();
                            continue;
                        }
                        if (tag == 58) {
                            heartbeat.stringField7 = input.n();
                            continue;
                        }
                        // A false merge result also ends the loop. A true result goes on to read
                        // the next tag.
                        if (unknownFields.mergeFieldFrom(tag, input)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(heartbeat);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(heartbeat);
                }
            } catch (Throwable th) {
                // Unknown fields are attached before the exception propagates.
                heartbeat.unknownFields = unknownFields.build();
                throw th;
            }
        }
        heartbeat.unknownFields = unknownFields.build();
        return heartbeat;
    }
}
