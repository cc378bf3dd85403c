/*
 * A coroutine block that handles a failed note publish: it shows the error message as a toast,
 * logs it, reports it to two trackers and stores an error text on the fragment. invoke builds a
 * fresh instance through create, which stores the Throwable in the data field, and runs
 * invokeSuspend at once. The block has no suspension points.
 */
package com.dorbevo.sigma.run.fragment;

import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.RunningNotePublishFragment$registerStatePropertyObserver$6", f = "RunningNotePublishFragment.kt", l = {}, m = "invokeSuspend")
public final class RunningNotePublishFailureObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object data;
    public final RunningNotePublishFragment fragment;

    public RunningNotePublishFailureObserver(RunningNotePublishFragment runningNotePublishFragment, Continuation<? super RunningNotePublishFailureObserver> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = runningNotePublishFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        RunningNotePublishFailureObserver runningNotePublishFailureObserver = new RunningNotePublishFailureObserver(fragment, (Continuation) continuation);
        runningNotePublishFailureObserver.data = obj;
        return (Continuation<Unit>) (Continuation) runningNotePublishFailureObserver;
    }

    @Override
    public final Object invoke(Object th, Object continuation) {
        return ((RunningNotePublishFailureObserver) (Object) create((Throwable) th, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.data;
        String message = th.getMessage();
        // The toast is skipped when the message is null, but every later step still runs.
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        String str = th.getMessage();
        // Concatenating a null message writes the text null into this log line, and into the
        // publish error at the end.
        AppLog.logDebug("run_core", "running_post_failure 发布笔记失败 原因:" + str + " ");
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
        // An impression event. The session and note properties come from static fields read at
        // this moment, not from the Throwable.
        eventBuilder.eventId = 86960;
        eventBuilder.pageName = "running_note_editing";
        eventBuilder.eventName = "running_post_failure";
        eventBuilder.addProperty("run_session_id", com.bellanor.google.protobuf.u_2.d);
        eventBuilder.addProperty("note_id", com.bellanor.google.protobuf.u_2.b);
        eventBuilder.addProperty("error_msg", th.getMessage());
        eventBuilder.eventType = EventType.IMPRESSION;
        eventTracker.track(eventBuilder);
        // The same static value that the note_id property above was read from.
        String traceId = com.bellanor.google.protobuf.u_2.b;
        String errorMessage = th.getMessage();
        TrackerEventDetail.Builder eventDetail = new TrackerEventDetail.Builder();
        eventDetail.eventName = "running_post_failure";
        // Each failure is counted with a value of 1.0 in this performance tracker.
        eventDetail.setValue(1.0d);
        eventDetail.addParam("page_name", "running_note_editing");
        eventDetail.addParam("note_id", traceId);
        if ("".length() > 0) {
            eventDetail.addParam("source", "");
        }
        // This tracker gets an empty string in place of a null message, while the event tracker
        // above gets the message as it is.
        if (errorMessage == null) {
            errorMessage = "";
        }
        eventDetail.addParam("error_msg", errorMessage);
        eventDetail.addParam("run_session_id", com.bellanor.google.protobuf.u_2.d);
        TrackerManager.tracker.track(eventDetail);
        // Set last, after both trackers, with a fixed prefix before the message.
        fragment.setPublishError("发布接口异常: " + th.getMessage());
        return Unit.INSTANCE;
    }
}
