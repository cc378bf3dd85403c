package render;

import android.graphics.Bitmap;

/**
 * Raw type, so onSuccess casts and a non-Bitmap result throws ClassCastException. Success goes to the
 * emitter's onSuccess, failure to its onError.
 */
public final class CallbackAdapter implements ImageCallback {

    public final io.reactivex.SingleEmitter<Bitmap> emitter;

    public CallbackAdapter(io.reactivex.SingleEmitter<Bitmap> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Object result) {
        Bitmap v = (Bitmap) result;
        emitter.onSuccess(v);
    }

    @Override
    public void onFailure(Throwable t) {
        emitter.onError(t);
    }
    
}
