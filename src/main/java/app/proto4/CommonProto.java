package app.proto4;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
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
}
