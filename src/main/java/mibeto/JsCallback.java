package mibeto;

import com.alibaba.android.bindingx.core.BindingXCore;

/**
 * Discards every value MibeTo reports back to JavaScript.
 */
public final class JsCallback implements BindingXCore.JavaScriptCallback {
    @Override
    public final void callback(Object value) {
    }
}
