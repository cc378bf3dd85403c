package app.proto4;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The common tracker messages: a page, its location and info, the heartbeat, the event
 * batch of a tracked action, a text message, a request, the tracker event that carries them and
 * the app's os mode. Each message is made by its
 * Builder; fields start at their defaults ("" and 0, enums unset) and none is required, so
 * every message is initialized.
 */
public final class CommonProto {
    private CommonProto() {
    }

    /**
     * The descriptor of this file, which generated files that import it (TelemetryProto) list
     * among their dependencies. No .proto file describes these hand-written messages, so it
     * names none of them.
     */
    public static final Descriptors.FileDescriptor fileDescriptor = fileWithoutTypes("app/proto4/common.proto");

    /**
     * A file descriptor of that name that declares no types and imports no files.
     */
    public static Descriptors.FileDescriptor fileWithoutTypes(String name) {
        try {
            return Descriptors.FileDescriptor.buildFrom(DescriptorProtos.FileDescriptorProto.newBuilder().setName(name).build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A part of a telemetry report that the app carries but never reads into: it keeps its fields
     * in wire form. Parsing keeps every field read, merging appends the other part's fields
     * (protobuf merges two encodings of a message as their concatenation), and writing gives the
     * fields back as they were read.
     */
    public abstract static class WireMessage<M extends WireMessage<M, B>, B extends WireBuilder<M, B>> extends AbstractMessageLite<M, B> {
        private ByteString fields = ByteString.EMPTY;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            output.writeRawBytes(fields);
        }

        @Override
        public final int getSerializedSize() {
            return fields.size();
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final B toBuilder() {
            return newBuilderForType().mergeWire((M) this);
        }

        @Override
        public final Parser<M> getParserForType() {
            return new WireParser<>(getDefaultInstanceForType());
        }

        @Override
        public abstract B newBuilderForType();

        @Override
        public abstract M getDefaultInstanceForType();

        @Override
        public final boolean equals(Object obj) {
            return obj != null && obj.getClass() == getClass() && fields.equals(((WireMessage<?, ?>) obj).fields);
        }

        @Override
        public final int hashCode() {
            return 31 * getClass().getName().hashCode() + fields.hashCode();
        }
    }

    /**
     * Collects a WireMessage's fields in wire form.
     */
    public abstract static class WireBuilder<M extends WireMessage<M, B>, B extends WireBuilder<M, B>> extends AbstractMessageLite.Builder<M, B> {
        private ByteString fields = ByteString.EMPTY;

        /**
         * Appends the other message's fields.
         */
        @SuppressWarnings("unchecked")
        public final B mergeWire(M other) {
            fields = fields.concat(((WireMessage<?, ?>) other).fields);
            return (B) this;
        }

        @Override
        protected final B internalMergeFrom(M other) {
            return mergeWire(other);
        }

        /**
         * Reads fields up to the end of the input (or of the enclosing message) and appends them.
         */
        @Override
        @SuppressWarnings("unchecked")
        public final B mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            fields = fields.concat(UnknownFieldSet.newBuilder().mergeFrom(input).build().toByteString());
            return (B) this;
        }

        @Override
        public final M buildPartial() {
            M message = newMessage();
            ((WireMessage<?, ?>) message).fields = fields;
            return message;
        }

        @Override
        public final M build() {
            return buildPartial();
        }

        @Override
        @SuppressWarnings("unchecked")
        public final B clear() {
            fields = ByteString.EMPTY;
            return (B) this;
        }

        @Override
        public final B clone() {
            return getDefaultInstanceForType().newBuilderForType().mergeWire(buildPartial());
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * A new message of this builder's type, its fields still empty.
         */
        protected abstract M newMessage();

        @Override
        public abstract M getDefaultInstanceForType();
    }

    /**
     * Parses a WireMessage of the given default instance's type.
     */
    public static final class WireParser<M extends WireMessage<M, B>, B extends WireBuilder<M, B>> extends AbstractParser<M> {
        private final M defaultInstance;

        public WireParser(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            B builder = defaultInstance.newBuilderForType();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    }

    /**
     * A built message: its own copy of the builder's fields at build time.
     */
    public abstract static class ProtoMessage<B extends ProtoBuilder<?, B>> {
        final B fields;

        ProtoMessage(B fields) {
            this.fields = fields;
        }

        /**
         * No field is required, so a message is always complete.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * A new builder holding this message's fields; changing it leaves the message as it is.
         */
        public final B toBuilder() {
            return fields.clone();
        }

        /**
         * The message in protobuf wire form, written with protobuf-java's CodedOutputStream (see
         * ProtoBuilder.wireFields for the field numbers).
         */
        public final byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            try {
                fields.writeTo(output);
                output.flush();
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Serializing to a byte array threw an exception", e);
            }
            return bytes.toByteArray();
        }
    }

    /**
     * Holds a message's fields while they are set. Callers assign the fields and then call
     * onChanged; buildPartial copies the fields into a new message.
     */
    public abstract static class ProtoBuilder<M extends ProtoMessage<B>, B extends ProtoBuilder<M, B>> implements Cloneable {
        private boolean isClean = true;

        /**
         * Marks the builder as changed since its last build.
         */
        public final void onChanged() {
            isClean = false;
        }

        abstract M newMessage(B fields);

        /**
         * A message with a copy of the fields set so far.
         */
        public final M buildPartial() {
            isClean = true;
            return newMessage(clone());
        }

        public final M build() {
            return buildPartial();
        }

        @Override
        @SuppressWarnings("unchecked")
        public B clone() {
            try {
                return (B) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * The names of the fields that travel on the wire, in field-number order: the first is
         * field 1. The numbers are this project's own (no .proto file describes these messages,
         * and only this class reads the bytes back), so a field is added at the end of its list
         * and none is ever renumbered. A builder that lists none has an empty wire form.
         */
        String[] wireFields() {
            return new String[0];
        }

        /**
         * Writes each listed field that holds more than its default: strings and nested messages
         * length-delimited, an enum as its constant's name, whole numbers and flags as varints,
         * doubles as fixed 64 bits.
         */
        final void writeTo(CodedOutputStream output) throws IOException, ReflectiveOperationException {
            String[] names = wireFields();
            for (int i = 0; i < names.length; i++) {
                int number = i + 1;
                Object value = getClass().getField(names[i]).get(this);
                if (value instanceof String) {
                    if (!((String) value).isEmpty()) output.writeString(number, (String) value);
                } else if (value instanceof Integer) {
                    if ((Integer) value != 0) output.writeInt32(number, (Integer) value);
                } else if (value instanceof Long) {
                    if ((Long) value != 0L) output.writeInt64(number, (Long) value);
                } else if (value instanceof Boolean) {
                    if ((Boolean) value) output.writeBool(number, true);
                } else if (value instanceof Double) {
                    if ((Double) value != 0d) output.writeDouble(number, (Double) value);
                } else if (value instanceof Enum) {
                    output.writeString(number, ((Enum<?>) value).name());
                } else if (value instanceof ProtoMessage) {
                    output.writeByteArray(number, ((ProtoMessage<?>) value).toByteArray());
                }
            }
        }

        /**
         * Reads the wire form into this builder. A field number it does not list, or a value of
         * another wire type or enum name than the field takes, is skipped.
         */
        @SuppressWarnings("unchecked")
        public final B mergeFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream input = CodedInputStream.newInstance(data);
            String[] names = wireFields();
            try {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    int number = WireFormat.getTagFieldNumber(tag);
                    Field field = number <= names.length ? getClass().getField(names[number - 1]) : null;
                    Class<?> type = field == null ? null : field.getType();
                    int wireType = type == double.class ? WireFormat.WIRETYPE_FIXED64
                            : type != null && type.isPrimitive() ? WireFormat.WIRETYPE_VARINT : WireFormat.WIRETYPE_LENGTH_DELIMITED;
                    if (type == null || WireFormat.getTagWireType(tag) != wireType) {
                        input.skipField(tag);
                    } else if (type == String.class) {
                        field.set(this, input.readString());
                    } else if (type == int.class) {
                        field.setInt(this, input.readInt32());
                    } else if (type == long.class) {
                        field.setLong(this, input.readInt64());
                    } else if (type == boolean.class) {
                        field.setBoolean(this, input.readBool());
                    } else if (type == double.class) {
                        field.setDouble(this, input.readDouble());
                    } else if (type.isEnum()) {
                        String name = input.readString();
                        for (Object constant : type.getEnumConstants()) {
                            if (((Enum<?>) constant).name().equals(name)) field.set(this, constant);
                        }
                    } else if (ProtoMessage.class.isAssignableFrom(type)) {
                        ProtoBuilder<?, ?> nested = (ProtoBuilder<?, ?>) Class.forName(type.getName() + "$Builder", true, type.getClassLoader()).getDeclaredConstructor().newInstance();
                        field.set(this, nested.mergeFrom(input.readByteArray()).build());
                    } else {
                        input.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException | ReflectiveOperationException e) {
                throw new InvalidProtocolBufferException(e.toString());
            }
            onChanged();
            return (B) this;
        }
    }


    /**
     * A page's kind. UNRECOGNIZED stands for no kind: unset, or a number no kind has; it is
     * numbered 0, as an unset field is.
     */
    public enum PageType {
        rn_page(1),
        UNRECOGNIZED(0);

        private final int number;

        PageType(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }
    }

    /**
     * An event's action: a page view, a page's end, or the periodic heartbeat.
     */
    public enum EventType {
        pageview(1),
        page_end(2),
        heart_beat(3),
        impression(4);

        private final int number;

        EventType(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }
    }

    public enum PageInstance {
    }

    public enum NoteAction {
        impression
    }

    public enum BlockUiRouteSource {
    }

    public enum NoteTest {
    }

    public enum EdithMediaBoxOper {
    }

    public enum TraceAction {
    }

    /**
     * A page of the app.
     */
    public static final class Page extends ProtoMessage<Page.Builder> {
        public static final Page DEFAULT_INSTANCE = new Page(new Builder());

        Page(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<Page, Builder> {
            public PageType pageType;

            @Override
            String[] wireFields() {
                return new String[]{"pageType"};
            }

            @Override
            Page newMessage(Builder fields) {
                return new Page(fields);
            }
        }
    }

    /**
     * Where on a page an event happened.
     */
    public static final class LocationInfo extends ProtoMessage<LocationInfo.Builder> {
        public static final LocationInfo DEFAULT_INSTANCE = new LocationInfo(new Builder());

        LocationInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<LocationInfo, Builder> {
            public PageType pageType;
            public int level;
            public PageInstance targetPageInstance;

            @Override
            String[] wireFields() {
                return new String[]{"pageType", "level", "targetPageInstance"};
            }

            @Override
            LocationInfo newMessage(Builder fields) {
                return new LocationInfo(fields);
            }
        }
    }

    /**
     * A page's name.
     */
    public static final class PageInfo extends ProtoMessage<PageInfo.Builder> {
        public static final PageInfo DEFAULT_INSTANCE = new PageInfo(new Builder());

        PageInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<PageInfo, Builder> {
            public String pageName = "";

            @Override
            String[] wireFields() {
                return new String[]{"pageName"};
            }

            @Override
            PageInfo newMessage(Builder fields) {
                return new PageInfo(fields);
            }
        }
    }

    /**
     * The page state a heartbeat reports, and the user it is reported for (the tracker event's
     * user info).
     */
    public static final class Heartbeat extends ProtoMessage<Heartbeat.Builder> {
        public static final Heartbeat DEFAULT_INSTANCE = new Heartbeat(new Builder());

        Heartbeat(Builder fields) {
            super(fields);
        }

        public String getUserId() {
            return fields.userId;
        }

        public static final class Builder extends ProtoBuilder<Heartbeat, Builder> {
            public String status = "";
            public String userId = "";

            @Override
            String[] wireFields() {
                return new String[]{"status", "userId"};
            }

            @Override
            Heartbeat newMessage(Builder fields) {
                return new Heartbeat(fields);
            }
        }
    }

    /**
     * A tracked action and its target.
     */
    public static final class EventBatch extends ProtoMessage<EventBatch.Builder> {
        public static final EventBatch DEFAULT_INSTANCE = new EventBatch(new Builder());

        EventBatch(Builder fields) {
            super(fields);
        }

        public int getPointId() {
            return fields.pointId;
        }

        public String getEventId() {
            return fields.eventId;
        }

        public static final class Builder extends ProtoBuilder<EventBatch, Builder> {
            public EventType eventType;
            public NoteAction action;
            public BlockUiRouteSource targetBlocksUiRoute;
            public NoteTest test;
            public EdithMediaBoxOper actionInteraction;
            public int pointId;
            public int targetId;
            public boolean enabled;
            /** Wire numbers of the TargetType, ContentType and ChannelType the event is keyed by. */
            public int targetType;
            public int contentType;
            public int channelType;
            /** The point id the tracker resolved, kept beside the one the caller gave. */
            public int pointIdBackup;
            public long timestampMicros;
            public String eventId = "";
            public boolean autoTrack;
            public long clientTimeMillis;

            /**
             * The event's action: the eventType that page views, page ends and heartbeats set.
             */
            public EventType getAction() {
                return eventType;
            }

            @Override
            String[] wireFields() {
                return new String[]{"eventType", "action", "targetBlocksUiRoute", "test", "actionInteraction", "pointId", "targetId", "enabled",
                        "targetType", "contentType", "channelType", "pointIdBackup", "timestampMicros", "eventId", "autoTrack", "clientTimeMillis"};
            }

            @Override
            EventBatch newMessage(Builder fields) {
                return new EventBatch(fields);
            }
        }
    }

    /**
     * A text message.
     */
    public static final class Message extends ProtoMessage<Message.Builder> {
        public static final Message DEFAULT_INSTANCE = new Message(new Builder());

        Message(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<Message, Builder> {
            public String text = "";

            @Override
            Message newMessage(Builder fields) {
                return new Message(fields);
            }
        }
    }

    /**
     * A request and the key it carries.
     */
    public static final class Request extends ProtoMessage<Request.Builder> {
        public static final Request DEFAULT_INSTANCE = new Request(new Builder());

        Request(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<Request, Builder> {
            public String ipb = "";

            @Override
            Request newMessage(Builder fields) {
                return new Request(fields);
            }
        }
    }

    /**
     * What an entry's value is; its wire number is what an Entry stores.
     */
    public enum Type {
        ;

        private final int number;

        Type(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }
    }

    /**
     * One typed value: its type's wire number and the value as text.
     */
    public static final class Entry extends ProtoMessage<Entry.Builder> {
        public static final Entry DEFAULT_INSTANCE = new Entry(new Builder());

        Entry(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<Entry, Builder> {
            public int type_;
            public String value_ = "";

            @Override
            Entry newMessage(Builder fields) {
                return new Entry(fields);
            }
        }
    }

    /**
     * What an action was done on. UNRECOGNIZED stands for no target: unset, or a number no
     * target has; it is numbered 0, as an unset field is.
     */
    public enum TargetType {
        note_compose_target(1),
        UNRECOGNIZED(0);

        private final int number;

        TargetType(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }

        /**
         * The target with that wire number, or null for a number none has.
         */
        public static TargetType forNumber(int value) {
            for (TargetType type : values()) {
                if (type.number == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * The kind of content an event is about; no kind is named yet, so every number reads as
     * UNRECOGNIZED (0, as an unset field).
     */
    public enum ContentType {
        UNRECOGNIZED(0);

        private final int number;

        ContentType(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }

        /**
         * The kind with that wire number, or null for a number none has.
         */
        public static ContentType forNumber(int value) {
            for (ContentType type : values()) {
                if (type.number == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * The channel an event came through; no channel is named yet, so every number reads as
     * UNRECOGNIZED (0, as an unset field).
     */
    public enum ChannelType {
        UNRECOGNIZED(0);

        private final int number;

        ChannelType(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }

        /**
         * The channel with that wire number, or null for a number none has.
         */
        public static ChannelType forNumber(int value) {
            for (ChannelType type : values()) {
                if (type.number == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum ActionType {
        click
    }

    /**
     * A user action on a target, and the tracking point it is reported under.
     */
    public static final class Event extends ProtoMessage<Event.Builder> {
        public static final Event DEFAULT_INSTANCE = new Event(new Builder());

        Event(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<Event, Builder> {
            public TargetType targetType;
            public ActionType actionType;
            public int pointId;

            public Builder setTargetType(TargetType value) {
                targetType = value;
                onChanged();
                return this;
            }

            public Builder setActionType(ActionType value) {
                actionType = value;
                onChanged();
                return this;
            }

            @Override
            Event newMessage(Builder fields) {
                return new Event(fields);
            }
        }
    }

    /**
     * How the app runs while it tracks: in the foreground as usual, or silently.
     */
    public enum AppOsMode {
        APP_OS_MODE_NORMAL(0),
        APP_OS_MODE_SILENT(1);

        private final int number;

        AppOsMode(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }

        /**
         * The mode with that wire number, or null for a number no mode has.
         */
        public static AppOsMode forNumber(int value) {
            for (AppOsMode mode : values()) {
                if (mode.number == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * One tracker event: the user's heartbeat, the tracked action and where it happened, what was
     * exposed, and the app, device, state, network and context info the tracker adds.
     */
    public static final class TrackerEvent extends ProtoMessage<TrackerEvent.Builder> {
        public static final TrackerEvent DEFAULT_INSTANCE = new TrackerEvent(new Builder());

        TrackerEvent(Builder fields) {
            super(fields);
        }

        /** Throws InvalidProtocolBufferException for bytes that are not a tracker event. */
        public static TrackerEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new Builder().mergeFrom(data).build();
        }

        /** The user info is the heartbeat message (TrackerBuilder.configureUserInfo sets it). */
        public boolean hasUserInfo() {
            return fields.heartbeat_ != null;
        }

        public Heartbeat getUserInfo() {
            return fields.heartbeat_ == null ? Heartbeat.DEFAULT_INSTANCE : fields.heartbeat_;
        }

        public EventBatch getEvent() {
            return fields.eventBatch_ == null ? EventBatch.DEFAULT_INSTANCE : fields.eventBatch_;
        }

        /**
         * A field whose builder was asked for (getEventBuilder, getPageBuilder,
         * getAppInfoBuilder) is held in that builder from then on, and the builder's value is
         * what build takes; setting the field means replacing its builder.
         */
        public static final class Builder extends ProtoBuilder<TrackerEvent, Builder> {
            public Heartbeat heartbeat_;
            public EventBatch eventBatch_;
            public LocationInfo locationInfo_;
            public PageInfo pageInfo_;
            public Page page_;
            public Exposure exposure_;
            public AppInfo2 appInfo;
            public NetworkInfo2 deviceInfo;
            public AppState appState;
            public BrowserInfo networkInfo;
            public EventInfo contextInfo;
            public EventBatch.Builder eventBatchBuilder_;
            public LocationInfo.Builder locationInfoBuilder_;
            public Page.Builder pageBuilder_;
            public AppInfo2.Builder appInfoFieldBuilder;

            public EventBatch.Builder getEventBuilder() {
                if (eventBatchBuilder_ == null) {
                    eventBatchBuilder_ = (eventBatch_ == null ? EventBatch.DEFAULT_INSTANCE : eventBatch_).toBuilder();
                }
                onChanged();
                return eventBatchBuilder_;
            }

            public Page.Builder getPageBuilder() {
                if (pageBuilder_ == null) {
                    pageBuilder_ = (page_ == null ? Page.DEFAULT_INSTANCE : page_).toBuilder();
                }
                onChanged();
                return pageBuilder_;
            }

            public AppInfo2.Builder getAppInfoBuilder() {
                if (appInfoFieldBuilder == null) {
                    appInfoFieldBuilder = (appInfo == null ? AppInfo2.DEFAULT_INSTANCE : appInfo).toBuilder();
                }
                onChanged();
                return appInfoFieldBuilder;
            }

            @Override
            String[] wireFields() {
                return new String[]{"heartbeat_", "eventBatch_", "locationInfo_", "pageInfo_", "page_", "exposure_",
                        "appInfo", "deviceInfo", "appState", "networkInfo", "contextInfo"};
            }

            /**
             * fields is this builder's copy: the open field builders' values go into its fields,
             * and the message keeps no builder.
             */
            @Override
            TrackerEvent newMessage(Builder fields) {
                if (fields.eventBatchBuilder_ != null) fields.eventBatch_ = fields.eventBatchBuilder_.build();
                if (fields.locationInfoBuilder_ != null) fields.locationInfo_ = fields.locationInfoBuilder_.build();
                if (fields.pageBuilder_ != null) fields.page_ = fields.pageBuilder_.build();
                if (fields.appInfoFieldBuilder != null) fields.appInfo = fields.appInfoFieldBuilder.build();
                fields.eventBatchBuilder_ = null;
                fields.locationInfoBuilder_ = null;
                fields.pageBuilder_ = null;
                fields.appInfoFieldBuilder = null;
                return new TrackerEvent(fields);
            }
        }
    }

    /**
     * What was shown to the user. No field is set by the tracker yet.
     */
    public static final class Exposure extends ProtoMessage<Exposure.Builder> {
        public static final Exposure DEFAULT_INSTANCE = new Exposure(new Builder());

        Exposure(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<Exposure, Builder> {
            @Override
            Exposure newMessage(Builder fields) {
                return new Exposure(fields);
            }
        }
    }

    /**
     * The note an event is about. No field is set by the tracker yet.
     */
    public static final class NoteInfo extends ProtoMessage<NoteInfo.Builder> {
        public static final NoteInfo DEFAULT_INSTANCE = new NoteInfo(new Builder());

        NoteInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NoteInfo, Builder> {
            @Override
            NoteInfo newMessage(Builder fields) {
                return new NoteInfo(fields);
            }
        }
    }

    /**
     * The share an event is about. No field is set by the tracker yet.
     */
    public static final class ShareInfo extends ProtoMessage<ShareInfo.Builder> {
        public static final ShareInfo DEFAULT_INSTANCE = new ShareInfo(new Builder());

        ShareInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<ShareInfo, Builder> {
            @Override
            ShareInfo newMessage(Builder fields) {
                return new ShareInfo(fields);
            }
        }
    }

    /**
     * The search an event is about. No field is set by the tracker yet.
     */
    public static final class SearchInfo extends ProtoMessage<SearchInfo.Builder> {
        public static final SearchInfo DEFAULT_INSTANCE = new SearchInfo(new Builder());

        SearchInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<SearchInfo, Builder> {
            @Override
            SearchInfo newMessage(Builder fields) {
                return new SearchInfo(fields);
            }
        }
    }

    /**
     * The comment an event is about. No field is set by the tracker yet.
     */
    public static final class CommentInfo extends ProtoMessage<CommentInfo.Builder> {
        public static final CommentInfo DEFAULT_INSTANCE = new CommentInfo(new Builder());

        CommentInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<CommentInfo, Builder> {
            @Override
            CommentInfo newMessage(Builder fields) {
                return new CommentInfo(fields);
            }
        }
    }

    /**
     * How the app was started: from a cold process.
     */
    public enum AppStartMode {
        APP_START_MODE_COLD(0);

        private final int number;

        AppStartMode(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }

        /**
         * The value with that wire number, or null for a number none has.
         */
        public static AppStartMode forNumber(int value) {
            for (AppStartMode mode : values()) {
                if (mode.number == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * The display refresh rate the app runs at.
     */
    public enum RefreshRateMode {
        DEFAULT_60(0);

        private final int number;

        RefreshRateMode(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return number;
        }

        /**
         * The value with that wire number, or null for a number none has.
         */
        public static RefreshRateMode forNumber(int value) {
            for (RefreshRateMode mode : values()) {
                if (mode.number == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * The call state an event's device info is taken in; the tracker config lists the states whose
     * battery and RAM values are cleared.
     */
    public enum CallState {
    }

    /**
     * The app's start: cold or hot, os mode, start mode, launch source and mode, session, refresh rate and version.
     */
    public static final class AppInfo2 extends ProtoMessage<AppInfo2.Builder> {
        public static final AppInfo2 DEFAULT_INSTANCE = new AppInfo2(new Builder());

        AppInfo2(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<AppInfo2, Builder> {
            public int startType_;
            public int osMode_;
            public int startMode_;
            public String launchFrom_ = "";
            public String launchMode_ = "";
            public String sessionId_ = "";
            public int refreshRateMode_;
            public String versionName_ = "";
            public boolean statusFlag;
            /** The event's place in this run's tracked events, from 1. */
            public int sequenceId;

            @Override
            String[] wireFields() {
                return new String[]{"startType_", "osMode_", "startMode_", "launchFrom_", "launchMode_", "sessionId_", "refreshRateMode_",
                        "versionName_", "statusFlag", "sequenceId"};
            }

            @Override
            AppInfo2 newMessage(Builder fields) {
                return new AppInfo2(fields);
            }
        }
    }

    /**
     * The web view the event came from, by name.
     */
    public static final class BrowserInfo extends ProtoMessage<BrowserInfo.Builder> {
        public static final BrowserInfo DEFAULT_INSTANCE = new BrowserInfo(new Builder());

        BrowserInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<BrowserInfo, Builder> {
            public String name_ = "";

            @Override
            String[] wireFields() {
                return new String[]{"name_"};
            }

            @Override
            BrowserInfo newMessage(Builder fields) {
                return new BrowserInfo(fields);
            }
        }
    }

    /**
     * The device's media info when the event was made: local time, GPU, HEVC codec, CPU and camera support.
     */
    public static final class NetworkInfo2 extends ProtoMessage<NetworkInfo2.Builder> {
        public static final NetworkInfo2 DEFAULT_INSTANCE = new NetworkInfo2(new Builder());

        NetworkInfo2(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NetworkInfo2, Builder> {
            public String timestamp_ = "";
            public String gpuRenderer_ = "";
            public String hevcCodecName_ = "";
            public String gpuVendor_ = "";
            public String cpuName_ = "";
            public double cameraSupport_;

            @Override
            String[] wireFields() {
                return new String[]{"timestamp_", "gpuRenderer_", "hevcCodecName_", "gpuVendor_", "cpuName_", "cameraSupport_"};
            }

            @Override
            NetworkInfo2 newMessage(Builder fields) {
                return new NetworkInfo2(fields);
            }
        }
    }

    /**
     * The network, battery and memory state an event was made in.
     */
    public static final class EventInfo extends ProtoMessage<EventInfo.Builder> {
        public static final EventInfo DEFAULT_INSTANCE = new EventInfo(new Builder());

        EventInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<EventInfo, Builder> {
            public String networkType_ = "";
            public String networkIsp_ = "";
            public boolean hasCarrier_;
            public int wlan_;
            public int wwan_;
            public double batteryTemperature_;
            public double batteryVoltage_;
            public long availableRam_;

            @Override
            String[] wireFields() {
                return new String[]{"networkType_", "networkIsp_", "hasCarrier_", "wlan_", "wwan_", "batteryTemperature_", "batteryVoltage_",
                        "availableRam_"};
            }

            @Override
            EventInfo newMessage(Builder fields) {
                return new EventInfo(fields);
            }
        }
    }

    /**
     * The app's state when the event was made.
     */
    public static final class AppState extends ProtoMessage<AppState.Builder> {
        public static final AppState DEFAULT_INSTANCE = new AppState(new Builder());

        AppState(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<AppState, Builder> {
            @Override
            AppState newMessage(Builder fields) {
                return new AppState(fields);
            }
        }
    }

    /**
     * The app that sends a telemetry report.
     */
    public static final class App extends WireMessage<App, App.AppBuilder> {
        public static final App DEFAULT_INSTANCE = new App();
        public static final Parser<App> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public AppBuilder newBuilderForType() {
            return new AppBuilder();
        }

        @Override
        public App getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class AppBuilder extends WireBuilder<App, AppBuilder> {
            public AppBuilder mergeApp(App other) {
                return mergeWire(other);
            }

            @Override
            protected App newMessage() {
                return new App();
            }

            @Override
            public App getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /**
     * A telemetry report's header.
     */
    public static final class ReportHeader extends WireMessage<ReportHeader, ReportHeader.ReportHeaderBuilder> {
        public static final ReportHeader DEFAULT_INSTANCE = new ReportHeader();
        public static final Parser<ReportHeader> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public ReportHeaderBuilder newBuilderForType() {
            return new ReportHeaderBuilder();
        }

        @Override
        public ReportHeader getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ReportHeaderBuilder extends WireBuilder<ReportHeader, ReportHeaderBuilder> {
            public ReportHeaderBuilder mergeReportHeader(ReportHeader other) {
                return mergeWire(other);
            }

            @Override
            protected ReportHeader newMessage() {
                return new ReportHeader();
            }

            @Override
            public ReportHeader getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /**
     * The context a telemetry report was made in.
     */
    public static final class ReportContext extends WireMessage<ReportContext, ReportContext.ReportContextBuilder> {
        public static final ReportContext DEFAULT_INSTANCE = new ReportContext();
        public static final Parser<ReportContext> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public ReportContextBuilder newBuilderForType() {
            return new ReportContextBuilder();
        }

        @Override
        public ReportContext getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ReportContextBuilder extends WireBuilder<ReportContext, ReportContextBuilder> {
            public ReportContextBuilder mergeReportContext(ReportContext other) {
                return mergeWire(other);
            }

            @Override
            protected ReportContext newMessage() {
                return new ReportContext();
            }

            @Override
            public ReportContext getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /**
     * The user a telemetry report is about.
     */
    public static final class User extends WireMessage<User, User.UserBuilder> {
        public static final User DEFAULT_INSTANCE = new User();
        public static final Parser<User> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public UserBuilder newBuilderForType() {
            return new UserBuilder();
        }

        @Override
        public User getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class UserBuilder extends WireBuilder<User, UserBuilder> {
            public UserBuilder mergeUser(User other) {
                return mergeWire(other);
            }

            @Override
            protected User newMessage() {
                return new User();
            }

            @Override
            public User getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /**
     * The network a telemetry report was sent over.
     */
    public static final class Network extends WireMessage<Network, Network.NetworkBuilder> {
        public static final Network DEFAULT_INSTANCE = new Network();
        public static final Parser<Network> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public NetworkBuilder newBuilderForType() {
            return new NetworkBuilder();
        }

        @Override
        public Network getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class NetworkBuilder extends WireBuilder<Network, NetworkBuilder> {
            public NetworkBuilder mergeNetwork(Network other) {
                return mergeWire(other);
            }

            @Override
            protected Network newMessage() {
                return new Network();
            }

            @Override
            public Network getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /**
     * The page a telemetry report comes from.
     */
    public static final class ReportPage extends WireMessage<ReportPage, ReportPage.PageBuilder> {
        public static final ReportPage DEFAULT_INSTANCE = new ReportPage();
        public static final Parser<ReportPage> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public PageBuilder newBuilderForType() {
            return new PageBuilder();
        }

        @Override
        public ReportPage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class PageBuilder extends WireBuilder<ReportPage, PageBuilder> {
            public PageBuilder mergePage(ReportPage other) {
                return mergeWire(other);
            }

            @Override
            protected ReportPage newMessage() {
                return new ReportPage();
            }

            @Override
            public ReportPage getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /**
     * The event a telemetry report records.
     */
    public static final class ReportEvent extends WireMessage<ReportEvent, ReportEvent.EventBuilder> {
        public static final ReportEvent DEFAULT_INSTANCE = new ReportEvent();
        public static final Parser<ReportEvent> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public EventBuilder newBuilderForType() {
            return new EventBuilder();
        }

        @Override
        public ReportEvent getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class EventBuilder extends WireBuilder<ReportEvent, EventBuilder> {
            public EventBuilder mergeEvent(ReportEvent other) {
                return mergeWire(other);
            }

            @Override
            protected ReportEvent newMessage() {
                return new ReportEvent();
            }

            @Override
            public ReportEvent getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /**
     * The browser (web view) a telemetry report comes from.
     */
    public static final class Browser extends WireMessage<Browser, Browser.BrowserBuilder> {
        public static final Browser DEFAULT_INSTANCE = new Browser();
        public static final Parser<Browser> PARSER = new WireParser<>(DEFAULT_INSTANCE);

        @Override
        public BrowserBuilder newBuilderForType() {
            return new BrowserBuilder();
        }

        @Override
        public Browser getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class BrowserBuilder extends WireBuilder<Browser, BrowserBuilder> {
            public BrowserBuilder mergeBrowser(Browser other) {
                return mergeWire(other);
            }

            @Override
            protected Browser newMessage() {
                return new Browser();
            }

            @Override
            public Browser getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
