/*
 * Holds per-report state for client tracker events: many optional event builders, one eagerly
 * created ClientTrackerInfo builder and a session id. TrackerFactory.create returns a new instance
 * on each call. Callers fill the builders they need, set sessionId, then call send, which hands
 * EventQueue a PendingEvent tagged with that session id and PB serialization.
 */
package app.tracking.ubt;

import app.config.TrackerConfig;
import app.proto2.ClientProto;
import app.queue.EventQueue;

import java.util.concurrent.LinkedBlockingDeque;

public final class TrackerState {
    /**
     * Every optional builder starts null, and neither the constructor nor send assigns one. Code
     * reading one of these fields must assign it or check for null first.
     */
    public ClientProto.SsrRenderEvent.Builder ssrRenderEvent;
    public ClientProto.SsrClickEvent.Builder ssrClickEvent;
    public ClientProto.ExtendInfo.Builder extendInfo;
    public ClientProto.NotifyClickEvent.Builder notifyClickEvent;
    public ClientProto.CommunityClickEvent.Builder communityClickEvent;
    public ClientProto.IosPushNotifyClickEvent.Builder iosPushNotifyClickEvent;
    public ClientProto.DeepLink.Builder deepLink;
    public ClientProto.HeaderTabsClickEvent.Builder headerTabsClickEvent;
    public ClientProto.ButtonClick.Builder buttonClick;
    public ClientProto.NoteEnergyEvent.Builder noteEnergyEvent;
    public ClientProto.FollowFeedHeadSlideEvent.Builder followFeedHeadSlideEvent;
    public ClientProto.PageBrowseEvent.Builder pageBrowseEvent;
    public ClientProto.HomeImpressionEvent.Builder homeImpressionEvent;
    public ClientProto.PageBrowseEndEvent.Builder pageBrowseEndEvent;
    public ClientProto.MeAvatarClickEvent.Builder meAvatarClickEvent;
    public ClientProto.HomeSearchClickEvent.Builder homeSearchClickEvent;
    public ClientProto.CapaShow.Builder capaShow;
    public ClientProto.RabShowEvent.Builder rabShowEvent;
    public ClientProto.NoteImpressionEndEvent.Builder noteImpressionEndEvent;
    public ClientProto.NoteDetailViewEvent.Builder noteDetailViewEvent;
    public ClientProto.FollowFeedHeadClickEvent.Builder followFeedHeadClickEvent;
    public ClientProto.RabClickEvent.Builder rabClickEvent;
    public ClientProto.NoteCommentPostEvent.Builder noteCommentPostEvent;
    public ClientProto.NpsEvent.Builder npsEvent;
    public ClientProto.PageBrowseStartEvent.Builder pageBrowseStartEvent;
    public ClientProto.TabsClickEvent.Builder tabsClickEvent;
    public ClientProto.SlideNoteImpressionEvent.Builder slideNoteImpressionEvent;
    public ClientProto.AdImpressionEvent.Builder adImpressionEvent;
    public ClientProto.FollowTabClickEvent.Builder followTabClickEvent;
    public ClientProto.LiveEnterClick.Builder liveEnterClick;
    public ClientProto.CapaClick.Builder capaClick;
    public ClientProto.SlideNoteClickEvent.Builder slideNoteClickEvent;
    public ClientProto.NoteCommentClickEvent.Builder noteCommentClickEvent;
    public ClientProto.UploaderStart.Builder startBuilder;
    public ClientProto.UploaderSuccess.Builder successBuilder;
    public ClientProto.UploaderFailed.Builder failedBuilder;
    public ClientProto.BridgeUsageEvent.Builder bridgeUsageBuilder;
    public ClientProto.ContainerCostEvent.Builder containerCostBuilder;
    public ClientProto.WhiteScreenPayload.Builder dkPayload;
    public ClientProto.TrackPayload.Builder u8Payload;
    public ClientProto.EmitBridgeErrorEvent.Builder emitBridgeErrorBuilder;
    public ClientProto.EmitBridgeUsageEvent.Builder emitBridgeUsageBuilder;
    public ClientProto.ExtraReport.Builder extraReportBuilder;
    public ClientProto.FetchFileTarget.Builder fetchFileBuilder;
    public ClientProto.FmpCheckEvent.Builder fmpCheckBuilder;
    public ClientProto.FontLoadEvent.Builder fontLoadBuilder;
    public ClientProto.HybridTarget.Builder hybridTargetBuilder;
    public ClientProto.LoadPageCostEvent.Builder loadPageCostBuilder;
    public ClientProto.PreResponseUsageEvent.Builder preResponseUsageBuilder;
    public ClientProto.PageEventPayload.Builder q8Payload;
    public ClientProto.ResourceStabilityEvent.Builder resourceStabilityBuilder;
    public ClientProto.RnBundleEvent.Builder rnBundleEventBuilder;
    public ClientProto.RnErrorEvent.Builder rnErrorEventBuilder;
    public ClientProto.RnInitFontStateEvent.Builder rnInitFontStateBuilder;
    public ClientProto.RnInstanceCacheEvent.Builder rnInstanceCacheBuilder;
    public ClientProto.RnInstanceCacheUsageEvent.Builder rnInstanceCacheUsageBuilder;
    public ClientProto.RnTrace.Builder rnTraceBuilder;
    public ClientProto.TimingInfo.Builder taPayload;
    public ClientProto.NavigationTiming.Builder timingBuilder;
    public ClientProto.ResourceTiming.Builder resourceTimingBuilder;
    /**
     * Created at construction from the default ClientTrackerInfo and final, so the same builder
     * object lasts as long as this state.
     */
    public final ClientProto.ClientTrackerInfo.Builder builder = ClientProto.ClientTrackerInfo.DEFAULT_INSTANCE.toBuilder();
    /**
     * Empty string by default, and non-null after construction unless a caller assigns null. send
     * copies the current value into the queued event.
     */
    public String sessionId;

    public TrackerState() {
        TrackerType source = TrackerType.TRACKER_CACHE;
        this.sessionId = "";
        SerializeType protocol = SerializeType.PB;
    }

    /**
     * Each call queues a separate PendingEvent, so two sends produce two events with the same
     * session id. The queued event's report builder starts from the default report, and its
     * payload is empty.
     */
    public final void send() {
        LinkedBlockingDeque<TrackEvent2> pending = EventQueue.pending;
        this.builder.clone();
        String sessionId = this.sessionId;
        SerializeType protocol = SerializeType.PB;
        // The event is queued before the config singleton is dereferenced, so an exception from
        // that later step arrives after the event is already in the queue.
        EventQueue.enqueue(new PendingEvent(sessionId, protocol));
        TrackerConfig.getInstance().getClass();
    }
}
