/*
 * Adapts a raw result into a two-argument callback of the form (text, error). Kind 0 treats its
 * input as a failure, and any other kind treats it as a response body to read. Exactly one of the
 * two callback arguments is non-null.
 */
package app.run.listener;

import android.util.Log;

import okhttp3.ResponseBody;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VoiceResponseCallback implements Function1<Object, Unit> {

    public final int kind;
    public final Function2<String, Throwable, Unit> callback;

    public VoiceResponseCallback(int kind, Function2<String, Throwable, Unit> callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object responseObj) {
        try {
            // Kind 0 expects a Throwable, other kinds expect an okhttp ResponseBody; anything else
            // fails the cast and is rethrown.
            switch (kind) {
                case 0: {
                    Throwable error = (Throwable) responseObj;
                    Log.d("ChatBot", "Error: " + error.getMessage());
                    callback.invoke(null, error);
                    return Unit.INSTANCE;
                }
                default: {
                    // string() reads the whole body into memory, and a read failure propagates
                    // through the catch below.
                    String responseBody = ((ResponseBody) responseObj).string();
                    Log.d("VoiceManager", "Response: " + responseBody);
                    callback.invoke(responseBody, null);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
