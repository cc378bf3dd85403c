/*
 * Handles a sync response for step four inside a Kotlin suspend block: invoke wraps the
 * BaseResponse in a fresh handler and runs it at once. On success it records an impression event,
 * removes the saved onboarding draft when drafts are in use, and navigates home. On failure it
 * shows the server message as a toast and stays on the page.
 */
package app.lambdas;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment;
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel;

import app.zalnoren.proto.EventType;
import app.log.AppLog;
import onboarding.OnboardingDraftLoader;
import app.response.BaseResponse;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

@DebugMetadata(f = "StepFourFragment.kt", l = {}, m = "invokeSuspend", c = "com.dorbevo.sigma.account.fragment.onboard.StepFourFragment$registerStatePropertyObserver$3")
public final class StepFourSyncResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create, and read in invokeSuspend as the BaseResponse.
    public Object result;
    public final StepFourFragment fragment;

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be a BaseResponse or the cast throws ClassCastException.
        return ((StepFourSyncResultHandler) (Object) create((BaseResponse) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure.
        ResultKt.throwOnFailure(obj);
        BaseResponse syncResponse = (BaseResponse) result;
        AppLog.logError("StepFourFragment", "onSuccess: " + syncResponse);
        // A failed response leaves the draft in the key-value store untouched.
        if (syncResponse.getSuccess()) {
            String pageName = "onboarding_guide_sync_data";
            String eventName = "onboarding_sync_userinfo_result";
            EventTracker tracker = TrackerFactory.getTracker();
            // The event is filled in field by field and then handed to the shared tracker.
            TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
            builder.eventId = 84580;
            builder.pageName = pageName;
            builder.eventName = eventName;
            builder.eventType = EventType.IMPRESSION;
            tracker.trackEvent(builder);
            StepFourFragment fragment = this.fragment;
            OnboardingDraftLoader preferences = fragment.getOnboardingViewModel().getPreferences();
            // Drop the locally saved draft once the data is synced
            if (preferences.shouldLoad()) {
                // Removes only the draft entry, found by draftKey, from the key-value store.
                preferences.getKeyValueStore().remove(preferences.draftKey());
            }
            // Navigation happens whether or not a draft was removed.
            this.fragment.navigateHome();
        } else {
            // The server message is shown as is, with the longer Toaster.show rather than the
            // short toast used in the error path.
            Toaster.show(syncResponse.getMsg());
        }
        return Unit.INSTANCE;
    }

    public StepFourSyncResultHandler(StepFourFragment fragment, Continuation<? super StepFourSyncResultHandler> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // A new handler per response keeps result private to that run.
        StepFourSyncResultHandler handler = new StepFourSyncResultHandler(fragment, (Continuation) continuation);
        handler.result = value;
        return (Continuation<Unit>) (Continuation) handler;
    }
}
