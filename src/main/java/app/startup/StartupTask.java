/*
 * A single Runnable that runs one of several unrelated deferred actions, chosen by taskId, each
 * casting the stored target to the type that case needs. Whoever builds it must pair each id with
 * a target of the matching type, or run() throws ClassCastException. Ids 0 to 7 each do one action
 * and return, and every other id treats the target as an OkHttp RealWebSocket and drains its
 * writer. Id 3 does the most work: it sets the dispatch URL, adds a shutdown flush, registers a
 * connectivity callback and a broadcast receiver, and can add MediaStore observers.
 */
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.MediaStore;

import app.reactnative.bundle.BundleManager;

import com.lorvodex.library.videoedit.utils.IXavAudioPlayerQueueListener;
import com.lorvodex.library.videoedit.utils.XavAudioQueuePlayerImpl;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.tiny.internal.BackgroundDispatcher;
import com.lorvodex.tiny.internal.ByteSource;
import com.lorvodex.tiny.internal.CommitOutcome;
import com.lorvodex.tiny.internal.ConnectivityRegistrar;
import com.lorvodex.tiny.internal.ContentObserverRegistrar;
import com.lorvodex.tiny.internal.NetworkMonitor;
import com.lorvodex.tiny.internal.ResultSummary;
import com.lorvodex.tiny.internal.ServiceHelper;
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager;
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater;
import com.lorvodex.xhstheme.arch.BaseActivity;

import sdk.Callback2;
import sdk.DispatchConfig;

import app.ui.dispatch.ActionLambda;

import java.io.File;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

import app.longlink.send.ResultCode;

import okhttp3.internal.ws.RealWebSocket;

import app.horizon.host.RnInstanceManager;

import app.proto2.ClientProto;

import app.dispatch4.QueueFlushTask;

import app.runhealth.SyncController;

import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;

import kotlin.Lazy;

import webresource.BundleInfo;

import hybrid.whitescreen.WhiteScreenMonitor;

public final class StartupTask implements Runnable {
    /**
     * Chooses the branch in run(); any value outside 0 to 7 falls through to the web-socket
     * branch.
     */
    public final int taskId;
    /**
     * The object the chosen branch casts and acts on; its runtime type must match taskId.
     */
    public final Object target;

    public StartupTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                // XavAudioQueuePlayerImpl.notifyPaused's posted step: the listener hears the pause.
                ((IXavAudioPlayerQueueListener) this.target).onPaused();
                return;
            case 1:
                // Reports the E_NOT_START code and message to the callback as a failure without
                // attempting anything.
                Callback callback = (Callback) this.target;
                ResultCode resultCode = ResultCode.E_NOT_START;
                callback.onFailed(resultCode.getCode(), resultCode.getMsg());
                return;
            case 2:
                SyncController syncController = (SyncController) this.target;
                Lazy<SyncController> lazy = SyncController.lazyInstance;
                // Gives the controller a deferred ActionLambda built on that same controller; what
                // id 26 runs is decided inside ActionLambda.
                syncController.runDeferred(new ActionLambda(syncController, 26));
                return;
            case 3:
                DispatchConfig dispatchConfig = (DispatchConfig) this.target;
                Context appContext = Callback2.context;
                try {
                    byte[] bytes = "".getBytes(StandardCharsets.ISO_8859_1);
                    byte[] bytes2 = "".getBytes(StandardCharsets.ISO_8859_1);
                    // The endpoint string is built at run time: the first 26 decoded bytes are
                    // XORed with 0x44 and the result is read as UTF-8 for Callback2.setUrl.
                    byte[] decode = ByteSource.INSTANCE.decode(bytes, bytes2);
                    for (int i = 0; i < 26; i++) {
                        decode[i] ^= 0x44;
                    }
                    // A MalformedURLException from setUrl is swallowed, so the rest of the startup
                    // steps still run.
                    Callback2.setUrl("", new String(decode, StandardCharsets.UTF_8), null);
                } catch (MalformedURLException unused) {
                }
                BackgroundDispatcher.setMode(0);
                // The hook runs QueueFlushTask(2) on its own thread when the runtime shuts down
                // normally.
                Runtime.getRuntime().addShutdownHook(new Thread(new QueueFlushTask(2)));
                NetworkMonitor networkMonitor = NetworkMonitor.INSTANCE;
                // The application context is stored on the NetworkMonitor singleton and reused for
                // the service lookup below.
                Context context2 = networkMonitor.context = Callback2.context;
                byte[] bytes3 = "".getBytes(StandardCharsets.ISO_8859_1);
                byte[] bytes4 = "".getBytes(StandardCharsets.ISO_8859_1);
                byte[] decode2 = ByteSource.INSTANCE.decode(bytes3, bytes4);
                // Each step masks with 0xff first. A byte widens to a sign-extended int, and
                // without the mask >>> would shift those high one bits into the result. (x >>> 2 |
                // x << 6) rotates a byte right by 2: 0b00000101 becomes 0b01000001.
                int rotated11 = decode2[11] & 0xff;
                decode2[11] = (byte) (rotated11 >>> 2 | rotated11 << 6);
                // The int constant is applied through a compound assignment that narrows back to
                // byte, so the net effect is an XOR with 0xac.
                decode2[7] ^= 0xffffffac;
                decode2[8] -= 110;
                int rotated10 = decode2[10] & 0xff;
                decode2[10] = (byte) (rotated10 >>> 2 | rotated10 << 6);
                decode2[1] ^= 0xffffff92;
                decode2[9] ^= 0x5c;
                decode2[2] -= 92;
                decode2[6] += 84;
                int rotated3 = decode2[3] & 0xff;
                decode2[3] = (byte) (rotated3 >>> 1 | rotated3 << 7);
                int rotated0 = decode2[0] & 0xff;
                decode2[0] = (byte) (rotated0 >>> 3 | rotated0 << 5);
                decode2[5] += 18;
                decode2[4] ^= 0x12;
                // The system-service name comes from the transformed bytes, and the returned
                // object is cast to ConnectivityManager.
                ConnectivityManager connectivityManager = (ConnectivityManager) ServiceHelper.getService(context2, new String(decode2, StandardCharsets.UTF_8));
                try {
                    ConnectivityManager.NetworkCallback networkCallback = networkMonitor.networkCallback;
                    ConnectivityRegistrar.INSTANCE.register(connectivityManager, networkCallback);
                } catch (Exception unused2) {
                    // If registration throws, the monitor is reset instead of the exception
                    // propagating, and startup continues.
                    networkMonitor.reset();
                }
                CommitOutcome commitOutcome = CommitOutcome.INSTANCE;
                // Stores the same application context on the CommitOutcome singleton before its
                // receiver is registered.
                Context context3 = commitOutcome.context = Callback2.context;
                try {
                    BroadcastReceiver broadcastReceiver = commitOutcome.receiver;
                    byte[] bytes5 = "".getBytes(StandardCharsets.ISO_8859_1);
                    byte[] bytes6 = "".getBytes(StandardCharsets.ISO_8859_1);
                    // The action string comes from 37 decoded bytes XORed with 0x3f. The handle
                    // from registerReceiver is kept in commitOutcome.registration. On any
                    // Throwable that field is left unchanged.
                    byte[] decode3 = ByteSource.INSTANCE.decode(bytes5, bytes6);
                    for (int j = 0; j < 37; j++) {
                        decode3[j] ^= 0x3f;
                    }
                    String str2 = new String(decode3, StandardCharsets.UTF_8);
                    IntentFilter intentFilter = new IntentFilter(str2);
                    commitOutcome.registration = ServiceHelper.registrar.registerReceiver(context3, broadcastReceiver, intentFilter);
                } catch (Throwable unused3) {
                }
                // The MediaStore observers are added only when the dispatch config asks for them.
                if (dispatchConfig.watchMediaStore) {
                    ResultSummary resultSummary = ResultSummary.INSTANCE;
                    // Holds the ResultSummary monitor while its resolver field is set and both
                    // observers are registered.
                    synchronized (resultSummary) {
                        try {
                            // The same observer is registered for the external video and image
                            // URIs. If the first registration throws, the second is skipped.
                            ContentObserverRegistrar.register(resultSummary.resolver = ServiceHelper.getContentResolver(Callback2.context), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, resultSummary);
                            ContentObserverRegistrar.register(resultSummary.resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, resultSummary);
                        } catch (Throwable unused4) {
                        }
                    }
                }
                return;
            case 4:
                // Builds one tracker event carrying an ExtraReport that the filler fills from the
                // white-screen monitor, then sends it.
                WhiteScreenMonitor whiteScreenMonitor = (WhiteScreenMonitor) this.target;
                TrackerState create = TrackerFactory.create();
                create.sessionId = "";
                hybrid.whitescreen.ExtraReportFiller filler = new hybrid.whitescreen.ExtraReportFiller(whiteScreenMonitor);
                // Creates the report builder from the default instance only when the tracker state
                // has none yet.
                if (create.extraReportBuilder == null) {
                    create.extraReportBuilder = ClientProto.ExtraReport.DEFAULT_INSTANCE.toBuilder();
                }
                filler.invoke(create.extraReportBuilder);
                // buildPartial followed by the isInitialized check gives the same result as
                // build(): a message with missing required fields throws
                // UninitializedMessageException.
                ClientProto.ExtraReport extraReport = create.extraReportBuilder.buildPartial();
                if (!extraReport.isInitialized()) {
                    throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
                }
                ClientProto.ClientTrackerInfo.Builder eventBuilder = create.builder;
                eventBuilder.extraReport = extraReport;
                // onChanged notifies the protobuf builder that its extraReport field was replaced
                // before send() reads it.
                eventBuilder.onChanged();
                create.send();
                return;
            case 5:
                File file = (File) this.target;
                BundleManager bundleManager = BundleManager.INSTANCE;
                // Deletes the file or the whole directory tree depth-first; the boolean result of
                // deleteRecursively is not used.
                kotlin.io.FilesKt.deleteRecursively(file);
                return;
            case 6:
                BundleInfo adapter = (BundleInfo) this.target;
                boolean enabled = ReactBundleUpdater.bsPatchEnabled;
                // Preloads a React Native instance for the bundle's resource type through the
                // shared XhsRNInstanceManager.
                RnInstanceManager.DefaultImpls.preloadInstance$default(XhsRNInstanceManager.INSTANCE, adapter.getResourceType(), false, 6);
                return;
            case 7:
                BaseActivity.runHideProgressDialog((BaseActivity) this.target);
                return;
            default:
                // writeOneFrame returns true while frames remain, so the empty loop drains them.
                // An IOException fails the socket with that exception and no response.
                try { while (((RealWebSocket) this.target).writeOneFrame$okhttp()) {} } catch (java.io.IOException e) { ((RealWebSocket) this.target).failWebSocket(e, null); }
                return;
        }
    }
}
