/*
 * Turns run-start reservation state changes into recovery log events sent to the ProgressTracker.
 * An accepted reservation emits three intake events in a fixed order. A completed one emits a
 * single COMMAND_COMPLETED event, whose failure reason and command result both come from the
 * completion's RunStartResult through the WhenMappings ordinal table. Both paths tag events with
 * TRAIL_START and the START command and carry the reservation's account identity and client
 * session id.
 */
package com.dorbevo.sigma.run.viewmodel;

import app.recovery.CommandResult;
import app.recovery.FailureReason;
import app.recovery.ProgressTracker;
import app.recovery.RecoverTrigger;
import app.recovery.RunCommand;
import app.recovery.RunEvent;
import app.recovery.RunRecoveryLogEvent;
import app.recovery.RunRecoveryRawIdentity;
import app.run.coroutine.RunStartResult;
import app.run.coroutine.RunStateListener;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class RecoveryEventHandler implements RunStateListener {

    /**
     * Receives every event this handler builds; the handler keeps no other state.
     */
    public final ProgressTracker sink;

    public RecoveryEventHandler(ProgressTracker sink) {
        this.sink = sink;
    }

    /**
     * Any state other than Accepted or Completed throws NoWhenBranchMatchedException, so a new
     * outcome subtype must be added here.
     */
    @Override
    public void onChanged(ReserveOutcome state) {
        if (state instanceof ReserveOutcome.Accepted) {
            // ROUTE_INTAKE, COMMAND_INTAKE and COMMAND_ACCEPTED are emitted in list order, each
            // with a null track id in its identity.
            for (RunEvent event : CollectionsKt.listOf(new RunEvent[]{RunEvent.ROUTE_INTAKE, RunEvent.COMMAND_INTAKE, RunEvent.COMMAND_ACCEPTED})) {
                sink.emit(new RunRecoveryLogEvent(event, RecoverTrigger.TRAIL_START, FailureReason.NONE, new RunRecoveryRawIdentity(((ReserveOutcome.Accepted) state).getReservation().getAccountIdentity(), null, ((ReserveOutcome.Accepted) state).getReservation().getClientSessionId()), null, RunCommand.START, null, null, null, null, null, null, null, null, null, null, null, null, null, null));
            }
        } else {
            if (!(state instanceof ReserveOutcome.Completed)) {
                throw new NoWhenBranchMatchedException();
            }
            RunEvent event2 = RunEvent.COMMAND_COMPLETED;
            RecoverTrigger trigger = RecoverTrigger.TRAIL_START;
            // The reason's ordinal indexes the mapping table; for example, BUSINESS_REJECTED maps
            // to 2 and gives COMMAND_REJECTED. A constant absent from the table reads as 0 and
            // falls through to the throw.
            int reasonCase = WhenMappings.$EnumSwitchMapping$0[((ReserveOutcome.Completed) state).getReason().ordinal()];
            FailureReason failureReason;
            if (reasonCase == 1) {
                failureReason = FailureReason.NONE;
            } else if (reasonCase == 2) {
                failureReason = FailureReason.COMMAND_REJECTED;
            } else if (reasonCase == 3) {
                failureReason = FailureReason.SERVER_RUNNING_MATCH;
            } else if (reasonCase == 4) {
                failureReason = FailureReason.COMMAND_FAILED;
            } else {
                if (reasonCase != 5) {
                    throw new NoWhenBranchMatchedException();
                }
                failureReason = FailureReason.PERSISTENCE_FAILED;
            }
            // The same lookup is repeated for the result. SUCCESS gives SUCCESS, BUSINESS_REJECTED
            // and RECOVERY_EXISTS both give REJECTED, and COMMAND_FAILED and PERSISTENCE_FAILED
            // both give FAILED, so only the failure reason keeps the finer distinction.
            int resultCase = WhenMappings.$EnumSwitchMapping$0[((ReserveOutcome.Completed) state).getReason().ordinal()];
            CommandResult commandResult;
            if (resultCase == 1) {
                commandResult = CommandResult.SUCCESS;
            } else if (resultCase == 2) {
                commandResult = CommandResult.REJECTED;
            } else if (resultCase != 3) {
                if (resultCase == 4 || resultCase == 5) {
                    commandResult = CommandResult.FAILED;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } else {
                commandResult = CommandResult.REJECTED;
            }
            // Unlike the accepted path, the identity includes the completion's track id, and the
            // completion's failure is attached as the last argument.
            RunRecoveryLogEvent event3 = new RunRecoveryLogEvent(event2, trigger, failureReason, new RunRecoveryRawIdentity(((ReserveOutcome.Completed) state).getReservation().getAccountIdentity(), ((ReserveOutcome.Completed) state).getTrackId(), ((ReserveOutcome.Completed) state).getReservation().getClientSessionId()), null, RunCommand.START, commandResult, null, null, null, null, null, null, null, null, null, null, null, null, ((ReserveOutcome.Completed) state).getFailure());
            sink.emit(event3);
        }
    }

    /** RunStartResult 到分支序号的映射 */
    public static final class WhenMappings {
        /**
         * Indexed by RunStartResult ordinal; it holds 1 to 5 for the five listed constants and 0
         * for any other.
         */
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] mapping = new int[RunStartResult.values().length];
            // Each store is guarded on its own, so a constant missing at run time only leaves its
            // own entry at 0.
            try {
                mapping[RunStartResult.SUCCESS.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[RunStartResult.BUSINESS_REJECTED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[RunStartResult.RECOVERY_EXISTS.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[RunStartResult.COMMAND_FAILED.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[RunStartResult.PERSISTENCE_FAILED.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
