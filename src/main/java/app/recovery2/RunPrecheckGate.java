/*
 * Gates terminal outcomes so that one reaches onEvent only after the result holder accepts it.
 * Also supplies a prebuilt client-side precheck failure.
 */
package app.recovery2;

import app.run2.ResultHolder;
import kotlin.jvm.functions.Function1;

public final class RunPrecheckGate {
    public final Function1<TerminalOutcome, kotlin.Unit> onEvent;
    public final ResultHolder queue = new ResultHolder();
    /**
     * Volatile so that a kind written on one thread is visible to readers on other threads.
     */
    public volatile PrecheckKind lastKind;

    public RunPrecheckGate(Function1<TerminalOutcome, kotlin.Unit> onEvent) {
        this.onEvent = onEvent;
    }

    // Forwards the event only if it could be published.
    public final boolean submit(TerminalOutcome event) {
        // A rejected publish returns false without calling onEvent. An accepted one invokes the
        // callback on the caller's thread and then returns true.
        if (!queue.tryPublish(event)) return false;
        onEvent.invoke(event);
        return true;
    }

    /**
     * Creates a new Failed outcome on each call from fixed values, including the code
     * PRECHECK_CLIENT_ERROR.
     */
    public static TerminalOutcome.Failed buildPrecheckError() {
        return new TerminalOutcome.Failed(
                "technical_failed",
                "PRECHECK_CLIENT_ERROR",
                "client_state",
                "manual_reclick",
                "sdk",
                null
        );
    }

    public enum PrecheckKind {
        PERMISSION,
        SYSTEM_SERVICE
    }
}
