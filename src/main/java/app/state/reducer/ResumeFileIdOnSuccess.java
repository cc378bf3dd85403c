/*
 * Success callback that pulls the file id out of the BatchResult and resumes a waiting coroutine
 * with it.
 */
package app.state.reducer;

import com.lorvodex.uploader.api.BatchResult;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ResumeFileIdOnSuccess implements Function1 {
    public final kotlinx.coroutines.CancellableContinuation<String> continuation;

    public ResumeFileIdOnSuccess(kotlinx.coroutines.CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object result) {
        String fileId = ((BatchResult) result).getFileId();
        kotlinx.coroutines.CancellableContinuation<String> cancellableContinuation = this.continuation;
        // Resuming only while active keeps a callback that arrives after cancellation or
        // completion from resuming again.
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(fileId);
        }
        return Unit.INSTANCE;
    }
}
