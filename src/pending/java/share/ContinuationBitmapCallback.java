package share;

import android.graphics.Bitmap;

import app.image.BitmapDataSubscriber;

import app.coroutines.j_2;
import app.coroutines.k;

import j80.g;

/**
 * Resumes a coroutine continuation with the decoded bitmap, or with a failure that wraps the
 * error.
 */
public final class ContinuationBitmapCallback extends BitmapDataSubscriber {
    public final j_2<Bitmap> continuation;

    public ContinuationBitmapCallback(k continuation) {
        this.continuation = continuation;
    }

    @Override
    public void handleError(Throwable th) {
        // A null error is replaced, so the continuation never resumes with a null cause.
        if (th == null) {
            th = new Exception("Unknown error");
        }
        this.continuation.resumeWith(new g.a_2(th));
    }

    @Override
    public void handleBitmap(Bitmap bitmap) {
        this.continuation.resumeWith(bitmap);
    }
}
