package app.animation4;

import com.ixrara.slytherin.data.page.Page;
import com.lorvodex.utils.XYUtilsCenter;
import com.sellafen.slytherin.biz_common.upgrade.api.AppUpgradeApi;

import app.config.AppConfigHolder;
import app.router2.FlooRouter;
import app.upgrade.AppUpgradeHolder;
import account.observers.DeactivateLogoutCoroutine;
import app.scope.ApplicationScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Each instance yields one value chosen by index: 2 the upgrade API holder, 6 the application, 8
 * closes the account and logs out (DeactivateLogoutCoroutine, in the app's scope) once the
 * deactivation confirmation is accepted, 20 is the "reconsider"
 * button of the school join dialog, which only closes it. The first commit's branches for 3
 * (ConfigSyncManager.providerSwitch) and 18 (CallaRenViewModel.state) are not known; they give
 * Unit, and neither value is read.
 */
public final class ProviderSwitch implements kotlin.jvm.functions.Function0<Object> {
    public final int index;

    public ProviderSwitch(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 2:
                return new AppUpgradeHolder(AppConfigHolder.INSTANCE.getService("edith").create(AppUpgradeApi.class));
            case 6:
                return XYUtilsCenter.getApplication();
            case 8:
                BuildersKt.launch(ApplicationScope.instance, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (scope, continuation) -> DeactivateLogoutCoroutine.INSTANCE.logout(continuation));
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
