/*
 * Runs when a React view becomes ready. It marks the EvviNiaAbs visible, fires its appear
 * listener, emits the REACT_VIEW_READY event to JavaScript with the value "true", and calls
 * getRnViewCallback on the non-block container found from the view's root.
 */
package app.evvinia.listeners;

import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorvodex.xhsreactnative.R;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.render3.EvviNiaNonBlockContainer;
import app.diagnostics.BridgeEventType;

public final class ReadyCallback implements Function0<Unit> {
    public final EvviNiaAbs evviNia;
    public final ReactInstanceManager manager;

    public ReadyCallback(EvviNiaAbs evviNia, ReactInstanceManager manager) {
        this.evviNia = evviNia;
        this.manager = manager;
    }

    @Override
    public final Unit invoke() {
        EvviNiaAbs view = this.evviNia;
        view.isVisible = true;
        Function0<Unit> onAppear = view.viewAppearListener;
        if (onAppear != null) {
            onAppear.invoke();
        }
        // The listener is cleared after it is invoked, so it fires at most once even if this
        // callback runs again.
        view.viewAppearListener = null;

        ReactInstanceManager manager = this.manager;
        ReactContext context = manager != null ? manager.getCurrentReactContext() : null;
        BridgeEventType eventType = BridgeEventType.REACT_VIEW_READY;
        String eventName = eventType.getType();
        // The event is sent only when the manager is non-null and its current context has an
        // active catalyst instance; otherwise it is dropped, not queued.
        if (context != null && context.hasActiveCatalystInstance()) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context
                    .getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            emitter.emit(eventName, "true");
        }

        View root = view.getMView().getRootView();
        EvviNiaNonBlockContainer container = (EvviNiaNonBlockContainer) root
                .findViewById(R.id.react_non_block_view_container);
        if (container != null) {
            container.getRnViewCallback();
        }
        return Unit.INSTANCE;
    }
}
