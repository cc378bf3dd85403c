/*
 * Resume state for ClipboardShortUrlConverter.convertShortUrl: it keeps the converter, a callback
 * slot, the resume value and a label, and re-enters that method when resumed.
 */
package app.clipboard;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;

@DebugMetadata(
  c = "com.dorbevo.sigma.clipboardnew.ShortUrlConverter",
  f = "ShortUrlConverter.kt",
  l = {57},
  m = "convertShortUrl"
)
public final class ConvertShortUrlContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public Function1 callback;
  public final ClipboardShortUrlConverter converter;

  public ConvertShortUrlContinuation(final ClipboardShortUrlConverter converter, Continuation<? super ConvertShortUrlContinuation> continuation) {
    super((Continuation) continuation);
    this.converter = converter;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit of label flags a resumed call; the method is handed nulls for its
    // arguments plus this object, from which it reads the saved state.
    this.label |= Integer.MIN_VALUE;
    return this.converter.convertShortUrl(null, null, null, this);
  }
}
