package com.dorbevo.sigma.run.notification;

/**
 * The Object return may be a suspension marker rather than a ColdCandidateState.
 */
public interface RecoveryEffect {
    Object perform(RecoveryCandidate candidate, o80.d_2<? super ColdCandidateState> continuation);
}
