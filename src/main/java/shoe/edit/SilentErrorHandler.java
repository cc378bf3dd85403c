package shoe.edit;

import kotlin.jvm.functions.Function1;

public final class SilentErrorHandler implements Function1 {
    public static final SilentErrorHandler instance = new SilentErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        // Null passes the cast; a non-Throwable argument throws ClassCastException.
        Throwable th = (Throwable) obj;
        return kotlin.Unit.INSTANCE;
    }
}
