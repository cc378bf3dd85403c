/*
 * Coroutine continuation for ChatViewModel's resend suspend function. It keeps the function's
 * locals, its result and its resume label between suspension points.
 */
package app.chat.support;

import app.chart.model.ChatMessage;
import com.dorbevo.sigma.chat.page.ChatViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.chat.page.ChatViewModel", f = "ChatViewModel.kt", l = {1841, 1849}, m = "resendMessageOnDispatcher")
public final class ResendMessageOnDispatcherContinuation extends ContinuationImpl {
    public boolean forceSend;
    public boolean isRetry;
    public int label;
    public ChatMessage message;
    public final ChatViewModel model;
    public Object result;
    public ChatViewModel chatViewModel;

    public ResendMessageOnDispatcherContinuation(ChatViewModel chatViewModel, Continuation<? super ResendMessageOnDispatcherContinuation> completion) {
        super((Continuation) completion);
        this.model = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption, so doResendMessage continues from
        // the saved label instead of starting over.
        this.label |= 0x80000000;
        // Returns whatever doResendMessage returns, which may be the suspended marker.
        return this.model.doResendMessage(null, false, false, (Continuation) this);
    }
}
