/*
 * Delayed posting, cancelling by action, and a millisecond clock, as Debouncer uses them.
 */
package app.run3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Scheduler {
    void cancel(Function0<Unit> action);

    void postDelayed(long delayMillis, Function0<Unit> action);

    long now();
}
