/*
 * Delivers one cross-platform event. execute wraps it in a HybridEventData with code 0 and message
 * success, serializes it once and hands the same JSON to each listener of
 * CrossPlatformEventBridge. In a non-main process it also forwards the raw key and data over IPC.
 */
package app.download7;

import app.priority.PriorityLevel;
import android.os.Bundle;

import app.log.AppLog;
import app.messenger.CrossPlatformMessenger;
import app.task.ThreadNamingRunnable;

import process.ProcessInfo;

import com.lorvodex.rn.bridge.business.CrossPlatformEvent;
import com.lorvodex.rn.bridge.business.HybridEventData;

import java.util.Iterator;

public final class SendEventTask extends ThreadNamingRunnable {

    public final CrossPlatformEvent event;
    /**
     * True when the event already arrived over IPC; this keeps the event from being forwarded
     * again.
     */
    public final boolean isFromIpc;

    public SendEventTask(CrossPlatformEvent event, boolean isFromIpc) {
        super("cpEvent", PriorityLevel.NORMAL);
        this.event = event;
        this.isFromIpc = isFromIpc;
    }

    @Override
    public final void execute() {
        CrossPlatformEventBridge bridge = CrossPlatformEventBridge.instance;
        CrossPlatformEvent crossPlatformEvent = this.event;
        boolean isFromIpc = this.isFromIpc;
        // Holding the bridge's monitor keeps registerListener and unregisterListener from changing
        // the set while it is iterated.
        synchronized (bridge) {
            // Any exception, including one from a listener, is only logged; when that happens, the
            // later listeners and the IPC forward are skipped.
            try {
                String json = CrossPlatformEventBridge.gson.toJson(new HybridEventData(crossPlatformEvent, 0, "success"));
                Iterator<BridgeEventListener> it = CrossPlatformEventBridge.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onEvent2(json);
                }
                AppLog.logDebug("XhsCPEventBridge", "sendCrossPlatformEvent, broadcast: " + CrossPlatformEventBridge.listeners + ", isFromIPC = " + isFromIpc);
                // Events raised outside the main process are forwarded to it over IPC
                if (!isFromIpc && ProcessInfo.Holder.getInstance().getProcessType() != ProcessInfo.ProcessType.MainProcess) {
                    int code = CrossPlatformMessenger.DEFAULT_CODE;
                    Bundle bundle = new Bundle();
                    bundle.putString("eventKey", crossPlatformEvent.getEventKey());
                    bundle.putString("data", crossPlatformEvent.getData());
                    CrossPlatformMessenger.EventSender.sendEvent(bundle, null);
                }
            } catch (Exception e2) {
                AppLog.logError("XhsCPEventBridge", "sendCrossPlatformEvent", e2);
            }
        }
    }
}
