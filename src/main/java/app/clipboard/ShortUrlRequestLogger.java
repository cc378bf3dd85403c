/*
 * Start step of the short-URL conversion that writes one debug line saying a request is being
 * sent; it carries no state and never suspends.
 */
package app.clipboard;

import app.log.AppLog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
  c = "com.dorbevo.sigma.clipboardnew.ShortUrlConverter$convertShortUrl$2",
  f = "ShortUrlConverter.kt",
  l = {},
  m = "invokeSuspend"
)
public final class ShortUrlRequestLogger extends SuspendLambda implements Function2<Object, Object, Object> {
  @Override
  public final Object invoke(Object collector, Object continuation) {
    // Creates a fresh instance bound to the caller's continuation and runs it at once; the
    // collector argument is dropped.
    return ((ShortUrlRequestLogger)(Continuation)this.create(collector, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object coroutineStateMachine) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Throws only if the resume value is a failure, which the Unit passed from invoke is not.
    ResultKt.throwOnFailure(coroutineStateMachine);
    AppLog.logDebug("ClipboardShortUrlConverter", "发起短链接转换请求");
    return Unit.INSTANCE;
  }

  public ShortUrlRequestLogger(Continuation<? super ShortUrlRequestLogger> continuation) {
    super(2, (Continuation) continuation);
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    return (Continuation)(new ShortUrlRequestLogger((Continuation) continuation));
  }
}
