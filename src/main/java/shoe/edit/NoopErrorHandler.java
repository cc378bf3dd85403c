package shoe.edit;

import kotlin.jvm.functions.Function1;

public final class NoopErrorHandler implements Function1 {
    public static final NoopErrorHandler instance = new NoopErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        return kotlin.Unit.INSTANCE;
    }
}
