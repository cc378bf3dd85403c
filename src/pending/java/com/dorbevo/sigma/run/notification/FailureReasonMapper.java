package com.dorbevo.sigma.run.notification;

import com.dorbevo.sigma.run.recovery.runtime.RunFailureReason;
import kotlin.NoWhenBranchMatchedException;
import recovery.BlockReason;

public final class FailureReasonMapper {
    /**
     * Maps one to one by name. A null argument throws NullPointerException, and an unlisted
     * constant throws NoWhenBranchMatchedException.
     */
    public static final BlockReason toFailureReason(RunFailureReason runFailureReason) {
        switch (runFailureReason) {
            case SOURCE_EFFECT_FAILED:
                return BlockReason.SOURCE_FAILED;
            case PERSISTENCE_FAILED:
                return BlockReason.PERSISTENCE_FAILED;
            case PERSISTENCE_FATAL:
                return BlockReason.PERSISTENCE_FATAL;
            case FENCE_MISMATCH:
                return BlockReason.FENCE_MISMATCH;
            case FIRST_FACT_TIMEOUT:
                return BlockReason.FIRST_FACT_TIMEOUT;
            case TERMINAL_CLEANUP_FAILED:
                return BlockReason.TERMINAL_CLEANUP_FAILED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
