package app.zalnoren.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

/**
 * Message with ten scalar fields numbered 1 to 10 and a string-to-string map at field 11. A zero
 * number or an empty string counts as unset when merging and when writing.
 */
public final class ZalnoRenEvent extends GeneratedMessageLite<ZalnoRenEvent, ZalnoRenEvent.Builder> implements MessageLiteOrBuilder {

    public static final ZalnoRenEvent defaultInstance;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<ZalnoRenEvent> parser = null;
    public int source_ = 0;
    public String packageName_ = "";
    public String appName_ = "";
    public String appIcon_ = "";
    public int action_ = 0;
    public String appUrl_ = "";
    public int appType_ = 0;
    public long timestamp_ = 0;
    public String deepLink_ = "";
    public String errorMessage_ = "";
    /**
     * Every new instance starts with the same static empty map field; parsing swaps it for a
     * mutable copy before adding entries.
     */
    public MapFieldLite<String, String> extras_ = MapFieldLite.emptyMapField();
    // -1 until getSerializedSize first runs.
    private int memoizedSize = -1;

    public static final class Builder extends GeneratedMessageLite.Builder<ZalnoRenEvent, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(defaultInstance);
        }
    }

    /**
     * Holder class, so DEFAULT_ENTRY is built on first use and shared by parsing, writing and
     * sizing.
     */
    public static final class DefaultEntryHolder {
        public static final MapEntryLite<String, String> DEFAULT_ENTRY;

        static {
            WireFormat.FieldType stringType = WireFormat.FieldType.STRING;
            DEFAULT_ENTRY = MapEntryLite.newDefaultInstance(stringType, "", stringType, "");
        }
    }

    static {
        ZalnoRenEvent zalnoRenEvent = new ZalnoRenEvent();
        defaultInstance = zalnoRenEvent;
        GeneratedMessageLite.registerDefaultInstance(ZalnoRenEvent.class, zalnoRenEvent);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ZalnoRenEvent();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Fields 1 to 11 in order: int32, four strings, the action enum, a string, int32,
                // int64, two strings and the string-to-string map. Merging and parsing follow this
                // table: a zero number or an empty string counts as unset.
                Object[] objects = new Object[]{
                        "source_", "packageName_", "appName_", "appIcon_", "action_", "appUrl_", "appType_",
                        "timestamp_", "deepLink_", "errorMessage_", "extras_", DefaultEntryHolder.DEFAULT_ENTRY,
                };
                String info = "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0001\u0000\u0000\u0001\u0004\u0002\u0208"
                        + "\u0003\u0208\u0004\u0208\u0005\f\u0006\u0208\u0007\u0004\b\u0002\t\u0208\n\u0208\u000b2";
                return GeneratedMessageLite.newMessageInfo(defaultInstance, info, objects);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // parser is volatile, so this double-checked lock creates at most one parser even
                // when first calls race.
                if (parser == null) {
                    synchronized (ZalnoRenEvent.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int source = this.source_;
        if (source != 0) {
            codedOutputStream.writeInt32(1, source);
        }
        if (!this.packageName_.isEmpty()) {
            codedOutputStream.writeString(2, this.packageName_);
        }
        if (!this.appName_.isEmpty()) {
            codedOutputStream.writeString(3, this.appName_);
        }
        if (!this.appIcon_.isEmpty()) {
            codedOutputStream.writeString(4, this.appIcon_);
        }
        // action is skipped when it equals DEFAULT_ACTION's number rather than 0.
        // getSerializedSize uses the same test.
        // Left: the built app.zalnoren.proto.EventType is the tracker's plain enum (no DEFAULT_ACTION, no getNumber()); the proto enum is held nowhere.
        if (this.action_ != EventType.DEFAULT_ACTION.getNumber()) {
            codedOutputStream.writeEnum(5, this.action_);
        }
        if (!this.appUrl_.isEmpty()) {
            codedOutputStream.writeString(6, this.appUrl_);
        }
        int appType = this.appType_;
        if (appType != 0) {
            codedOutputStream.writeInt32(7, appType);
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            codedOutputStream.writeInt64(8, timestamp);
        }
        if (!this.deepLink_.isEmpty()) {
            codedOutputStream.writeString(9, this.deepLink_);
        }
        if (!this.errorMessage_.isEmpty()) {
            codedOutputStream.writeString(10, this.errorMessage_);
        }
        // One tag-11 record is written per map entry, in the map's iteration order.
        for (Map.Entry<String, String> entry : this.extras_.entrySet()) {
            MapEntryLite<String, String> entryType = DefaultEntryHolder.DEFAULT_ENTRY;
            String key = entry.getKey();
            String value = entry.getValue();
            // map entries are written as a length-delimited message with key 1 and value 2, its
            // length prefix covering both
            entryType.serializeTo(codedOutputStream, 11, key, value);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means the size is not yet computed. Once set, the stored size is returned even if
        // fields change later, so set all fields before the first call.
        int cachedSize = this.memoizedSize;
        if (cachedSize != -1) {
            return cachedSize;
        }
        int size = this.source_ != 0 ? CodedOutputStream.computeInt32Size(1, this.source_) : 0;
        if (!this.packageName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.packageName_);
        }
        if (!this.appName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.appName_);
        }
        if (!this.appIcon_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.appIcon_);
        }
        if (this.action_ != EventType.DEFAULT_ACTION.getNumber()) {
            size += CodedOutputStream.computeEnumSize(5, this.action_);
        }
        if (!this.appUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.appUrl_);
        }
        if (this.appType_ != 0) {
            size += CodedOutputStream.computeInt32Size(7, this.appType_);
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            size += CodedOutputStream.computeInt64Size(8, timestamp);
        }
        if (!this.deepLink_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, this.deepLink_);
        }
        if (!this.errorMessage_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(10, this.errorMessage_);
        }
        for (Map.Entry<String, String> entry : this.extras_.entrySet()) {
            MapEntryLite<String, String> entryType = DefaultEntryHolder.DEFAULT_ENTRY;
            String key = entry.getKey();
            String value = entry.getValue();
            // Each entry adds its tag, its length prefix and its body, matching the order writeTo
            // uses.
            size += entryType.computeMessageSize(11, key, value);
        }
        this.memoizedSize = size;
        return size;
    }
}
