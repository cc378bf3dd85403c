package app.track;

import com.bellanor.google.protobuf.CodedOutputStream;
import com.bellanor.google.protobuf.o_2;

import java.io.FileNotFoundException;

/**
 * close() is empty, so the CodedOutputStream passed in stays open.
 */
public final class MessageStreamWriter<T extends o_2> extends MessageWriter<T> {
    public MessageStreamWriter(CodedOutputStream.c_2 file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public final void close() {

    }
}
