/*
 * Schedules a callback after delayMs milliseconds, returning a Cancellable handle.
 */
package app.recovery2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Scheduler {
    Cancellable schedule2(long delayMs, Function0<Unit> onFire);
}
