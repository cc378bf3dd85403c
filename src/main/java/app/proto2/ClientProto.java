/*
 * Models the client tracker's events as plain field holders. Callers fill a Builder's public
 * fields, and build snapshots them into a message that has no setter; toBuilder clones a message's
 * fields back into a fresh builder. Messages and builders share one pair of generic base classes,
 * and every Builder names itself as the self type, so clone and newMessage return concrete types.
 * ClientTrackerInfo's Builder takes already built events, so one send is assembled from finished
 * messages. ApmClientTracker alone uses CommonProto's wire-form base instead.
 */
package app.proto2;

import app.proto4.CommonProto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Parser;

/**
 * The client tracker's messages. Each event is a message made by its Builder; ClientTrackerInfo
 * carries the events of one send. Fields start at the proto3 defaults ("" and 0) and none is
 * required, so every message is initialized.
 */
public final class ClientProto {
    /**
     * Private and not called here. The class only groups the nested message types and the
     * descriptor, so no instance of it is made.
     */
    private ClientProto() {
    }

    /**
     * The descriptor of this file, for generated files that import it (TelemetryProto); it names
     * none of these hand-written messages.
     */
    public static final Descriptors.FileDescriptor fileDescriptor = CommonProto.fileWithoutTypes("app/proto2/client.proto");

    /**
     * A built message: its own copy of the builder's fields at build time.
     */
    public abstract static class ProtoMessage<B extends ProtoBuilder<?, B>> {
        /**
         * The message's own builder object, normally a clone made by buildPartial. It is final and
         * package-private, and toBuilder hands out a clone rather than this object, so public
         * callers can't edit a built message through it.
         */
        final B fields;

        /**
         * Keeps the given builder as is, without copying it. Every caller here passes either a
         * clone (from buildPartial) or a fresh Builder (each DEFAULT_INSTANCE), so no one else
         * holds that object.
         */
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
            // Example: with m = b.build() and b2 = m.toBuilder(), setting b2.title = "x" changes
            // b2 only, and m keeps its earlier title. The copy is shallow, which fully separates
            // the String and number fields; in ClientTrackerInfo's case it shares the already
            // built event objects.
            return fields.clone();
        }
    }

    /**
     * Holds a message's fields while they are set. Callers assign the fields and then call
     * onChanged; buildPartial copies the fields into a new message.
     */
    public abstract static class ProtoBuilder<M extends ProtoMessage<B>, B extends ProtoBuilder<M, B>> implements Cloneable {
        /**
         * Starts true, goes false when onChanged runs and back to true on each buildPartial.
         * Assigning a field without calling onChanged leaves it true.
         */
        private boolean isClean = true;

        /**
         * Marks the builder as changed since its last build.
         */
        public final void onChanged() {
            isClean = false;
        }

        /**
         * Each concrete Builder wraps the object it is given in its own message type. Because
         * buildPartial passes a clone, the new message owns that object outright.
         */
        abstract M newMessage(B fields);

        /**
         * A message with a copy of the fields set so far.
         */
        public final M buildPartial() {
            // Cleared before the snapshot, so once a build is done the builder counts as unchanged
            // until the next onChanged.
            isClean = true;
            // clone() runs before newMessage, so the message keeps a snapshot. Set eventId = 5,
            // build, then set eventId = 7 on the same builder, and the built message still holds
            // 5.
            return newMessage(clone());
        }

        public final M build() {
            // isInitialized is always true for these messages, so build has no missing fields to
            // check and simply returns buildPartial's result.
            return buildPartial();
        }

        @Override
        @SuppressWarnings("unchecked")
        public B clone() {
            try {
                // Object.clone copies every field of the runtime class, so cloning a Builder
                // carries its subclass fields too. The unchecked cast to B holds because every
                // concrete builder here is final and names itself as B.
                return (B) super.clone();
            } catch (CloneNotSupportedException e) {
                // Can't happen while ProtoBuilder implements Cloneable. The AssertionError turns
                // the checked exception into an error, so clone needs no throws clause.
                throw new AssertionError(e);
            }
        }
    }


    /**
     * The events of one send; each field holds one built event, or null.
     */
    public static final class ClientTrackerInfo extends ProtoMessage<ClientTrackerInfo.Builder> {
        /**
         * Wraps a fresh Builder, so every event slot is null. toBuilder on it clones that Builder
         * and leaves the shared instance as it was.
         */
        public static final ClientTrackerInfo DEFAULT_INSTANCE = new ClientTrackerInfo(new Builder());

        /**
         * Package-private, like the other message constructors here, so code outside the package
         * gets messages through a Builder's build or a DEFAULT_INSTANCE.
         */
        ClientTrackerInfo(Builder fields) {
            super(fields);
        }

        /**
         * Declares the slots and newMessage once. Since ProtoBuilder's B is fixed to Builder,
         * clone on a Builder returns a Builder and build returns a ClientTrackerInfo.
         */
        public abstract static class TrackMessageBuilder extends ProtoBuilder<ClientTrackerInfo, Builder> {
            /**
             * Each slot holds one built event or null. clone copies the reference, not the event,
             * so a ClientTrackerInfo and its builder point at the same event objects. Those events
             * hold their own field copies, so editing an event's builder after building changes
             * neither.
             */
            public LoadPageCostEvent loadPageCost;
            public FontLoadEvent fontLoad;
            public RnBundleEvent rnBundleEvent;
            public RnInitFontStateEvent rnInitFontState;
            public FmpCheckEvent fmpCheck;
            public BridgeUsageEvent bridgeUsage;
            public ContainerCostEvent containerCost;
            public PreResponseUsageEvent preResponseUsage;
            public RnErrorEvent rnErrorEvent;
            public EmitBridgeUsageEvent emitBridgeUsage;
            public RnInstanceCacheEvent rnInstanceCache;
            public SsrRenderEvent ssrRenderEvent;
            public ResourceStabilityEvent resourceStability;
            public EmitBridgeErrorEvent emitBridgeError;
            public RnInstanceCacheUsageEvent rnInstanceCacheUsage;
            public FetchFileTarget fetchFileTarget;
            public HybridTarget hybridTarget;
            public TrackPayload payload;
            /**
             * Typed PageEventPayload. The RnPage message further down is not the type of this slot
             * or of any other slot here.
             */
            public PageEventPayload rnPage;
            public WhiteScreenPayload whiteScreen;
            public ExtraReport extraReport;
            public NavigationTiming navigationTiming;
            public RnTrace rnTrace;
            public TimingInfo timingInfo;
            public ResourceTiming resourceTiming;
            /**
             * The three uploader slots take differently shaped messages. For one, fl is a String
             * in UploaderStart but a long in UploaderSuccess and UploaderFailed.
             */
            public UploaderStart uploaderStart;
            public UploaderSuccess uploaderSuccess;
            public UploaderFailed uploaderFailed;

            /**
             * The one newMessage for ClientTrackerInfo, which Builder inherits unchanged.
             */
            @Override
            ClientTrackerInfo newMessage(Builder fields) {
                return new ClientTrackerInfo(fields);
            }
        }

        /**
         * Final and empty. It gives ProtoMessage's B a concrete class, so the inherited slots and
         * newMessage apply to it.
         */
        public static final class Builder extends TrackMessageBuilder {
        }
    }

    /**
     * The hybrid_rn_load_page_cost_time event.
     */
    public static final class LoadPageCostEvent extends ProtoMessage<LoadPageCostEvent.Builder> {
        /**
         * A message with every field at its start value: eventId 0, sampleRate 0.0f, the three
         * texts "" and timestampMillis 0.
         */
        public static final LoadPageCostEvent DEFAULT_INSTANCE = new LoadPageCostEvent(new Builder());

        LoadPageCostEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<LoadPageCostEvent, Builder> {
            /**
             * eventId (int) and sampleRate (float) open most builders that carry fields.
             * FmpCheckEvent, ContainerCostEvent, ResourceStabilityEvent, FetchFileTarget,
             * PageEventPayload and RnTrace open instead with code and ratio of the same two types.
             */
            public int eventId;
            public float sampleRate;
            /**
             * Strings start as "" rather than null, the proto3 default, so reading an unset text
             * gives an empty string. A caller can still assign null, and nothing here rejects it.
             */
            public String firstText = "";
            public String secondText = "";
            public String thirdText = "";
            /**
             * A long, so values past the int limit of 2147483647, such as epoch milliseconds, fit.
             */
            public long timestampMillis;

            @Override
            LoadPageCostEvent newMessage(Builder fields) {
                return new LoadPageCostEvent(fields);
            }
        }
    }

    /**
     * The hybrid_rn_load_font_cost_time event.
     */
    public static final class FontLoadEvent extends ProtoMessage<FontLoadEvent.Builder> {
        /**
         * Shared by all callers. A message has no setter and toBuilder clones, so nothing done
         * through the public methods alters this instance.
         */
        public static final FontLoadEvent DEFAULT_INSTANCE = new FontLoadEvent(new Builder());

        FontLoadEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<FontLoadEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String uri = "";
            public String method = "";
            /**
             * An int, not a boolean. It starts at 0, and nothing here limits it to 0 and 1.
             */
            public int success;
            public String message = "";
            public String error = "";
            /**
             * A long, so durations above Integer.MAX_VALUE milliseconds (about 24.8 days) still
             * fit.
             */
            public long elapsedMs;

            @Override
            FontLoadEvent newMessage(Builder fields) {
                return new FontLoadEvent(fields);
            }
        }
    }

    /**
     * The hybrid_rn_bundle_event event.
     */
    public static final class RnBundleEvent extends ProtoMessage<RnBundleEvent.Builder> {
        public static final RnBundleEvent DEFAULT_INSTANCE = new RnBundleEvent(new Builder());

        RnBundleEvent(Builder fields) {
            super(fields);
        }

        /**
         * Seven fields: the common pair, three texts, an int cache flag and a long duration. clone
         * copies all seven into each built message.
         */
        public static final class Builder extends ProtoBuilder<RnBundleEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String scene = "";
            public String bundle = "";
            /**
             * Any int is accepted here; there is no check that the value is 0 or 1.
             */
            public int isHitCache;
            public String traceId = "";
            public long duration;

            @Override
            RnBundleEvent newMessage(Builder fields) {
                return new RnBundleEvent(fields);
            }
        }
    }

    /**
     * The hybrid_rn_init_font_state event.
     */
    public static final class RnInitFontStateEvent extends ProtoMessage<RnInitFontStateEvent.Builder> {
        public static final RnInitFontStateEvent DEFAULT_INSTANCE = new RnInitFontStateEvent(new Builder());

        RnInitFontStateEvent(Builder fields) {
            super(fields);
        }

        /**
         * Unlike most builders here, it has no time or duration field: just the common pair, three
         * texts (title, subtitle, extraInfo) and an int enabled.
         */
        public static final class Builder extends ProtoBuilder<RnInitFontStateEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String title = "";
            public String subtitle = "";
            public int enabled;
            public String extraInfo = "";

            @Override
            RnInitFontStateEvent newMessage(Builder fields) {
                return new RnInitFontStateEvent(fields);
            }
        }
    }

    /**
     * The hybrid_rn_fmp_check_in event.
     */
    public static final class FmpCheckEvent extends ProtoMessage<FmpCheckEvent.Builder> {
        public static final FmpCheckEvent DEFAULT_INSTANCE = new FmpCheckEvent(new Builder());

        FmpCheckEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<FmpCheckEvent, Builder> {
            public int code;
            public float ratio;
            public String bundleName = "";
            public String pageName = "";
            public int enabled;
            /**
             * A long. bundleName and pageName sit in the same order, after code and ratio, as in
             * ResourceStabilityEvent and RnTrace.
             */
            public long duration;
            public String extra = "";

            @Override
            FmpCheckEvent newMessage(Builder fields) {
                return new FmpCheckEvent(fields);
            }
        }
    }

    /**
     * The hybrid_bridge_usage event.
     */
    public static final class BridgeUsageEvent extends ProtoMessage<BridgeUsageEvent.Builder> {
        public static final BridgeUsageEvent DEFAULT_INSTANCE = new BridgeUsageEvent(new Builder());

        BridgeUsageEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<BridgeUsageEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String logSource = "";
            public String logChannel = "";
            public String pageName = "";
            /**
             * isFirstRender and isHit are ints that start at 0, so each can hold any int value.
             */
            public int isFirstRender;
            /**
             * Kept as a String, as in EmitBridgeErrorEvent, so the version text is stored exactly
             * as given.
             */
            public String h5Version = "";
            public String traceId = "";
            public int isHit;

            @Override
            BridgeUsageEvent newMessage(Builder fields) {
                return new BridgeUsageEvent(fields);
            }
        }
    }

    /**
     * The hybrid_rn_container_cost_time event.
     */
    public static final class ContainerCostEvent extends ProtoMessage<ContainerCostEvent.Builder> {
        public static final ContainerCostEvent DEFAULT_INSTANCE = new ContainerCostEvent(new Builder());

        ContainerCostEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<ContainerCostEvent, Builder> {
            public int code;
            public float ratio;
            public String name = "";
            /**
             * Both ends are stored and there is no duration field, so a reader derives it: endTime
             * 1500 minus startTime 1200 gives 300.
             */
            public long startTime;
            public long endTime;
            public int success;
            public String reason = "";

            @Override
            ContainerCostEvent newMessage(Builder fields) {
                return new ContainerCostEvent(fields);
            }
        }
    }

    /**
     * The pre_response_usage event.
     */
    public static final class PreResponseUsageEvent extends ProtoMessage<PreResponseUsageEvent.Builder> {
        public static final PreResponseUsageEvent DEFAULT_INSTANCE = new PreResponseUsageEvent(new Builder());

        PreResponseUsageEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<PreResponseUsageEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String platform = "";
            /**
             * active and status are ints between the string fields. Seven strings follow the
             * common pair, each starting as "".
             */
            public int active;
            public String name = "";
            public int status;
            public String path = "";
            public String url = "";
            /**
             * key and value are single strings, so one message carries one key-value pair.
             */
            public String key = "";
            public String value = "";
            public String extra = "";

            @Override
            PreResponseUsageEvent newMessage(Builder fields) {
                return new PreResponseUsageEvent(fields);
            }
        }
    }

    /**
     * The infra_rn_error_report event.
     */
    public static final class RnErrorEvent extends ProtoMessage<RnErrorEvent.Builder> {
        public static final RnErrorEvent DEFAULT_INSTANCE = new RnErrorEvent(new Builder());

        RnErrorEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<RnErrorEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String firstText = "";
            public String secondText = "";
            public String thirdText = "";
            /**
             * timestamp is a long, while startTime below is text.
             */
            public long timestamp;
            public String sourceId = "";
            public String thirdParty = "";
            /**
             * A String here, while ContainerCostEvent, ResourceStabilityEvent, NavigationTiming,
             * RnTrace and TimingInfo keep startTime as a long.
             */
            public String startTime = "";
            public String httpHost = "";
            public String loadType = "";

            @Override
            RnErrorEvent newMessage(Builder fields) {
                return new RnErrorEvent(fields);
            }
        }
    }

    /**
     * The hybrid_emit_bridge_usage event.
     */
    public static final class EmitBridgeUsageEvent extends ProtoMessage<EmitBridgeUsageEvent.Builder> {
        public static final EmitBridgeUsageEvent DEFAULT_INSTANCE = new EmitBridgeUsageEvent(new Builder());

        EmitBridgeUsageEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<EmitBridgeUsageEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String platform = "";
            public String pageName = "";
            public int enabled;
            public String source = "";
            public String reason = "";
            /**
             * visible and enabled are ints that start at 0. durationMs is a long.
             */
            public int visible;
            public long durationMs;

            @Override
            EmitBridgeUsageEvent newMessage(Builder fields) {
                return new EmitBridgeUsageEvent(fields);
            }
        }
    }

    /**
     * The hybrid_rn_instance_cache event.
     */
    public static final class RnInstanceCacheEvent extends ProtoMessage<RnInstanceCacheEvent.Builder> {
        public static final RnInstanceCacheEvent DEFAULT_INSTANCE = new RnInstanceCacheEvent(new Builder());

        RnInstanceCacheEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<RnInstanceCacheEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String label = "";
            public int mode;
            /**
             * Pixel sizes as ints. RnInstanceCacheUsageEvent has int width and height fields
             * instead.
             */
            public int widthPx;
            public int heightPx;

            @Override
            RnInstanceCacheEvent newMessage(Builder fields) {
                return new RnInstanceCacheEvent(fields);
            }
        }
    }

    /**
     * The infra_react_ssr_render_tracker event.
     */
    public static final class SsrRenderEvent extends ProtoMessage<SsrRenderEvent.Builder> {
        public static final SsrRenderEvent DEFAULT_INSTANCE = new SsrRenderEvent(new Builder());

        SsrRenderEvent(Builder fields) {
            super(fields);
        }

        /**
         * Among the builders that have fields, the only one holding no number: two booleans that
         * start false, and one tag.
         */
        public static final class Builder extends ProtoBuilder<SsrRenderEvent, Builder> {
            public boolean flag;
            public String tag = "";
            public boolean nested;

            @Override
            SsrRenderEvent newMessage(Builder fields) {
                return new SsrRenderEvent(fields);
            }
        }
    }

    /**
     * The infra_rn_resource_stability event.
     */
    public static final class ResourceStabilityEvent extends ProtoMessage<ResourceStabilityEvent.Builder> {
        public static final ResourceStabilityEvent DEFAULT_INSTANCE = new ResourceStabilityEvent(new Builder());

        ResourceStabilityEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<ResourceStabilityEvent, Builder> {
            public int code;
            public float ratio;
            public String bundleName = "";
            public String pageName = "";
            /**
             * sourceName and targetName are plain texts beside the page and bundle names.
             * startTime is a long, and there is no end time.
             */
            public String sourceName = "";
            public String targetName = "";
            public long startTime;
            public String extra = "";

            @Override
            ResourceStabilityEvent newMessage(Builder fields) {
                return new ResourceStabilityEvent(fields);
            }
        }
    }

    /**
     * The hybrid_emit_bridge_error event.
     */
    public static final class EmitBridgeErrorEvent extends ProtoMessage<EmitBridgeErrorEvent.Builder> {
        public static final EmitBridgeErrorEvent DEFAULT_INSTANCE = new EmitBridgeErrorEvent(new Builder());

        EmitBridgeErrorEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<EmitBridgeErrorEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String pageName = "";
            public String pageUrl = "";
            public int isSuccess;
            public String logChannel = "";
            /**
             * A String, not an int, so the code keeps whatever text form the caller gives.
             * isSuccess above is an int.
             */
            public String errorCode = "";
            public String errorMsg = "";
            public String h5Version = "";

            @Override
            EmitBridgeErrorEvent newMessage(Builder fields) {
                return new EmitBridgeErrorEvent(fields);
            }
        }
    }

    /**
     * The hybrid_rn_instance_cache_usage event.
     */
    public static final class RnInstanceCacheUsageEvent extends ProtoMessage<RnInstanceCacheUsageEvent.Builder> {
        public static final RnInstanceCacheUsageEvent DEFAULT_INSTANCE = new RnInstanceCacheUsageEvent(new Builder());

        RnInstanceCacheUsageEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<RnInstanceCacheUsageEvent, Builder> {
            public int eventId;
            public float sampleRate;
            public String title = "";
            public int enabledFlag;
            public int width;
            public int height;
            public String label = "";
            /**
             * shown and enabledFlag are ints, both 0 at start.
             */
            public int shown;

            @Override
            RnInstanceCacheUsageEvent newMessage(Builder fields) {
                return new RnInstanceCacheUsageEvent(fields);
            }
        }
    }

    /**
     * The download bridge's fetch-file response.
     */
    public static final class FetchFileTarget extends ProtoMessage<FetchFileTarget.Builder> {
        public static final FetchFileTarget DEFAULT_INSTANCE = new FetchFileTarget(new Builder());

        FetchFileTarget(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<FetchFileTarget, Builder> {
            public int code;
            public float ratio;
            public String responseMessage = "";
            public String cancelButtonMessage = "";
            /**
             * showShareText and enableFreeDownload are ints, while cancelButtonType is a String.
             */
            public int showShareText;
            public int enableFreeDownload;
            public String cancelButtonType = "";

            @Override
            FetchFileTarget newMessage(Builder fields) {
                return new FetchFileTarget(fields);
            }
        }
    }

    /**
     * The hybrid_rn_open_net_link event.
     */
    public static final class HybridTarget extends ProtoMessage<HybridTarget.Builder> {
        public static final HybridTarget DEFAULT_INSTANCE = new HybridTarget(new Builder());

        HybridTarget(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<HybridTarget, Builder> {
            public int eventId;
            public float sampleRate;
            /**
             * One free text beside the common pair. It starts as "".
             */
            public String value = "";

            @Override
            HybridTarget newMessage(Builder fields) {
                return new HybridTarget(fields);
            }
        }
    }

    /**
     * A DSL runtime log line.
     */
    public static final class TrackPayload extends ProtoMessage<TrackPayload.Builder> {
        public static final TrackPayload DEFAULT_INSTANCE = new TrackPayload(new Builder());

        TrackPayload(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<TrackPayload, Builder> {
            public int eventId;
            public float sampleRate;
            /**
             * A single text field after the common pair, so the whole line goes in one string.
             */
            public String text = "";

            @Override
            TrackPayload newMessage(Builder fields) {
                return new TrackPayload(fields);
            }
        }
    }

    /**
     * The hybrid_rn_page_event event.
     */
    public static final class PageEventPayload extends ProtoMessage<PageEventPayload.Builder> {
        public static final PageEventPayload DEFAULT_INSTANCE = new PageEventPayload(new Builder());

        PageEventPayload(Builder fields) {
            super(fields);
        }

        /**
         * The type of ClientTrackerInfo's rnPage slot. Its pageName comes before bundleName, the
         * reverse of FmpCheckEvent's order.
         */
        public static final class Builder extends ProtoBuilder<PageEventPayload, Builder> {
            public int code;
            public float ratio;
            public String pageName = "";
            public String bundleName = "";

            @Override
            PageEventPayload newMessage(Builder fields) {
                return new PageEventPayload(fields);
            }
        }
    }

    /**
     * The sns_hybrid_white_screen event.
     */
    public static final class WhiteScreenPayload extends ProtoMessage<WhiteScreenPayload.Builder> {
        public static final WhiteScreenPayload DEFAULT_INSTANCE = new WhiteScreenPayload(new Builder());

        WhiteScreenPayload(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<WhiteScreenPayload, Builder> {
            public int eventId;
            public float sampleRate;
            public String containerType = "";
            public String subType = "";
            public String bundleType = "";
            public String matchedPath = "";
            public int whiteScreenType;
            public long lastUpdate;
            public String deeplink = "";
            /**
             * An int that comes after eventId and sampleRate. Most other ratio fields in this file
             * are floats, and NavigationTiming's is a long.
             */
            public int ratio;
            public int isSpa;
            /**
             * captureDuration and parseDuration are separate longs, so a reader adds them for a
             * total: 120 plus 30 gives 150.
             */
            public long captureDuration;
            public long parseDuration;
            public String ext = "";
            public String errorContent = "";
            public String customMatchedPath = "";

            @Override
            WhiteScreenPayload newMessage(Builder fields) {
                return new WhiteScreenPayload(fields);
            }
        }
    }

    /**
     * The white-screen monitor's page view.
     */
    public static final class ExtraReport extends ProtoMessage<ExtraReport.Builder> {
        public static final ExtraReport DEFAULT_INSTANCE = new ExtraReport(new Builder());

        ExtraReport(Builder fields) {
            super(fields);
        }

        /**
         * Its fields are a subset of WhiteScreenPayload's: the common pair, the container, type,
         * path and deeplink texts, and isSpa, without the white-screen results.
         */
        public static final class Builder extends ProtoBuilder<ExtraReport, Builder> {
            public int eventId;
            public float sampleRate;
            public String containerType = "";
            public String subType = "";
            public String bundleType = "";
            public String matchedPath = "";
            public String deeplink = "";
            public int isSpa;

            @Override
            ExtraReport newMessage(Builder fields) {
                return new ExtraReport(fields);
            }
        }
    }

    /**
     * The sns_rn_navigation_timing_framework event.
     */
    public static final class NavigationTiming extends ProtoMessage<NavigationTiming.Builder> {
        public static final NavigationTiming DEFAULT_INSTANCE = new NavigationTiming(new Builder());

        NavigationTiming(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NavigationTiming, Builder> {
            /**
             * Opens with an int type and a float version instead of eventId and sampleRate.
             */
            public int type;
            public float version;
            public String title = "";
            public String subtitle = "";
            public String iconUrl = "";
            public String linkUrl = "";
            public int maxLines;
            public int minLines;
            public int padding;
            public int margin;
            public long startTime;
            public long endTime;
            public long duration;
            public long interval;
            public long delay;
            public long timeout;
            public long retryDelay;
            public long cacheTtl;
            public long maxSize;
            public long offset;
            public long limit;
            public int priority;
            /**
             * A long here, unlike the float sampleRate of the other builders, so a fractional rate
             * such as 0.5 can't be held; the closest values it can store are 0 and 1.
             */
            public long sampleRate;
            public long threshold;
            public long budget;
            public int quality;
            public long ratio;
            public long baseValue;
            /**
             * A boolean, unlike the int enabled fields of RnInitFontStateEvent, FmpCheckEvent and
             * EmitBridgeUsageEvent.
             */
            public boolean enabled;
            public String tag = "";

            @Override
            NavigationTiming newMessage(Builder fields) {
                return new NavigationTiming(fields);
            }
        }
    }

    /**
     * The hybrid_rn_resource_cost_time event.
     */
    public static final class RnTrace extends ProtoMessage<RnTrace.Builder> {
        public static final RnTrace DEFAULT_INSTANCE = new RnTrace(new Builder());

        RnTrace(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<RnTrace, Builder> {
            public int code;
            public float ratio;
            public String bundleName = "";
            public String pageName = "";
            /**
             * Only a start time, stored as a long, with no end time or duration.
             */
            public long startTime;

            @Override
            RnTrace newMessage(Builder fields) {
                return new RnTrace(fields);
            }
        }
    }

    /**
     * The infra_rn_hot_update_timing event.
     */
    public static final class TimingInfo extends ProtoMessage<TimingInfo.Builder> {
        public static final TimingInfo DEFAULT_INSTANCE = new TimingInfo(new Builder());

        TimingInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<TimingInfo, Builder> {
            /**
             * eventCode and ratio lead, an int and a float like the common pair elsewhere.
             */
            public int eventCode;
            public float ratio;
            public long lastUsedTime;
            public long lastCheckTime;
            public long startTime;
            public long finishTime;
            public long lastLoadTime;
            public int retryCount;
            public long patchStartTime;
            public long patchEndTime;
            public int launchSource;
            /**
             * Versions are kept as strings, so nothing here compares them as numbers.
             */
            public String localVersion = "";
            public String remoteVersion = "";
            public String errorMessage = "";
            public String status = "";
            public long lastUpdateTime;

            @Override
            TimingInfo newMessage(Builder fields) {
                return new TimingInfo(fields);
            }
        }
    }

    /**
     * The rn_hot_update_resource_timing event.
     */
    public static final class ResourceTiming extends ProtoMessage<ResourceTiming.Builder> {
        public static final ResourceTiming DEFAULT_INSTANCE = new ResourceTiming(new Builder());

        ResourceTiming(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<ResourceTiming, Builder> {
            public int eventId;
            public float sampleRate;
            /**
             * An int here, so it holds at most 2147483647, unlike the long timestamps of
             * LoadPageCostEvent and RnErrorEvent.
             */
            public int timestamp;
            public String text = "";

            @Override
            ResourceTiming newMessage(Builder fields) {
                return new ResourceTiming(fields);
            }
        }
    }

    /**
     * Four texts of an RN page.
     */
    public static final class RnPage extends ProtoMessage<RnPage.Builder> {
        /**
         * Not the type of any ClientTrackerInfo slot, so it is built and passed on its own.
         */
        public static final RnPage DEFAULT_INSTANCE = new RnPage(new Builder());

        RnPage(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<RnPage, Builder> {
            public int eventId;
            public float sampleRate;
            public String firstText = "";
            public String secondText = "";
            public String thirdText = "";
            public String fourthText = "";

            @Override
            RnPage newMessage(Builder fields) {
                return new RnPage(fields);
            }
        }
    }

    /**
     * An RN page's performance phases.
     */
    public static final class Perf extends ProtoMessage<Perf.Builder> {
        public static final Perf DEFAULT_INSTANCE = new Perf(new Builder());

        Perf(Builder fields) {
            super(fields);
        }

        /**
         * Like RnPage, not the type of a ClientTrackerInfo slot.
         */
        public static final class Builder extends ProtoBuilder<Perf, Builder> {
            public int eventId;
            public float sampleRate;
            public String screenName = "";
            public String phase = "";
            public String requestId = "";
            public String networkStack = "";
            public int firstRendered;
            public int firstIntercepted;
            public int totalTransferSize;
            public int totalProcessingDuration;
            /**
             * The timestamps are longs, while firstRendered, firstIntercepted, totalTransferSize,
             * totalProcessingDuration and minDieDuration are ints.
             */
            public long firstStartedAt;
            public long firstEndedAt;
            public long lastStartedAt;
            public long lastEndedAt;
            public long firstTextSeenAt;
            public long firstVisibleAt;
            public long firstOnscreenAt;
            public long firstReadyAt;
            public long firstProcessingStartedAt;
            public long firstProcessingEndedAt;
            public long lastIteratedAt;
            public int minDieDuration;
            public long maxPrefetchSequence;

            @Override
            Perf newMessage(Builder fields) {
                return new Perf(fields);
            }
        }
    }

    /**
     * Two texts and a ready flag.
     */
    public static final class PairConfig extends ProtoMessage<PairConfig.Builder> {
        /**
         * Like RnPage, Perf and QuadConfig, not the type of any ClientTrackerInfo slot.
         */
        public static final PairConfig DEFAULT_INSTANCE = new PairConfig(new Builder());

        PairConfig(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<PairConfig, Builder> {
            public int eventId;
            public float sampleRate;
            public String first = "";
            public String second = "";
            /**
             * An int that starts at 0.
             */
            public int ready;
            public String tagName = "";

            @Override
            PairConfig newMessage(Builder fields) {
                return new PairConfig(fields);
            }
        }
    }

    /**
     * Four texts.
     */
    public static final class QuadConfig extends ProtoMessage<QuadConfig.Builder> {
        /**
         * Four texts after the common pair, each starting as "". It is not a ClientTrackerInfo
         * slot type.
         */
        public static final QuadConfig DEFAULT_INSTANCE = new QuadConfig(new Builder());

        QuadConfig(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<QuadConfig, Builder> {
            public int eventId;
            public float sampleRate;
            public String alpha = "";
            public String beta = "";
            public String gamma = "";
            public String delta = "";

            @Override
            QuadConfig newMessage(Builder fields) {
                return new QuadConfig(fields);
            }
        }
    }

    /**
     * The uploader_start event.
     */
    public static final class UploaderStart extends ProtoMessage<UploaderStart.Builder> {
        public static final UploaderStart DEFAULT_INSTANCE = new UploaderStart(new Builder());

        UploaderStart(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<UploaderStart, Builder> {
            /**
             * dc and pn stand where eventId and sampleRate stand elsewhere, with the same int and
             * float types.
             */
            public int dc;
            public float pn;
            public String ln = "";
            public String ft = "";
            /**
             * A String here. UploaderSuccess and UploaderFailed keep fl as a long.
             */
            public String fl = "";
            /**
             * An int. UploaderFailed has no retry field.
             */
            public int retry;
            public String fid = "";
            public String ns = "";
            public int sn;
            public int biz;
            public String businessType = "";
            public String ki = "";
            public String nqeLevel = "";
            public String channelQos = "";
            public String remotePath = "";

            @Override
            UploaderStart newMessage(Builder fields) {
                return new UploaderStart(fields);
            }
        }
    }

    /**
     * The uploader_success event.
     */
    public static final class UploaderSuccess extends ProtoMessage<UploaderSuccess.Builder> {
        public static final UploaderSuccess DEFAULT_INSTANCE = new UploaderSuccess(new Builder());

        UploaderSuccess(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<UploaderSuccess, Builder> {
            public int dc;
            public float pn;
            public String ln = "";
            public String ft = "";
            public long fl;
            public int retry;
            /**
             * cd and costtime are longs that start at 0.
             */
            public long cd;
            public String fid = "";
            public long costtime;
            public String ns = "";
            public int sn;
            /**
             * An int that starts at 0.
             */
            public int isFail;
            public int biz;
            public String businessType = "";
            public String ki = "";
            public String nqeLevel = "";
            public String channelQos = "";
            public String remotePath = "";

            @Override
            UploaderSuccess newMessage(Builder fields) {
                return new UploaderSuccess(fields);
            }
        }
    }

    /**
     * The uploader_failed event.
     */
    public static final class UploaderFailed extends ProtoMessage<UploaderFailed.Builder> {
        public static final UploaderFailed DEFAULT_INSTANCE = new UploaderFailed(new Builder());

        UploaderFailed(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<UploaderFailed, Builder> {
            public int dc;
            public float pn;
            public String ln = "";
            public String ft = "";
            public long fl;
            public String fid = "";
            /**
             * ec and em are strings. type below is an int, and the last four texts match those of
             * the other two uploader events.
             */
            public String ec = "";
            public String em = "";
            public int biz;
            public String businessType = "";
            public int type;
            public String ki = "";
            public String nqeLevel = "";
            public String channelQos = "";
            public String remotePath = "";

            @Override
            UploaderFailed newMessage(Builder fields) {
                return new UploaderFailed(fields);
            }
        }
    }

    /**
     * Carries no fields and has no DEFAULT_INSTANCE, so its Builder only implements newMessage.
     * build on a new Builder gives a message with nothing set, and toBuilder gives back an empty
     * Builder.
     */
    public static final class SsrClickEvent extends ProtoMessage<SsrClickEvent.Builder> {
        SsrClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<SsrClickEvent, Builder> {
            @Override
            SsrClickEvent newMessage(Builder fields) {
                return new SsrClickEvent(fields);
            }
        }
    }

    public static final class ExtendInfo extends ProtoMessage<ExtendInfo.Builder> {
        ExtendInfo(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<ExtendInfo, Builder> {
            @Override
            ExtendInfo newMessage(Builder fields) {
                return new ExtendInfo(fields);
            }
        }
    }

    public static final class NotifyClickEvent extends ProtoMessage<NotifyClickEvent.Builder> {
        NotifyClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NotifyClickEvent, Builder> {
            @Override
            NotifyClickEvent newMessage(Builder fields) {
                return new NotifyClickEvent(fields);
            }
        }
    }

    public static final class CommunityClickEvent extends ProtoMessage<CommunityClickEvent.Builder> {
        CommunityClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<CommunityClickEvent, Builder> {
            @Override
            CommunityClickEvent newMessage(Builder fields) {
                return new CommunityClickEvent(fields);
            }
        }
    }

    public static final class IosPushNotifyClickEvent extends ProtoMessage<IosPushNotifyClickEvent.Builder> {
        IosPushNotifyClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<IosPushNotifyClickEvent, Builder> {
            @Override
            IosPushNotifyClickEvent newMessage(Builder fields) {
                return new IosPushNotifyClickEvent(fields);
            }
        }
    }

    public static final class DeepLink extends ProtoMessage<DeepLink.Builder> {
        DeepLink(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<DeepLink, Builder> {
            @Override
            DeepLink newMessage(Builder fields) {
                return new DeepLink(fields);
            }
        }
    }

    public static final class HeaderTabsClickEvent extends ProtoMessage<HeaderTabsClickEvent.Builder> {
        HeaderTabsClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<HeaderTabsClickEvent, Builder> {
            @Override
            HeaderTabsClickEvent newMessage(Builder fields) {
                return new HeaderTabsClickEvent(fields);
            }
        }
    }

    public static final class ButtonClick extends ProtoMessage<ButtonClick.Builder> {
        ButtonClick(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<ButtonClick, Builder> {
            @Override
            ButtonClick newMessage(Builder fields) {
                return new ButtonClick(fields);
            }
        }
    }

    /**
     * Fieldless like SsrClickEvent, so clone on its Builder copies only isClean.
     */
    public static final class NoteEnergyEvent extends ProtoMessage<NoteEnergyEvent.Builder> {
        NoteEnergyEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NoteEnergyEvent, Builder> {
            @Override
            NoteEnergyEvent newMessage(Builder fields) {
                return new NoteEnergyEvent(fields);
            }
        }
    }

    public static final class FollowFeedHeadSlideEvent extends ProtoMessage<FollowFeedHeadSlideEvent.Builder> {
        FollowFeedHeadSlideEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<FollowFeedHeadSlideEvent, Builder> {
            @Override
            FollowFeedHeadSlideEvent newMessage(Builder fields) {
                return new FollowFeedHeadSlideEvent(fields);
            }
        }
    }

    public static final class PageBrowseEvent extends ProtoMessage<PageBrowseEvent.Builder> {
        PageBrowseEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<PageBrowseEvent, Builder> {
            @Override
            PageBrowseEvent newMessage(Builder fields) {
                return new PageBrowseEvent(fields);
            }
        }
    }

    public static final class HomeImpressionEvent extends ProtoMessage<HomeImpressionEvent.Builder> {
        HomeImpressionEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<HomeImpressionEvent, Builder> {
            @Override
            HomeImpressionEvent newMessage(Builder fields) {
                return new HomeImpressionEvent(fields);
            }
        }
    }

    public static final class PageBrowseEndEvent extends ProtoMessage<PageBrowseEndEvent.Builder> {
        PageBrowseEndEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<PageBrowseEndEvent, Builder> {
            @Override
            PageBrowseEndEvent newMessage(Builder fields) {
                return new PageBrowseEndEvent(fields);
            }
        }
    }

    public static final class MeAvatarClickEvent extends ProtoMessage<MeAvatarClickEvent.Builder> {
        MeAvatarClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<MeAvatarClickEvent, Builder> {
            @Override
            MeAvatarClickEvent newMessage(Builder fields) {
                return new MeAvatarClickEvent(fields);
            }
        }
    }

    public static final class HomeSearchClickEvent extends ProtoMessage<HomeSearchClickEvent.Builder> {
        HomeSearchClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<HomeSearchClickEvent, Builder> {
            @Override
            HomeSearchClickEvent newMessage(Builder fields) {
                return new HomeSearchClickEvent(fields);
            }
        }
    }

    public static final class CapaShow extends ProtoMessage<CapaShow.Builder> {
        CapaShow(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<CapaShow, Builder> {
            @Override
            CapaShow newMessage(Builder fields) {
                return new CapaShow(fields);
            }
        }
    }

    public static final class RabShowEvent extends ProtoMessage<RabShowEvent.Builder> {
        RabShowEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<RabShowEvent, Builder> {
            @Override
            RabShowEvent newMessage(Builder fields) {
                return new RabShowEvent(fields);
            }
        }
    }

    public static final class NoteImpressionEndEvent extends ProtoMessage<NoteImpressionEndEvent.Builder> {
        NoteImpressionEndEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NoteImpressionEndEvent, Builder> {
            @Override
            NoteImpressionEndEvent newMessage(Builder fields) {
                return new NoteImpressionEndEvent(fields);
            }
        }
    }

    public static final class NoteDetailViewEvent extends ProtoMessage<NoteDetailViewEvent.Builder> {
        NoteDetailViewEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NoteDetailViewEvent, Builder> {
            @Override
            NoteDetailViewEvent newMessage(Builder fields) {
                return new NoteDetailViewEvent(fields);
            }
        }
    }

    /**
     * Fieldless like SsrClickEvent. Its message differs from a fresh Builder only in which object
     * it holds.
     */
    public static final class FollowFeedHeadClickEvent extends ProtoMessage<FollowFeedHeadClickEvent.Builder> {
        FollowFeedHeadClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<FollowFeedHeadClickEvent, Builder> {
            @Override
            FollowFeedHeadClickEvent newMessage(Builder fields) {
                return new FollowFeedHeadClickEvent(fields);
            }
        }
    }

    public static final class RabClickEvent extends ProtoMessage<RabClickEvent.Builder> {
        RabClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<RabClickEvent, Builder> {
            @Override
            RabClickEvent newMessage(Builder fields) {
                return new RabClickEvent(fields);
            }
        }
    }

    public static final class NoteCommentPostEvent extends ProtoMessage<NoteCommentPostEvent.Builder> {
        NoteCommentPostEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NoteCommentPostEvent, Builder> {
            @Override
            NoteCommentPostEvent newMessage(Builder fields) {
                return new NoteCommentPostEvent(fields);
            }
        }
    }

    public static final class NpsEvent extends ProtoMessage<NpsEvent.Builder> {
        NpsEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NpsEvent, Builder> {
            @Override
            NpsEvent newMessage(Builder fields) {
                return new NpsEvent(fields);
            }
        }
    }

    public static final class PageBrowseStartEvent extends ProtoMessage<PageBrowseStartEvent.Builder> {
        PageBrowseStartEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<PageBrowseStartEvent, Builder> {
            @Override
            PageBrowseStartEvent newMessage(Builder fields) {
                return new PageBrowseStartEvent(fields);
            }
        }
    }

    public static final class TabsClickEvent extends ProtoMessage<TabsClickEvent.Builder> {
        TabsClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<TabsClickEvent, Builder> {
            @Override
            TabsClickEvent newMessage(Builder fields) {
                return new TabsClickEvent(fields);
            }
        }
    }

    public static final class SlideNoteImpressionEvent extends ProtoMessage<SlideNoteImpressionEvent.Builder> {
        SlideNoteImpressionEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<SlideNoteImpressionEvent, Builder> {
            @Override
            SlideNoteImpressionEvent newMessage(Builder fields) {
                return new SlideNoteImpressionEvent(fields);
            }
        }
    }

    public static final class AdImpressionEvent extends ProtoMessage<AdImpressionEvent.Builder> {
        AdImpressionEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<AdImpressionEvent, Builder> {
            @Override
            AdImpressionEvent newMessage(Builder fields) {
                return new AdImpressionEvent(fields);
            }
        }
    }

    public static final class FollowTabClickEvent extends ProtoMessage<FollowTabClickEvent.Builder> {
        FollowTabClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<FollowTabClickEvent, Builder> {
            @Override
            FollowTabClickEvent newMessage(Builder fields) {
                return new FollowTabClickEvent(fields);
            }
        }
    }

    public static final class LiveEnterClick extends ProtoMessage<LiveEnterClick.Builder> {
        LiveEnterClick(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<LiveEnterClick, Builder> {
            @Override
            LiveEnterClick newMessage(Builder fields) {
                return new LiveEnterClick(fields);
            }
        }
    }

    public static final class CapaClick extends ProtoMessage<CapaClick.Builder> {
        CapaClick(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<CapaClick, Builder> {
            @Override
            CapaClick newMessage(Builder fields) {
                return new CapaClick(fields);
            }
        }
    }

    public static final class SlideNoteClickEvent extends ProtoMessage<SlideNoteClickEvent.Builder> {
        SlideNoteClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<SlideNoteClickEvent, Builder> {
            @Override
            SlideNoteClickEvent newMessage(Builder fields) {
                return new SlideNoteClickEvent(fields);
            }
        }
    }

    /**
     * Fieldless like SsrClickEvent, so build needs no assignments first.
     */
    public static final class NoteCommentClickEvent extends ProtoMessage<NoteCommentClickEvent.Builder> {
        NoteCommentClickEvent(Builder fields) {
            super(fields);
        }

        public static final class Builder extends ProtoBuilder<NoteCommentClickEvent, Builder> {
            @Override
            NoteCommentClickEvent newMessage(Builder fields) {
                return new NoteCommentClickEvent(fields);
            }
        }
    }

    /**
     * The client's APM tracker data that a telemetry report carries.
     */
    public static final class ApmClientTracker extends CommonProto.WireMessage<ApmClientTracker, ApmClientTracker.ApmClientTrackerBuilder> {
        /**
         * Unlike the ProtoMessage types above, this one extends CommonProto.WireMessage and is
         * read through PARSER, which is built on DEFAULT_INSTANCE.
         */
        public static final ApmClientTracker DEFAULT_INSTANCE = new ApmClientTracker();
        public static final Parser<ApmClientTracker> PARSER = new CommonProto.WireParser<>(DEFAULT_INSTANCE);

        @Override
        public ApmClientTrackerBuilder newBuilderForType() {
            // A new builder on each call, so two callers never share one.
            return new ApmClientTrackerBuilder();
        }

        @Override
        public ApmClientTracker getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ApmClientTrackerBuilder extends CommonProto.WireBuilder<ApmClientTracker, ApmClientTrackerBuilder> {
            public ApmClientTrackerBuilder mergeApmClientTracker(ApmClientTracker other) {
                // Typed entry to mergeWire, so callers merge an ApmClientTracker without naming
                // the base method.
                return mergeWire(other);
            }

            @Override
            protected ApmClientTracker newMessage() {
                // Gives the base builder a new empty message each time rather than reusing
                // DEFAULT_INSTANCE.
                return new ApmClientTracker();
            }

            @Override
            public ApmClientTracker getDefaultInstanceForType() {
                // The builder reports the same shared default as the message does.
                return DEFAULT_INSTANCE;
            }
        }
    }
}
