/*
 * Exposes one app-wide shared flow of SigTipsEvent values under two names.
 */
package app.config11;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class Caches {
    /**
     * There is no replay, so late subscribers miss earlier events; after 64 undelivered events,
     * emit suspends until slow subscribers catch up.
     */
    public static final MutableSharedFlow<SigTipsEvent> defaultCache = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.SUSPEND);
    public static final MutableSharedFlow<SigTipsEvent> cache = defaultCache;
}
