package app.proto2;

import java.io.IOException;

import xytrack.com.google.protobuf.InvalidProtocolBufferException;
import xytrack.com.google.protobuf.h_2;
import xytrack.com.google.protobuf.j0_2;
import xytrack.com.google.protobuf.m;

public final class LogEntryParser extends xytrack.com.google.protobuf.c_2 {
    @Override
    public final Object a(h_2 input, m extensionRegistry) throws InvalidProtocolBufferException {
        TelemetryProto.LogEntry message = new TelemetryProto.LogEntry();
        extensionRegistry.getClass();
        j0_2.a_2 unknownFields = j0_2.g();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.o();
                    if (tag != 0) {
                        if (tag == 10) {
                            message.group_ = input.n();
                        } else if (tag == 18) {
                            message.message_ = input.n();
                        } else if (tag == 26) {
                            message.context_ = input.n();
                        } else if (tag == 32) {
                            message.level_ = ((h_2.a_2) input).m();
                        } else if (tag != 42) {
                            if (!unknownFields.j(tag, input)) {
                                done = true;
                            }
                        } else {
                            TelemetryProto.ErrorDetail.ErrorDetailBuilder subBuilder = null;
                            if (message.error_ != null) {
                                subBuilder = message.error_.toBuilder();
                            }
                            TelemetryProto.ErrorDetail errorDetail = (TelemetryProto.ErrorDetail) input.k(TelemetryProto.ErrorDetail.PARSER, extensionRegistry);
                            message.error_ = errorDetail;
                            if (subBuilder != null) {
                                subBuilder.mergeErrorDetail(errorDetail);
                                message.error_ = subBuilder.buildPartial();
                            }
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
