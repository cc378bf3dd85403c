package app.state.reducer;

import com.lorvodex.uploader.api.BatchResult;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ResumeFileIdOnSuccess implements Function1 {
    public final hb0.j_2<String> continuation;

    public ResumeFileIdOnSuccess(hb0.k cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // app.func.Function1
    public Object invoke(Object result) {
        // Only the file id is passed on, so the waiting caller gets a String rather than the whole
        // batch result, and only while active.
        String fileId = ((BatchResult) result).getFileId();
        hb0.j_2<String> cancellableContinuation = this.continuation;
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(fileId);
        }
        return Unit.INSTANCE;
    }
}
