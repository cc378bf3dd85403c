package app.recovery2;

import app.adapter.DelegatingListener;
import app.func.a_2;

public interface Scheduler {
    /**
     * Single-method interface, so callers may pass a lambda.
     */
    DelegatingListener schedule2(long delayMs, a_2 onFire);
}
