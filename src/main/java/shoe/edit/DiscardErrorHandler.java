/*
 * Provides one shared Function1 that takes a Throwable and returns Unit without acting on the
 * error.
 */
package shoe.edit;

import kotlin.jvm.functions.Function1;

public final class DiscardErrorHandler implements Function1 {
    public static final DiscardErrorHandler instance = new DiscardErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        return kotlin.Unit.INSTANCE;
    }
}
