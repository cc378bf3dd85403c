/*
 * Failure callback for a string-valued wait: it resumes the coroutine with null, so callers see a
 * failure as a missing result.
 */
package app.state.reducer;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ResumeStringOnFailure implements Function2 {
    public final kotlinx.coroutines.CancellableContinuation<String> continuation;

    public ResumeStringOnFailure(kotlinx.coroutines.CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object errorCode, Object errorMessage) {
        kotlinx.coroutines.CancellableContinuation<String> cancellableContinuation = this.continuation;
        // Inactive means already resumed or cancelled; in that case nothing happens.
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(null);
        }
        return Unit.INSTANCE;
    }
}
