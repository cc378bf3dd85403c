/*
 * Assembles one tracker event and queues it. Each configure method lazily creates its sub-builder,
 * lets a Kotlin lambda fill it, builds the result and stores it in the single TrackerEvent
 * builder. send then wraps that builder with the current eventType, pageName and data in a
 * TrackEvent2, notifies every BeforeSendListener, prepares the event through UbtTracker and adds
 * it to EventQueue.pending. Because send hands over the builder object itself, configure calls
 * made after send still change the queued event.
 */
package app.tracking.ubt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;

import kotlin.jvm.functions.Function1;

import app.proto4.CommonProto;
import app.queue.EventQueue;

public final class TrackerBuilder {
    /**
     * Each sub-builder stays null until its configure method first runs, and is then kept. A
     * second call's lambda therefore starts from the values the first call left.
     */
    public CommonProto.LocationInfo.Builder viewBuilder;

    public CommonProto.EventBatch.Builder clickBuilder;

    public CommonProto.Exposure.Builder exposureBuilder;

    public CommonProto.Heartbeat.Builder userInfoBuilder;

    public CommonProto.NoteInfo.Builder noteBuilder;

    public CommonProto.ShareInfo.Builder sharedBuilder;

    public CommonProto.SearchInfo.Builder searchBuilder;

    public CommonProto.CommentInfo.Builder commentBuilder;

    public CommonProto.PageInfo.Builder pageBuilder;
    public CommonProto.Page.Builder pageTypeBuilder;
    /**
     * Read at send time; it defaults to EVENT_TYPE_TRACKER and can be changed at any point before
     * sending.
     */
    public EventType eventType;
    public final TrackerType source;
    /**
     * The one event builder that all configure methods write into; every TrackEvent2 created by
     * send shares this same object.
     */
    public final CommonProto.TrackerEvent.Builder eventBuilder;
    public byte[] data;
    /**
     * Passed to TrackEvent2 as its extraJson argument; it stays null unless a caller sets it.
     */
    public String pageName;

    public TrackerBuilder() {
        this.eventType = EventType.EVENT_TYPE_TRACKER;
        this.source = TrackerType.TRACKER_CACHE;
        this.eventBuilder = CommonProto.TrackerEvent.DEFAULT_INSTANCE.toBuilder();
        this.data = null;
        this.pageName = null;
        this.eventType = this.eventType;
    }

    public final void send() {
        LinkedBlockingDeque<TrackEvent2> pending = EventQueue.pending;
        // Track type and environment are fixed to TRACK and PROD; only eventType, pageName and
        // data vary between sends.
        TrackEvent2 event = new TrackEvent2(this.eventBuilder, this.source, this.eventType, TrackType.TRACK, TrackEnvironment.PROD, this.pageName, this.data);
        // Listeners run in list order before the event is queued. An exception from any listener
        // ends send without queueing the event.
        for (BeforeSendListener listener : ListenerRegistry.listeners) {
            listener.onBeforeSend();
        }
        // Reading this static field initializes UbtTracker, if that has not happened yet, before
        // its nested helper prepares the event.
        ExecutorService executor = UbtTracker.executor;
        UbtTracker.UbtEventHelper.prepareEvent(event);
        EventQueue.pending.add(event);
    }

    /**
     * Builds with buildPartial and checks isInitialized itself. When required fields are missing,
     * it throws UninitializedMessageException with an empty field list and leaves the event
     * builder unchanged.
     */
    public final void configureUserInfo(Function1<? super CommonProto.Heartbeat.Builder, kotlin.Unit> action) {
        if (this.userInfoBuilder == null) {
            this.userInfoBuilder = CommonProto.Heartbeat.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(this.userInfoBuilder);
        CommonProto.Heartbeat buildPartial = this.userInfoBuilder.buildPartial();
        if (!buildPartial.isInitialized()) {
            throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
        }
        CommonProto.TrackerEvent.Builder eventBuilder = this.eventBuilder;
        eventBuilder.heartbeat_ = buildPartial;
        eventBuilder.onChanged();
    }

    public final void configureTrace(Function1<? super CommonProto.EventBatch.Builder, kotlin.Unit> action) {
        if (this.clickBuilder == null) {
            this.clickBuilder = CommonProto.EventBatch.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(this.clickBuilder);
        CommonProto.EventBatch.Builder batchBuilder = this.clickBuilder;
        CommonProto.TrackerEvent.Builder eventBuilder = this.eventBuilder;
        // If the event already has a nested batch builder, that builder is replaced by one made
        // from the new batch. Otherwise the built message goes into eventBatch_.
        CommonProto.EventBatch.Builder fieldBuilder = eventBuilder.eventBatchBuilder_;
        CommonProto.EventBatch eventBatch = batchBuilder.build();
        if (fieldBuilder == null) {
            eventBuilder.eventBatch_ = eventBatch;
            eventBuilder.onChanged();
        } else {
            eventBuilder.eventBatchBuilder_ = eventBatch.toBuilder();
        }
    }

    /**
     * Unlike configureTrace and configureView, this method always writes the exposure message
     * straight into the event field.
     */
    public final void configureExposure(Function1<? super CommonProto.Exposure.Builder, kotlin.Unit> action) {
        if (this.exposureBuilder == null) {
            this.exposureBuilder = CommonProto.Exposure.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(this.exposureBuilder);
        CommonProto.Exposure build = this.exposureBuilder.build();
        CommonProto.TrackerEvent.Builder eventBuilder = this.eventBuilder;
        eventBuilder.exposure_ = build;
        eventBuilder.onChanged();
    }

    public final void configureView(Function1<? super CommonProto.LocationInfo.Builder, kotlin.Unit> action) {
        if (this.viewBuilder == null) {
            this.viewBuilder = CommonProto.LocationInfo.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(this.viewBuilder);
        CommonProto.LocationInfo.Builder locationBuilder = this.viewBuilder;

        CommonProto.TrackerEvent.Builder eventBuilder = this.eventBuilder;

        // Uses the same two-way choice as configureTrace: it replaces an existing nested location
        // builder, or else stores the built message.
        CommonProto.LocationInfo.Builder fieldBuilder = eventBuilder.locationInfoBuilder_;

        if (fieldBuilder == null) {
            eventBuilder.locationInfo_ = locationBuilder.build();
            eventBuilder.onChanged();
        } else {
            eventBuilder.locationInfoBuilder_ = locationBuilder.build().toBuilder();
        }
    }

    /**
     * Writes the built page info straight into the event, replacing any earlier value.
     */
    public final void configurePage(Function1<? super CommonProto.PageInfo.Builder, kotlin.Unit> action) {
        if (this.pageBuilder == null) {
            this.pageBuilder = CommonProto.PageInfo.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(this.pageBuilder);
        CommonProto.TrackerEvent.Builder eventBuilder = this.eventBuilder;
        eventBuilder.pageInfo_ = this.pageBuilder.build();
        eventBuilder.onChanged();
    }

    public final void configurePageType(Function1<? super CommonProto.Page.Builder, kotlin.Unit> action) {
        if (this.pageTypeBuilder == null) {
            this.pageTypeBuilder = CommonProto.Page.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(this.pageTypeBuilder);
        CommonProto.TrackerEvent.Builder eventBuilder = this.eventBuilder;
        eventBuilder.page_ = this.pageTypeBuilder.build();
        eventBuilder.onChanged();
    }
}
