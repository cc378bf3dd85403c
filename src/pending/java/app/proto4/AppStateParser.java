/*
 * Decodes protobuf wire-format input into a new Messages.AppState. It reads one tag at a time from
 * a CodedInputStream and stores each recognized field's value straight into the matching field of
 * the message. Tags it does not handle are kept in an UnknownFieldSet, which is built and attached
 * on both the normal exit and the exception exit. On failure, the partly filled message rides
 * along with the thrown exception.
 */
package app.proto4;

import java.io.IOException;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

public final class AppStateParser extends AbstractParser {
    @Override
    public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        Messages.AppState appState = new Messages.AppState();
        // Calling getClass only forces a NullPointerException when the registry is null. The
        // registry is not used otherwise, so no extension lookup happens here.
        registry.getClass();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int i = 0;
        // Reads until tag 0 or an unknown field that cannot be merged.
        while (i == 0) {
            try {
                try {
                    // readTag gives 0 at the end of the input, or at a limit pushed by an
                    // enclosing message, and that value stops the loop without an error.
                    int tag = input.readTag();
                    if (tag != 0) {
                        // A tag is (fieldNumber << 3) | wireType. So 8 is field 1 as a varint
                        // (1<<3|0), and 18 is field 2 as length-delimited (2<<3|2). If a tag
                        // appears twice, the later value overwrites the earlier one.
                        if (tag == 8) {
                            appState.varintField1 = input.readInt64();
                            continue;
                        }
                        if (tag == 18) {
                            appState.stringField2 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 24) {
                            appState.varintField3 = input.readInt32();
                            continue;
                        }
                        if (tag == 34) {
                            appState.stringField4 = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 48) {
                            appState.varintField6 = input.readInt64();
                            continue;
                        }
                        // mergeFieldFrom stores and skips an unrecognized field and returns true.
                        // It returns false only for an end-group tag, which ends this message.
                        if (unknownFields.mergeFieldFrom(tag, input)) {
                            continue;
                        }
                    }
                    i = 1;
                } catch (InvalidProtocolBufferException e) {
                    // InvalidProtocolBufferException is a subclass of IOException, so it is caught
                    // first and is not wrapped a second time.
                    throw e.setUnfinishedMessage(appState);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(appState);
                }
            } catch (Throwable th) {
                // The unknown fields are attached before rethrowing, so the unfinished message
                // carried by the exception also holds what was skipped.
                appState.unknownFields = unknownFields.build();
                throw th;
            }
        }
        appState.unknownFields = unknownFields.build();
        return appState;
    }
}
