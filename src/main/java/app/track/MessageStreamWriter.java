/*
 * Concrete MessageWriter whose close does nothing, leaving the CodedOutputStream open for whoever
 * owns it.
 */
package app.track;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

import java.io.FileNotFoundException;

public final class MessageStreamWriter<T extends MessageLite> extends MessageWriter<T> {
    public MessageStreamWriter(CodedOutputStream file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public final void close() {

    }
}
