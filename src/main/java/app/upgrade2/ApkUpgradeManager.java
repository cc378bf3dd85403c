/*
 * Holds the shared state for APK upgrades: the upgrade config, the callbacks waiting for it, and
 * the path of the package being downloaded. whenReady runs a callback at once when cachedConfig is
 * set, and otherwise queues it in pendingCallbacks. downloadApk builds the target file path from
 * the download directory and the server version. It records that path in currentDownload and then
 * starts ApkDownloadService with the URL, directory and path as intent extras.
 */
package app.upgrade2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.sellafen.slytherin.biz_common.upgrade.service.ApkDownloadService;

import app.animation4.ProviderSwitch;
import app.di.providers.ServiceProvider;
import kotlin.jvm.functions.Function1;
import upgrade.model.AppUpgradeVo;
import lang.SynchronizedLazy;
import kotlin.Unit;

import java.io.File;
import java.util.LinkedList;

/**
 * App 升级管理器：负责 APK 安装包下载相关能力。
 */
public final class ApkUpgradeManager {
    /**
     * Lazily computed value read through getValue(); not read by the code here.
     */
    public static final SynchronizedLazy baseDir$delegate;
    /**
     * Lazily computed download directory; downloadApk casts its getValue() result to String and
     * uses it both in the file path and as an extra.
     */
    public static final SynchronizedLazy downloadDir$delegate;
    /**
     * Callbacks waiting for an upgrade config; whenReady appends to it while cachedConfig is null
     * and skips any callback already present by equals.
     */
    public static final LinkedList<Function1<AppUpgradeVo, Unit>> pendingCallbacks;
    public static final ApkUpgradeManager INSTANCE = new ApkUpgradeManager();

    /**
     * Last known upgrade config; while null, whenReady queues callbacks instead of running them.
     */
    public static AppUpgradeVo cachedConfig;

    /**
     * Target file path of the package being downloaded, null when no download runs. Set when the
     * download service is started; the service clears it when it is destroyed.
     */
    public static volatile String currentDownload;

    static {
        baseDir$delegate = new SynchronizedLazy<>(new ProviderSwitch(2));
        downloadDir$delegate = new SynchronizedLazy<>(new ServiceProvider(1));

        pendingCallbacks = new LinkedList<>();
    }


    /**
     * Runs fn synchronously on the calling thread when a config is cached, so callers must not
     * assume it is deferred; a callback that is queued runs only when something drains
     * pendingCallbacks.
     */
    public static void whenReady(Function1 fn) {
        final AppUpgradeVo config = cachedConfig;
        if (config != null) {
            fn.invoke(config);
        } else {
            if (!pendingCallbacks.contains(fn)) {
                pendingCallbacks.add(fn);
            }
        }
    }

    public static void downloadApk(String url, String serverVersion) {
        // Example: with download directory D and serverVersion "7.2.0", the target is D +
        // separator + "sigma_v7.2.0.apk", so two downloads of the same version share one file
        // path.
        String str = (String) downloadDir$delegate.getValue() + File.separator + "sigma_v" + serverVersion + ".apk";
        int i = ApkDownloadService.STATE_IDLE;
        Context context = Utils.getApp();
        String downloadDir = (String) downloadDir$delegate.getValue();
        // Set before the service starts, so the path is visible as soon as the start request is
        // issued.
        currentDownload = str;
        final Intent startIntent = new Intent(context, ApkDownloadService.class);
        startIntent.putExtra("apk_url", url)
                .putExtra("download_dir", downloadDir)
                .putExtra("file_path", str);
        // From Android 8.0 (API 26), background apps must use startForegroundService, and the
        // service must then promote itself to the foreground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }

    }
}
