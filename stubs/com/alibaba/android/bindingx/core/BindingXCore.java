// Stand-in for Alibaba BindingX's BindingXCore (BindingX is not served): binds expressions to an event
// source ("scroll", "pan", ... as registered) and keeps the live bindings by token.
package com.alibaba.android.bindingx.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BindingXCore {
    private final PlatformManager platformManager;
    private final Map<String, ObjectCreator> creators = new HashMap<>();
    private final Map<String, ExpressionHandler> bindings = new HashMap<>();

    /** Makes the event handler for one event type. */
    public interface ObjectCreator {
        Object createWith(Object context, Object manager, Object[] args);
    }

    /** Receives the binding's state changes for JS. */
    public interface JavaScriptCallback {
        void callback(Object value);
    }

    public BindingXCore(PlatformManager platformManager) {
        this.platformManager = platformManager;
    }

    public void registerEventHandler(String eventType, ObjectCreator creator) {
        creators.put(eventType, creator);
    }

    /**
     * params: "eventType", "anchor" (the view that drives the binding), "anchorInstanceId"
     * (optional) and "props", a list of {"element", "property", "expression", "config"}.
     * Returns the binding's token, or null when it can't be made.
     */
    @SuppressWarnings("unchecked")
    public String doBind(Context context, String anchor, Map<String, Object> params, JavaScriptCallback callback, Object... extensions) {
        if (params == null) {
            return null;
        }
        Object eventType = params.get("eventType");
        ObjectCreator creator = eventType != null ? creators.get(eventType.toString()) : null;
        if (creator == null) {
            LogProxy.e("unknown eventType [" + eventType + "]");
            return null;
        }
        if (anchor == null || anchor.isEmpty()) {
            Object value = params.get("anchor");
            anchor = value != null ? value.toString() : null;
        }
        if (anchor == null || anchor.isEmpty()) {
            LogProxy.e("no anchor for eventType [" + eventType + "]");
            return null;
        }
        Object created = creator.createWith(context, platformManager, extensions);
        if (!(created instanceof ExpressionHandler)) {
            return null;
        }
        ExpressionHandler handler = (ExpressionHandler) created;
        Object anchorInstance = params.get("anchorInstanceId");
        String anchorInstanceId = anchorInstance != null ? anchorInstance.toString() : "";
        List<Map<String, Object>> props = new ArrayList<>();
        if (params.get("props") instanceof List) {
            for (Object prop : (List<Object>) params.get("props")) {
                if (prop instanceof Map) {
                    props.add((Map<String, Object>) prop);
                }
            }
        }
        String token = UUID.randomUUID().toString();
        handler.bindProps(token, anchor, anchorInstanceId, props, callback);
        if (!handler.onCreate(anchor, anchorInstanceId)) {
            LogProxy.e("can't bind [" + eventType + "] to [" + anchor + "]");
            return null;
        }
        synchronized (bindings) {
            bindings.put(token, handler);
        }
        handler.onStart(anchor, anchorInstanceId);
        handler.fireState("start");
        return token;
    }

    /** params: "token" of the binding to end. */
    public void doUnbind(Map<String, Object> params) {
        if (params == null || params.get("token") == null) {
            return;
        }
        ExpressionHandler handler;
        synchronized (bindings) {
            handler = bindings.remove(params.get("token").toString());
        }
        if (handler != null) {
            handler.onDisable(handler.mInstanceId, handler.mAnchorInstanceId);
            handler.onDestroy();
        }
    }

    /** Ends every binding. */
    public void doRelease() {
        List<ExpressionHandler> handlers;
        synchronized (bindings) {
            handlers = new ArrayList<>(bindings.values());
            bindings.clear();
        }
        for (ExpressionHandler handler : handlers) {
            handler.onDisable(handler.mInstanceId, handler.mAnchorInstanceId);
            handler.onDestroy();
        }
    }
}
