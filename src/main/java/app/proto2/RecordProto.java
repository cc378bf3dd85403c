package app.proto2;

import app.proto4.CommonProto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Parser;

/**
 * The record messages of a telemetry report (see TelemetryProto); each is carried in wire form.
 */
public final class RecordProto {
    private RecordProto() {
    }

    /**
     * The descriptor of this file, for generated files that import it (TelemetryProto); it names
     * none of these hand-written messages.
     */
    public static final Descriptors.FileDescriptor fileDescriptor = CommonProto.fileWithoutTypes("app/proto2/record.proto");

    /**
     * A record that a telemetry report carries.
     */
    public static final class Record extends CommonProto.WireMessage<Record, Record.RecordBuilder> {
        public static final Record DEFAULT_INSTANCE = new Record();
        public static final Parser<Record> PARSER = new CommonProto.WireParser<>(DEFAULT_INSTANCE);

        @Override
        public RecordBuilder newBuilderForType() {
            return new RecordBuilder();
        }

        @Override
        public Record getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class RecordBuilder extends CommonProto.WireBuilder<Record, RecordBuilder> {
            public RecordBuilder mergeRecord(Record other) {
                return mergeWire(other);
            }

            @Override
            protected Record newMessage() {
                return new Record();
            }

            @Override
            public Record getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
