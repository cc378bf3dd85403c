/*
 * Supplies many unrelated zero-argument values through one Function0 class: the integer given to
 * the constructor picks a branch of invoke(), and each call runs that branch again. Some branches
 * build new objects or API interfaces from AppConfigHolder's service creators. Others read static
 * fields or device state, and several just return Unit or a constant. Nothing is cached here, so a
 * caller that needs one shared instance has to keep the first result itself.
 */
package app.di.providers;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import androidx.camera.core.StringConcatOutlines;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account3.AccountManager;
import app.bootstrap2.ExitReasons;
import app.config.AppConfigHolder;
import app.data.weather.TrainingPlanApiProvider;
import app.emoji.TrailRepository;
import app.recovery2.EndCoordinator;
import app.run2.ConfigCenterSource;
import app.run2.RunFlowRecoveryManager;
import app.run2.RunInvocationRegistry;
import app.signing.ParamProvider;
import app.storage.KeyValueStore;
import app.upgrade2.ApkUpgradeManager;

import authflow.ConnectAuthFlow;

import trace.TraceIdHolder;

import kotlin.collections.ArraysKt;

import com.dorbevo.sigma.chat.trainingplan.repository.TrainingPlanApi;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.home.HomeFragment;
import com.dorbevo.sigma.home.api.SigApi;
import com.dorbevo.sigma.monthlyreport.api.MonthlyReportApi;
import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine;
import com.dorbevo.sigma.run.service.MedalApi;
import com.dorbevo.sigma.run.service.TrailDetailApi;
import com.lorvodex.utils.XYUtilsCenter;

import devicecompat.RomUtil;

import feature.connect.ConnectAuthProvider;

import kotlin.jvm.functions.Function0;

import lang.SynchronizedLazy;
import kotlin.Unit;

import httpclient.ServiceCreator;

import kotlin.reflect.KProperty;

import run.recovery.ApplicationRunActiveRecovery;
import run.recovery.store.BlockedRunRecoveryDao;
import run.recovery.store.SessionState;

import screenshot.ScreenshotWatcher;

import kotlin.text.StringsKt;

import wechat.WechatLogin;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CancellationException;

public final class ServiceProvider implements Function0 {
    /**
     * Fixed at construction; values 0 to 28 each have their own branch, and any other value falls
     * to the default branch.
     */
    public final int kind;

    public ServiceProvider(int i) {
        this.kind = i;
    }

    /**
     * Returns Object because Function0 is used raw, so the caller must cast to whatever its kind
     * produces; for example, kind 2 gives a LocalBroadcastManager and kind 10 a Boolean.
     */
    @Override
    public final Object invoke() {
        Object result;

        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                ApkUpgradeManager apkUpgradeManager = ApkUpgradeManager.INSTANCE;
                // Builds the path from the app's internal files directory, the file separator and
                // download/apk, giving <filesDir>/download/apk; the directory itself is not
                // created here.
                return StringConcatOutlines.concat(new StringBuilder().append(XYUtilsCenter.getApplication().getFilesDir().getAbsolutePath()), File.separator, "download/apk");
            case 2:
                return LocalBroadcastManager.getInstance(XYUtilsCenter.getApplication());
            case 3:
                // Copies every time zone ID the runtime knows into a set, so callers can test
                // membership with a lookup instead of scanning the array.
                return ArraysKt.toSet(TimeZone.getAvailableIDs());
            case 4:
                return "";
            case 5:
                // The static field is read at call time, so a value set later is seen by later
                // calls.
                return ParamProvider.deviceId;
            case 6:
                return "true";
            case 7:
                Context context = ScreenshotWatcher.getApplication();
                result = null;
                // Without an application context the result stays null, so callers must handle a
                // null Point.
                if (context != null) {
                    try {
                        Point point = new Point();
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
                        result = point;
                    } catch (Exception exception) {
                        // Any failure here is printed, and the method then returns null rather
                        // than throwing.
                        exception.printStackTrace();
                    }
                }
                return result;
            case 8:
                // A new manager, registry and config source are built on every call.
                RunFlowRecoveryManager instance = new RunFlowRecoveryManager(new RunInvocationRegistry(new ConfigCenterSource(0)));
                return instance;
            case 9:
                String onboardingCode = TraceIdHolder.traceId;

                return onboardingCode;

            case 10:
                SynchronizedLazy samsungLazy = RomUtil.isSamsung;
                // The manufacturer name is lower-cased first, so the case-sensitive contains call
                // matches any capitalization.
                return StringsKt.contains(Build.MANUFACTURER.toLowerCase(Locale.getDefault()), "samsung", false);
            case 11:
                ExitReasons exitReasons = ExitReasons.INSTANCE;
                // Asks KeyValueStore for the store with this name on each call.
                return KeyValueStore.create("process_exit_kv");
            case 12:
                return AccountManager.getUserId2();
            case 13: {
                SynchronizedLazy trainingPlanApiLazy = TrainingPlanApiProvider.trainingPlanApi;
                HashMap<String, ServiceCreator> endpoints = AppConfigHolder.serviceCreators;
                // Asks the service creator registered under this key for an implementation of the
                // API interface; kinds 18, 19, 27 and 28 use the same creator.
                return AppConfigHolder.getService("edith").create(TrainingPlanApi.class);
            }
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                return new ConnectAuthFlow(new ConnectAuthProvider());

            case 17:
                HomeFragment.Companion companion2 = HomeFragment.Companion;
                return true;

            case 18: {
                HashMap<String, ServiceCreator> endpoints = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(SigApi.class);
            }
            case 19: {
                HashMap<String, ServiceCreator> endpoints = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(MonthlyReportApi.class);
            }
            case 20:
                return Unit.INSTANCE;
            case 21:
                return new EndCoordinator();
            case 22:
                return KeyValueStore.create("run_pre_running_observation");
            case 23:
                // Kotlin's synthetic PKRankingFragment.$$delegatedProperties (read unused here) is not visible to javac.
                return Unit.INSTANCE;
            case 24:
                Object recovery;
                try {
                    // Prefers the store held by the active-run recovery singleton.
                    recovery = ApplicationRunActiveRecovery.INSTANCE.store();
                } catch (Throwable exception2) {
                    // Cancellation is rethrown so that a cancelled task still stops. Every other
                    // Throwable, Errors included, falls back to a new BlockedRunRecoveryDao.
                    if (exception2 instanceof CancellationException) {
                        throw exception2;
                    }

                    recovery = new BlockedRunRecoveryDao();
                }
                return recovery;
            case 25:
                Set<SessionState> sessionStates = RunSessionEngine.Companion.getRECOVERABLE_STATES();
                return Unit.INSTANCE;
            case 26:
                // Each call gives a new random version 4 UUID in its 36-character hyphenated form.
                String uuidString = UUID.randomUUID().toString();
                return uuidString;

            case 27: {
                HashMap<String, ServiceCreator> endpoints = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(MedalApi.class);
            }

            case 28: {
                HashMap<String, ServiceCreator> endpoints = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(TrailDetailApi.class);
            }

            default:
                // Every kind not listed above, including negative values and values above 28, gets
                // a new TrailRepository.
                return new TrailRepository();
        }

    }
}
