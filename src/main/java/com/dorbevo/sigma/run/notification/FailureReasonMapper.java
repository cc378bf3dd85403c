/*
 * Maps a recovery-runtime failure reason to the app-wide FailureReason one to one.
 * SOURCE_EFFECT_FAILED becomes SOURCE_FAILED, and the other five keep their names.
 */
package com.dorbevo.sigma.run.notification;

import com.dorbevo.sigma.run.recovery.runtime.RunFailureReason;
import kotlin.NoWhenBranchMatchedException;
import app.recovery.FailureReason;

public final class FailureReasonMapper {
    public static final FailureReason toFailureReason(RunFailureReason runFailureReason) {
        switch (runFailureReason) {
            case SOURCE_EFFECT_FAILED:
                return FailureReason.SOURCE_FAILED;
            case PERSISTENCE_FAILED:
                return FailureReason.PERSISTENCE_FAILED;
            case PERSISTENCE_FATAL:
                return FailureReason.PERSISTENCE_FATAL;
            case FENCE_MISMATCH:
                return FailureReason.FENCE_MISMATCH;
            case FIRST_FACT_TIMEOUT:
                return FailureReason.FIRST_FACT_TIMEOUT;
            case TERMINAL_CLEANUP_FAILED:
                return FailureReason.TERMINAL_CLEANUP_FAILED;
            // Any other constant throws NoWhenBranchMatchedException, and a null argument throws
            // NullPointerException at the switch, so each new constant needs a case here.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
