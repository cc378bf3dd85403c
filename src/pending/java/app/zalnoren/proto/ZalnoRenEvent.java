package app.zalnoren.proto;

import com.bellanor.google.protobuf.CodedOutputStream;
import com.bellanor.google.protobuf.GeneratedMessageLite;
import com.bellanor.google.protobuf.InvalidProtocolBufferException;
import com.bellanor.google.protobuf.i_2;
import com.bellanor.google.protobuf.m;
import com.bellanor.google.protobuf.n;
import com.bellanor.google.protobuf.p;
import com.bellanor.google.protobuf.y;

import java.io.IOException;
import java.util.Map;

/**
 * Message with ten scalar fields numbered 1 to 10 and a string-to-string map at field 11. A zero
 * number or an empty string counts as unset when merging and when writing.
 */
public final class ZalnoRenEvent extends GeneratedMessageLite<ZalnoRenEvent, ZalnoRenEvent.Builder> implements p {

    public static final ZalnoRenEvent defaultInstance;
    public static volatile GeneratedMessageLite.b_2<ZalnoRenEvent> parser = null;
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
     * Every new instance starts with the same static n.b object. The map-entry case in
     * MERGE_FROM_STREAM swaps it for d() before adding entries whenever the flag a is false.
     */
    public n<String, String> extras_ = n.b;

    public static final class Builder extends GeneratedMessageLite.a_2<ZalnoRenEvent, Builder> implements p {
        public Builder() {
            super(defaultInstance);
        }
    }

    /**
     * Holder class, so DEFAULT_ENTRY is built on first use and shared by parsing, writing and
     * sizing.
     */
    public static final class DefaultEntryHolder {
        public static final m<String, String> DEFAULT_ENTRY;

        static {
            y stringType = y.STRING;
            DEFAULT_ENTRY = new m<>(stringType, stringType);
        }
    }

    static {
        ZalnoRenEvent zalnoRenEvent = new ZalnoRenEvent();
        defaultInstance = zalnoRenEvent;
        zalnoRenEvent.g();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.g method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ZalnoRenEvent();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                // Clearing this flag makes the parse path take extras_.d() before it adds map
                // entries.
                this.extras_.a = false;
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.h_2 visitor = (GeneratedMessageLite.h_2) arg0;
                ZalnoRenEvent other = (ZalnoRenEvent) arg1;
                int source = this.source_;
                boolean hasSource = source != 0;
                int otherSource = other.source_;
                // A field counts as set only when it is nonzero or nonempty, on both sides of the
                // visit. Every field below follows the same rule.
                this.source_ = visitor.visitInt(hasSource, source, otherSource != 0, otherSource);
                this.packageName_ = visitor.visitString(!this.packageName_.isEmpty(), this.packageName_, !other.packageName_.isEmpty(), other.packageName_);
                this.appName_ = visitor.visitString(!this.appName_.isEmpty(), this.appName_, !other.appName_.isEmpty(), other.appName_);
                this.appIcon_ = visitor.visitString(!this.appIcon_.isEmpty(), this.appIcon_, !other.appIcon_.isEmpty(), other.appIcon_);
                int action = this.action_;
                boolean hasAction = action != 0;
                int otherAction = other.action_;
                this.action_ = visitor.visitInt(hasAction, action, otherAction != 0, otherAction);
                this.appUrl_ = visitor.visitString(!this.appUrl_.isEmpty(), this.appUrl_, !other.appUrl_.isEmpty(), other.appUrl_);
                int appType = this.appType_;
                boolean hasAppType = appType != 0;
                int otherAppType = other.appType_;
                this.appType_ = visitor.visitInt(hasAppType, appType, otherAppType != 0, otherAppType);
                long timestamp = this.timestamp_;
                boolean hasTimestamp = timestamp != 0;
                long otherTimestamp = other.timestamp_;
                this.timestamp_ = visitor.visitLong(hasTimestamp, timestamp, otherTimestamp != 0, otherTimestamp);
                this.deepLink_ = visitor.visitString(!this.deepLink_.isEmpty(), this.deepLink_, !other.deepLink_.isEmpty(), other.deepLink_);
                this.errorMessage_ = visitor.visitString(!this.errorMessage_.isEmpty(), this.errorMessage_, !other.errorMessage_.isEmpty(), other.errorMessage_);
                this.extras_ = visitor.b(this.extras_, other.extras_);
                return this;
            case MERGE_FROM_STREAM:
                com.bellanor.google.protobuf.f_2 input = (com.bellanor.google.protobuf.f_2) arg0;
                com.bellanor.google.protobuf.h_2 extensionRegistry = (com.bellanor.google.protobuf.h_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags are (field number << 3) | wire type. For example, 8 is field 1 as a
                        // varint, 18 is field 2 length-delimited, 64 is field 8 as a varint, and
                        // 90 is field 11 length-delimited.
                        int tag = input.k();
                        switch (tag) {
                            // Tag 0 marks the end of input.
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.source_ = input.g();
                                break;
                            case 18:
                                this.packageName_ = input.j();
                                break;
                            case 26:
                                this.appName_ = input.j();
                                break;
                            case 34:
                                this.appIcon_ = input.j();
                                break;
                            case 40:
                                this.action_ = input.g();
                                break;
                            case 50:
                                this.appUrl_ = input.j();
                                break;
                            case 56:
                                this.appType_ = input.g();
                                break;
                            case 64:
                                this.timestamp_ = input.h();
                                break;
                            case 74:
                                this.deepLink_ = input.j();
                                break;
                            case 82:
                                this.errorMessage_ = input.j();
                                break;
                            case 90:
                                // Each tag-90 record carries one map entry. extras_ is swapped for
                                // d() first whenever its flag is false.
                                if (!this.extras_.a) {
                                    this.extras_ = this.extras_.d();
                                }
                                DefaultEntryHolder.DEFAULT_ENTRY.b(this.extras_, input, extensionRegistry);
                                break;
                            // Any other tag is passed to m(tag). A false result ends the loop the
                            // same way tag 0 does.
                            default:
                                if (!input.m(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave the loop wrapped in a RuntimeException with this partly
                        // filled message attached. Plain IOExceptions are first turned into
                        // InvalidProtocolBufferException, so both paths carry the same cause type.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return defaultInstance;
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // parser is volatile, so this double-checked lock creates at most one parser even
                // when first calls race.
                if (parser == null) {
                    synchronized (ZalnoRenEvent.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.b_2<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int source = this.source_;
        if (source != 0) {
            codedOutputStream.p(1, source);
        }
        if (!this.packageName_.isEmpty()) {
            codedOutputStream.t(2, this.packageName_);
        }
        if (!this.appName_.isEmpty()) {
            codedOutputStream.t(3, this.appName_);
        }
        if (!this.appIcon_.isEmpty()) {
            codedOutputStream.t(4, this.appIcon_);
        }
        // action is skipped when it equals DEFAULT_ACTION's number rather than 0.
        // getSerializedSize uses the same test.
        if (this.action_ != EventType.DEFAULT_ACTION.getNumber()) {
            codedOutputStream.p(5, this.action_);
        }
        if (!this.appUrl_.isEmpty()) {
            codedOutputStream.t(6, this.appUrl_);
        }
        int appType = this.appType_;
        if (appType != 0) {
            codedOutputStream.p(7, appType);
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            codedOutputStream.x(timestamp);
        }
        if (!this.deepLink_.isEmpty()) {
            codedOutputStream.t(9, this.deepLink_);
        }
        if (!this.errorMessage_.isEmpty()) {
            codedOutputStream.t(10, this.errorMessage_);
        }
        // One tag-11 record is written per map entry, in the map's iteration order.
        for (Map.Entry<String, String> entry : this.extras_.entrySet()) {
            m<String, String> entryType = DefaultEntryHolder.DEFAULT_ENTRY;
            String key = entry.getKey();
            String value = entry.getValue();
            // map entries are written as a length-delimited message with key 1 and value 2
            codedOutputStream.v(11, 2);
            m.b_2 metadata = entryType.a_5;
            int keySize = i_2.b(metadata.a, 1, key);
            // The prefix covers both key and value, so it is computed before either part is
            // written.
            codedOutputStream.w(i_2.b(metadata.c, 2, value) + keySize);
            i_2.f(codedOutputStream, metadata.a, 1, key);
            i_2.f(codedOutputStream, metadata.c, 2, value);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means the size is not yet computed. Once set, the stored size is returned even if
        // fields change later, so set all fields before the first call.
        int cachedSize = this.c;
        if (cachedSize != -1) {
            return cachedSize;
        }
        int size = this.source_ != 0 ? CodedOutputStream.e(1) + CodedOutputStream.b(this.source_) + 0 : 0;
        if (!this.packageName_.isEmpty()) {
            size += CodedOutputStream.d(2, this.packageName_);
        }
        if (!this.appName_.isEmpty()) {
            size += CodedOutputStream.d(3, this.appName_);
        }
        if (!this.appIcon_.isEmpty()) {
            size += CodedOutputStream.d(4, this.appIcon_);
        }
        if (this.action_ != EventType.DEFAULT_ACTION.getNumber()) {
            size += CodedOutputStream.e(5) + CodedOutputStream.b(this.action_);
        }
        if (!this.appUrl_.isEmpty()) {
            size += CodedOutputStream.d(6, this.appUrl_);
        }
        if (this.appType_ != 0) {
            size += CodedOutputStream.e(7) + CodedOutputStream.b(this.appType_);
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            size += CodedOutputStream.e(8) + CodedOutputStream.g(timestamp);
        }
        if (!this.deepLink_.isEmpty()) {
            size += CodedOutputStream.d(9, this.deepLink_);
        }
        if (!this.errorMessage_.isEmpty()) {
            size += CodedOutputStream.d(10, this.errorMessage_);
        }
        for (Map.Entry<String, String> entry : this.extras_.entrySet()) {
            m<String, String> entryType = DefaultEntryHolder.DEFAULT_ENTRY;
            String key = entry.getKey();
            String value = entry.getValue();
            int tagSize = CodedOutputStream.e(11);
            m.b_2 metadata = entryType.a_5;
            int keySize = i_2.b(metadata.a, 1, key);
            int entrySize = i_2.b(metadata.c, 2, value) + keySize;
            // Each entry adds its tag, its length prefix and its body, matching the order writeTo
            // uses.
            size += CodedOutputStream.f(entrySize) + entrySize + tagSize;
        }
        this.c = size;
        return size;
    }
}
