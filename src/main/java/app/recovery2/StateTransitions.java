/*
 * Reads the current pre-running checkpoint and answers whether a move between two checkpoints is
 * allowed, stays in the same run, or reaches a terminal state.
 */
package app.recovery2;

public interface StateTransitions {

    RunPreRunningCheckpoint read();

    boolean canTransition(RunPreRunningCheckpoint from, RunPreRunningCheckpoint to, CapturedRunPreRunningCheckpoint decision);

    boolean isSameRun(RunPreRunningCheckpoint from, RunPreRunningCheckpoint to);

    boolean isTerminal(RunPreRunningCheckpoint state);
}
