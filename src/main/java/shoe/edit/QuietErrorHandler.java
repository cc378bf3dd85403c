package shoe.edit;

import kotlin.jvm.functions.Function1;

public final class QuietErrorHandler implements Function1 {
    public static final QuietErrorHandler instance = new QuietErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        // Null passes the cast; a non-Throwable argument throws ClassCastException.
        Throwable th = (Throwable) obj;
        return kotlin.Unit.INSTANCE;
    }
}
