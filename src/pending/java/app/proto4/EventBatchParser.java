package app.proto4;

import java.io.IOException;

import xytrack.com.google.protobuf.AbstractParser;
import xytrack.com.google.protobuf.CodedInputStream;
import xytrack.com.google.protobuf.ExtensionRegistryLite;
import xytrack.com.google.protobuf.InvalidProtocolBufferException;
import xytrack.com.google.protobuf.UnknownFieldSet;

/**
 * Builds a Messages.EventBatch. Field numbers are sparse: 32 is field 4 (4 × 8 + 0). Fields 2, 3,
 * 10, 18 to 20, 22, 23 and 25 have no case and go to unknownFields.
 */
public final class EventBatchParser extends AbstractParser {
    /**
     * Every field is single-valued, so a repeated tag overwrites the earlier value.
     */
    @Override
    public final Object a(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.EventBatch eventBatch = new Messages.EventBatch();
        // Throws NullPointerException for a null registry before any input is read.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.g();
        int i = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    int tag = input.o();
                    switch (tag) {
                        case 0:
                            break;
                        case 10:
                            eventBatch.stringField1 = input.n();
                            continue;
                        case 32:
                            eventBatch.varintField4 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 40:
                            eventBatch.varintField5 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 48:
                            eventBatch.varintField6 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 58:
                            eventBatch.stringField7 = input.n();
                            continue;
                        case 64:
                            eventBatch.varintField8 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 74:
                            eventBatch.stringField9 = input.n();
                            continue;
                        case 88:
                            eventBatch.varintField11 = ((CodedInputStream.a_2) input).s();
                            continue;
                        case 96:
                            eventBatch.varintField12 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 104:
                            eventBatch.varintField13 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 112:
                            eventBatch.varintField14 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 120:
                            eventBatch.varintField15 = ((CodedInputStream.a_2) input).m();
                            continue;
                        // Tags from 130 upward take two varint bytes on the wire.
                        case 130:
                            eventBatch.stringField16 = input.n();
                            continue;
                        case 138:
                            eventBatch.stringField17 = input.n();
                            continue;
                        case 168:
                            eventBatch.varintField21 = ((CodedInputStream.a_2) input).m();
                            continue;
                        // 194 is field 24 with wire type 2 (24 × 8 + 2).
                        case 194:
                            eventBatch.stringField24 = input.n();
                            continue;
                        case 210:
                            eventBatch.stringField26 = input.n();
                            continue;
                        case 216:
                            eventBatch.varintField27 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 226:
                            eventBatch.stringField28 = input.n();
                            continue;
                        case 232:
                            eventBatch.varintField29 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 242:
                            eventBatch.stringField30 = input.n();
                            continue;
                        case 248:
                            eventBatch.varintField31 = input.f();
                            continue;
                        case 256:
                            eventBatch.varintField32 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 264:
                            eventBatch.varintField33 = ((CodedInputStream.a_2) input).s();
                            continue;
                        case 274:
                            eventBatch.stringField34 = input.n();
                            continue;
                        case 282:
                            eventBatch.stringField35 = input.n();
                            continue;
                        case 288:
                            eventBatch.varintField36 = input.f();
                            continue;
                        case 296:
                            eventBatch.varintField37 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 306:
                            eventBatch.stringField38 = input.n();
                            continue;
                        case 314:
                            eventBatch.stringField39 = input.n();
                            continue;
                        case 322:
                            eventBatch.stringField40 = input.n();
                            continue;
                        case 330:
                            eventBatch.stringField41 = input.n();
                            continue;
                        case 336:
                            eventBatch.varintField42 = ((CodedInputStream.a_2) input).m();
                            continue;
                        case 346:
                            eventBatch.stringField43 = input.n();
                            continue;
                        case 354:
                            eventBatch.stringField44 = input.n();
                            continue;
                        case 360:
                            eventBatch.varintField45 = input.f();
                            continue;
                        case 370:
                            eventBatch.stringField46 = input.n();
                            continue;
                        case 376:
                            eventBatch.varintField47 = input.f();
                            continue;
                        case 386:
                            eventBatch.stringField48 = input.n();
                            continue;
                        // The highest handled tag, 392, is field 49 as a varint.
                        case 392:
                            eventBatch.varintField49 = ((CodedInputStream.a_2) input).m();
                            continue;
                        // A handled field number arriving with a different wire type also lands
                        // here, because only the exact tag is matched.
                        default:
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                break;
                            }
                            continue;
                    }
                    // Reached only by break. Every handled case continues the loop and skips this
                    // line.
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(eventBatch);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(eventBatch);
                }
            } catch (Throwable th) {
                // Attaches the unknown fields read so far before the exception leaves, so the
                // unfinished message holds them.
                eventBatch.unknownFields = unknownFields.build();
                throw th;
            }
        }
        // Unknown fields are built once per call, here or in the failure path.
        eventBatch.unknownFields = unknownFields.build();
        return eventBatch;
    }
}
