/*
 * Builds one value per call, chosen by the id fixed at construction, so it can serve as the
 * initializer of a lazy holder. Ids 0, 23, 27 and 28 create service interfaces from the "edith"
 * creator. Other ids return values such as empty strings, false, Unit, fresh UUID strings, a clock
 * reading, SharedPreferences, a main-thread Handler, a coroutine dispatcher or a Room-backed run
 * recovery store. Any id outside 0 to 28 builds a TrackPicUpdater. Several cases first read a
 * static or companion field they never use, and that read makes the JVM initialize the owning
 * class before the value is produced.
 */
package app.post;

import com.dorbevo.sigma.run.R;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;
import androidx.room.migration.Migration;

import app.animation4.DispatchFunction;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import app.dispatch5.LastLoginMethodStore;
import kotlin.jvm.functions.Function0;
import app.locale.LanguageHelper;
import app.resources.LanguageManager;
import app.recovery2.RunCoordinator;
import app.storage.KeyValueStore;
import app.trainingplan.ui.TrainingPlanOverviewScreenKt;

import app.config.AppConfigHolder;

import com.ixrara.slytherin.biz_post.api.PostApi;
import kotlinx.coroutines.SupervisorKt;
import com.dorbevo.sigma.connect.activity.LoginFreeDeepLinkActivity;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import com.dorbevo.sigma.connect.samsung.sync.SyncProgressTracker;
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment;
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment;
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore;
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;
import com.dorbevo.sigma.run.service.NoteEmojiApi;
import com.dorbevo.sigma.run.service.RunGamePKApi;
import com.dorbevo.sigma.run.service.SchoolApi;
import com.lorvodex.utils.XYUtilsCenter;


import feature.connect.ConnectAuthProvider;

import httpclient.ServiceCreator;

import kotlin.Lazy;
import lang.SynchronizedLazy;
import kotlin.Unit;

import kotlinx.coroutines.sync.Mutex;


import kotlin.reflect.KProperty;

import devicecompat.RomUtil;

import run.recovery.ApplicationRunActiveRecovery;
import run.recovery.store.RoomRunRecoveryStore;
import run.recovery.store.RunRecoveryCipher;
import run.recovery.store.RunRecoveryCodec;
import run.recovery.store.RunCadenceCodec;
import run.recovery.store.RunPointCodec;
import run.recovery.store.SessionTracker;

import app.run2.BackgroundRunTracker;
import app.run2.NamedThreadFactory;
import app.run2.RetryingDispatcher;
import app.run2.RunObservabilityDispatcher;
import app.run2.ScopedDispatcher;
import app.run2.TrackerHolder;

import kotlinx.coroutines.internal.ContextScope;

import sport.upload.SportTrackPicUploader;

import toast.ToastUtils;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 提供者工厂 - 用于创建各种服务和工具类的实例
 */
public final class ProviderFactory implements Function0 {
    //用于选择要创建的实例
    public final int serviceId;

    /**
     * 构造函数
     * @param id 实例编号
     */
    public ProviderFactory(int id) {
        // The id never changes after construction, so one instance yields the same kind of value
        // on every call; new ProviderFactory(0), for example, produces a PostApi each time.
        this.serviceId = id;
    }

    /**
     * 执行工厂方法，根据编号创建对应的实例
     * @return 创建的实例对象
     */
    @Override
    public final Object invoke() {
        // Nothing is cached here, so every call builds or reads its value again. Any reuse depends
        // on the caller, for example by wrapping this factory in a SynchronizedLazy.
        Object result;
        // Ids 0 to 28 have explicit cases; negative ids and ids above 28 reach default.
        switch (serviceId) {
            case 0: {
                //创建帖子 API 服务实例
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                // HashMap.get returns null when no creator is registered under "edith", and create
                // would then throw a NullPointerException, so the creator must be registered
                // before this case runs.
                result = AppConfigHolder.serviceCreators.get("edith").create(PostApi.class);
                break;
            }
            case 1:
                //返回空字符串
                result = "";
                break;
            case 2: {
                LanguageHelper languageHelper = LanguageHelper.INSTANCE;
                Application app = XYUtilsCenter.getApplication();
                // The code is looked up again on every call from the current Application, so a
                // change of language shows on the next invocation.
                result = LanguageHelper.getLanguageCode(app);
                break;
            }
            case 3:
                //返回空字符串
                result = "";
                break;
            case 4: {
                //在单线程执行器上创建调度器
                RunObservabilityDispatcher observability = RunObservabilityDispatcher.instance;
                // Every call to this case starts its own single-thread executor and scope, so two
                // invocations give two independent dispatchers.
                ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
                ExecutorCoroutineDispatcher dispatcher = ExecutorsKt.from(service);
                // SupervisorJob with a null parent makes a top-level job, and a failing child
                // coroutine does not cancel its siblings or the scope.
                ContextScope scope = new ContextScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
                ScopedDispatcher scopedDispatcher = new ScopedDispatcher(scope);
                DispatchFunction function = new DispatchFunction(3);
                // The scoped dispatcher is wrapped together with DispatchFunction(3) to form the
                // returned RetryingDispatcher.
                result = new RetryingDispatcher(scopedDispatcher, function);
                break;
            }
            case 5: {
                BackgroundRunTracker tracker = BackgroundRunTracker.Companion.getShared();
                // The cast needs the lazy's value to be a String; any other type throws
                // ClassCastException here.
                result = (String) TrackerHolder.lazyInstance$delegate.getValue();
                break;
            }
            case 6: {
                //生成进程 ID
                Lazy processId = TrackerHolder.lazyInstance$delegate;
                // Each call gives a new id, made of the text "process-" followed by the
                // 36-character form of a random UUID.
                result = "process-" + UUID.randomUUID();
                break;
            }
            case 7: {
                //创建键值存储实例
                Lazy store = LastLoginMethodStore.store;
                // Opens the key-value store named "login_method" on each call instead of reading
                // the LastLoginMethodStore.store lazy, which is only touched.
                result = KeyValueStore.create("login_method");
                break;
            }
            case 8: {
                //返回布尔值 false
                // The value is constant false, whatever state is stored.
                result = Boolean.FALSE;
                break;
            }
            case 9:
                //返回 Unit 实例
                result = Unit.INSTANCE;
                break;
            case 10:
                //检查设备是否匹配 EMUI 系统
                result = RomUtil.INSTANCE.matchesRom("EMUI");
                break;
            case 11: {
                //获取字体大小设置的 SharedPreferences
                Context application = LanguageManager.appContext;
                // The preferences come from XYUtilsCenter.getApplication(), not from
                // LanguageManager.appContext, and MODE_PRIVATE keeps the file readable only by
                // this app.
                result = XYUtilsCenter.getApplication().getSharedPreferences("font_size_setting", Context.MODE_PRIVATE);
                break;
            }
            case 12:
                //返回 Unit 实例
                result = Unit.INSTANCE;
                break;
            case 13: {
                //返回 Unit 实例
                float heroBaseHeight = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                result = Unit.INSTANCE;
                break;
            }
            case 14:
                //返回 Unit 实例
                result = Unit.INSTANCE;
                break;
            case 15: {
                result = new ConnectAuthProvider();
                break;
            }
            case 16: {
                //返回 Unit 实例
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                result = Unit.INSTANCE;
                break;
            }
            case 17: {
                //返回 Unit 实例
                result = Unit.INSTANCE;
                break;
            }
            case 18: {
                //生成唯一 ID
                ConcurrentHashMap<String, Object> entries = SyncProgressTracker.sessionLocks;
                result = UUID.randomUUID().toString();
                break;
            }
            case 19: {
                //创建主线程处理器
                MonthlyReportFragment.Companion companion = MonthlyReportFragment.Companion;
                // Messages posted to this Handler run on the main thread, whichever thread called
                // invoke.
                result = new Handler(Looper.getMainLooper());
                break;
            }
            case 20:
                //返回 Unit 实例
                result = Unit.INSTANCE;
                break;
            case 21: {
                //提示定位权限
                HistoryTrailFragment.Companion companion = HistoryTrailFragment.Companion;
                // Invoking this case has a visible effect: it shows the localized
                // location-permission toast every time before returning Unit.
                ToastUtils.showText(LanguageManager.getLocalizedString(R.string.run_location_permission_tip));
                result = Unit.INSTANCE;
                break;
            }
            case 22:
                result = new RunCoordinator();
                break;
            case 23: {
                //创建运行游戏 PK API 服务实例
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                result = AppConfigHolder.serviceCreators.get("edith").create(RunGamePKApi.class);
                break;
            }
            case 24: {
                //创建基于 Room 的运行恢复存储
                ApplicationRunActiveRecovery recovery = ApplicationRunActiveRecovery.INSTANCE;
                Mutex lock = RoomRunRecoveryStore.lock;
                Context context = ApplicationRunActiveRecovery.context;
                // Precondition: ApplicationRunActiveRecovery.context must be set before this case
                // runs, otherwise it throws IllegalArgumentException with "Run recovery is not
                // installed".
                if (context == null) {
                    String message = "Run recovery is not installed".toString();
                    throw new IllegalArgumentException(message);
                }
                SessionTracker sessionTracker = ApplicationRunActiveRecovery.INSTANCE.getSessionTracker();
                RunRecoveryCipher cipher = new RunRecoveryCipher();
                RunPointCodec cacheEntry = new RunPointCodec();
                RunCadenceCodec encoder = new RunCadenceCodec();
                AndroidAtomicRunRecoveryBlockMarkerStore store = new AndroidAtomicRunRecoveryBlockMarkerStore(context);
                Migration migration = RunRecoveryDatabase.MIGRATION_1_2;
                // Built from the application context, so the database does not hold the given
                // context. MIGRATION_1_2 is registered so that an existing version-1 file can be
                // upgraded, since Room fails on open when it lacks a needed migration. Each call
                // builds a new database object on the same file.
                RunRecoveryDatabase database = (RunRecoveryDatabase) Room.databaseBuilder(context.getApplicationContext(),
                        RunRecoveryDatabase.class, "run_recovery_sidecar.db").addMigrations(RunRecoveryDatabase.MIGRATION_1_2)
                        .build();
                // The codec combines the cipher with the point and cadence codecs, and the store
                // pairs it with the database, the block marker store and the session tracker.
                RunRecoveryCodec codec = new RunRecoveryCodec(cipher, cacheEntry, encoder);
                result = new RoomRunRecoveryStore(database, codec, store, sessionTracker);
                break;
            }
            case 25:
                //当前单调时钟的毫秒数
                result = System.nanoTime() / 1000000L;
                break;
            case 26:
                //生成唯一的 ID
                result = UUID.randomUUID().toString();
                break;
            case 27: {
                //创建笔记表情 API 服务实例
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                result = AppConfigHolder.serviceCreators.get("edith").create(NoteEmojiApi.class);
                break;
            }
            case 28: {
                //创建学校 API 服务实例
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                result = AppConfigHolder.serviceCreators.get("edith").create(SchoolApi.class);
                break;
            }
            default: {
                //创建轨迹图片更新器实例
                SportTrackPicUploader coordinator = SportTrackPicUploader.INSTANCE;
                // Reached by any id outside 0 to 28, for example 29 or -1. The TrackPicUpdater it
                // builds creates its own ProviderFactory(0) for the PostApi.
                result = new TrackPicUpdater();
                break;
            }
        }
        return result;
    }
}
