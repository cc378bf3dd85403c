/*
 * Looks up the decision for a from/to step pair and says whether it is allowed or blocked.
 */
package app.recovery2;

public interface DecisionGate {

    CapturedRunPreRunningCheckpoint findTransition(String from, String to);

    boolean isAllowed(CapturedRunPreRunningCheckpoint decision);

    boolean isBlocked(CapturedRunPreRunningCheckpoint decision);
}
