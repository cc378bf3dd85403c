/*
 * Value pair of a completed flag and a FailureReason, with equality, hash and text built from
 * both.
 */
package run.recovery;

import app.recovery.FailureReason;

public final class RunAutoEndExecution {

    public final boolean completed;

    public final FailureReason reason;

    public RunAutoEndExecution(boolean z, FailureReason reason) {
        this.completed = z;
        this.reason = reason;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunAutoEndExecution)) {
            return false;
        }
        RunAutoEndExecution runAutoEndExecution = (RunAutoEndExecution) obj;
        return this.completed == runAutoEndExecution.completed && this.reason == runAutoEndExecution.reason;
    }

    public int hashCode() {
        // The hash is the reason's hash plus 31 times the flag's hash; a null reason makes this
        // throw NullPointerException.
        return this.reason.hashCode() + (Boolean.hashCode(this.completed) * 31);
    }

    public String toString() {
        return "RunAutoEndExecution(completed=" + this.completed + ", reason=" + this.reason + ')';
    }
}
