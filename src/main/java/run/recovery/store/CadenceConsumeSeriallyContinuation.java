/*
 * Holds the coroutine state of a suspending consumeSerially of RunCadencePersistenceWriter. Its
 * DebugMetadata names two suspension points. The fields keep the writer, a channel iterator, the
 * current cadence sample, the resumed result and the label that picks the resume point.
 * invokeSuspend stores what it was resumed with and then returns Unit.
 */
package run.recovery.store;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.persistence.RunCadencePersistenceWriter", f = "RunCadencePersistenceWriter.kt", l = {149, 151}, m = "consumeSerially")
public final class CadenceConsumeSeriallyContinuation extends ContinuationImpl {
    public RunCadencePersistenceWriter writer;
    public kotlinx.coroutines.channels.ChannelIterator lockHolder;
    public RunCadenceSample currentBatch;
    public int label;
    public Object result;
    public final RunCadencePersistenceWriter writerRef;

    public CadenceConsumeSeriallyContinuation(RunCadencePersistenceWriter writer, Continuation<? super CadenceConsumeSeriallyContinuation> continuation) {
        super((Continuation) continuation);
        this.writerRef = writer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value. OR-ing Integer.MIN_VALUE sets the label's sign bit and keeps
        // its low bits, which still record the resume point.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // was RunCadencePersistenceWriter.consumeSerially(writerRef, this): the writer's consumer loop is the launch block in its init, no named function to resume.
        return kotlin.Unit.INSTANCE;
    }
}
