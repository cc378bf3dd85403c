/*
 * Holds the locals of a suspended RunPersistenceWriter coroutine between resumptions: the writer,
 * the channel iterator being drained and the current accepted point.
 */
package run.recovery.store;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Suspended state of {@code RunPersistenceWriter.consumeSerially}.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.persistence.RunPersistenceWriter", f = "RunPersistenceWriter.kt", l = {192,
        194, 196, 199}, m = "consumeSerially")
public final class ConsumeSeriallyContinuation extends ContinuationImpl {
    public RunPersistenceWriter writer;
    public kotlinx.coroutines.channels.ChannelIterator source;
    public RunAcceptedPoint request;
    public Object result;
    public int label;
    public final RunPersistenceWriter this$0;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label tells the re-entered method that this object is a
        // resumption rather than a new call; the saved result is passed along.
        this.label |= Integer.MIN_VALUE;
        return this$0.runConsumer$sigma_app(this);
    }

    public ConsumeSeriallyContinuation(RunPersistenceWriter owner, Continuation<? super ConsumeSeriallyContinuation> completion) {
        super((Continuation) completion);
        this$0 = owner;
    }
}
