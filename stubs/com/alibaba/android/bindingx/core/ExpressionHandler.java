// Stand-in for Alibaba BindingX's event-handler base (BindingX is not served): holds a binding's
// properties and, for each event, evaluates every property's expression and hands the value to
// the platform's view updater.
package com.alibaba.android.bindingx.core;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpressionHandler {
    protected final Context mContext;
    protected final PlatformManager mPlatformManager;
    protected final Object[] mExtensions;
    protected String mInstanceId;
    protected String mAnchorInstanceId;
    protected String mToken;
    private List<Map<String, Object>> props = Collections.emptyList();
    private BindingXCore.JavaScriptCallback callback;
    private final Map<String, View> targets = new HashMap<>();

    protected ExpressionHandler(Context context, PlatformManager platformManager, Object... extensions) {
        this.mContext = context;
        this.mPlatformManager = platformManager;
        this.mExtensions = extensions;
    }

    void bindProps(String token, String instanceId, String anchorInstanceId, List<Map<String, Object>> props, BindingXCore.JavaScriptCallback callback) {
        this.mToken = token;
        this.mInstanceId = instanceId;
        this.mAnchorInstanceId = anchorInstanceId;
        this.props = props;
        this.callback = callback;
        targets.clear();
    }

    /** Reports a state change ("start", "end") of this binding to JS. */
    protected void fireState(String state) {
        if (callback != null) {
            Map<String, Object> event = new HashMap<>();
            event.put("state", state);
            event.put("token", mToken);
            callback.callback(event);
        }
    }

    /** Evaluates every bound property with scope (native pixel values, turned into web units). */
    protected void applyScope(Map<String, Double> nativeScope) {
        PlatformManager.IDeviceResolutionTranslator translator = mPlatformManager.getResolutionTranslator();
        Map<String, Object> scope = new HashMap<>();
        for (Map.Entry<String, Double> entry : nativeScope.entrySet()) {
            double v = entry.getValue();
            scope.put(entry.getKey(), translator != null ? translator.nativeToWeb(v) : v);
        }
        // Each property is evaluated and applied on its own, and a view that is not found or an
        // expression that throws is logged and skipped. No exit expression is checked here,
        // whereas BindingX can end a binding by itself once an exit expression given at bind time
        // turns true.
        for (Map<String, Object> prop : props) {
            Object element = prop.get("element");
            Object property = prop.get("property");
            if (element == null || property == null) {
                continue;
            }
            String ref = element.toString();
            View target = targets.get(ref);
            if (target == null) {
                PlatformManager.IViewFinder finder = mPlatformManager.getViewFinder();
                // Elements are looked up under the view the binding was made for, when one was given.
                Object scopeArg = mExtensions.length > 0 && mExtensions[0] instanceof View ? mExtensions[0] : mInstanceId;
                target = finder != null ? finder.findViewBy(ref, scopeArg) : null;
                if (target == null) {
                    LogProxy.e("target view not found [" + ref + "]");
                    continue;
                }
                targets.put(ref, target);
            }
            Object value;
            try {
                value = Expression.evaluate(prop.get("expression"), scope);
            } catch (RuntimeException e) {
                LogProxy.e("expression failed for [" + property + "]: " + e.getMessage());
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> config = prop.get("config") instanceof Map ? (Map<String, Object>) prop.get("config") : Collections.<String, Object>emptyMap();
            PlatformManager.IViewUpdater updater = mPlatformManager.getViewUpdater();
            if (updater != null) {
                updater.synchronouslyUpdateViewOnUIThread(target, property.toString(), value, translator, config);
            }
        }
    }

    public abstract boolean onCreate(String instanceId, String anchorInstanceId);

    public abstract void onStart(String instanceId, String anchorInstanceId);

    public boolean onDisable(String instanceId, String anchorInstanceId) {
        fireState("end");
        targets.clear();
        return true;
    }

    public void onDestroy() {
        targets.clear();
        props = Collections.emptyList();
        callback = null;
    }

    public abstract void onActivityPause();

    public abstract void onActivityResume();
}
