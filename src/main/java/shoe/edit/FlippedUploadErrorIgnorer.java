/*
 * Holds the single shared callback that FlippedUploadCallback gives to resume, so a cancellation
 * racing the upload result is absorbed.
 */
package shoe.edit;

import kotlin.jvm.functions.Function1;

// Cancellation handler that ignores the cause.
public final class FlippedUploadErrorIgnorer implements Function1 {
    public static final FlippedUploadErrorIgnorer instance = new FlippedUploadErrorIgnorer();

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        return kotlin.Unit.INSTANCE;
    }
}
