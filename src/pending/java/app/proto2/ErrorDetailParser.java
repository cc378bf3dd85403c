package app.proto2;

import java.io.IOException;

import xytrack.com.google.protobuf.InvalidProtocolBufferException;
import xytrack.com.google.protobuf.h_2;
import xytrack.com.google.protobuf.j0_2;
import xytrack.com.google.protobuf.m;

public final class ErrorDetailParser extends xytrack.com.google.protobuf.c_2 {
    @Override
    public final Object a(h_2 input, m extensionRegistry) throws InvalidProtocolBufferException {
        TelemetryProto.ErrorDetail message = new TelemetryProto.ErrorDetail();
        extensionRegistry.getClass();
        j0_2.a_2 unknownFields = j0_2.g();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.o();
                    if (tag != 0) {
                        if (tag == 10) {
                            message.message_ = input.n();
                        } else if (tag == 18) {
                            message.name_ = input.n();
                        } else if (tag == 26) {
                            message.filename_ = input.n();
                        } else if (tag == 34) {
                            message.lineNumber_ = input.n();
                        } else if (tag == 42) {
                            message.columnNumber_ = input.n();
                        } else if (tag == 50) {
                            message.stack_ = input.n();
                        } else if (tag == 802) {
                            message.code_ = input.n();
                        } else if (tag != 810) {
                            if (!unknownFields.j(tag, input)) {
                                done = true;
                            }
                        } else {
                            message.internal_ = input.n();
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(message);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(message);
                }
            } catch (Throwable th) {
                message.c = unknownFields.build();
                throw th;
            }
        }
        message.c = unknownFields.build();
        return message;
    }
}
