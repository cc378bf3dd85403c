/*
 * One shared SerializedCallRunner on an IO-dispatched supervisor scope, where a failing child does
 * not cancel its siblings.
 */
package app.health.read;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class ScopeHolder {
    public static final SerializedCallRunner scope = new SerializedCallRunner(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())));
}
