/*
 * Error step of the short-URL conversion: given the thrown error, it logs it and passes it to
 * onError, finishing without suspending.
 */
package app.clipboard;

import app.log.AppLog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

@DebugMetadata(
  c = "com.dorbevo.sigma.clipboardnew.ShortUrlConverter$convertShortUrl$4",
  f = "ShortUrlConverter.kt",
  l = {},
  m = "invokeSuspend"
)
public final class ConvertErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
  public Object error;
  public final Function1<Throwable, Unit> onError;

  @Override
  public final Object invoke(Object collector, Object it, Object continuation) {
    // Each call builds a fresh handler bound to the caller's continuation and stores the second
    // argument as the error; the collector argument is not used.
    ConvertErrorHandler handler = new ConvertErrorHandler(this.onError, (Continuation) continuation);
    handler.error = it;
    return handler.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object coroutineStateMachine) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows only if the resume value is a failure, and invoke always passes Unit, so on that
    // path it returns normally.
    ResultKt.throwOnFailure(coroutineStateMachine);
    // The stored value must be a Throwable, or this cast throws ClassCastException before anything
    // is logged.
    Throwable throwable = (Throwable) error;
    AppLog.logError("ClipboardShortUrlConverter", "短链接转换失败", throwable);
    this.onError.invoke(throwable);
    return Unit.INSTANCE;
  }

  public ConvertErrorHandler(Function1<? super Throwable, Unit> onError, Continuation<? super ConvertErrorHandler> continuation) {
    super(3, (Continuation) continuation);
    this.onError = (Function1<Throwable, Unit>) onError;
  }
}
