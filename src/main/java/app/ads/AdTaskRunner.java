/*
 * Runs one startup or maintenance task per instance, chosen by the integer given at construction,
 * so one Runnable type can be posted for several jobs. The tasks share nothing with each other.
 * Each works on global singletons: the shared ad flag, the JS runtime, the long-link manager and
 * client registry, network utilities, or the React Native instance holder. Any id outside 0 to 4
 * runs the default branch.
 */
package app.ads;

import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.camera.core.StringConcatOutlines;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import dsl.runtime.DslJsRuntime;
import dsl.runtime.JsInitErrorMessage;
import dsl.runtime.JsThreadStartLog;
import app.horizon.host.RnInstanceManager;
import app.log.AppLog;
import longlink.AddTagsCallback;
import longlink.JoinCallback;
import longlink.LongLinkClientRegistry;
import app.longlink.send.ClientConfig;
import app.longlink.send.LongLinkClient;
import app.longlink.send.LongLinkManager;
import network2.SignalMonitor;
import app.network3.NetworkUtils;
import reactnative.RnInstanceHolder;

import com.reyun.solar.engine.SolarEngineManager;
import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.message.JoinOrLeaveMessage;
import com.lorvodex.longlink.message.TagMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Runs one of several small startup tasks, selected by {@link #taskId}.
 */
public final class AdTaskRunner implements Runnable {
    /**
     * The id is fixed at construction and read on every run(), so a runner repeats the same task
     * each time it is run.
     */
    public final int taskId;

    public AdTaskRunner(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                AdGlobals.adDisplayed = true;
                return;
            case 1:
                // Task 1 is a single static call that takes no arguments and whose result is not
                // used.
                SolarEngineManager.n();
                return;
            case 2: {
                try {
                    // The start log is written on a background dispatcher when DslLogger.enabled
                    // is set, and inline on the calling thread otherwise; the error path below
                    // follows the same rule.
                    DslLogger.DslInfoTask infoTask = new DslLogger.DslInfoTask("DslJSRuntime", null, JsThreadStartLog.INSTANCE);
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(infoTask);
                    } else {
                        infoTask.invoke();
                    }
                    // The runtime is initialised only when getInitResult() returns a non-empty
                    // script, and the app context is set before initV8 receives that script.
                    if (DslJsRuntime.INSTANCE.getInitResult().length() != 0) {
                        DslJsRuntime.INSTANCE.setAppContext(SellaVel.getInstance().getContext());
                        String scriptSource = DslJsRuntime.INSTANCE.getInitResult();
                        DslJsRuntime.INSTANCE.initV8(scriptSource);
                    }
                } catch (Throwable throwable) {
                    JsInitErrorMessage errorLog = new JsInitErrorMessage(throwable);
                    DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("DslJSRuntime", throwable, errorLog);
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorTask);
                    } else {
                        errorTask.invoke();
                    }
                }
                return;
            }
            case 3: {
                // compareAndSet lets only one runner perform the switch while the flag is true.
                // Later runs see false and return at once, until something sets the flag again.
                if (LongLinkManager.subProcess.compareAndSet(true, false)) {
                    AppLog.logInfo("LongLink/".concat(LongLinkManager.TAG), "subprocess broken, change to main process");
                    boolean foreground = LongLinkManager.foreground.get();
                    // The current foreground state is reapplied to the manager before any client
                    // is restarted.
                    LongLinkManager.appStatusChange(foreground);
                    for (Map.Entry clientOriginEntry : LongLinkClientRegistry.INSTANCE.getClients().entrySet()) {
                        String tag = LongLinkClientRegistry.TAG;
                        String startMessage = StringConcatOutlines.concat(new StringBuilder("client "), (String) clientOriginEntry.getKey(), " start again.");
                        AppLog.logInfo("LongLink/".concat(tag), startMessage);
                        LongLinkClient client = ((LongLinkClientRegistry.ClientCallback) clientOriginEntry.getValue()).getClient();
                        boolean restarted;
                        // Only clients whose connected flag is set are restarted. The others are
                        // skipped entirely, including their tags and room.
                        if (client.connected.get()) {
                            // When custom auth is enabled, the client's info provider is passed to
                            // start; otherwise null is passed in its place.
                            boolean withClientInfo = GlobalContext.INSTANCE.getLongLinkConfig().getEnableCustomAuth();
                            ClientConfig config = client.config;
                            if (withClientInfo) {
                                LongLink.INSTANCE.start(config.tag, client.messageReceiver, null, client.clientInfoProvider, null);
                            } else {
                                LongLink.INSTANCE.start(config.tag, client.messageReceiver, null, null, null);
                            }
                            restarted = true;
                        } else {
                            restarted = false;
                        }
                        if (!restarted) {
                            continue;
                        }
                        // Tags are resent only for a non-null, non-empty set, which is copied into
                        // a new list for the message. For example, tags {a, b} are logged as "add
                        // tags: a,b" with no truncation, because the limit is -1.
                        Set tags = LongLinkClientRegistry.INSTANCE.getClientTags().get(clientOriginEntry.getKey());
                        if (tags != null) {
                            Collection collection = (Collection) tags;
                            if (!collection.isEmpty()) {
                                String tagsMessage = "client " + (String) clientOriginEntry.getKey() + " add tags: "
                                        + CollectionsKt.joinToString((Iterable) tags, ",", "", "", -1, "...", null);
                                AppLog.logInfo("LongLink/".concat(tag), tagsMessage);
                                TagMessage message = new TagMessage();
                                message.setBizId((String) clientOriginEntry.getKey());
                                message.setTags(new ArrayList<>(collection));
                                message.setAdd(true);
                                LongLink.INSTANCE.send(message, new AddTagsCallback(clientOriginEntry));
                            }
                        }
                        // A stored room entry for the client key triggers a join message that
                        // carries only the key; the RoomInfo itself is handed to JoinCallback.
                        LongLinkClientRegistry.RoomInfo roomInfo = LongLinkClientRegistry.INSTANCE.getRooms().get(clientOriginEntry.getKey());
                        if (roomInfo != null) {
                            JoinOrLeaveMessage message = new JoinOrLeaveMessage();
                            message.setRoomId(null);
                            message.setRoomType(null);
                            message.setBizId((String) clientOriginEntry.getKey());
                            message.setJoin(true);
                            LongLink.INSTANCE.send(message, new JoinCallback(clientOriginEntry, roomInfo));
                        }
                    }
                }
                return;
            }
            case 4: {
                // getValue() creates each lazy manager if it does not exist yet, so the monitor
                // receives both before it is stored.
                TelephonyManager telephonyManager = NetworkUtils.INSTANCE.getTelephonyManagerLazy().getValue();
                WifiManager wifiManager = NetworkUtils.INSTANCE.getWifiManagerLazy().getValue();
                NetworkUtils.INSTANCE.setSignalMonitor(new SignalMonitor(telephonyManager, wifiManager));
                return;
            }
            default: {
                // The holder may be unset, in which case nothing is cleared.
                RnInstanceManager manager = RnInstanceHolder.manager;
                if (manager != null) {
                    manager.clearInvalidInstanceImmediately();
                }
                return;
            }
        }
    }
}
