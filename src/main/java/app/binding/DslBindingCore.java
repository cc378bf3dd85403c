/*
 * BindingX core whose constructor registers creators for the "scroll" and "pan" event types, so
 * those types get this package's handlers.
 */
package app.binding;

import com.alibaba.android.bindingx.core.BindingXCore;
import com.alibaba.android.bindingx.core.PlatformManager;

public final class DslBindingCore extends BindingXCore {
    public DslBindingCore(PlatformManager platformManager) {
        super(platformManager);
        registerEventHandler("scroll", new ScrollHandlerCreator());
        registerEventHandler("pan", new PanHandlerCreator());
    }
}
