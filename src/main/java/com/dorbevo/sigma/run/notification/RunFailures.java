/*
 * Classifies adoption results by whether they should not be retried.
 */
package com.dorbevo.sigma.run.notification;

public final class RunFailures {
    public static boolean isNonRetryable(AdoptionResult adoptionResult) {
        if (adoptionResult instanceof AdoptionResult.Rejected) {
            RunFailureReason runFailureReason = ((AdoptionResult.Rejected) adoptionResult).getReason();
            // Only Rejected results can qualify; NO_CANDIDATE, IDENTITY_MISMATCH, TERMINAL and
            // INVALID_STATE return true, and any other reason, any other result type, or null
            // returns false.
            return kotlin.collections.ArraysKt.toSet(new RunFailureReason[]{RunFailureReason.NO_CANDIDATE, RunFailureReason.IDENTITY_MISMATCH, RunFailureReason.TERMINAL, RunFailureReason.INVALID_STATE}).contains(runFailureReason);
        }
        return false;
    }
}
