package app.state.reducer;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ResumeStringOnFailure implements Function2 {
    public final hb0.j_2<String> continuation;

    public ResumeStringOnFailure(hb0.k cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // app.func.Function2
    public Object invoke(Object errorCode, Object errorMessage) {
        hb0.j_2<String> cancellableContinuation = this.continuation;
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(null);
        }
        return Unit.INSTANCE;
    }
}
