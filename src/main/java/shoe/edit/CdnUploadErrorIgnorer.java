/*
 * Supplies the one shared callback that CdnUploadCallback passes to resume, so a racing
 * cancellation is absorbed silently.
 */
package shoe.edit;

import kotlin.jvm.functions.Function1;

// Cancellation handler that ignores the cause.
public final class CdnUploadErrorIgnorer implements Function1 {
    public static final CdnUploadErrorIgnorer instance = new CdnUploadErrorIgnorer();

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        return kotlin.Unit.INSTANCE;
    }
}
