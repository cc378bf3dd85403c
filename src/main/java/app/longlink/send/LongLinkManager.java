/*
 * Process-wide entry point for the long-link channel. init schedules one-time setup, and
 * submitTask then gates work on the initialized and ready flags, holding up to 100 tasks in
 * pendingTasks until both are set and sending the rest to the Scheduler. send stamps timing on a
 * message and submits a SendTask, setUserId submits a login task, and reportStats turns a send
 * profile into a monitor report. The subProcess flag chooses whether status changes go to the
 * bound service or to LongLink in this process.
 */
package app.longlink.send;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.camera.core.ScheduledPairTask;

import app.connect.LoginListener;
import app.log.AppLog;
import app.network4.ForegroundListeners;
import app.network4.MonitorReporter;
import app.network4.Scheduler;
import app.loader.NativeLibraryLoader;
import app.tasks3.ActionRunnable2;
import app.tasks2.TaskRunnable;

import com.tencent.mars.Mars;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.xlog.Xlog;
import com.lorvodex.longlink.AppInfo;
import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.LoginInfo;
import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.IService;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.BaseSendMessage;
import com.lorvodex.longlink.message.RecvMessageProfile;
import com.lorvodex.longlink.message.SendMessageProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import longlink.LongLinkProxy;

public final class LongLinkManager {
    public static final LongLinkManager INSTANCE = new LongLinkManager();
    public static final String TAG;
    /**
     * Tasks held until both flags are set; guarded by its own monitor, and this class only adds to
     * it, never runs or removes entries.
     */
    public static final ArrayList<Runnable> pendingTasks = new ArrayList();
    /**
     * Set by the first init call, before the setup task has run.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Second gate for submitTask; work runs directly only when this and initialized are both true.
     */
    public static final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * When true, status changes and sends go through LongLinkProxy instead of LongLink in this
     * process.
     */
    public static final AtomicBoolean subProcess = new AtomicBoolean(false);
    /**
     * Last reported app state, written by onAppStatusChanged.
     */
    public static final AtomicBoolean foreground = new AtomicBoolean(false);

    public static void appStatusChange(boolean status) {
        try {
            // In the subprocess case a null service means the change is dropped, not queued.
            if (subProcess.get()) {
                IService service = LongLinkProxy.service;
                if (service != null) {
                    service.setDebugMode(status);
                }
            } else {
                LongLink.INSTANCE.appStatusChange(status);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, escapes unchanged and unwrapped; rethrow never
            // returns normally.
            throw rethrow(thrown);
        }
    }

    /**
     * Casts to the generic T so a checked throwable can be thrown without being declared; the cast
     * is erased at runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        TAG = "LongLinkGlobal";
    }

    public static void onAppStatusChanged(LongLinkManager manager, boolean isForeground) {
        AppLog.logInfo("LongLink/".concat(TAG), "app status ".concat(isForeground ? "foreground" : "background"));
        // The flag is updated before listeners are notified, so a listener reading foreground sees
        // the new value.
        foreground.set(isForeground);
        Iterator<ForegroundListeners.ForegroundListener> iterator = ForegroundListeners.listeners.iterator();
        while(iterator.hasNext()) {
            ForegroundListeners.ForegroundListener listener = iterator.next();
            listener.onForegroundChanged(isForeground);
        }
        appStatusChange(isForeground);
        GlobalContext.INSTANCE.setAppStatus(isForeground);
    }

    public static void init(Context context, AppEnvironment environment) {
        // compareAndSet lets exactly one caller schedule setup even under concurrent calls; later
        // calls only log.
        if (initialized.compareAndSet(false, true)) {
            Scheduler.execute(new ScheduledPairTask(12, context, environment));
        }
        else {
            AppLog.logInfo("LongLink/".concat(TAG), "already initialized");
        }
    }

    public static void initMars(final Context context) {
        AppLog.logInfo("LongLink/".concat(TAG), "init Mars.");

        xlogSetup:
        {
            try {
                NativeLibraryLoader.tryLoadLibrary("marsxlog");
            } catch (UnsatisfiedLinkError e) {
                AppLog.logError("LongLink/".concat(TAG), "load marsxlog error", e);
                // Without the xlog library the log appender is left unset.
                break xlogSetup;
            }
            String processName = com.lorvodex.utils.core.ProcessUtils.currentProcessName();
            // Example: an empty name gives "com.example.app_1234" from package and pid, while
            // "com.example.app:push" becomes "com.example.app_push".
            String processNames = TextUtils.isEmpty(processName)
                    ? context.getPackageName() + '_' + Process.myPid()
                    : processName.replace(':', '_');
            File fileDir = new File(context.getFilesDir(), "longlink_log");
            String cachePath = new File(fileDir, processNames + "_longlink_log_cache").getAbsolutePath();
            String logPath = new File(fileDir, processNames + "_longlink_log").getAbsolutePath();
            Xlog.setMaxAliveTime(GlobalContext.INSTANCE.getLongLinkConfig().getXLogMaxAliveTime());
            Xlog.setMaxFileSize(GlobalContext.INSTANCE.getLongLinkConfig().getXLogMaxFileSize());
            // Cache and log files share the process prefix, e.g.
            // "com.example.app_push_longlink_log"; level, console output and cache days all come
            // from the long-link config.
            Xlog.appenderOpen(GlobalContext.INSTANCE.getLongLinkConfig().getXLogLevel(), (GlobalContext.INSTANCE.getLongLinkConfig().getXLogShowToLogcat() ? 1 : 0), cachePath, logPath, processNames, GlobalContext.INSTANCE.getLongLinkConfig().getXLogCacheDays(), "1f321d052112b9abde943dc17550fc5643ff3fa94edc8dd87c2c2ceaf65db818c5d7fcae17a392911e5375dd3348d1c1fbb44fa4ceffbb111036d55f3abebe93");
            Xlog.setConsoleLogOpen(GlobalContext.INSTANCE.getLongLinkConfig().getXLogShowToLogcat());
        }
        AppLogic.setCallBack(new AppLogic.ICallBack() {
            @Override
            public String getAppFilePath() {
                File file = new File(context.getFilesDir(), "xynetcore");
                // Creates the directory when missing; the same absolute path is returned whether
                // or not mkdirs succeeds.
                return file.exists() ? file.getAbsolutePath() : file.mkdirs() ? file.getAbsolutePath() : file.getAbsolutePath();
            }
            @Override
            public AppLogic.AccountInfo getAccountInfo() {
                AppLogic.AccountInfo accountInfo = new AppLogic.AccountInfo();
                // Read on every call, so it reflects the login info current at that time.
                accountInfo.userName = GlobalContext.INSTANCE.getInitInfo().getLoginInfo().getUid();
                return accountInfo;
            }
            @Override
            public int getClientVersion() {
                return 1;
            }
            @Override
            public AppLogic.DeviceInfo getDeviceType() {
                // Example: manufacturer "acme", model "x1" and SDK 33 give "acme-x1" and
                // "android-33".
                return new AppLogic.DeviceInfo(Build.MANUFACTURER + '-' + Build.MODEL, "android-" + Build.VERSION.SDK_INT);
            }
        });
        // The callback is registered before Mars.init, which receives a Handler bound to the main
        // looper.
        Mars.init(context, new Handler(Looper.getMainLooper()));
        NativeLibraryLoader.tryLoadLibrary("xhslonglink");
    }

    public static void setUserId(String userId, LoginListener loginListener) {
        // Empty ids are ignored; a null id throws NullPointerException from length().
        if (userId.length() > 0) {
            submitTask(new TaskRunnable(22, userId, loginListener));
        }
    }

    public static void send(Callback callback, BaseSendMessage message, Executor executor) {
        // One timestamp feeds both the profile and the message start time, so reportStats measures
        // duration from this moment.
        long ts = SystemClock.elapsedRealtime();
        message.getProfile().setStartTime(ts);
        message.getProfile().setAckMode(message.getAckMode());
        message.setStartTime(ts);
        // Mode 0 performs the send; before init and ready it may be queued, or dropped once 100
        // tasks are waiting.
        submitTask(new SendTask(message, executor, callback, 0));
    }

    public static void reportStats(final LongLinkManager longLinkManager, final String cmd, final int code, final SendMessageProfile sendProfile, RecvMessageProfile recvProfile) {
        // With monitoring on, a success is reported only through ActionRunnable2 (case 19) and everything below
        // is skipped.
        if (GlobalContext.INSTANCE.getMonitorOpt() && code == ResultCode.SUCCESS.getCode()) {
            MonitorReporter.scheduler.submit(new ActionRunnable2(19, sendProfile, recvProfile));
            return;
        }
        // Example: start 1000 and end 1250 give rtt 250 ms; the long is narrowed to int.
        long duration = sendProfile.getEndTime() - sendProfile.getStartTime();
        boolean fixStatsPacketSize = GlobalContext.INSTANCE.getLongLinkConfig().getFixMultiProcess();
        int rtt = (int)duration;
        int size = 0;
        // With the config flag on, a new ordered map is built; otherwise the receive profile's own
        // extra map is updated and reported.
        if (fixStatsPacketSize) {
            Map map = new LinkedHashMap();
            map.put("start_time", String.valueOf(sendProfile.getStartTime()));
            map.put("end_time", String.valueOf(sendProfile.getEndTime()));
            map.put("is_sub_process", String.valueOf(sendProfile.isSubProcess()));
            if (recvProfile != null) {
                Map extraMap = recvProfile.getExtraInfo();
                if (extraMap != null) {
                    String sizeString = (String)extraMap.get("size");
                    // A non-numeric size throws NumberFormatException out of this method.
                    size = sizeString != null ? Integer.parseInt(sizeString) : 0;
                    // putAll runs after the three timing keys, so same-named extra keys replace
                    // them, and the two aidl times written next replace any extra entries of those
                    // names.
                    map.putAll(extraMap);
                }
                map.put("aidl_service_send_time", String.valueOf(recvProfile.getAidlServiceSendTime()));
                map.put("aidl_service_recv_time", String.valueOf(recvProfile.getAidlServiceRecvTime()));
            } else {
                // With no receive profile, as on the failures reported with null, biz, mid and ack
                // mode come from the send profile.
                map.put("biz", sendProfile.getBiz());
                map.put("mid", sendProfile.getMid());
                map.put("ack_mode", String.valueOf(sendProfile.getAckMode().getValue()));
            }
            MonitorReporter.reportAsync(cmd, code, rtt, size, map);
        } else {
            // Here the extra map itself is updated, so the receive profile keeps the added keys
            // after reporting.
            if (recvProfile != null) {
                Map extraMap = recvProfile.getExtraInfo();
                if (extraMap != null) {
                    String sizeString2 = (String)extraMap.get("size");
                    size = sizeString2 != null ? Integer.parseInt(sizeString2) : 0;
                    extraMap.put("aidl_service_send_time", String.valueOf(recvProfile.getAidlServiceSendTime()));
                    extraMap.put("aidl_service_recv_time", String.valueOf(recvProfile.getAidlServiceRecvTime()));
                    extraMap.put("start_time", String.valueOf(sendProfile.getStartTime()));
                    extraMap.put("end_time", String.valueOf(sendProfile.getEndTime()));
                    extraMap.put("is_sub_process", String.valueOf(sendProfile.isSubProcess()));
                    extraMap.put("ack_mode", String.valueOf(sendProfile.getAckMode().getValue()));
                }
            }

            Map reportMap;
            // An empty HashMap is sent when there is no receive profile or no extra map.
            MonitorReporter.reportAsync(cmd, code, rtt, size, recvProfile != null && (reportMap = recvProfile.getExtraInfo()) != null ? reportMap : new HashMap());
        }
    }

    public static void submitTask(Runnable task) {
        // The fast path reads both flags without locking; the second check under the lock catches
        // them turning true meanwhile, so the task runs at once instead of being queued.
        if (!(initialized.get() && ready.get())) {
            synchronized(pendingTasks) {
                if (!(initialized.get() && ready.get())) {
                    int size = pendingTasks.size();
                    // Tasks arriving before init are cached up to 100; the rest are dropped.
                    if (size < 100) {
                        AppLog.logInfo("LongLink/".concat(TAG), "checkInit: put cacheTaskList size: " + size);
                        pendingTasks.add(task);
                    }
                } else {
                    Scheduler.execute(task);
                }
            }
        }
        else {
            Scheduler.execute(task);
        }
    }


    /**
     * Supplied to init; the three abstract getters provide session config, app info and login
     * info.
     */
    public abstract static class AppEnvironment {
        public abstract LongLinkConfig getSessionConfig();
        public abstract AppInfo getAppInfo();
        public abstract LoginInfo getLoginInfo();
        /**
         * Default: a new empty list for every category.
         */
        public ArrayList<String> getIds(String category) {
            return new ArrayList();
        }

        /**
         * The user's geographic code; empty means unknown, which matches no configured code.
         */
        public String getGeographicCode() {
            return "";
        }
    }
}
