/*
 * Reduces a recovery adoption result to its final answer. A Joined result is replaced by the
 * result its incident outcome's decision calls for, and that outcome's failure reason goes into
 * each rejection. Any other result passes through unchanged. StatusSwitchMap holds a lookup from
 * RecoveryStatus ordinals to the case numbers 1 to 8, built once when that nested class is first
 * loaded.
 */
package com.dorbevo.sigma.run.notification;

import run.recovery.RecoveryStatus;
import run.recovery.RunRecoveryIncidentOutcome;
import kotlin.NoWhenBranchMatchedException;
import app.recovery.FailureReason;

public final class OutcomeMapper {
    public static final AdoptionResult mapOutcome(AdoptionResult adoptionResult) {
        if (adoptionResult instanceof AdoptionResult.Joined) {
            RunRecoveryIncidentOutcome runRecoveryIncidentOutcome = ((AdoptionResult.Joined) adoptionResult).getOutcome();
            // The switch reads the decision's ordinal, so its cases follow that enum's declaration
            // order. Positions 0 to 3 give the shared Accepted, Skipped, Failed and Pending
            // instances. Positions 4 to 7 give a new Rejected with a matching RunFailureReason and
            // false. For example, position 5 becomes Rejected(IDENTITY_MISMATCH, reason, false).
            int ordinal = runRecoveryIncidentOutcome.getDecision().ordinal();
            FailureReason reason = runRecoveryIncidentOutcome.getReason();
            switch (ordinal) {
                case 0:
                    return AdoptionResult.Accepted.INSTANCE;
                case 1:
                    return AdoptionResult.Skipped.INSTANCE;
                case 2:
                    return AdoptionResult.Failed.INSTANCE;
                case 3:
                    return AdoptionResult.Pending.INSTANCE;
                case 4:
                    return new AdoptionResult.Rejected(RunFailureReason.NO_CANDIDATE, reason, false);
                case 5:
                    return new AdoptionResult.Rejected(RunFailureReason.IDENTITY_MISMATCH, reason, false);
                case 6:
                    return new AdoptionResult.Rejected(RunFailureReason.BLOCKED, reason, false);
                case 7:
                    return new AdoptionResult.Rejected(RunFailureReason.COMMAND_FAILED, reason, false);
                default:
                    // A decision at position 8 or higher reaches this throw, so a constant added
                    // to that enum needs a case here.
                    throw new NoWhenBranchMatchedException();
            }
        }
        return adoptionResult;
    }

    public static final class StatusSwitchMap {
        public static final int[] $SwitchMap$incident$RecoveryStatus;

        static {
            // Statuses not listed keep 0. Each NoSuchFieldError catch leaves its slot at 0 when
            // that constant is absent at runtime, instead of failing class loading.
            int[] statuses = new int[RecoveryStatus.values().length];
            try {
                statuses[RecoveryStatus.RUNNING.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                statuses[RecoveryStatus.PAUSED.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
            try {
                statuses[RecoveryStatus.TERMINAL.ordinal()] = 3;
            } catch (NoSuchFieldError unused) {
            }
            try {
                statuses[RecoveryStatus.AWAITING_VALIDATION.ordinal()] = 4;
            } catch (NoSuchFieldError unused) {
            }
            try {
                statuses[RecoveryStatus.NO_CANDIDATE.ordinal()] = 5;
            } catch (NoSuchFieldError unused) {
            }
            try {
                statuses[RecoveryStatus.IDENTITY_MISMATCH.ordinal()] = 6;
            } catch (NoSuchFieldError unused) {
            }
            try {
                statuses[RecoveryStatus.BLOCKED.ordinal()] = 7;
            } catch (NoSuchFieldError unused) {
            }
            try {
                statuses[RecoveryStatus.FAILED.ordinal()] = 8;
            } catch (NoSuchFieldError unused) {
            }
            $SwitchMap$incident$RecoveryStatus = statuses;
        }
    }
}
