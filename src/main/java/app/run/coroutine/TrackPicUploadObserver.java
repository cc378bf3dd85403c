/*
 * Watches the upload states of the track picture. For each UploadState whose status is DONE and
 * whose remote media key is not empty, it dispatches to the view model a SwitchLambda built from
 * 16, the screenshot path and the key. Every other state is ignored. invoke makes a fresh copy
 * through create, stores the state in L$0 and runs invokeSuspend, which never suspends.
 */
package app.run.coroutine;

import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.ui.dispatch.SwitchLambda;

import sport.upload.SportTrackPicUploader;

@DebugMetadata(c = "com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel$observeTrackPicUpload$1$1", f = "RunningNotePublishViewModel.kt", l = {}, m = "invokeSuspend")
public final class TrackPicUploadObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final RunningNotePublishViewModel this$0;

    public TrackPicUploadObserver(RunningNotePublishViewModel runningNotePublishViewModel, Continuation<? super TrackPicUploadObserver> continuation) {
        // Arity 2 matches Function2: the upload state and the continuation.
        super(2, (Continuation) continuation);
        this.this$0 = runningNotePublishViewModel;
    }

    @Override
    public final Object invoke(Object uploadState, Object continuation) {
        // Any argument other than an UploadState fails this cast with ClassCastException.
        return ((TrackPicUploadObserver) (Continuation) create((SportTrackPicUploader.UploadState) uploadState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        TrackPicUploadObserver trackPicUploadObserver = new TrackPicUploadObserver(this.this$0, (Continuation) continuation);
        trackPicUploadObserver.L$0 = obj;
        return (Continuation<Unit>) (Continuation) trackPicUploadObserver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SportTrackPicUploader.UploadState uploadState = (SportTrackPicUploader.UploadState) this.L$0;
        // Both conditions must hold. A DONE state with key "" dispatches nothing, and neither does
        // an in-progress state that already has a key. A null key would throw NullPointerException
        // at length().
        if (uploadState.getStatus() == SportTrackPicUploader.UploadStatus.DONE && uploadState.getRemoteMediaKey().length() > 0) {
            // The cast lets the SwitchLambda be passed where dispatch expects a Function1.
            this.this$0.dispatch((kotlin.jvm.functions.Function1) new SwitchLambda(16, uploadState.getScreenshotPath(), uploadState.getRemoteMediaKey()));
        }
        return Unit.INSTANCE;
    }
}
