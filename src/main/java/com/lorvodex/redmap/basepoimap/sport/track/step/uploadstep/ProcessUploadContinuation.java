/*
 * Continuation for the owning StepFrequencyUploadQueue's suspended upload: when it resumes, it
 * stores the incoming result and re-enters drainAndUpload with itself.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep.StepFrequencyUploadQueue", f = "StepFrequencyUploadQueue.kt", l = 125, m = "processUpload")
public final class ProcessUploadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StepFrequencyUploadQueue L$0;
    public int label;
    public Object result;
    public final StepFrequencyUploadQueue this$0;

    public ProcessUploadContinuation(StepFrequencyUploadQueue stepFrequencyUploadQueue, kotlin.coroutines.Continuation<? super ProcessUploadContinuation> dVar) {
        super((kotlin.coroutines.Continuation) dVar);
        this.this$0 = stepFrequencyUploadQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under Kotlin's convention, the sign bit marks this continuation as resuming, so the
        // re-entered call can recognise and reuse this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.drainAndUpload(this);
    }
}
