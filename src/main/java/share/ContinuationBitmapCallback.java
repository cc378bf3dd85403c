/*
 * Turns a bitmap subscriber into a suspended coroutine's result: a bitmap resumes the continuation
 * with success, and an error resumes it with failure.
 */
package share;

import android.graphics.Bitmap;

import app.image.BitmapDataSubscriber;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationBitmapCallback extends BitmapDataSubscriber {
    public final CancellableContinuation<Bitmap> continuation;

    public ContinuationBitmapCallback(CancellableContinuation<Bitmap> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void handleError(Throwable th) {
        // A null cause is replaced so that the failure result always carries a Throwable.
        if (th == null) {
            th = new Exception("Unknown error");
        }
        this.continuation.resumeWith(ResultKt.createFailure(th));
    }

    @Override
    public void handleBitmap(Bitmap bitmap) {
        this.continuation.resumeWith(bitmap);
    }
}
