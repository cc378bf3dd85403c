package app.webbridge;

import app.core.Unit;
import app.func.FiveArgFunction;

import java.util.Map;

public final class BridgeInvokeFunction implements FiveArgFunction {
    public final WebViewJsBridge bridge;

    public BridgeInvokeFunction(WebViewJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final Object invoke(Object url, Object params, Object title, Object type, Object source) {
        bridge.callback.navigate((String) url, (String) title, (String) type, (String) source, (Map) params);
        return Unit.INSTANCE;
    }
}
