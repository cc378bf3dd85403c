/*
 * Value holder pairing an upload batch id with its completion status, with equality, hash and text
 * built from both.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import app.recovery.CompletionStatus;

public final class RunRecoveredUploadResult {
    public final int batchId;
    public final CompletionStatus outcome;

    public RunRecoveredUploadResult(int batchId, CompletionStatus completionStatus) {
        this.batchId = batchId;
        this.outcome = completionStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunRecoveredUploadResult)) {
            return false;
        }
        RunRecoveredUploadResult recoveredUploadResult = (RunRecoveredUploadResult) obj;
        // Two results are equal only when the batch ids match and the outcomes are the same
        // reference.
        return this.batchId == recoveredUploadResult.batchId && this.outcome == recoveredUploadResult.outcome;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: batch id 2 contributes 2 times 31, which is 62, plus the
        // outcome's hash; a null outcome makes this throw.
        return this.outcome.hashCode() + (Integer.hashCode(this.batchId) * 31);
    }

    @Override
    public final String toString() {
        return "RunRecoveredUploadResult(batchId=" + this.batchId + ", outcome=" + this.outcome + ")";
    }
}
