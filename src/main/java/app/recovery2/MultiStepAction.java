/*
 * Acts as one Function1 whose behaviour is picked by kind, pairing the stored payload and long
 * value with the argument. Kind 0 advances a pre-running checkpoint to the start_request step
 * using a request snapshot. Kind 1 looks up an emoji in slide state, launches its check
 * notification and updates the view model state. Any other kind adds a note id and duration to a
 * tracking event builder. The payload and the argument must match the types each kind casts to, or
 * invoke fails with ClassCastException.
 */
package app.recovery2;

import app.animation4.SwitchCallback;
import app.run.coroutine.MemoryStampSlideEmojiCheckedJob;
import app.run2.RunRequestSnapshot;
import app.tracking.TrackEvent2;
import app.vo.EmojiSectionVo;

import com.dorbevo.sigma.run.state.MemoryStampSlideState;
import com.dorbevo.sigma.run.viewmodel.MemoryStampSlideViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiStepAction implements Function1 {

    public final int kind;

    public final Object payload;

    public final long timestampMs;

    public MultiStepAction(Object payload, long timestampMs, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.timestampMs = timestampMs;
    }

    /**
     * Fixes kind to 1, where the long value is used as an emoji id rather than a time.
     */
    public MultiStepAction(long timestampMs, MemoryStampSlideViewModel payload) {
        this.kind = 1;
        this.timestampMs = timestampMs;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object object) {
        long j = timestampMs;
        int I = kind;
        Object payload = this.payload;
        switch (I) {
            case 0: {
                RunRequestSnapshot runRequestSnapshot = (RunRequestSnapshot) payload;
                RunPreRunningCheckpoint c = (RunPreRunningCheckpoint) object;
                // The copy takes timestampMs, the step pair start_request/start_result, and the
                // snapshot's sequence number and request id; every other field is kept from the
                // input checkpoint.
                return c.copy(c.getSchemaVersion(), c.getOwnerUserId(), c.getProcessInstanceId(), c.getAndroidProcessId(), c.getProcessObservedAtMs(), j, c.getRetrospectiveClaimProcessInstanceId(), c.getEntryInvocationId(), c.getRunSessionId(), c.getAttemptToken(), c.getEntrySource(), c.getScene(), "start_request", "start_result", runRequestSnapshot.getSessionSequenceNo(), c.getNoteId(), runRequestSnapshot.getRequestId(), c.getOperationId(), c.getObservabilityConfigVersion(), c.getFlowApmEnabled());
            }
            case 1: {
                MemoryStampSlideViewModel viewModel = (MemoryStampSlideViewModel) payload;
                MemoryStampSlideState state = (MemoryStampSlideState) object;

                // In kind 1 the stored long is the id passed to the state lookup.
                EmojiSectionVo.EmojiVo emojiVo = state.findEmojiById(j);

                // launch returns without waiting, so the notification job may still be running
                // when the state store update below is made.
                kotlinx.coroutines.BuildersKt.launch(
                        viewModel.getViewModelScope(),
                        kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> new MemoryStampSlideEmojiCheckedJob(emojiVo).notifyEmojiChecked(continuation)
                );

                // setState is protected (MavericksViewModel); its public state store takes the same reducer.
                viewModel.getConfig().getStateStore().set((kotlin.jvm.functions.Function1) new SwitchCallback(emojiVo, 29));

                return Unit.INSTANCE;
            }

            default: {
                String noteId = (String) payload;
                TrackEvent2.EventBuilder eventBuilder = (TrackEvent2.EventBuilder) object;
                // putLong takes the value before the key, so timestampMs is stored under duration.
                eventBuilder.putString("note_id", noteId);
                eventBuilder.putLong(j, "duration");
                return eventBuilder;
            }
        }
    }
}
