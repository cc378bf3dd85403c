package app.proto4;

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
    }


    public enum PageType {
        rn_page
    }

    public enum EventType {
        pageview,
        page_end,
        impression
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
            PageInfo newMessage(Builder fields) {
                return new PageInfo(fields);
            }
        }
    }

    /**
     * The page state a heartbeat reports.
     */
    public static final class Heartbeat extends ProtoMessage<Heartbeat.Builder> {
        public static final Heartbeat DEFAULT_INSTANCE = new Heartbeat(new Builder());

        Heartbeat(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<Heartbeat, Builder> {
            public String status = "";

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

        public static final class Builder extends ProtoBuilder<EventBatch, Builder> {
            public EventType eventType;
            public NoteAction action;
            public BlockUiRouteSource targetBlocksUiRoute;
            public NoteTest test;
            public EdithMediaBoxOper actionInteraction;
            public int pointId;
            public int targetId;
            public boolean enabled;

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

    public enum TargetType {
        note_compose_target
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
     * One tracker event: the user's heartbeat, the tracked action and where it happened.
     */
    public static final class TrackerEvent extends ProtoMessage<TrackerEvent.Builder> {
        public static final TrackerEvent DEFAULT_INSTANCE = new TrackerEvent(new Builder());

        TrackerEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<TrackerEvent, Builder> {
            public Heartbeat heartbeat_;
            public EventBatch eventBatch_;
            public LocationInfo locationInfo_;
            public PageInfo pageInfo_;
            public Page page_;

            @Override
            TrackerEvent newMessage(Builder fields) {
                return new TrackerEvent(fields);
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
