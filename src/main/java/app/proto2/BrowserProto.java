package app.proto2;

import app.proto4.CommonProto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Parser;

/**
 * The browser messages of a telemetry report (see TelemetryProto); each is carried in wire form.
 */
public final class BrowserProto {
    private BrowserProto() {
    }

    /**
     * The descriptor of this file, for generated files that import it (TelemetryProto); it names
     * none of these hand-written messages.
     */
    public static final Descriptors.FileDescriptor fileDescriptor = CommonProto.fileWithoutTypes("app/proto2/browser.proto");

    /**
     * The browser's (web view's) APM tracker data that a telemetry report carries.
     */
    public static final class BrowserApmTracker extends CommonProto.WireMessage<BrowserApmTracker, BrowserApmTracker.BrowserApmTrackerBuilder> {
        public static final BrowserApmTracker DEFAULT_INSTANCE = new BrowserApmTracker();
        public static final Parser<BrowserApmTracker> PARSER = new CommonProto.WireParser<>(DEFAULT_INSTANCE);

        @Override
        public BrowserApmTrackerBuilder newBuilderForType() {
            return new BrowserApmTrackerBuilder();
        }

        @Override
        public BrowserApmTracker getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class BrowserApmTrackerBuilder extends CommonProto.WireBuilder<BrowserApmTracker, BrowserApmTrackerBuilder> {
            public BrowserApmTrackerBuilder mergeBrowserApmTracker(BrowserApmTracker other) {
                return mergeWire(other);
            }

            @Override
            protected BrowserApmTracker newMessage() {
                return new BrowserApmTracker();
            }

            @Override
            public BrowserApmTracker getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
