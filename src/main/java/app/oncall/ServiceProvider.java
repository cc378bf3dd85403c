/*
 * A Function0 whose invoke returns a value chosen by the index given at construction. The values
 * include service interfaces created from the "edith" service, a config flag, a version code
 * string, an app id, a key-value store, new helper objects, random UUID strings and user-derived
 * ids. Some indices instead run a side effect, such as navigation, and return Unit. Each call does
 * its work again, so a caller that wants one shared instance must cache it, as ServiceHolder does
 * by wrapping index 0 in Lazy.
 */
package app.oncall;

import app.account3.AccountManager;
import app.bridge5.MarathonBridge;
import app.config4.ConfigSyncManager;
import app.config4.EnabledConfigTypeToken;
import devicecompat.RomUtil;
import app.log.AppLog;
import app.recovery2.PreRunningStateStore;
import app.recovery2.RecoveryManager;
import app.router2.FlooRouter;
import app.signing.ParamProvider;
import app.storage.KeyValueStore;
import app.trainingplan.ui.TrainingPlanOverviewScreenKt;

import kotlin.reflect.KProperty;

import kotlin.text.StringsKt;

import feature.connect.ConnectAuthProvider;

import kotlin.Unit;

import app.config.AppConfigHolder;

import config.ConfigCenter;

import com.sellafen.slytherin.biz_common.oncall.api.OncallApi;
import com.ixrara.slytherin.data.account.UserInfo;
import com.dorbevo.sigma.account.service.OnboardingApi;
import com.dorbevo.sigma.chat.repo.ChatApi;
import com.dorbevo.sigma.connect.activity.GaochiAuthorizationActivity;
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment;
import com.dorbevo.sigma.valleno.repo.MemoryGenerateApi;
import com.dorbevo.sigma.route.api.LordeVioApi;
import com.dorbevo.sigma.run.fragment.RunGameQuitFragment;
import com.dorbevo.sigma.run.service.RunGameApi;
import com.dorbevo.sigma.run.service.ShoesEditApi;
import com.dorbevo.sigma.run.viewmodel.SchoolRunListViewModel;

import java.util.UUID;

public final class ServiceProvider implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Indices 0 to 28 have their own cases, and any other value falls to the default, which
     * returns the user id.
     */
    public final int index;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Each invocation calls create again; the single instance comes only from the Lazy
                // in ServiceHolder.
                return AppConfigHolder.INSTANCE.getService("edith").create(OncallApi.class);
            case 1:
                ConfigSyncManager.INSTANCE.getClass();
                return ConfigCenter.INSTANCE.getValue(Boolean.TRUE, "andr_chat_list_refresh_enabled", new EnabledConfigTypeToken().getType());
            case 2:
                // The version code is returned as a String, not a number.
                return String.valueOf(com.lorvodex.utils.core.VersionCodeProvider.getVersionCode());
            case 3:
                return ParamProvider.Companion.getAppId();
            case 4:
                return KeyValueStore.create("run_background_heartbeat");
            case 5:
                return Boolean.FALSE;
            case 6:
                return AppConfigHolder.INSTANCE.getService("edith").create(OnboardingApi.class);
            case 7:
                return Unit.INSTANCE;
            case 8:
                // True when either ROM check matches; the result is boxed to Boolean.
                return RomUtil.INSTANCE.matchesRom("QIKU") || RomUtil.INSTANCE.matchesRom("360");
            case 9:
                return new MarathonBridge();
            case 10:
                return AppConfigHolder.INSTANCE.getService("edith").create(ChatApi.class);
            case 11:
                AppLog.logDebug("TrainingPlanOverviewFragment", "onFAQClick，跳转 FAQ");
                // Logs and then navigates on every call, so invoking this index twice opens the
                // FAQ route twice.
                FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/training-plan-faq").navigate(false);
                return Unit.INSTANCE;
            case 12:
            case 13:
            case 19:
                // These indices have no side effect and only return Unit.
                return Unit.INSTANCE;
            case 14:
                float heroBaseHeight = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                return Unit.INSTANCE;
            case 15:
                return new ConnectAuthProvider();
            case 16:
                return new ConnectAuthProvider();
            case 17:
                return AppConfigHolder.INSTANCE.getService("edith").create(MemoryGenerateApi.class);
            case 18:
                return AppConfigHolder.INSTANCE.getService("edith").create(LordeVioApi.class);
            case 20:
                RunGameQuitFragment.Companion quitFragmentCompanion = RunGameQuitFragment.Companion;
                return Unit.INSTANCE;
            case 21:
                return new PreRunningStateStore();
            case 22:
                return new RecoveryManager();
            case 23:
            case 25:
            case 28:
                // Each call returns a fresh random UUID string, so indices 23, 25 and 28 never
                // reuse a value.
                return UUID.randomUUID().toString();
            case 24:
                // Returns the auto-end note id only when a user exists, their running type is 3,
                // the id is non-null and it is blank. Every other path returns null.
                AccountManager.INSTANCE.getClass();
                UserInfo userInfo = AccountManager.getUserInfo();
                if (userInfo != null) {
                    // only a user with running type 3 is considered
                    if (userInfo.getRunningType() != 3) {
                        userInfo = null;
                    }
                    if (userInfo != null) {
                        String autoEndNoteId = userInfo.getAutoEndNoteId();
                        if (autoEndNoteId != null) {
                            // A blank id is turned into null, so only a non-blank id is returned;
                            // for example, "  " gives null and "abc" gives "abc".
                            if (StringsKt.isBlank(autoEndNoteId)) {
                                autoEndNoteId = null;
                            }
                            return autoEndNoteId;
                        }
                    }
                }
                return null;
            case 26:
                return AppConfigHolder.INSTANCE.getService("edith").create(ShoesEditApi.class);
            case 27:
                return AppConfigHolder.INSTANCE.getService("edith").create(RunGameApi.class);
            default:
                SchoolRunListViewModel.Companion.getClass();
                AccountManager.INSTANCE.getClass();
                String userId = AccountManager.getUserId2();
                // A null user id becomes "", so the default branch never returns null.
                return userId == null ? "" : userId;
        }
    }

    public ServiceProvider(int index) {
        this.index = index;
    }
}
