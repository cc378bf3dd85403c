/*
 * Runs one bridge call as a coroutine body bound to a MarathonBridge and the caller's
 * ResultListener2. create builds a fresh instance that carries the same bridge and listener, and
 * invoke creates that instance and runs its body at once, so each launch works on its own copy.
 * The body has no suspension point, so it finishes in a single invokeSuspend pass. It uses the
 * bridge's context to open the screen and then answers through the listener.
 */
package app.bridge5;

import com.dorbevo.sigma.account.activity.TalkWithDevActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.reactnative.MarathonBridge$contactByWx$1", f = "MarathonBridge.kt", l = {}, m = "invokeSuspend")
public final class ContactByWxCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MarathonBridge this$0;
    public final ResultListener2 $callback;

    public ContactByWxCoroutine(MarathonBridge $this, ResultListener2 $captured_local_variable$1, Continuation<? super ContactByWxCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = $this;
        this.$callback = $captured_local_variable$1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContactByWxCoroutine(this.this$0, this.$callback, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ContactByWxCoroutine) (Object) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Opens the developer chat screen and answers the bridge call with an empty result.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine is resumed with a failure result, so the screen is never
        // opened after an error.
        ResultKt.throwOnFailure(obj);
        int companionInit = TalkWithDevActivity.initialValue;
        TalkWithDevActivity.WeChatServiceHelper.openWeChatService(this.this$0.context);
        // The success result is sent only after the open call returns; if that call throws, the
        // listener receives no result.
        this.$callback.onResult(NativeResult.Factory.success(MapsKt.emptyMap()));
        return Unit.INSTANCE;
    }
}
