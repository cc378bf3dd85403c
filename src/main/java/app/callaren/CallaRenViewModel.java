/*
 * View model whose two public fields are lazy holders. api uses Kotlin's lazy. state is a
 * SynchronizedLazy wrapping a ProviderSwitch built with 18 in the constructor.
 */
package app.callaren;

import lang.SynchronizedLazy;

import app.animation4.ProviderSwitch;
import app.config.AppConfigHolder;
import com.dorbevo.sigma.run.service.CallaRenApi;
import kotlin.Lazy;
import kotlin.LazyKt;

import viewmodel.BaseViewModel;

public final class CallaRenViewModel extends BaseViewModel {
    public final SynchronizedLazy state;
    /** The CallaRen API on host key "edith", created at first use. */
    public final Lazy<CallaRenApi> api = LazyKt.lazy(() -> AppConfigHolder.INSTANCE.getService("edith").create(CallaRenApi.class));

    public CallaRenViewModel() {
        ProviderSwitch provider = new ProviderSwitch(18);
        this.state = new SynchronizedLazy<>(provider);
    }
}
