package initializers;

import handler.ShareHandler;
import kotlin.jvm.functions.Function0;

/**
 * The share dialog's lazy initializer: builds the dialog's main-looper ShareHandler on first
 * access. The dialog builds it with kind 1; the kind and dialog are kept as given.
 */
public final class ShareDialogInitializer implements Function0<ShareHandler> {

    public final Object target;

    public final int kind;

    public ShareDialogInitializer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public ShareHandler invoke() {
        return new ShareHandler();
    }
}
