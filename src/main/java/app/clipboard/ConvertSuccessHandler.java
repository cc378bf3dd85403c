/*
 * Success step of the short-URL conversion: each received ShortUrl2Origin is logged and forwarded
 * to onSuccess, while a null result is logged as a warning and reported to onError as an
 * Exception. Calls go through invoke, which copies the handler with the value via create and runs
 * the copy at once without suspending.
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
import kotlin.jvm.functions.Function2;
import shorturl.ShortUrl2Origin;

@DebugMetadata(
  c = "com.dorbevo.sigma.clipboardnew.ShortUrlConverter$convertShortUrl$3",
  f = "ShortUrlConverter.kt",
  l = {},
  m = "invokeSuspend"
)
public final class ConvertSuccessHandler extends SuspendLambda implements Function2<Object, Object, Object> {
  // Set only by create on the copy that runs; null here is treated as an empty answer.
  public Object result;
  public final Function1<ShortUrl2Origin, Unit> onSuccess;
  public final Function1<Throwable, Unit> onError;
  public final ClipboardShortUrlConverter converter;

  @Override
  public final Object invoke(Object response, Object continuation) {
    // Running on a copy keeps this instance free of per-value state, so it can be invoked again
    // for the next value.
    return ((ConvertSuccessHandler)(Object)this.create(response, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object coroutineStateMachine) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(coroutineStateMachine);
    // Any non-null value that is not a ShortUrl2Origin fails this cast with ClassCastException.
    ShortUrl2Origin response = (ShortUrl2Origin)this.result;
    if (response != null) {
      Function1<ShortUrl2Origin, Unit> successCallback = this.onSuccess;
      AppLog.logDebug("ClipboardShortUrlConverter", "短链接转换成功: " + response.getLongUrl());

      successCallback.invoke(response);
    } else {
      Function1<Throwable, Unit> errorCallback = this.onError;
      AppLog.logWarn("ClipboardShortUrlConverter", "短链接转换返回空结果");

      // The error path gets a new Exception carrying the same message as the warning, so onError
      // never receives null.
      errorCallback.invoke( new Exception("短链接转换返回空结果"));
    }

    return Unit.INSTANCE;
  }

  public ConvertSuccessHandler(ClipboardShortUrlConverter converter, Function1<? super ShortUrl2Origin, Unit> onSuccess, Function1<? super Throwable, Unit> onError, Continuation<? super ConvertSuccessHandler> continuation) {
    super(2, (Continuation) continuation);
    this.converter = converter;
    this.onSuccess = (Function1<ShortUrl2Origin, Unit>) onSuccess;
    this.onError = (Function1<Throwable, Unit>) onError;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    ConvertSuccessHandler handler = new ConvertSuccessHandler(this.converter, this.onSuccess, this.onError, (Continuation) continuation);
    handler.result = value;
    return (Continuation)handler;
  }
}
