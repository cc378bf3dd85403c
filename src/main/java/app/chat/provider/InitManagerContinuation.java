/*
 * Holds state for resuming ChatMessageProvider.initManager: invokeSuspend stores the resumed
 * result in savedResult and calls initManager again with null arguments and this object as its
 * continuation.
 */
package app.chat.provider;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.chat.provider.ChatMessageProvider", f = "ChatMessageProvider.kt", l = 44, m = "initManager")
public final class InitManagerContinuation extends ContinuationImpl {
    public ChatMessageProvider l$0;
    public Object l$1;
    public ChatMessageProvider l$2;
    public Object savedResult;
    public int label;
    public final ChatMessageProvider this$0;

    public InitManagerContinuation(ChatMessageProvider this$0, Continuation<? super InitManagerContinuation> continuation) {
        super((Continuation<Object>) continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedResult = obj;
        // Only the top bit is set here; the lower bits of label keep whatever value they already
        // held.
        label |= 1 << 31;
        return this$0.initManager(null, null, this);
    }
}
