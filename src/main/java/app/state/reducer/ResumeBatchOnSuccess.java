/*
 * Success callback that resumes a waiting coroutine with the upload's BatchResult, cast from the
 * untyped argument.
 */
package app.state.reducer;

import com.lorvodex.uploader.api.BatchResult;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ResumeBatchOnSuccess implements Function1 {
    public final kotlinx.coroutines.CancellableContinuation<BatchResult> continuation;

    public ResumeBatchOnSuccess(kotlinx.coroutines.CancellableContinuation<BatchResult> cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        BatchResult result = (BatchResult) obj;
        kotlinx.coroutines.CancellableContinuation<BatchResult> cancellableContinuation = this.continuation;
        // Only an active continuation is resumed; after cancellation or an earlier resume, the
        // result is dropped.
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(result);
        }
        return Unit.INSTANCE;
    }
}
