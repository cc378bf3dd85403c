/*
 * Produces one of many unrelated values on demand, chosen by the kind fixed at construction. It
 * implements Kotlin's Function0, so an instance can go wherever a no-argument supplier is
 * expected. Each invoke() runs the chosen branch anew, so kinds that build objects return a fresh
 * instance every call and kinds that read settings read them again. A few kinds act only for a
 * side effect and return Unit. Kinds outside 0 to 22 fall to the default branch.
 */
package app.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.account3.AccountManager;
import app.config.AppConfigHolder;
import app.decision.DecisionSource;
import app.font.CallaRenFontFileStore;
import app.font.CallaRenFontSpec;
import app.font.CallaRenTypefaceStore;
import app.font.CallaRenTypefaceStore.DownloadReference;
import app.recovery.HmacSigner;
import app.recovery.ProgressTracker;
import app.recovery.RunEventForwarder;
import app.recovery.RunReceiver;
import app.recovery.TaskScheduler;
import app.run2.BackgroundRunTracker;
import app.signing.ParamProvider;
import state.StateHolder;
import app.storage.KeyValueStore;
import app.voice3.VoiceManager;


import com.ixrara.slytherin.data.account.SecurityConfig;
import com.ixrara.slytherin.data.account.UserInfo;
import com.dorbevo.sigma.run.service.RunGameApi;
import com.dorbevo.sigma.trail.api.TrailApi;
import com.lorvodex.redmap.basepoimap.sport.track.step.StepTrackService;
import com.lorvodex.utils.XYUtilsCenter;

import devicecompat.RomUtil;
import kotlin.Unit;
import map.model.XYMyLocationStyle;

import java.io.File;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class LazyValueProvider implements kotlin.jvm.functions.Function0<Object> {

    // Selects which value invoke() produces
    public final int kind;

    public LazyValueProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 returns the static field's value at call time, not a value captured at
                // construction.
                return ParamProvider.projectIdValue;
            case 1:
                return ParamProvider.Companion.getFid();
            case 2:
                return new Random();
            case 3:
                return BackgroundRunTracker.Companion.getShared();
            case 4:
                // The result is false unless both the user info and its security config exist, so
                // a missing user yields false instead of failing.
                boolean z = false;
                UserInfo userInfo = AccountManager.getUserInfo();
                if (userInfo != null) {
                    SecurityConfig securityConfig = userInfo.getSecurityConfig();
                    if (securityConfig != null) {
                        z = securityConfig.getSkipNicknameStep();
                    }
                }
                return Boolean.valueOf(z);
            case 5:
                return Boolean.valueOf(RomUtil.INSTANCE.matchesRom("FLYME"));
            case 6:
                // DST_OUT keeps destination pixels only where the drawn source is transparent,
                // which erases where the source paints.
                return new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            case 7:
                // Kind 7 reads the flag from the private font_size_setting preferences on every
                // call; an absent key counts as false.
                if (XYUtilsCenter.getApplication().getSharedPreferences("font_size_setting", Context.MODE_PRIVATE).getBoolean("andr_enable_large_font_setting", false)) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 8:
                // Kind 8 only records that permission was requested; the Unit result carries
                // nothing.
                KeyValueStore.getDefault().putBoolean2("has_request_permission", true);
                return Unit.INSTANCE;
            case 9:
                // Kinds 9 and 10 do nothing and return Unit.
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                // The handler is bound to the main looper, so work posted to it runs on the UI
                // thread.
                return new Handler(Looper.getMainLooper());
            case 12:
                return kotlin.collections.CollectionsKt.emptyList();
            case 13:
                // The font files sit in map_diary_font under the no-backup directory, which
                // Android leaves out of backups.
                return new CallaRenFontFileStore(new File(XYUtilsCenter.getApplication().getNoBackupFilesDir(), "map_diary_font"), new CallaRenFontSpec(), new DownloadReference());
            case 14:
                // The default receiver, clock, window and delayed scheduler, as ProgressTracker's own defaults.
                return new ProgressTracker(new HmacSigner(), new RunEventForwarder(), RunReceiver.Default,
                        () -> SystemClock.elapsedRealtime(), 60_000L, TaskScheduler.Default);
            case 15:
                // Kinds 15, 17 and 21 each create a client for the given interface from the same
                // named service config.
                return AppConfigHolder.getService("edith").create(RunGameApi.class);
            case 16:
                return new DecisionSource();
            case 17:
                return AppConfigHolder.getService("edith").create(TrailApi.class);
            case 18:
                return new StateHolder();
            case 19:
                // Kind 19 reports playback completion with true and then returns Unit.
                VoiceManager.onPlaybackComplete(true);
                return Unit.INSTANCE;
            case 20:
                return new XYMyLocationStyle();
            case 21:
                return AppConfigHolder.getService("edith").create(StepTrackService.class);
            case 22:
                // Both max calls give 1, so the observable first emits after one second and then
                // every second on the computation scheduler, counting 0, 1, 2 and so on.
                return io.reactivex.Observable.interval(Math.max(0L, 1L), Math.max(0L, 1L), TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation());
            default:
                // Any other kind, such as -1 or 23, returns the application's process name.
                return XYUtilsCenter.getApplication().getApplicationInfo().processName;
        }
    }
}
