/*
 * Reads a session id from the extra info map on the React context's catalyst instance. A missing
 * context, catalyst instance or map, or a "sessionId" value that is not a string, each yields null
 * instead of an exception.
 */
package app.ui.share;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceFork;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import app.horizon.host.SessionProvider;

import java.util.Map;

/**
 * 从 React context 的 extraInfo 中读取 sessionId，获取不到时返回 null。
 */
public final class ReactSessionIdProvider implements SessionProvider {

    public final ReactContext context;

    public ReactSessionIdProvider(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public final String getSessionId() {
        // The context field may be null, so it is checked before use.
        CatalystInstance catalystInstance = context != null ? context.getCatalystInstance() : null;
        if (catalystInstance == null) {
            return null;
        }
        Map<Object, Object> extraInfo = CatalystInstanceFork.getExtraInfo(catalystInstance);
        if (extraInfo == null) {
            return null;
        }
        Object sessionId = extraInfo.get("sessionId");
        // A value of any other type, such as a number, counts as absent.
        if (sessionId instanceof String) {
            return (String) sessionId;
        }
        return null;
    }
}
