/*
 * Routes named calls from a plugin host to handlers that attached bridges expose. attachPlugins
 * keeps each bridge in an ordered set and hands it to a BridgeRegistry, which builds the sync and
 * async name-to-handler maps. invokeMethod looks a name up in those maps and answers through the
 * caller's InvokeCallback, either inline, from an IO task, or with a failure. onAttach and
 * onActivityResult fan out to the stored bridges in attach order, and release empties the maps and
 * the set. When threadSafe is true, attach, activity results, context setting and release run
 * while holding the dispatcher's monitor.
 */
package app.bridge4;

import app.bridge3.InvokeCallback;
import app.bridge3.PluginHandler;

import android.content.Context;
import android.content.Intent;

import app.horizon.result.BridgeBase;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import java.util.Collections;

import app.log.AppLog;
import app.queue.TaskDispatcher;

public final class BridgeDispatcher<T extends Object> implements PluginHandler<T> {
    /**
     * Insertion-ordered, so lifecycle calls reach bridges in the order they were attached;
     * attaching the same instance twice keeps one entry.
     */
    public final Set<BridgeBase> bridges;
    /**
     * Holds the name lookups used by invokeMethod; here it is filled through attachPlugins and
     * emptied by release.
     */
    public final BridgeRegistry registry;
    public boolean threadSafe;

    public BridgeDispatcher() {
        this.bridges = new LinkedHashSet<>();
        this.registry = new BridgeRegistry();
    }

    @Override
    public void attachPlugins(BridgeBase... bridgeBaseArr) {
        if (this.threadSafe) {
            synchronized (this) {
                // A bridge already in the set is not skipped: registerBridge still runs for it,
                // and its names are then rejected as duplicates and logged.
                Collections.addAll(this.bridges, bridgeBaseArr);
                for (BridgeBase bridgeBase : bridgeBaseArr) {
                    bridgeBase.onPause();
                    this.registry.registerBridge(bridgeBase);
                }
            }
            return;
        }
        Collections.addAll(this.bridges, bridgeBaseArr);
        for (BridgeBase bridgeBase : bridgeBaseArr) {
            bridgeBase.onPause();
            this.registry.registerBridge(bridgeBase);
        }
    }

    @Override
    public void invokeMethod(String name, HashMap<String, Object> params, InvokeCallback<T> invokeCallback) {
        // Adapts the registry's ResultListener2 to the caller's callback, so every path below
        // reports through this one listener; the cast to T is unchecked, so T is expected to be a
        // type a NativeResult can be used as.
        ResultListener2 listener = new ResultListener2() {
            @Override
            public final void onResult(NativeResult nativeResult) {
                invokeCallback.onResult((T) nativeResult);
            }
        };
        BridgeRegistry bridgeRegistry = this.registry;
        Map<String, Function1<HashMap<String, Object>, NativeResult>> syncMap = bridgeRegistry.syncHandlers;
        // Sync handlers are tried first. A handler returning null does not end the call: control
        // falls through to the async lookup, and if the name came through registerBridge it cannot
        // also be async, so the caller gets the -10000 failure.
        if (syncMap.containsKey(name)) {
            try {
                Function1<HashMap<String, Object>, NativeResult> function1 = syncMap.get(name);
                NativeResult result = function1 == null ? null : function1.invoke(params);
                if (result != null) {
                    listener.onResult(result);
                    return;
                }
            } catch (Exception exception) {
                AppLog.logError("XYHorizonDispatcher", "call sync bridge", exception);
                listener.onResult(NativeResult.Factory.failure(-11000, exception.getLocalizedMessage()));
                return;
            }
        }
        Map<String, Function2<HashMap<String, Object>, ResultListener2, Unit>> asyncMap = bridgeRegistry.asyncHandlers;
        if (asyncMap.containsKey(name)) {
            Function2<HashMap<String, Object>, ResultListener2, Unit> handler = asyncMap.get(name);
            if (handler != null) {
                // The async handler runs later on the IO queue and must call the listener itself;
                // this method returns before any result exists.
                TaskDispatcher.postIo(new BridgeTask(handler, params, listener));
                return;
            }
        }
        // Reached for unknown names and for null handlers, e.g. any invokeMethod call after
        // release.
        listener.onResult(NativeResult.Factory.failure(-10000, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.threadSafe) {
            synchronized (this) {
                for (BridgeBase bridgeBase : this.bridges) {
                    bridgeBase.onActivityResult(requestCode, resultCode, intent);
                }
            }
            return;
        }
        for (BridgeBase bridgeBase : this.bridges) {
            bridgeBase.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (this.threadSafe) {
            synchronized (this) {
                for (BridgeBase bridgeBase : this.bridges) {
                    bridgeBase.context = context;
                }
            }
            return;
        }
        for (BridgeBase bridgeBase : this.bridges) {
            bridgeBase.context = context;
        }
    }

    @Override
    public void release() {
        if (this.threadSafe) {
            synchronized (this) {
                this.registry.asyncHandlers.clear();
                this.registry.syncHandlers.clear();
                for (BridgeBase bridgeBase : this.bridges) {
                    bridgeBase.onDestroy();
                }
                this.bridges.clear();
            }
            return;
        }
        this.registry.asyncHandlers.clear();
        this.registry.syncHandlers.clear();
        for (BridgeBase bridgeBase : this.bridges) {
            bridgeBase.onDestroy();
        }
        this.bridges.clear();
    }
}
