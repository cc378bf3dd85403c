package render;

import android.graphics.Bitmap;

/**
 * Raw type, so onSuccess casts and a non-Bitmap result throws ClassCastException. Success goes to
 * c, failure to b.
 */
public final class CallbackAdapter implements ImageCallback {

    public final o70.i_2<Bitmap> emitter;

    public CallbackAdapter(b80.h_2.a_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Object result) {
        Bitmap v = (Bitmap) result;
        ((b80.h_2.a_2) emitter).c(v);
    }

    @Override
    public void onFailure(Throwable t) {
        ((b80.h_2.a_2) emitter).b(t);
    }
    
}
