/*
 * Flow collector with no effect: emit ignores every value and returns Unit at once, so collecting
 * only drives the upstream steps.
 */
package app.clipboard;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ResultCollector<T> implements FlowCollector {
  public static final ResultCollector INSTANCE = new ResultCollector<>();

  @Override
  public final Object emit(Object value, Continuation continuation) {
    return Unit.INSTANCE;
  }
}
