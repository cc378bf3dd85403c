/*
 * Holds the suspended state of RunSessionEngine's runActor loop: the inbox channel iterator, the
 * engine and the current event sink kept across suspensions, and the resume result and label.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {754, 756, 758, 773, 774, 784, 785, 796}, m = "runActor")
public final class RunActorContinuation extends ContinuationImpl {
    // Keeping the iterator in the frame lets the loop go on with the next inbox message after each
    // suspension.
    public kotlinx.coroutines.channels.ChannelIterator inbox;
    public RunSessionEngine sessionEngine;
    public RunSessionEngine.EventSink current;
    public Object result;
    public int label;
    public final RunSessionEngine engine;

    public RunActorContinuation(RunSessionEngine runSessionEngine, Continuation<? super RunActorContinuation> continuation) {
        super((Continuation) continuation);
        this.engine = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        // Resumes through actorLoop with this frame, so the loop continues from the label it
        // saved.
        return this.engine.actorLoop(this);
    }
}
