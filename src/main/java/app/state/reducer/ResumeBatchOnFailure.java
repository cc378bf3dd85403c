/*
 * Failure callback that resumes a waiting coroutine with null, ignoring the error code and message
 * it receives.
 */
package app.state.reducer;

import com.lorvodex.uploader.api.BatchResult;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ResumeBatchOnFailure implements Function2 {
    public final kotlinx.coroutines.CancellableContinuation<BatchResult> continuation;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object errorCode, Object errorMessage) {
        kotlinx.coroutines.CancellableContinuation<BatchResult> cancellableContinuation = this.continuation;
        // The resume is skipped once the continuation has completed or been cancelled, so a late
        // or repeated callback does not resume it a second time.
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(null);
        }
        return Unit.INSTANCE;
    }

    public ResumeBatchOnFailure(kotlinx.coroutines.CancellableContinuation<BatchResult> cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }
}
